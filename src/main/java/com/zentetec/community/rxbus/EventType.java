/*
 * Names each kind of message the bus carries and turns a constant into RxJava predicates that
 * subscribers use to filter the shared stream, either by kind alone or by kind plus whether a
 * payload is attached.
 */
package com.zentetec.community.rxbus;

import io.reactivex.functions.Predicate;

public enum EventType {
    RECENT_RX_BUS_CLEAR,
    NETWORK_PROBLEM, UPDATE_PROFILE, LOAD_ARTICLES, REFRESH_ARTICLES, POST_ARTICLE, MOVE_TOP_ARTICLES, UPDATE_DETAIL_ARTICLE,
    UPDATE_ARTICLE, DELETE_ARTICLE, REPORT_ARTICLE, BLOCK_ARTICLE,
    FILE_UPLOADING_RATE,
    FILE_UPLOADING_STATUS,
    DISPLAY_SIGNIN_POPUP,
    FRONT_AD_LOADED, FRONT_AD_ERROR,
    ADMOB_FULL_AD_KEY,
    SHOW_SMART_TAB_LAYOUT, HIDE_SMART_TAB_LAYOUT,
    FINISH_USER_INFO_ACTIVITY, FINISH_WRITTEN_ARTICLE_ACTIVITY, FINISH_ARTICLE_DETAIL_ACTIVITY,
    REFRESH_PUSH_TOKEN,
    ADDED_NOTICE, UPDATED_NOTICE, REFRESH_MESSAGE_LIST,
    WEBVIEW_RESUME, WEBVIEW_PAUSE,
    SHOW_NEW_BADGE, HIDE_NEW_BADGE,
    SHOW_FULL_AD,
    END;

    public Predicate<Event> asFilter() {
        // EventType.this is the constant the filter was built from; identity comparison works
        // because each enum constant is a single instance.
        return event -> event.what == EventType.this;
    }

    public Predicate<Event> asFilterEmptyObject() {
        return event -> event.what == EventType.this && event.obj == null;
    }

    public Predicate<Event> asFilterWithValidObject() {
        return event -> event.what == EventType.this && event.obj != null;
    }

    public Event toMessage() {
        return new Event(this);
    }
}
