/*
 * Implements fifteen two-argument suspend lambdas in one class, and the label byte picks which one
 * runs. k builds a fresh instance with the same label and carries the captured argument over. For
 * most labels k stores its incoming value in receiver; for labels 1, 9 and 12 it copies the
 * captured receiver instead. g calls k and then runs n with the unit value, and n holds every
 * lambda body. The bodies hand several child coroutines for an activity to a scope, compare
 * clocks, track an audio endpoint, prepare a picked photo on disk, send a pending intent, run a
 * block under a thread state, or check a set of names.
 */
package unnamed;

import android.app.PendingIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;

import org.miledex.android.call.CallActivity;
import org.miledex.android.call.RingTelecomService;
import org.miledex.android.ui.ChangeOwnerActivity;
import org.miledex.android.ui.DataAndStorageActivity;
import org.miledex.android.ui.EditGroupActivity;
import org.miledex.android.ui.InviteMembersActivity;
import org.miledex.android.ui.NewGroupActivity;
import org.miledex.android.ui.ProfileActivity;

import sun.misc.Unsafe;

public final class ActivityCoroutine extends cg1 implements l30 {
    /**
     * Selects the lambda body in g, k and n. k and n treat any value above 13 like 14, the set
     * check.
     */
    public final byte label;
    /**
     * For most labels this is the value k received, usually a scope. For labels 1, 9 and 12 it is
     * captured at construction and copied into every new instance.
     */
    public Object receiver;
    /**
     * Captured when the lambda is created. k passes it on unchanged, so every instance made for
     * one lambda shares it.
     */
    public final Object argument;

    /**
     * Used where both values are captured up front, which k does for labels 1, 9 and 12.
     */
    public ActivityCoroutine(Object obj, Comparable comparable, tl continuation, byte b) {
        super(2, continuation);
        this.label = b;
        this.receiver = obj;
        this.argument = comparable;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        // Every branch builds a fresh instance through k, with obj2 as the continuation and obj as
        // the value, and resumes it with unit.
        byte b = this.label;
        do1 unit = do1.a;
        // Labels 4, 6, 9, 13 and 14 return what n produced. The other labels discard it and return
        // unit.
        switch (b) {
            case 0:
                ((ActivityCoroutine) k((tl) obj2, (im) obj)).n(unit);
                return unit;
            case 1:
                ((ActivityCoroutine) k((tl) obj2, (im) obj)).n(unit);
                return unit;
            case 2:
                ((ActivityCoroutine) k((tl) obj2, (im) obj)).n(unit);
                return unit;
            case 3:
                ((ActivityCoroutine) k((tl) obj2, (im) obj)).n(unit);
                return unit;
            case 4:
                return ((ActivityCoroutine) k((tl) obj2, (Clock) obj)).n(unit);
            case 5:
                ((ActivityCoroutine) k((tl) obj2, (im) obj)).n(unit);
                return unit;
            case 6:
                return ((ActivityCoroutine) k((tl) obj2, (im) obj)).n(unit);
            case 7:
                ((ActivityCoroutine) k((tl) obj2, (im) obj)).n(unit);
                return unit;
            case 8:
                ((ActivityCoroutine) k((tl) obj2, (im) obj)).n(unit);
                return unit;
            case 9:
                return ((ActivityCoroutine) k((tl) obj2, (im) obj)).n(unit);
            case 10:
                ((ActivityCoroutine) k((tl) obj2, (im) obj)).n(unit);
                return unit;
            case 11:
                ((ActivityCoroutine) k((tl) obj2, (im) obj)).n(unit);
                return unit;
            // The value is unboxed to an int and boxed again for k, and label 12 in k ignores it
            // and reuses the captured receiver.
            case 12:
                ((ActivityCoroutine) k((tl) obj2, ((Number) obj).intValue())).n(unit);
                return unit;
            case 13:
                return ((ActivityCoroutine) k((tl) obj2, (im) obj)).n(unit);
            default:
                return ((ActivityCoroutine) k((tl) obj2, (go0) obj)).n(unit);
        }
    }

    @Override
    public final tl k(tl continuation, Object obj) {
        // Each call yields a new instance, so setting receiver on it leaves this instance
        // untouched.
        byte b = this.label;
        Object obj2 = this.argument;
        switch (b) {
            case 0:
                ActivityCoroutine activityCoroutine = new ActivityCoroutine((CallActivity) obj2, continuation, (byte) 0);
                activityCoroutine.receiver = obj;
                return activityCoroutine;
            // Labels 1, 9 and 12 ignore obj and copy both captured values, so their body always
            // works on the same receiver.
            case 1:
                return new ActivityCoroutine((EventTracker) this.receiver, (AudioEndpoint) obj2, continuation, (byte) 1);
            case 2:
                ActivityCoroutine activityCoroutine2 = new ActivityCoroutine((ChangeOwnerActivity) obj2, continuation, (byte) 2);
                activityCoroutine2.receiver = obj;
                return activityCoroutine2;
            case 3:
                ActivityCoroutine activityCoroutine3 = new ActivityCoroutine((DataAndStorageActivity) obj2, continuation, (byte) 3);
                activityCoroutine3.receiver = obj;
                return activityCoroutine3;
            case 4:
                ActivityCoroutine activityCoroutine4 = new ActivityCoroutine((Clock) obj2, continuation, (byte) 4);
                activityCoroutine4.receiver = obj;
                return activityCoroutine4;
            case 5:
                ActivityCoroutine activityCoroutine5 = new ActivityCoroutine((EditGroupActivity) obj2, continuation, (byte) 5);
                activityCoroutine5.receiver = obj;
                return activityCoroutine5;
            case 6:
                ActivityCoroutine activityCoroutine6 = new ActivityCoroutine((e) obj2, continuation, (byte) 6);
                activityCoroutine6.receiver = obj;
                return activityCoroutine6;
            case 7:
                ActivityCoroutine activityCoroutine7 = new ActivityCoroutine((InviteMembersActivity) obj2, continuation, (byte) 7);
                activityCoroutine7.receiver = obj;
                return activityCoroutine7;
            case 8:
                ActivityCoroutine activityCoroutine8 = new ActivityCoroutine((zf0) obj2, continuation, (byte) 8);
                activityCoroutine8.receiver = obj;
                return activityCoroutine8;
            case 9:
                return new ActivityCoroutine((MessageStore) this.receiver, (String) obj2, continuation, (byte) 9);
            case 10:
                ActivityCoroutine activityCoroutine9 = new ActivityCoroutine((NewGroupActivity) obj2, continuation, (byte) 10);
                activityCoroutine9.receiver = obj;
                return activityCoroutine9;
            case 11:
                ActivityCoroutine activityCoroutine10 = new ActivityCoroutine((ProfileActivity) obj2, continuation, (byte) 11);
                activityCoroutine10.receiver = obj;
                return activityCoroutine10;
            case 12:
                return new ActivityCoroutine((RingTelecomService) this.receiver, (String) obj2, continuation, (byte) 12);
            case 13:
                ActivityCoroutine activityCoroutine11 = new ActivityCoroutine((l30) obj2, continuation, (byte) 13);
                activityCoroutine11.receiver = obj;
                return activityCoroutine11;
            // Any label above 13 becomes 14 here.
            default:
                ActivityCoroutine activityCoroutine12 = new ActivityCoroutine((Set) obj2, continuation, (byte) 14);
                activityCoroutine12.receiver = obj;
                return activityCoroutine12;
        }
    }

    @Override
    public final Object n(Object obj) {
        // Any throwable from a branch reaches rethrow, which throws it as its own type.
        try {
            byte b = this.label;
            // z is the result or success flag for labels 4, 9 and 14.
            boolean z = false;
            File tempCopy = null;
            Object obj2 = null;
            switch (b) {
                case 0:
                    // receiver is the scope that k received. Each kj0.B call below hands it one
                    // setup or cleanup coroutine for the same CallActivity.
                    im scope = (im) this.receiver;
                    kj0.P(obj);
                    CallActivity callActivity2 = (CallActivity) this.argument;
                    kj0.B(scope, null, null, new CallSetupCoroutine(callActivity2, null, (byte) 1), 3);
                    kj0.B(scope, null, null, new CallSetupCoroutine(callActivity2, null, (byte) 2), 3);
                    kj0.B(scope, null, null, new CallSetupCoroutine(callActivity2, null, (byte) 3), 3);
                    kj0.B(scope, null, null, new CallCleanupCoroutine(callActivity2, null, (byte) 1), 3);
                    return do1.a;
                case 1:
                    kj0.P(obj);
                    ((EventTracker) this.receiver).track((AudioEndpoint) this.argument);
                    return do1.a;
                case 2:
                    im scope2 = (im) this.receiver;
                    kj0.P(obj);
                    ChangeOwnerActivity changeOwnerActivity = (ChangeOwnerActivity) this.argument;
                    kj0.B(scope2, null, null, new OwnerTaskCoroutine(changeOwnerActivity, null, (byte) 3), 3);
                    kj0.B(scope2, null, null, new OwnerTaskCoroutine(changeOwnerActivity, null, (byte) 4), 3);
                    return do1.a;
                case 3:
                    im scope3 = (im) this.receiver;
                    kj0.P(obj);
                    DataAndStorageActivity dataAndStorageActivity = (DataAndStorageActivity) this.argument;
                    int i4 = DataAndStorageActivity.initMarker;
                    ((ChatSyncController) dataAndStorageActivity.getChatSync()).cacheManager.clear();
                    kj0.B(scope3, null, null, new DataSyncCoroutine(dataAndStorageActivity, null, (byte) 0), 3);
                    kj0.B(scope3, null, null, new DataSyncCoroutine(dataAndStorageActivity, null, (byte) 1), 3);
                    kj0.B(scope3, null, null, new DataSyncCoroutine(dataAndStorageActivity, null, (byte) 2), 3);
                    kj0.B(scope3, null, null, new CallCleanupCoroutine(dataAndStorageActivity, null, (byte) 12), 3);
                    return do1.a;
                case 4:
                    kj0.P(obj);
                    Clock clock = (Clock) this.receiver;
                    // Gives true only when the receiver clock is a TaggedValue2 and its value does
                    // not exceed the argument's. For example, 5 against 5 gives true, 6 against 5
                    // gives false, and any other Clock type gives false.
                    if ((clock instanceof TaggedValue2) && clock.value <= ((Clock) this.argument).value) {
                        z = true;
                    }
                    return Boolean.valueOf(z);
                case 5:
                    im scope4 = (im) this.receiver;
                    kj0.P(obj);
                    EditGroupActivity editGroupActivity = (EditGroupActivity) this.argument;
                    kj0.B(scope4, null, null, new EditGroupCoroutine(editGroupActivity, null, (byte) 0), 3);
                    kj0.B(scope4, null, null, new EditGroupCoroutine(editGroupActivity, null, (byte) 1), 3);
                    return do1.a;
                case 6:
                    im scope5 = (im) this.receiver;
                    kj0.P(obj);
                    zl coroutineContext = scope5.g();
                    e block = (e) this.argument;
                    try {
                        // the block may throw InterruptedException without declaring it
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        // The state object comes from zb0.t, which gets the scope context's result
                        // from zb0.r. Its h field keeps the value that zb0.t returns.
                        ck1 threadState = new ck1();
                        threadState.h = zb0.t(zb0.r(coroutineContext), true, threadState);
                        // wait until the thread state allows running the block
                        while (true) {
                            Unsafe unsafe = o4.a;
                            long stateOffset = ck1.i;
                            // The block runs when the state is 2 or 3, or when it is 0 and the
                            // compare-and-swap succeeds. A failed swap re-reads the state, and any
                            // other state goes to ck1.p.
                            int state = unsafe.getIntVolatile(threadState, stateOffset);
                            if (state != 0) {
                                if (state != 2 && state != 3) {
                                    ck1.p(state);
                                    throw null;
                                }
                            } else if (!unsafe.compareAndSwapInt(threadState, stateOffset, state, 0)) {
                                continue;
                            }
                            try {
                                return block.a();
                            } finally {
                                // o() runs on every exit from the block, whether it returns or
                                // throws.
                                threadState.o();
                            }
                        }
                    } catch (InterruptedException interrupted) {
                        // An interrupt becomes a CancellationException, and the interrupt is kept
                        // as its cause.
                        throw ((CancellationException) new CancellationException("Blocking call was interrupted due to parent cancellation").initCause(interrupted));
                    }
                case 7:
                    im scope6 = (im) this.receiver;
                    kj0.P(obj);
                    InviteMembersActivity inviteMembersActivity = (InviteMembersActivity) this.argument;
                    kj0.B(scope6, null, null, new InviteMembersFlow(inviteMembersActivity, null, (byte) 2), 3);
                    kj0.B(scope6, null, null, new InviteMembersFlow(inviteMembersActivity, null, (byte) 3), 3);
                    kj0.B(scope6, null, null, new InviteMembersFlow(inviteMembersActivity, null, (byte) 4), 3);
                    kj0.B(scope6, null, null, new InviteMembersFlow(inviteMembersActivity, null, (byte) 5), 3);
                    return do1.a;
                case 8:
                    kj0.P(obj);
                    im scope7 = (im) this.receiver;
                    zf0 lifecycleScope = (zf0) this.argument;
                    gg0 lifecycle = lifecycleScope.c;
                    // Relies on the order of the yf0 constants. At INITIALIZED or later, the scope
                    // is passed to the lifecycle's a. Before that, if the context holds an element
                    // under f80.k, c(null) is called on it.
                    if (lifecycle.i.compareTo(yf0.INITIALIZED) >= 0) {
                        lifecycle.a(lifecycleScope);
                    } else {
                        cd0 job = (cd0) scope7.g().s(f80.k);
                        if (job != null) {
                            job.c(null);
                        }
                    }
                    return do1.a;
                case 9:
                    kj0.P(obj);
                    // The random UUID names the photo's directory and becomes its id in
                    // SelectedPhoto.
                    String uuid = UUID.randomUUID().toString();
                    uuid.getClass();
                    MessageStore messageStore = (MessageStore) this.receiver;
                    List list = MessageStore.PENDING_LIST;
                    File dirFor = messageStore.dirFor(uuid);
                    dirFor.mkdirs();
                    try {
                        File copyInto = messageStore.copyInto(dirFor, (String) this.argument);
                        // Each early return yields null. z is still false then, so the finally
                        // block removes the whole directory.
                        if (copyInto == null) {
                            return obj2;
                        }
                        // a copy placed inside the photo directory is temporary
                        tempCopy = zb0.a(copyInto.getParentFile(), dirFor) ? copyInto : null;
                        // A copy that is missing, is not a plain file or has zero length is
                        // rejected before any compression.
                        if (!copyInto.isFile() || copyInto.length() <= 0) {
                            return obj2;
                        }
                        File file = new File(dirFor, "full.jpg");
                        MessageStore messageStore2 = (MessageStore) this.receiver;
                        // The full image goes to full.jpg as JPEG with FULL_MAX_DIM and the
                        // argument 150000.
                        CompressedImage compressedImage = messageStore2.compress(copyInto, file, MessageStore.FULL_MAX_DIM, ImageFormat.JPEG, 150000L);
                        if (compressedImage == null) {
                            return obj2;
                        }
                        File file2 = new File(dirFor, "thumb.webp");
                        // The thumbnail is made from full.jpg, not from the source copy, as lossy
                        // WebP with THUMB_MAX_DIM and the argument 8000.
                        CompressedImage compressedImage2 = ((MessageStore) this.receiver).compress(file, file2, MessageStore.THUMB_MAX_DIM, ImageFormat.WEBP_LOSSY, 8000L);
                        if (compressedImage2 == null) {
                            return obj2;
                        }
                        // Setting z before building the result is what makes the finally block
                        // keep the directory.
                        z = true;
                        return new SelectedPhoto(uuid, Objects.requireNonNull(file.getAbsolutePath()), Objects.requireNonNull(file2.getAbsolutePath()), compressedImage.width, compressedImage.height, compressedImage.sizeBytes, compressedImage.mimeType, compressedImage2.width, compressedImage2.height, compressedImage2.sizeBytes, compressedImage2.mimeType);
                    } finally {
                        // The temporary copy inside the directory is deleted on every exit,
                        // success included. A copy whose parent is some other directory is left
                        // alone.
                        if (tempCopy != null) {
                            tempCopy.delete();
                        }
                        // keep the directory only when the photo was created
                        if (!z) {
                            u00.V(dirFor);
                        }
                    }
                case 10:
                    im scope8 = (im) this.receiver;
                    kj0.P(obj);
                    NewGroupActivity newGroupActivity = (NewGroupActivity) this.argument;
                    kj0.B(scope8, null, null, new NewGroupCoroutine(newGroupActivity, null, (byte) 2), 3);
                    kj0.B(scope8, null, null, new NewGroupCoroutine(newGroupActivity, null, (byte) 3), 3);
                    kj0.B(scope8, null, null, new NewGroupCoroutine(newGroupActivity, null, (byte) 4), 3);
                    kj0.B(scope8, null, null, new NewGroupCoroutine(newGroupActivity, null, (byte) 5), 3);
                    return do1.a;
                case 11:
                    im scope9 = (im) this.receiver;
                    kj0.P(obj);
                    ProfileActivity profileActivity = (ProfileActivity) this.argument;
                    kj0.B(scope9, null, null, new ProfileCoroutine(profileActivity, null, (byte) 1), 3);
                    kj0.B(scope9, null, null, new ProfileCoroutine(profileActivity, null, (byte) 2), 3);
                    return do1.a;
                case 12:
                    kj0.P(obj);
                    try {
                        RingTelecomService ringTelecomService = (RingTelecomService) this.receiver;
                        String str = (String) this.argument;
                        boolean z2 = CallActivity.inForeground;
                        // Builds an intent for the string through ErrorUtils.createIntent and
                        // sends it as a PendingIntent. Any exception from building or sending is
                        // swallowed, and the result is unit either way.
                        PendingIntent.getActivity(ringTelecomService, 12, ErrorUtils.createIntent(ringTelecomService, str, true, true), 201326592).send();
                        return do1.a;
                    } catch (Exception unused2) {
                        return do1.a;
                    }
                case 13:
                    kj0.P(obj);
                    zl coroutineContext3 = ((im) this.receiver).g();
                    x40 interceptorKey = x40.h;
                    xl element = coroutineContext3.s(interceptorKey);
                    // getClass() throws NullPointerException at once if the context has no element
                    // under x40.h.
                    element.getClass();
                    bm dispatcher = (bm) element;
                    // A deferred is made, and a SuspendTaskCoroutine that runs the argument is
                    // started UNDISPATCHED in a new he1 job. The job's context merges yv.c with
                    // the caller's dispatcher.
                    tj deferred = fp.b();
                    lm start = lm.UNDISPATCHED;
                    SuspendTaskCoroutine suspendTaskCoroutine = new SuspendTaskCoroutine(deferred, (l30) this.argument, null, (byte) 20);
                    zl foldCopies = wm1.s(yv.c, dispatcher, true);
                    ps defaultDispatcher = ou.a;
                    // ou.a is added only when the merged context is not ou.a itself and holds no
                    // element under x40.h.
                    zl jobContext = foldCopies != defaultDispatcher && foldCopies.s(interceptorKey) == null ? foldCopies.n(defaultDispatcher) : foldCopies;
                    o backgroundJob = new he1(jobContext, true);
                    backgroundJob.k0(start, backgroundJob, suspendTaskCoroutine);
                    // retry after an interruption until the result is ready
                    while (!deferred.T()) {
                        try {
                            // the call may throw InterruptedException without declaring it
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            // A normal return from zb0.J ends the method. Only an
                            // InterruptedException repeats the loop, and once T() reports true the
                            // value comes from J().
                            return zb0.J(dispatcher, new AwaitCoroutine(deferred, null, (byte) 0));
                        } catch (InterruptedException unused3) {
                        }
                    }
                    return deferred.J();
                default:
                    kj0.P(obj);
                    // Collects the a field of every key in the go0 map into a list of names.
                    Iterable iterable = ((go0) this.receiver).a().keySet();
                    ArrayList arrayList = new ArrayList(lj.d0(iterable, 10));
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        arrayList.add(((ov0) it.next()).a);
                    }
                    Set set = (Set) this.argument;
                    // Gives true when the argument is bd1.a, or when it holds a name missing from
                    // the list. An empty set gives false. For example, keys x and y with the set
                    // {x, z} give true, and {x} gives false.
                    if (set != bd1.a) {
                        if (!set.isEmpty()) {
                            Iterator it2 = set.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    break;
                                } else if (!arrayList.contains((String) it2.next())) {
                                    z = true;
                                    break;
                                }
                            }
                        }
                        return Boolean.valueOf(z);
                    }
                    z = true;
                    return Boolean.valueOf(z);
            }
        } catch (Throwable th) {
            // rethrow never returns; the throw only lets the method end on this path.
            throw rethrow(th);
        }
    }

    /**
     * Used by k for labels that capture one value; receiver stays null until k sets it.
     */
    public ActivityCoroutine(Object obj, tl continuation, byte b) {
        super(2, continuation);
        this.label = b;
        this.argument = obj;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave n in its real type.
        throw (T) thrown;
    }
}
