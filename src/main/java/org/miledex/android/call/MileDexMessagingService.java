package org.miledex.android.call;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

import unnamed.MessageSyncWorker;
import unnamed.PushTokenRegistrar;

/**
 * The app's push service (jobs.md H7, C9). A push's data goes to MessageSyncWorker, which hands it
 * to CallPushHandler within 10 seconds; Firebase calls onMessageReceived on a worker thread and
 * expects the work done when it returns. A new token is kept in the miledex_push preferences
 * (fcm_token), where the push registration (PushTokenRegistrar, started here) reads it.
 */
public final class MileDexMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        MessageSyncWorker worker = new MessageSyncWorker(this, new HashMap<>(message.getData()));
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (Function2) (scope, cont) -> worker.delayedSync((Continuation) cont));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onNewToken(String token) {
        getSharedPreferences("miledex_push", 0).edit().putString("fcm_token", token).apply();
        PushTokenRegistrar.refreshToken(this);
    }
}
