package org.miledex.android.call;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.Person;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import org.miledex.android.R;

import unnamed.CallSession;
import unnamed.CapacityUtil;
import unnamed.ContextKey;
import unnamed.ErrorUtils;
import unnamed.RingWatchRoutine;

/**
 * Rings for a group call that starts while the user is in none (jobs.md H8, C7): a foreground
 * service with the incoming-call notification 7101 (full screen, Answer and Decline) for the ring
 * kept in ContextKey.RINGING by CallPushHandler. Answer opens the call screen to join
 * (chatId, join, from_ring), which takes the ring and cancels the notification; Decline takes the
 * ring and tells the call service. The service stops once the ring is gone (answered, declined,
 * ended by a push) or has expired (exp_ms).
 */
public final class RingTelecomService extends Service {
    public static final int NOTIFICATION_ID = 7101;
    public static final String ACTION_RING = "org.miledex.android.call.ACTION_RING";
    public static final String ACTION_DECLINE = "org.miledex.android.call.ACTION_DECLINE";

    public final CoroutineScope serviceScope =
        CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain().getImmediate()));
    /** The ring shown now, and the job that stops the service when it goes. */
    public CallSession ringing;
    public Job watchJob;

    /** Starts ringing for the ring in ContextKey.RINGING. */
    public static Intent ringIntent(Context context) {
        return new Intent(context, RingTelecomService.class).setAction(ACTION_RING);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_DECLINE.equals(action)) {
            String callId = intent.getStringExtra("call_id");
            CallSession declined = ContextKey.RINGING.get(this).takeSession(callId);
            if (declined != null) {
                CapacityUtil.launch(unnamed.CallPushHandler.scope, null, null,
                    new RingWatchRoutine(getApplicationContext(), declined, null, (byte) 1), 3);
            }
            stopRinging();
            return START_NOT_STICKY;
        }
        CallSession call = ContextKey.RINGING.get(this).getSessionIfFresh(System.currentTimeMillis());
        if (call == null) {
            stopRinging();
            return START_NOT_STICKY;
        }
        ringing = call;
        Notification notification = buildNotification(call);
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(NOTIFICATION_ID, notification, 4);   // FOREGROUND_SERVICE_TYPE_PHONE_CALL
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        Job job = watchJob;
        if (job != null) job.cancel(null);
        watchJob = CapacityUtil.launch(serviceScope, null, null, new RingWatchRoutine(this, call, null, (byte) 0), 3);
        return START_NOT_STICKY;
    }

    /** The incoming-call notification: Answer opens the call screen, Decline comes back here. */
    public final Notification buildNotification(CallSession call) {
        PendingIntent answer = PendingIntent.getActivity(this, 12,
            ErrorUtils.createIntent(this, call.chatId, true, true),
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent decline = PendingIntent.getService(this, 13,
            new Intent(this, RingTelecomService.class).setAction(ACTION_DECLINE).putExtra("call_id", call.callId),
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManagerCompat.from(this).createNotificationChannel(
            new NotificationChannelCompat.Builder("call_ring", NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(getString(R.string.call_title)).build());
        Person caller = new Person.Builder().setName(call.adminName.isEmpty() ? call.groupName : call.adminName).build();
        long left = Math.max(0L, call.expiresAtMs - System.currentTimeMillis());
        return new NotificationCompat.Builder(this, "call_ring")
            .setSmallIcon(R.drawable.ic_call)
            .setContentTitle(getString(R.string.call_waiting_title, call.groupName))
            .setContentText(getString(R.string.call_incoming, call.adminName))
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setOngoing(true)
            .setTimeoutAfter(left)
            .setContentIntent(answer)
            .setFullScreenIntent(answer, true)
            .setStyle(NotificationCompat.CallStyle.forIncomingCall(caller, decline, answer))
            .build();
    }

    /** The ring is over: the notification goes and the service stops. */
    public final void stopRinging() {
        ringing = null;
        stopForeground(STOP_FOREGROUND_REMOVE);
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        CoroutineScopeKt.cancel(serviceScope, null);
        super.onDestroy();
    }
}
