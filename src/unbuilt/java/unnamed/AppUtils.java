// Parked part of AppUtils: its library members (copies of kotlin, kotlinx-coroutines,
// kotlinx-serialization, androidx.core, Room and coil). Its app members (senderColors, formatNotice,
// formatDuration, readImageDimensions with its byte readers, detectFileMimeType/detectImageMimeType)
// are built in src/main/java/unnamed/AppUtils.java, where the chat timeline and the media cache call them.
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EdgeEffect;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.LockSupport;

import org.miledex.android.R;

/**
 * Besides its static helpers the class declares one abstract member, lookup, which any concrete
 * subclass must implement.
 */
public abstract class AppUtils {

    /**
     * The only static field that is neither final nor initialized here, so it holds null until
     * something assigns it.
     */
    public static SharedState sharedState;
    public static final SharedPool sharedPool = new SharedPool();
    /**
     * Separate Sentinel objects, each created once and shared through these fields.
     */
    public static final Sentinel removedTask = new Sentinel("REMOVED_TASK", (byte) 23);
    public static final Sentinel closedEmpty = new Sentinel("CLOSED_EMPTY", (byte) 23);
    public static final SharedState emptyState = new SharedState(null, null, null);
    /**
     * Eight avatar color resource ids; any index into it must stay within 0..7.
     */
    public static final int[] avatarColors = {
            R.color.ql_avatar_1, R.color.ql_avatar_2, R.color.ql_avatar_3, R.color.ql_avatar_4,
            R.color.ql_avatar_5, R.color.ql_avatar_6, R.color.ql_avatar_7, R.color.ql_avatar_8
    };
    public static final SharedHandler sharedHandler = new SharedHandler((byte) 25);

    /**
     * Removing a key from a single element gives the empty context when the key matches, and
     * otherwise leaves the element as it is.
     */
    public static CoroutineContext minusKey(CoroutineContextElement element, CoroutineContextKey key) {
        return Intrinsics.areEqual(element.getKey(), key) ? EmptyContext.INSTANCE : element;
    }

    /**
     * From API 31 the platform reports how much of the pull it consumed. Older versions apply the
     * pull and report the whole delta as consumed.
     */
    public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectCompatApi31.onPullDistance(edgeEffect, deltaDistance, displacement);
        }
        edgeEffect.onPull(deltaDistance, displacement);
        return deltaDistance;
    }

    /**
     * Adding to the empty context yields the element itself. Otherwise the other context is
     * folded, starting from this element, with ContextFoldOperation.
     */
    public static CoroutineContext plusContext(CoroutineContextElement element, CoroutineContext context) {
        if (context == EmptyContext.INSTANCE) {
            return element;
        }
        return (CoroutineContext) context.fold(element, new ContextFoldOperation((byte) 2));
    }

    /**
     * Copies through an 8192-char buffer until the reader returns −1, and leaves the reader open
     * for the caller to close.
     */
    public static final String readText(Reader reader) throws IOException {
        StringWriter stringWriter = new StringWriter();
        char[] cArr = new char[8192];
        int read = reader.read(cArr);
        while (read >= 0) {
            stringWriter.write(cArr, 0, read);
            read = reader.read(cArr);
        }
        return stringWriter.toString();
    }

    /**
     * Runs block as a coroutine on the calling thread and blocks until it finishes. It returns the
     * result or throws the failure's cause.
     */
    public static final Object runBlocking(CoroutineContext context, BinaryOperation block) {
        try {
            RoomEventRules interceptorKey = RoomEventRules.CODE_3;
            ContinuationInterceptor interceptor = (ContinuationInterceptor) context.get(interceptorKey);
            EmptyContext emptyContext = EmptyContext.INSTANCE;
            EventLoop currentEventLoop;
            CoroutineContext newCoroutineContext;
            // Without an interceptor, the thread's current event loop is added to the context and
            // dispatches the coroutine. With one, the thread-local event loop is used only if
            // present and may be null. In both cases the default dispatcher is added only if the
            // resulting context still has no interceptor.
            if (interceptor == null) {
                currentEventLoop = EventLoopHolder.currentEventLoop();
                newCoroutineContext = Errors.newCoroutineContext(emptyContext, context.plus(currentEventLoop), true);
                DefaultDispatcher defaultDispatcher = DefaultsHolder.DEFAULT_VALUE;
                if (newCoroutineContext != defaultDispatcher && newCoroutineContext.get(interceptorKey) == null) {
                    newCoroutineContext = newCoroutineContext.plus(defaultDispatcher);
                }
            } else {
                currentEventLoop = (EventLoop) EventLoopHolder.eventLoopLocal.get();
                newCoroutineContext = Errors.newCoroutineContext(emptyContext, context, true);
                DefaultDispatcher defaultDispatcher = DefaultsHolder.DEFAULT_VALUE;
                if (newCoroutineContext != defaultDispatcher && newCoroutineContext.get(interceptorKey) == null) {
                    newCoroutineContext = newCoroutineContext.plus(defaultDispatcher);
                }
            }
            ThreadResumer eventLoopCoroutine = new ThreadResumer(newCoroutineContext, Thread.currentThread(), currentEventLoop);
            eventLoopCoroutine.start(CoroutineStart.DEFAULT, eventLoopCoroutine, block);
            EventLoop eventLoop = eventLoopCoroutine.eventLoop;
            if (eventLoop != null) {
                // The use count is raised before the loop and lowered in finally, so it stays
                // balanced even if the loop throws.
                eventLoop.incrementUseCount(false);
            }
            try {
                // process events until the coroutine completes
                while (true) {
                    // processNextEvent returns how long the thread may park; without an event loop
                    // the park has no practical limit. The completion test comes after event
                    // processing, so a coroutine that finishes inside an event never causes a
                    // park.
                    long parkNanos = eventLoop != null ? eventLoop.processNextEvent() : Long.MAX_VALUE;
                    if (!(eventLoopCoroutine.getState() instanceof Incomplete)) {
                        break;
                    }
                    LockSupport.parkNanos(eventLoopCoroutine, parkNanos);
                    // An interrupt is consumed and turned into cancellation. The loop keeps going
                    // until the coroutine reaches a final state.
                    if (Thread.interrupted()) {
                        eventLoopCoroutine.cancelCoroutine(new InterruptedException());
                    }
                }
            } finally {
                if (eventLoop != null) {
                    eventLoop.decrementUseCount(false);
                }
            }
            // A CompletedExceptionally state is rethrown as its cause; any other unboxed state is
            // returned as the result.
            Object state = CoreHelpers.unboxState(eventLoopCoroutine.getState());
            CompletedExceptionally completedExceptionally;
            if (state instanceof CompletedExceptionally) {
                completedExceptionally = (CompletedExceptionally) state;
            } else {
                completedExceptionally = null;
            }
            if (completedExceptionally != null) {
                throw completedExceptionally.cause;
            }
            return state;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a one-element set that cannot be modified.
     */
    public static Set setOf(Object element) {
        return Collections.singleton(element);
    }

    /**
     * Any value other than a ResultFailure counts as success and returns normally. A failure's
     * exception is rethrown as is, whether checked or not.
     */
    public static final void throwOnFailure(Object result) {
        try {
            if (result instanceof ResultFailure) {
                throw ((ResultFailure) result).exception;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Joins the indices 0 to count − 1, each mapped by LambdaHolder, with ", " between them, and
     * wraps the result as serialName(...). A descriptor named Point with two elements gives
     * "Point(" followed by two entries and ")".
     */
    public static final String descriptorToString(SerialDescriptor descriptor) {
        return CollectionsHelper.joinToString(CoreHelpers.until(0, descriptor.getElementsCount()), ", ",
                descriptor.getSerialName() + "(", ")", new LambdaHolder(descriptor, (byte) 7), 24);
    }

    /**
     * Parses an unsigned decimal int. It returns null for empty input, any leading sign other than
     * '+', a lone '+', any non-digit, or a value above 4294967295.
     */
    public static final UnsignedInt toUIntOrNull(String str) {
        CharHelpers.checkRadix(10);
        int length = str.length();
        if (length != 0) {
            int result = 0;
            char firstChar = str.charAt(0);
            int index;
            if (firstChar < '0') {
                index = 1;
                if (length == 1 || firstChar != '+') {
                    return null;
                }
            } else {
                index = 0;
            }
            // Overflow is checked before and after each multiply. While the result is at most
            // 119304647 no extra check runs. Once the result passes that, the bound becomes
            // 429496729, because 429496730 × 10 exceeds 4294967295. After the add, a result below
            // shifted means the value wrapped. "4294967295" ends as 4294967290 + 5 and is
            // accepted, "4294967296" wraps to 0 and gives null, and an eleventh digit fails the
            // raised bound.
            int limitBeforeMul = 119304647;
            for (; index < length; index++) {
                int digit = Character.digit((int) str.charAt(index), 10);
                if (digit < 0) {
                    return null;
                }
                if (Integer.compareUnsigned(result, limitBeforeMul) > 0) {
                    if (limitBeforeMul != 119304647) {
                        return null;
                    }
                    limitBeforeMul = 429496729;
                    if (Integer.compareUnsigned(result, 429496729) > 0) {
                        return null;
                    }
                }
                int shifted = result * 10;
                result = digit + shifted;
                if (Integer.compareUnsigned(result, shifted) < 0) {
                    return null;
                }
            }
            return new UnsignedInt(result);
        }
        return null;
    }

    /**
     * Uses the same scheme for 64 bits. Each digit is widened with a mask so it adds as a
     * non-negative long.
     */
    public static final UnsignedLong toULongOrNull(String str) {
        CharHelpers.checkRadix(10);
        int length = str.length();
        if (length != 0) {
            int index = 0;
            char firstChar = str.charAt(0);
            if (firstChar < '0') {
                index = 1;
                if (length == 1 || firstChar != '+') {
                    return null;
                }
            }
            long result = 0L;
            // 1844674407370955161 × 10 + 5 is exactly 18446744073709551615. So
            // "18446744073709551616" wraps on its last add and returns null.
            long limitBeforeMul = 512409557603043100L;
            for (; index < length; index++) {
                int digit = Character.digit((int) str.charAt(index), 10);
                if (digit < 0) {
                    return null;
                }
                if (Long.compareUnsigned(result, limitBeforeMul) > 0) {
                    if (limitBeforeMul != 512409557603043100L) {
                        return null;
                    }
                    limitBeforeMul = 1844674407370955161L;
                    if (Long.compareUnsigned(result, 1844674407370955161L) > 0) {
                        return null;
                    }
                }
                long shifted = result * 10L;
                result = (digit & 0xffffffffL) + shifted;
                if (Long.compareUnsigned(result, shifted) < 0) {
                    return null;
                }
            }
            return new UnsignedLong(result);
        }
        return null;
    }

    /**
     * Finishes a builder: checkIsMutable runs first, then the builder is marked read-only. An
     * empty result returns the shared MutableListBuilder.EMPTY instead of the builder.
     */
    public static MutableListBuilder buildList(MutableListBuilder builder) {
        builder.checkIsMutable();
        builder.isReadOnly = true;
        if (builder.length > 0) {
            return builder;
        }
        return MutableListBuilder.EMPTY;
    }

    /**
     * The backing map's build runs first; an empty set returns the shared EMPTY instance.
     */
    public static MutableSetBuilder buildSet(MutableSetBuilder builder) {
        MutableMapBuilder backing = builder.backing;
        backing.build();
        if (backing.size > 0) {
            return builder;
        }
        return MutableSetBuilder.EMPTY;
    }

    /**
     * Out-of-range indices throw IndexOutOfBoundsException naming all three values, and reversed
     * indices go to ThrowHelpers.throwIllegalArgument. (2, 5, 4) fails the range test, (3, 1, 4)
     * fails the order test, and (2, 2, 4) passes as an empty range.
     */
    public static void checkBoundsIndexes(int startIndex, int endIndex, int size) {
        if (startIndex < 0 || endIndex > size) {
            throw new IndexOutOfBoundsException("startIndex: " + startIndex + ", endIndex: " + endIndex + ", size: " + size);
        }
        if (startIndex <= endIndex) {
            return;
        }
        ThrowHelpers.throwIllegalArgument(WorkInfo.describeIndexes(startIndex, endIndex, "startIndex: ", " > endIndex: "));
    }

    /**
     * Applies the same two checks as checkBoundsIndexes, with fromIndex/toIndex wording in the
     * messages.
     */
    public static void checkRangeIndexes(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex <= toIndex) {
            return;
        }
        ThrowHelpers.throwIllegalArgument(WorkInfo.describeIndexes(fromIndex, toIndex, "fromIndex: ", " > toIndex: "));
    }

    public abstract List lookup(String str, List list);

    /**
     * Invokes block directly when all three skip checks pass, or when the continuation's context
     * lacks DatabaseScopeKeys.scopeKey. Otherwise it wraps block in a BlockWrapper and runs it on
     * a transaction dispatcher already in the context, or else suspends and hands a
     * TransactionRunnable to the internal transaction executor.
     */
    public static final Object withTransaction(AppDatabase database, SuspendFunction block, Continuation continuation) {
        if (database.canSkipTransaction() && database.canSkipDispatch() && database.canSkipExecutor()) {
            return block.invoke(continuation);
        }
        if (continuation.getContext().get(DatabaseScopeKeys.scopeKey) == null) {
            return block.invoke(continuation);
        }
        BlockWrapper transactionBlock = new BlockWrapper(block, null, (byte) 26);
        TransactionContextElement element = (TransactionContextElement) continuation.getContext().get(TransactionContextElement.KEY);
        ContinuationInterceptor transactionDispatcher;
        if (element != null) {
            transactionDispatcher = element.transactionDispatcher;
        } else {
            transactionDispatcher = null;
        }
        // A dispatcher from an enclosing TransactionContextElement is reused through withContext,
        // and nothing new is submitted to the executor.
        if (transactionDispatcher != null) {
            return Intrinsics.withContext(transactionDispatcher, transactionBlock, continuation);
        }
        SuspendableContinuation suspended = new SuspendableContinuation(1, CoroutineHelpers.intercepted(continuation));
        suspended.initCancellability();
        try {
            TransactionExecutor executor = database.internalTransactionExecutor;
            if (executor == null) {
                // An unset executor is reported through
                // Intrinsics.throwUninitializedPropertyAccessException with the property name.
                Intrinsics.throwUninitializedPropertyAccessException("internalTransactionExecutor");
                throw null;
            }
            executor.execute(new TransactionRunnable(suspended, database, transactionBlock));
        } catch (RejectedExecutionException e) {
            // If the executor rejects the task, the suspended continuation is cancelled with an
            // IllegalStateException that wraps the rejection.
            suspended.cancel(new IllegalStateException("Unable to acquire a thread to perform the database transaction.", e));
        }
        return suspended.getResult();
    }

    /**
     * Only the upper bound is checked, so a negative toIndex passes.
     */
    public static final void copyOfRangeToIndexCheck(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    public static final ResultFailure createFailure(Throwable exception) {
        return new ResultFailure(exception);
    }

    public static MutableListBuilder createListBuilder() {
        return new MutableListBuilder(10);
    }

    /**
     * A non-positive delay returns Unit without suspending. For a positive delay, the context's
     * dispatcher schedules the resume, except that Long.MAX_VALUE schedules nothing.
     * COROUTINE_SUSPENDED is passed up, and any other immediate result is replaced by Unit.
     */
    public static final Object delay(long timeMillis, BaseContinuation continuation) {
        if (timeMillis > 0L) {
            SuspendableContinuation suspended = new SuspendableContinuation(1, CoroutineHelpers.intercepted(continuation));
            suspended.initCancellability();
            if (timeMillis < Long.MAX_VALUE) {
                dispatcherOf(suspended.context).scheduleResumeAfterDelay(timeMillis, suspended);
            }
            Object result = suspended.getResult();
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        return UnitValue.INSTANCE;
    }

    /**
     * A context without a job counts as active; if there is a job and it is inactive, its
     * cancellation exception is thrown.
     */
    public static final void requireActive(CoroutineContext context) {
        Job2 job = (Job2) context.get(RoomEventRules.CODE_9);
        if (job != null && !job.isActive()) {
            throw job.getCancellationException();
        }
    }

    public static CoroutineContextElement getByKey(CoroutineContextElement element, CoroutineContextKey key) {
        if (Intrinsics.areEqual(element.getKey(), key)) {
            return element;
        }
        return null;
    }

    /**
     * Falls back to EmptyDispatcher.INSTANCE when the element is missing or not an Interceptor, so
     * delay always has a dispatcher to schedule on.
     */
    public static final Interceptor dispatcherOf(CoroutineContext context) {
        CoroutineContextElement coroutineContextElement = context.get(RoomEventRules.CODE_3);
        Interceptor continuationDispatcher =
                coroutineContextElement instanceof Interceptor ?
                        (Interceptor) coroutineContextElement : null;
        return continuationDispatcher == null ? EmptyDispatcher.INSTANCE : continuationDispatcher;
    }

    /**
     * Before API 31 no distance is reported, and 0 is returned.
     */
    public static float getDistance(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectCompatApi31.getDistance(edgeEffect);
        }
        return 0.0f;
    }

    /**
     * A missing job is reported through ThrowHelpers.throwIllegalState, with the context and the
     * given message.
     */
    public static final Job2 requireJob(CoroutineContext context) {
        Job2 job = (Job2) context.get(RoomEventRules.CODE_9);
        if (job != null) {
            return job;
        }
        ThrowHelpers.throwIllegalState(context, "Current context doesn't contain Job in it: ");
        return null;
    }

    /**
     * Keeps one ViewRequestManager per view in a view tag. The first read is unsynchronized. On a
     * miss the tag is read again under the view's lock, so two callers racing through this method
     * cannot both create a manager. A new manager is registered as an attach-state listener before
     * it is stored in the tag.
     */
    public static final ViewRequestManager getRequestManager(View view) {
        Object tag = view.getTag(R.id.coil3_request_manager);
        ViewRequestManager manager = null;
        ViewRequestManager existing;
        if (tag instanceof ViewRequestManager) {
            existing = (ViewRequestManager) tag;
        } else {
            existing = null;
        }
        if (existing == null) {
            synchronized (view) {
                Object lockedTag = view.getTag(R.id.coil3_request_manager);
                if (lockedTag instanceof ViewRequestManager) {
                    manager = (ViewRequestManager) lockedTag;
                }
                if (manager == null) {
                    manager = new ViewRequestManager(view);
                    view.addOnAttachStateChangeListener(manager);
                    view.setTag(R.id.coil3_request_manager, manager);
                }
            }
            return manager;
        }
        return existing;
    }

    /**
     * Returns the nested Bundle stored under str. Bundle.getBundle returns null for a missing key
     * or a value of another type, and that case goes to ThrowHelpers.throwIllegalArgument with the
     * key in the message.
     */
    public static final Bundle getString(Bundle bundle, String str) {
        Bundle savedBundle = bundle.getBundle(str);
        if (savedBundle != null) {
            return savedBundle;
        }
        ThrowHelpers.throwIllegalArgument(WorkInfo.concat("No valid saved state was found for the key '", str, "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."));
        return null;
    }

    /**
     * Computes ((nameHash × 31 + typeParamsHash) × 31 + namesHash) × 31 + kindHash. namesHash and
     * kindHash each start at 1 and fold in every element's serial name and kind in order, with
     * null counting as 0; with no elements both stay 1.
     */
    public static final int descriptorHashCode(SerialDescriptor descriptor, SerialDescriptor[] typeParams) {
        int result = descriptor.getSerialName().hashCode() * 31 + Arrays.hashCode(typeParams);
        DescriptorIterator nameIterator = new DescriptorIterator(descriptor);
        int kindHash = 1;
        int namesHash = 1;
        while (true) {
            boolean hasNext = nameIterator.hasNext();
            int elementHash = 0;
            if (!hasNext) {
                break;
            }
            Object element = nameIterator.next();
            int shifted = namesHash * 31;
            String name = ((SerialDescriptor) element).getSerialName();
            if (name != null) {
                elementHash = name.hashCode();
            }
            namesHash = shifted + elementHash;
        }
        DescriptorIterator kindIterator = new DescriptorIterator(descriptor);
        while (kindIterator.hasNext()) {
            Intrinsics kind = ((SerialDescriptor) kindIterator.next()).getKind();
            kindHash = kindHash * 31 + (kind != null ? kind.hashCode() : 0);
        }
        return (result * 31 + namesHash) * 31 + kindHash;
    }

    /**
     * A JobSupportBase takes the node directly. Any other Job2 gets the node's onCancelling flag
     * and its invoke method wrapped as a function reference.
     */
    public static final DisposableHandle invokeOnCompletion(Job2 job, boolean invokeImmediately, JobNode node) {
        if (job instanceof JobSupportBase) {
            return ((JobSupportBase) job).invokeOnCompletionInternal(invokeImmediately, node);
        }
        return job.invokeOnCompletion(node.getOnCancelling(), invokeImmediately,
                new MergedFunctionReference(1, node, JobNode.class, "invoke", "invoke(Ljava/lang/Throwable;)V", 0, (byte) 9));
    }

    /**
     * A context without a job is treated as active.
     */
    public static final boolean isActive(CoroutineContext context) {
        Job2 job = (Job2) context.get(RoomEventRules.CODE_9);
        if (job != null) {
            return job.isActive();
        }
        return true;
    }

    /**
     * Chooses the implementation by the mode's ordinal: 0 gives BlockingLazy, 1 gives
     * SynchronizedLazy, and 2 gives LazyHolder. The last two start with RoomEventRules.CODE_16 as
     * their value instead of null. Any other ordinal throws PhotoException.
     */
    public static Lazy createStarter(LazyMode lazyMode, Lock function0) {
        RoomEventRules uninitialized = RoomEventRules.CODE_16;
        switch (lazyMode.ordinal()) {
            case 0:
                return new BlockingLazy(function0);
            case 1: {
                SynchronizedLazy synchronizedLazy = new SynchronizedLazy();
                synchronizedLazy.initializer = function0;
                synchronizedLazy.value = uninitialized;
                return synchronizedLazy;
            }
            case 2: {
                LazyHolder lazyHolder = new LazyHolder();
                lazyHolder.initializer = function0;
                lazyHolder.value = uninitialized;
                return lazyHolder;
            }
            default:
                throw new PhotoException();
        }
    }

    /**
     * Returns a one-element list that cannot be modified.
     */
    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }

    /**
     * Rethrows any throwable without a throws clause, because T is inferred as an unchecked type
     * at each throw site.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
