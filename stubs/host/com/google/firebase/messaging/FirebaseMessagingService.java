/*
 * Stand-in for com.google.firebase:firebase-messaging's FirebaseMessagingService (push delivery is
 * a device service; the served AAR needs Play services packages that are not served). A plain
 * Service: the host (or a test) hands a message to onMessageReceived and a new token to onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
