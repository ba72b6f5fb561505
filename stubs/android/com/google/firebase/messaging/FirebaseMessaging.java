// Stand-in for Firebase Cloud Messaging's topics: subscriptions are kept in the stand-in's preferences.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    public static final String PREFERENCES = "standin_firebase_messaging";
    private static final String KEY_TOPICS = "topics";

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        Set<String> topics = getSubscribedTopics();
        topics.add(topic);
        preferences().edit().putStringSet(KEY_TOPICS, topics).apply();
        // Already successful here; Firebase completes the task only once its server has made the
        // subscription.
        return new Task<>(null, null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        Set<String> topics = getSubscribedTopics();
        topics.remove(topic);
        preferences().edit().putStringSet(KEY_TOPICS, topics).apply();
        return new Task<>(null, null);
    }

    /** The topics subscribed on this install (a copy). */
    public Set<String> getSubscribedTopics() {
        return new HashSet<>(preferences().getStringSet(KEY_TOPICS, Collections.<String>emptySet()));
    }

    private static SharedPreferences preferences() {
        return ActivityThread.currentApplication().getSharedPreferences(PREFERENCES, 0);
    }
}
