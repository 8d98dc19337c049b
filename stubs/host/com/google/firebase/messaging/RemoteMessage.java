/*
 * Stand-in for firebase-messaging's RemoteMessage: a push message's data map and its sent time.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;
    private final long sentTime;

    public RemoteMessage(Map<String, String> data, long sentTime) {
        this.data = Collections.unmodifiableMap(data);
        this.sentTime = sentTime;
    }

    public Map<String, String> getData() {
        return data;
    }

    public long getSentTime() {
        return sentTime;
    }
}
