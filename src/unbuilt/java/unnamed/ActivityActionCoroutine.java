/*
 * Implements several suspending lambdas in one class, with the byte type choosing which body runs.
 * invoke never runs this instance itself: it calls create to build a fresh instance bound to the
 * new continuation and receiver, then drives that instance's invokeSuspend with Unit.
 * invokeSuspend switches on type. Most types launch child coroutines for an activity into the
 * receiver scope. Others run a callback on a database connection, run a task under a lock tied to
 * the scope's job, add or cancel a lifecycle observer, prepare a photo draft on disk, or run an
 * operation on a new job and block for its result. Any throwable raised in invokeSuspend leaves
 * through sneakyThrow unchanged.
 */
package unnamed;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CancellationException;

import org.miledex.android.ui.ChangeOwnerActivity;
import org.miledex.android.ui.DataAndStorageActivity;
import org.miledex.android.ui.EditGroupActivity;
import org.miledex.android.ui.InviteMembersActivity;
import org.miledex.android.ui.NewGroupActivity;
import org.miledex.android.ui.ProfileActivity;

import sun.misc.Unsafe;

/**
 * One class serves several suspending lambdas, selected by type. Usually target is the captured
 * object and receiver the lambda's receiver. Type 7 instead keeps the MediaCache in receiver and
 * the content string in target.
 */
public final class ActivityActionCoroutine extends TypedMessage implements BinaryOperation {
    /**
     * Chooses the case in invoke, create and invokeSuspend. Values 0 to 9 have their own cases.
     * Any other value takes the default branch, and create turns such an instance into one with
     * type 10, which still takes the default branch.
     */
    public final byte           type;
    /**
     * Final, and cast to a different type per case. A target of the wrong class for its type fails
     * with ClassCastException in create or invokeSuspend.
     */
    public final Object         target;
    /**
     * Left non-final because create assigns it after construction. For every type except 7 it is
     * the value given to invoke, read back in invokeSuspend as the scope or repository.
     */
    public Object               receiver;

    /**
     * Types 0, 2, 3, 5, 6, 8 and 9 drop invokeSuspend's result and return Unit. Types 1, 4, 7 and
     * the default return what invokeSuspend produced, such as the callback result, the task
     * result, the PendingPhoto or null.
     */
    @Override
    public final Object invoke(Object value, Object completion) {
        switch (this.type) {
            case 0:
                ((ActivityActionCoroutine) create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                // Only type 1 casts value to ForwardingRepository rather than CoroutineScope. Its
                // body needs the repository, not a scope.
                return ((ActivityActionCoroutine) create((Continuation) completion, (ForwardingRepository) value)).invokeSuspend(Unit.INSTANCE);
            case 2:
                ((ActivityActionCoroutine) create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                ((ActivityActionCoroutine) create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                return ((ActivityActionCoroutine) create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(Unit.INSTANCE);
            case 5:
                ((ActivityActionCoroutine) create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                ((ActivityActionCoroutine) create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 7:
                return ((ActivityActionCoroutine) create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(Unit.INSTANCE);
            case 8:
                ((ActivityActionCoroutine) create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 9:
                ((ActivityActionCoroutine) create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                return ((ActivityActionCoroutine) create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Builds the per-call instance. It copies type and target, attaches the given continuation and
     * stores value as receiver, so this instance stays unchanged and can be invoked again.
     */
    @Override
    public final Continuation create(Continuation continuation, Object value) {
        switch (this.type) {
            case 0:
                // The cast checks that target matches the type. For example, a type 0 instance
                // holding a ProfileActivity throws ClassCastException here, before any coroutine
                // work.
                ActivityActionCoroutine activityActionCoroutine = new ActivityActionCoroutine((ChangeOwnerActivity) this.target, continuation, (byte) 0);
                activityActionCoroutine.receiver = value;
                return activityActionCoroutine;
            case 1:
                // This constructor fixes type 1 by itself, so no type byte is passed.
                ActivityActionCoroutine activityActionCoroutine2 = new ActivityActionCoroutine(continuation, (ChatActionCallback2) this.target);
                activityActionCoroutine2.receiver = value;
                return activityActionCoroutine2;
            case 2:
                ActivityActionCoroutine activityActionCoroutine3 = new ActivityActionCoroutine((DataAndStorageActivity) this.target, continuation, (byte) 2);
                activityActionCoroutine3.receiver = value;
                return activityActionCoroutine3;
            case 3:
                ActivityActionCoroutine activityActionCoroutine4 = new ActivityActionCoroutine((EditGroupActivity) this.target, continuation, (byte) 3);
                activityActionCoroutine4.receiver = value;
                return activityActionCoroutine4;
            case 4:
                ActivityActionCoroutine activityActionCoroutine5 = new ActivityActionCoroutine((Task) this.target, continuation, (byte) 4);
                activityActionCoroutine5.receiver = value;
                return activityActionCoroutine5;
            case 5:
                ActivityActionCoroutine activityActionCoroutine6 = new ActivityActionCoroutine((InviteMembersActivity) this.target, continuation, (byte) 5);
                activityActionCoroutine6.receiver = value;
                return activityActionCoroutine6;
            case 6:
                ActivityActionCoroutine activityActionCoroutine7 = new ActivityActionCoroutine((LifecycleObserver) this.target, continuation, (byte) 6);
                activityActionCoroutine7.receiver = value;
                return activityActionCoroutine7;
            case 7:
                // Type 7 ignores value and carries over this instance's MediaCache receiver.
                return new ActivityActionCoroutine((MediaCache) this.receiver, (String) this.target, continuation);
            case 8:
                ActivityActionCoroutine activityActionCoroutine8 = new ActivityActionCoroutine((NewGroupActivity) this.target, continuation, (byte) 8);
                activityActionCoroutine8.receiver = value;
                return activityActionCoroutine8;
            case 9:
                ActivityActionCoroutine activityActionCoroutine9 = new ActivityActionCoroutine((ProfileActivity) this.target, continuation, (byte) 9);
                activityActionCoroutine9.receiver = value;
                return activityActionCoroutine9;
            default:
                // Reached for any type outside 0 to 9, and always produces type 10. For example, a
                // type 12 instance yields a type 10 copy that follows the same default branch in
                // invokeSuspend.
                ActivityActionCoroutine activityActionCoroutine10 = new ActivityActionCoroutine((BinaryOperation) this.target, continuation, (byte) 10);
                activityActionCoroutine10.receiver = value;
                return activityActionCoroutine10;
        }
    }

    /**
     * Each case calls throwOnFailure on the resumed result before doing its own work. Some cases
     * read receiver first, which only casts and has no effect. Cases that only launch children
     * return Unit once the launches are made. Type 7 breaks out of the switch to the photo code
     * after it.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        try {
            byte b = this.type;
            // Stays 0 unless type 7 builds its PendingPhoto. The finally block of type 7 reads it
            // to decide whether the draft folder survives.
            int i = 0;
            Unit unit = Unit.INSTANCE;
            Object argument = this.target;
            switch (b) {
                case 0:
                    CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
                    // Rethrows a failure delivered on resumption before any work starts.
                    AppUtils.throwOnFailure(result);
                    ChangeOwnerActivity changeOwnerActivity = (ChangeOwnerActivity) argument;
                    // Both children are launched into the receiver scope.
                    Intrinsics.launch(coroutineScope, null, null, new ChangeOwnerCoroutine(changeOwnerActivity, null, (byte) 3), 3);
                    Intrinsics.launch(coroutineScope, null, null, new ChangeOwnerCoroutine(changeOwnerActivity, null, (byte) 4), 3);
                    // The launched children's results are not collected here; the body finishes
                    // with Unit.
                    return unit;
                case 1:
                    AppUtils.throwOnFailure(result);
                    ForwardingRepository forwardingRepository = (ForwardingRepository) this.receiver;
                    // The repository must also be a DatabaseSource, or this cast throws.
                    SqlConnection sqlConnection = ((DatabaseSource) forwardingRepository).getDatabase();
                    // The callback's return value becomes this coroutine's result, and invoke
                    // passes it back unchanged for type 1.
                    return ((ChatActionCallback2) argument).run(sqlConnection);
                case 2:
                    CoroutineScope coroutineScope2 = (CoroutineScope) this.receiver;
                    AppUtils.throwOnFailure(result);
                    DataAndStorageActivity dataAndStorageActivity = (DataAndStorageActivity) argument;
                    int noFlags = DataAndStorageActivity.NO_FLAGS;
                    // Usage is refreshed before the collectors below start.
                    dataAndStorageActivity.getViewModel().usage.refresh();
                    Intrinsics.launch(coroutineScope2, null, null, new DataAndStorageCoroutine(dataAndStorageActivity, null, (byte) 0), 3);
                    Intrinsics.launch(coroutineScope2, null, null, new DataAndStorageCoroutine(dataAndStorageActivity, null, (byte) 1), 3);
                    Intrinsics.launch(coroutineScope2, null, null, new DataAndStorageCoroutine(dataAndStorageActivity, null, (byte) 2), 3);
                    // The fourth child is an AsyncTaskRunner with its own type 4, launched after
                    // the three DataAndStorageCoroutine children.
                    Intrinsics.launch(coroutineScope2, null, null, new AsyncTaskRunner(dataAndStorageActivity, null, (byte) 4), 3);
                    return unit;
                case 3:
                    CoroutineScope coroutineScope3 = (CoroutineScope) this.receiver;
                    AppUtils.throwOnFailure(result);
                    EditGroupActivity editGroupActivity = (EditGroupActivity) argument;
                    Intrinsics.launch(coroutineScope3, null, null, new EditGroupSuspend(editGroupActivity, null, (byte) 0), 3);
                    Intrinsics.launch(coroutineScope3, null, null, new EditGroupSuspend(editGroupActivity, null, (byte) 1), 3);
                    return unit;
                case 4:
                    CoroutineScope coroutineScope4 = (CoroutineScope) this.receiver;
                    AppUtils.throwOnFailure(result);
                    // Read up front so the scope's job can be looked up for the lock's completion
                    // handler.
                    CoroutineContext coroutineContext4 = coroutineScope4.getCoroutineContext();
                    Task task = (Task) argument;
                    try {
                        // lets the compiler accept the InterruptedException handler below
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        // The lock is registered as a completion handler on the scope's job before
                        // the task runs.
                        ReentrantBlockingLock reentrantBlockingLock = new ReentrantBlockingLock();
                        reentrantBlockingLock.handle = AppUtils.invokeOnCompletion(AppUtils.getJob(coroutineContext4), true, reentrantBlockingLock);
                        while (true) {
                            Unsafe unsafe = UnsafeAccess.UNSAFE;
                            long stateOffset = ReentrantBlockingLock.stateOffset;
                            // Read with volatile semantics on every pass, so a change made by
                            // another thread after registration is seen on the next iteration.
                            int intVolatile = unsafe.getIntVolatile(reentrantBlockingLock, stateOffset);
                            // Only states 0, 2 and 3 let the task run. Any other state goes to
                            // fail, which must throw.
                            if (intVolatile != 0) {
                                if (intVolatile != 2 && intVolatile != 3) {
                                    ReentrantBlockingLock.fail(intVolatile);
                                    throw null;
                                }
                            } else if (!unsafe.compareAndSwapInt(reentrantBlockingLock, stateOffset, intVolatile, 0)) {
                                continue;
                            }
                            try {
                                // The task's result is returned through invoke as this coroutine's
                                // result.
                                return task.compute();
                            } finally {
                                // Runs whether compute returns or throws.
                                reentrantBlockingLock.release();
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt surfaces as cancellation, with the InterruptedException
                        // kept as its cause.
                        CancellationException cancellationException = new CancellationException("Blocking call was interrupted due to parent cancellation");
                        cancellationException.initCause(e);
                        throw cancellationException;
                    }
                case 5:
                    CoroutineScope coroutineScope5 = (CoroutineScope) this.receiver;
                    AppUtils.throwOnFailure(result);
                    InviteMembersActivity inviteMembersActivity = (InviteMembersActivity) argument;
                    Intrinsics.launch(coroutineScope5, null, null, new InviteMembersCoroutine(inviteMembersActivity, null, (byte) 2), 3);
                    Intrinsics.launch(coroutineScope5, null, null, new InviteMembersCoroutine(inviteMembersActivity, null, (byte) 3), 3);
                    Intrinsics.launch(coroutineScope5, null, null, new InviteMembersCoroutine(inviteMembersActivity, null, (byte) 4), 3);
                    Intrinsics.launch(coroutineScope5, null, null, new InviteMembersCoroutine(inviteMembersActivity, null, (byte) 5), 3);
                    return unit;
                case 6:
                    AppUtils.throwOnFailure(result);
                    CoroutineScope coroutineScope6 = (CoroutineScope) this.receiver;
                    LifecycleObserver lifecycleObserver = (LifecycleObserver) argument;
                    // The lifecycle state is read from the observer's own registry, not from the
                    // scope.
                    EntryOwner entryOwner = lifecycleObserver.registry;
                    // At or past INITIALIZED the observer is just added. Before that, the
                    // scope's job is cancelled, and nothing happens if the context has no job.
                    if (entryOwner.state.compareTo(LifecycleState.INITIALIZED) >= 0) {
                        entryOwner.addObserver(lifecycleObserver);
                    } else {
                        // The job is looked up by RoomEventRules.Key in the scope's context.
                        Job job2 = (Job) coroutineScope6.getCoroutineContext().get(RoomEventRules.Key);
                        if (job2 != null) {
                            job2.cancel(null);
                        }
                    }
                    return unit;
                case 7:
                    AppUtils.throwOnFailure(result);
                    // Only this case leaves the switch; the code after the switch belongs to type
                    // 7 alone.
                    break;
                case 8:
                    CoroutineScope coroutineScope7 = (CoroutineScope) this.receiver;
                    AppUtils.throwOnFailure(result);
                    NewGroupActivity newGroupActivity = (NewGroupActivity) argument;
                    Intrinsics.launch(coroutineScope7, null, null, new NewGroupActivityCoroutine(newGroupActivity, null, (byte) 2), 3);
                    Intrinsics.launch(coroutineScope7, null, null, new NewGroupActivityCoroutine(newGroupActivity, null, (byte) 3), 3);
                    Intrinsics.launch(coroutineScope7, null, null, new NewGroupActivityCoroutine(newGroupActivity, null, (byte) 4), 3);
                    Intrinsics.launch(coroutineScope7, null, null, new NewGroupActivityCoroutine(newGroupActivity, null, (byte) 5), 3);
                    return unit;
                case 9:
                    CoroutineScope coroutineScope8 = (CoroutineScope) this.receiver;
                    AppUtils.throwOnFailure(result);
                    ProfileActivity profileActivity = (ProfileActivity) argument;
                    Intrinsics.launch(coroutineScope8, null, null, new ProfileActivityCoroutine(profileActivity, null, (byte) 1), 3);
                    Intrinsics.launch(coroutineScope8, null, null, new ProfileActivityCoroutine(profileActivity, null, (byte) 2), 3);
                    return unit;
                // Runs the captured operation on a new job started undispatched. It then blocks on
                // the scope's dispatcher until checkedOption completes.
                default:
                    AppUtils.throwOnFailure(result);
                    // The dispatcher is taken from the receiver scope, so the blocking wait below
                    // runs on that same dispatcher.
                    CoroutineContext coroutineContext5 = ((CoroutineScope) this.receiver).getCoroutineContext();
                    RoomEventRules interceptorKey = RoomEventRules.INTERCEPTOR_KEY;
                    CoroutineContextElement coroutineContextElement = coroutineContext5.get(interceptorKey);
                    // The scope must carry a dispatcher; without one this throws.
                    if (coroutineContextElement != null) {
                        ContinuationDispatcher continuationDispatcher = (ContinuationDispatcher) coroutineContextElement;
                        // The same option object is passed to ActivityTaskCoroutine and to
                        // WaitCoroutine. This ties the job's work to the wait and to the state
                        // checks below.
                        CheckedOption checkedOption = AppUtils2.createCheckedOption();
                        BinaryOperation binaryOperation = (BinaryOperation) argument;
                        CoroutineConfig coroutineConfig = CoroutineConfig.DEFAULT;
                        ActivityTaskCoroutine activityTaskCoroutine = new ActivityTaskCoroutine(checkedOption, binaryOperation, null, (byte) 9);
                        // The new job's context combines the default config with the scope's
                        // dispatcher.
                        CoroutineContext newContext = Errors.newContext(coroutineConfig, continuationDispatcher, true);
                        DefaultsHolder defaultsHolder = Dispatchers.Default;
                        CoroutineContext jobContext;
                        // Dispatchers.Default is added only when the new context has no
                        // interceptor of its own.
                        if (newContext != defaultsHolder && newContext.get(interceptorKey) == null) {
                            jobContext = newContext.plus(defaultsHolder);
                        } else {
                            jobContext = newContext;
                        }
                        // The job is built on jobContext, so it carries either the scope's
                        // dispatcher from newContext or Dispatchers.Default.
                        ActionJob actionJob = new ActionJob(jobContext, true);
                        actionJob.start(CoroutineStart.UNDISPATCHED, actionJob, activityTaskCoroutine);
                        // After an interrupt the wait is retried while the option is still
                        // incomplete.
                        while (checkedOption.getState() instanceof Incomplete) {
                            try {
                                // lets the compiler accept the InterruptedException handler below
                                if (false) {
                                    throw (InterruptedException) null;
                                }
                                // When runBlocking returns normally, its value is the result and
                                // the code after the loop is skipped.
                                return AppUtils.runBlocking(continuationDispatcher, new WaitCoroutine(checkedOption, null, (byte) 0));
                            } catch (InterruptedException unused) {
                                // interrupted while waiting; check the state again
                            }
                        }
                        // Reached only if the option was already complete when the loop was first
                        // checked, or if it completed after an interrupt broke a wait.
                        Object state = checkedOption.getState();
                        Object value = null;
                        // Exceptional completion rethrows its cause; normal completion returns the
                        // unboxed value.
                        if (!(state instanceof Incomplete)) {
                            if (state instanceof CompletedExceptionally) {
                                // The stored cause is thrown as it is, so the caller sees the
                                // operation's own exception rather than a wrapper.
                                throw ((CompletedExceptionally) state).cause;
                            }
                            // The completed state holds the value in boxed form, and unboxState
                            // returns the plain value.
                            value = StateUtils.unboxState(state);
                        } else {
                            // Reaching here with an incomplete state is an error; this call must
                            // throw.
                            ThrowHelpers.throwIllegalState("This job has not completed yet");
                        }
                        return value;
                    } else {
                        // Taken when the scope's context has no element under INTERCEPTOR_KEY. The
                        // throw after it is never reached if throwNpe throws.
                        ThrowHelpers.throwNpe();
                        throw null;
                    }
            }
            // Type 7 prepares a photo draft. It copies the content, writes full.jpg from the copy,
            // then writes thumb.webp from full.jpg. It returns null if any step yields nothing.
            MediaCache mediaCache = (MediaCache) this.receiver;
            String str = (String) argument;
            List list = MediaCache.avatarSizes;
            // A random id gives each draft its own folder, so separate drafts never share files.
            String draftId = UUID.randomUUID().toString();
            // The draft folder is derived from the random id, so each call works in a folder of
            // its own.
            File outgoingDraftFile = mediaCache.getOutgoingDraftFile(draftId);
            // Creates the folder and any missing parents before the content is copied into it.
            outgoingDraftFile.mkdirs();
            // a copy placed directly in the draft folder is only a temporary source and is always removed
            File ownedCopy = null;
            try {
                // A null copy skips every step, returns null and removes the folder in finally.
                File copyContentUri = mediaCache.copyContentUri(outgoingDraftFile, str);
                if (copyContentUri != null) {
                    // A copy that lands outside the draft folder is not owned here and is never
                    // deleted.
                    if (Intrinsics.areEqual(copyContentUri.getParentFile(), outgoingDraftFile)) {
                        ownedCopy = copyContentUri;
                    }
                    // A missing or empty copy returns null, and the draft folder is removed.
                    if (copyContentUri.isFile() && copyContentUri.length() > 0) {
                        File file = new File(outgoingDraftFile, "full.jpg");
                        // A null result means the full-size image could not be produced. The
                        // method then returns null, and finally removes the folder together with
                        // any partial output.
                        EncodedImageResult generateThumbnail = mediaCache.generateThumbnail(copyContentUri, file, MediaCache.thumbSizePairs, ImageCompressFormat.JPEG, 150_000L);
                        if (generateThumbnail != null) {
                            File file2 = new File(outgoingDraftFile, "thumb.webp");
                            // The small thumbnail is made from full.jpg, not the source, so it
                            // depends on the first step.
                            EncodedImageResult generateThumbnail2 = mediaCache.generateThumbnail(file, file2, MediaCache.chatThumbSizes, ImageCompressFormat.WEBP_LOSSY, 8_000L);
                            if (generateThumbnail2 != null) {
                                // Set before building the result, so the finally block keeps the
                                // folder on this path.
                                i = 1;
                                // Carries the draft id, the absolute paths of both images, and the
                                // width, height, byte size and MIME type of each image, full-size
                                // first and thumbnail second.
                                PendingPhoto pendingPhoto = new PendingPhoto(draftId, Objects.requireNonNull(file.getAbsolutePath()), Objects.requireNonNull(file2.getAbsolutePath()), generateThumbnail.width, generateThumbnail.height, generateThumbnail.byteSize, generateThumbnail.mimeType, generateThumbnail2.width, generateThumbnail2.height, generateThumbnail2.byteSize, generateThumbnail2.mimeType);
                                return pendingPhoto;
                            }
                        }
                    }
                }
                return null;
            } finally {
                // Runs on every exit, including a successful return and a thrown exception, so the
                // temporary copy never outlives the call.
                if (ownedCopy != null) {
                    ownedCopy.delete();
                }
                // the draft folder is kept only once the photo has been prepared
                if (i == 0) {
                    // For example, if thumb.webp fails after full.jpg was written, i is still 0,
                    // the whole folder including full.jpg is deleted, and the method returns null.
                    FileUtils.deleteRecursively(outgoingDraftFile);
                }
            }
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, propagates unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The 2 passed to super matches the two arguments that invoke takes, the value and the
     * completion.
     */
    public ActivityActionCoroutine(Continuation continuation, ChatActionCallback2 chatActionCallback2) {
        super(2, continuation);
        this.type = (byte) 1;
        this.target = chatActionCallback2;
    }

    /**
     * Used by create for every type except 1 and 7. receiver stays null until create assigns it,
     * so invokeSuspend must not run on an instance built here without create.
     */
    public ActivityActionCoroutine(Object target, Continuation continuation, byte type) {
        super(2, continuation);
        this.type = type;
        this.target = target;
    }

    /**
     * Type 7 stores the MediaCache in receiver, matching the casts in create and invokeSuspend.
     */
    public ActivityActionCoroutine(MediaCache mediaCache, String str, Continuation continuation) {
        super(2, continuation);
        this.type = (byte) 7;
        this.receiver = mediaCache;
        this.target = str;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // compiler sees the branch end.
        throw (T) thrown;
    }
}
