/*
 * Collects flow values and reacts in one of five ways, chosen by the one-byte variant, using three
 * untyped slots whose meaning depends on that variant. Variant 0 drives a call service from
 * service events. Variants 1 and 3 react when the connection state comes back after being NONE.
 * Variant 2 forwards values downstream once a suspending predicate first returns false. Variant 4
 * forwards values into a downstream collector under a captured coroutine context. Each branch
 * casts the slots back to concrete types, so the constructor arguments must match the variant that
 * will read them.
 */
package unnamed

import android.app.Service
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import org.miledex.android.MileDexApplication
import org.miledex.android.call.CallService
import java.util.Objects

class CallSignal : FlowCollector {
    /**
     * Chooses the branch taken by emit. Values 0 to 3 have their own branches, and any other
     * value, such as the 4 set by the two-argument constructor, uses the context-forwarding
     * branch.
     */
    @JvmField
    val variant: Byte
    /**
     * What each slot holds depends on the variant. For 0 they are the CallService, CallApiClient
     * and CallAudio. For 1 they are a BooleanRef, RoomSyncManager and room id. For 2 they are a
     * BooleanRef, downstream collector and predicate. For 3 they are a BooleanRef, initial
     * ConnectionState and Signal. For 4 they are the context, its thread elements and the wrapped
     * downstream.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?

    constructor(downstream: FlowCollector?, context: CoroutineContext?)
    {
        variant = 4
        first = context
        // The thread context elements are computed once here, so each emit can reuse them rather
        // than derive them again from the context.
        second = CoroutineUtils.threadContextElements(context)
        third = ContinuationImpl2(downstream, null, 13.toByte())
    }

    /**
     * Returns Unit when the value has been fully handled. Returns COROUTINE_SUSPENDED when a
     * downstream emit or the predicate suspended, and in that case tl is resumed later.
     */
    override fun emit(value: Any?, tl: Continuation<*>?): Any? {
        var o = value
        when (variant) {
            0.toByte() -> {
                val event = value as ServiceEvent
                val service = first as CallService
                val calls = second as CallApiClient
                val audio = third as CallAudio
                val state = CallService.callState
                if (event is CallStartEvent) {
                    // The call has ended
                    val reason = event.endReason
                    // A LEFT reason records nothing. Any other reason is stored as the pending
                    // call unless it repeats the last recorded room id and reason.
                    if (reason != CallEndReason.LEFT) {
                        val roomId = event.roomId
                        val info = CallInfo(reason, roomId, service.roomName)
                        // Holding callLock keeps the comparison and the store together, so another
                        // holder of the lock cannot change the last room or reason between them.
                        synchronized (CoroutineCaps.callLock) {
                            if (CoroutineCaps.lastRoomId != roomId || CoroutineCaps.lastEndReason != reason) {
                                CoroutineCaps.pendingCall = info
                            }
                        }
                    }
                    val notifications = PendingNotifications.INSTANCE
                    // Cancel the pending call notification once expired, else show it again
                    with(service.applicationContext as MileDexApplication) {
                        // When no pending notification is stored, this step does nothing.
                        ContextKey.callStore.get(this).takePending(null)?.let {
                            val key = it.key
                            if (it.expiresAt <= System.currentTimeMillis()) {
                                // The id is the key's hash masked to its low 12 bits plus 7300, so
                                // it lies in 7300 to 11395. For example, a hash whose low bits are
                                // 0x00A gives 7310.
                                NotificationCanceller(this).cancel((key.hashCode() and 0xFFF) + 7300)
                            } else {
                                val notification = CallNotification(it.account, key, it.title, it.text)
                                NotificationManagerHolder.instance.get(this).show(notification)
                                AppHelpers.notifyCall(this, notification)
                            }
                        }
                    }
                    // Resources are released first. Then the foreground notification is removed
                    // and the service stops itself.
                    service.releaseResources()
                    service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                    service.stopSelf()
                } else if (event is ActiveCall) {
                    // A call is in progress
                    run launch@{
                        // launchAttempted is set only when shouldLaunch agrees. After that, later
                        // ActiveCall events for this service skip the launch block entirely.
                        if (!service.launchAttempted) {
                            val defaultScope = CallConfig.defaultScope
                            if (CallConfig.shouldLaunch(service, event.call.incoming)) {
                                service.launchAttempted = true
                                val scope = service.serviceScope
                                val roomId = service.roomId
                                val roomName = service.roomName
                                CallConfig.cancelPending()
                                val applicationContext: Context = service.applicationContext
                                val prefsHolder = SharedPrefsHolder(Objects.requireNonNull(applicationContext), 0.toByte())
                                val migration = MigrationTask(applicationContext)
                                try {
                                    MigrationTask.verify(migration)
                                } catch (e: Exception) {
                                    prefsHolder.prefs.edit().putBoolean("rejected", true).commit()
                                    return@launch
                                }
                                val request = CallRequest(roomName, Objects.requireNonNull(Uri.parse(("miledex://call/").plus(roomId))), 2, null, 96)
                                CallConfig.pendingJob = CoroutineCaps.launch(scope, null, null, GroupActionFlow(prefsHolder, migration, request, service, null, 0), 3)
                            }
                        }
                    }
                    // The microphone should be live only when the call reports it ON, the call is
                    // not on hold, and the local muted flag is false.
                    val active = event.microphone == CallState.ON && !event.onHold && !(audio.muted.flow.value as Boolean)
                    // Only changes act: turning on while the service is off, or turning off while
                    // it is on. Repeated events that agree with the current state do nothing.
                    when {
                        active && !service.microphoneActive -> {
                            // Without RECORD_AUDIO permission, the call's microphone is disabled
                            // instead of recording.
                            if (Permissions.check(service, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                                try {
                                    service.setMicrophoneActive(true)
                                    audio.startRecording(event.call)
                                    service.microphoneActive = true
                                } catch (e: SecurityException) {
                                    audio.stopRecording()
                                    service.setMicrophoneActive(false)
                                    calls.setMicrophoneEnabled(false)
                                } catch (e: IllegalStateException) {
                                    audio.stopRecording()
                                    service.setMicrophoneActive(false)
                                    calls.setMicrophoneEnabled(false)
                                }
                            } else {
                                calls.setMicrophoneEnabled(false)
                            }
                        }
                        !active && service.microphoneActive -> {
                            service.microphoneActive = false
                            audio.stopRecording()
                            service.setMicrophoneActive(false)
                        }
                    }
                } else if (!(event == NoCallState.INSTANCE || event is ActiveGroupCall)) {
                    Failures.unexpectedValue(event)
                    throw NullPointerException()
                }
                return Unit
            }
            1.toByte() -> {
                val a = Unit
                val connection = value as ConnectionState
                val wasDisconnected = first as BooleanRef
                // NONE marks a disconnection. A later non-NONE state is checked for a resync.
                if (connection == ConnectionState.NONE) {
                    wasDisconnected.element = true
                } else if (wasDisconnected.element) {
                    val manager = second as RoomSyncManager
                    val lock = manager.stateLock
                    val roomId = third as String
                    var resync = false
                    // The decision is made while holding stateLock, but resync is called after the
                    // lock is released. A resync needs this room to be the pending one, a resync
                    // to be pending, resyncing to be enabled and none to be running. If resyncing
                    // is disabled, the pending flag is cleared instead.
                    synchronized (lock) {
                        if (manager.pendingRoomId == roomId && manager.resyncPending) {
                            if (manager.resyncEnabled) {
                                if (!manager.resyncRunning) {
                                    resync = true
                                }
                            } else {
                                manager.resyncPending = false
                            }
                        }
                    }
                    if (resync) {
                        (second as RoomSyncManager).resync(third as String)
                    }
                }
                return a
            }
            2.toByte() -> {
                val downstream = second as FlowCollector
                val matched = first as BooleanRef
                val a = Unit
                var z: EmitContinuation? = null
                // A resumed EmitContinuation carries the sign bit in its label. The bit is cleared
                // and the object is reused; otherwise a fresh continuation is made for this call.
                if (tl is EmitContinuation) {
                    val label = tl.label
                    if ((label and Int.MIN_VALUE) != 0) {
                        tl.label = label - Int.MIN_VALUE
                        z = tl
                    }
                }
                if (z == null) {
                    z = EmitContinuation(this, tl)
                }
                var g = z.result
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                // Label 0 is a fresh call. Label 1 resumes after forwarding once matched. Label 2
                // resumes after the predicate. Label 3 resumes after forwarding the first value
                // the predicate rejected.
                when (z.label) {
                    0 -> {
                        CoroutineCaps.throwOnFailure(g)
                        // Once the predicate has returned false, every value is forwarded without
                        // being tested.
                        if (matched.element) {
                            z.value = null
                            z.label = 1
                            if (downstream.emit(value, z) === suspended) {
                                return suspended
                            }
                            return a
                        }
                        val predicate = third as SuspendPredicate
                        // The value is kept in the continuation so it can still be forwarded after
                        // the predicate resumes.
                        z.value = value
                        z.label = 2
                        g = predicate.invoke(value, z)
                        if (g === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        CoroutineCaps.throwOnFailure(g)
                        return a
                    }
                    2 -> {
                        o = z.value
                        CoroutineCaps.throwOnFailure(g)
                    }
                    3 -> {
                        CoroutineCaps.throwOnFailure(g)
                        return a
                    }
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Values are dropped while the predicate returns true. The first false sets
                // matched and forwards that value. For inputs 1, 2, 5, 1 with the predicate x < 3,
                // downstream receives 5 and then 1.
                if (g as Boolean) {
                    return a
                }
                matched.element = true
                z.value = null
                z.label = 3
                if (downstream.emit(o, z) !== suspended) {
                    return a
                }
                return suspended
            }
            3.toByte() -> {
                val connection = value as ConnectionState
                val a = Unit
                val wasDisconnected = first as BooleanRef
                if (connection == ConnectionState.NONE) {
                    wasDisconnected.element = true
                } else if (wasDisconnected.element || connection != (second as ConnectionState)) {
                    (third as Signal).emitSignal(a)
                }
                return a
            }
            else -> {
                // Forwards the value through the wrapped downstream under the captured context and
                // thread elements. Any result other than a suspension is reported as Unit.
                val result = CoroutineUtils.withContextUndispatched(first as CoroutineContext, value, second, third as ContinuationImpl2, tl)
                return if (result !== CoroutineSingletons.COROUTINE_SUSPENDED) Unit else result
            }
        }
    }

    /**
     * Used for variants 0 to 3. The caller must pass slot objects of the types that the matching
     * branch casts to.
     */
    constructor(first: Any?, second: Any?, third: Any?, variant: Byte)
    {
        this.variant = variant
        this.first = first
        this.second = second
        this.third = third
    }
}
