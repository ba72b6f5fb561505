/*
 * Bus message pairing an EventType with an optional payload object, which stays null when the
 * one-argument constructor is used.
 */
package com.zentetec.community.rxbus;

public class Event {
    public EventType what;
    public Object obj;

    public Event(EventType what) {
        this(what, null);
    }

    public Event(EventType what, Object obj) {
        this.what = what;
        this.obj = obj;
    }
}
