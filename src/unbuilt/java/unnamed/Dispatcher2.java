// Parked part of Dispatcher2 (Dispatcher2.java): the types other than 5 (the voice recorder) and 6
// (the popup menu), all copies of library classes that the build takes from the library itself:
// type 0 androidx.room's CloseBarrier (acquire and release are its block and unblock), type 1
// okio's DefaultSocket (a socket with its source and sink), type 2 okhttp3.Dispatcher (getExecutor,
// scheduleCalls as promoteAndExecute, findCall), type 4 with schedule and execute the back-event
// dispatch of androidx (callbacks by priority 0 or 1, the in-progress state), type 5's default
// branch coil's image loader state, and type 7 two SparseIntArrays with a pool and a tracker, used
// only by other library copies. Their state is the library's own, out of reach through its API, so
// they stay here; paste them back into the class (with "implements SourceProvider" and the
// imports) only if their classes compile.
package unnamed;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.miledex.android.R;

    /**
     * Kind 2 schedules queued calls: store holds calls waiting to run, container holds those
     * running, and the executor is created lazily in host.
     */
    public Dispatcher2() {
        type = 2;
        store = new ArrayDeque<>();
        container = new ArrayDeque<>();
        holder = new ArrayDeque<>();
    }

    /**
     * Creates the pool once, under this object's lock, and caches it in host. It keeps no core
     * threads, allows unbounded threads and lets idle ones end after 60 seconds. The
     * SynchronousQueue holds no tasks, so each execute hands off to an idle thread or starts a new
     * one.
     */
    public ExecutorService getExecutor() {
        ThreadPoolExecutor executorServiceOrNull;

        synchronized (this) {
            executorServiceOrNull = (ThreadPoolExecutor) host;
            if (executorServiceOrNull == null) {
                TimeUnit timeUnit = TimeUnit.SECONDS;
                SynchronousQueue<Runnable> workQueue = new SynchronousQueue();
                String format = HttpUtil.clientName + " Dispatcher";
                NamedThreadFactory factory = new NamedThreadFactory(format, false);
                ThreadPoolExecutor executorService2 = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, timeUnit, workQueue, factory);
                host = executorService2;
                executorServiceOrNull = (ThreadPoolExecutor) host;
            }
        }

        return (ExecutorService) executorServiceOrNull;
    }

    /**
     * Adds a new waiting call, finishes a running one, or both, then moves waiting calls to
     * running and runs or fails them outside the lock. Bit 1 of i drops pendingJobToAdd and bit 4
     * drops finishedJob, so i = 3 with (null, call) only finishes call.
     */
    public static void scheduleCalls(
            Dispatcher2 this_,
            QueuedCall pendingJobToAdd,
            QueuedCall finishedJob,
            int i
    ) {
        if ((i & 1) != 0) {
            pendingJobToAdd = null;
        }
        if ((i & 4) != 0) {
            finishedJob = null;
        }

        this_.getClass();
        TimeZone timeZone = HttpUtil.timeZone;
        // The shutdown state is read once, before the lock, and decides below whether calls are
        // run or failed.
        boolean isShuttingDown = this_.getExecutor().isShutdown();

        ResultHolder2 resultHolder;
        synchronized (this_) {
            // A finished call gives back its slot on its per-url counter. Finishing a call that is
            // not running, or finishing it twice, throws.
            if (finishedJob != null) {
                finishedJob.callsPerHost.decrementAndGet();

                if (!((ArrayDeque) this_.container).remove(finishedJob))
                    throw new IllegalStateException("Call wasn't in-flight!");
            }

            if (pendingJobToAdd != null) ((ArrayDeque) this_.store).add(pendingJobToAdd);

            // The new call takes the counter of a running or waiting call with the same url, so
            // the limit of 5 counts them together. The new call is already in store, so with no
            // other match findCall returns it and its counter is unchanged.
            if (pendingJobToAdd != null) {
                String str = ((Request2) pendingJobToAdd.job.call.request).url;
                QueuedCall findCall = this_.findCall(str);
                if (findCall != null) {
                    pendingJobToAdd.callsPerHost = findCall.callsPerHost;
                }
            }

            if (finishedJob != null && (isShuttingDown || ((ArrayDeque) this_.container).isEmpty())) {
                ((ArrayDeque) this_.holder).isEmpty();
            }

            // On shutdown every waiting call is drained, to be failed below; running calls are
            // left as they are.
            if (isShuttingDown) {
                List executableCalls = ListUtils.toList((ArrayDeque) this_.store);

                ((ArrayDeque) this_.store).clear();
                resultHolder = new ResultHolder2(executableCalls, (byte) 7);
            } else {
                // Move waiting calls to running: at most 64 in total and 5 per host.
                ArrayList calls = new ArrayList<>();
                Iterator iterator = ((ArrayDeque) this_.store).iterator();
                iterator.getClass();

                // A call whose counter is at 5 stays queued in place and later calls are still
                // tried; the loop ends once 64 are running. Example: with 63 running and waiting
                // calls A at 5 and B at 2, A stays, B runs, and the loop breaks at 64.
                while (iterator.hasNext()) {
                    QueuedCall call = (QueuedCall) iterator.next();
                    if (((ArrayDeque) this_.container).size() >= 64) break;

                    if (call.callsPerHost.get() < 5) {
                        iterator.remove();

                        call.callsPerHost.incrementAndGet();
                        calls.add(call);
                        ((ArrayDeque) this_.container).add(call);
                    }
                }
                resultHolder = new ResultHolder2(calls, (byte) 7);
            }
        }

        // Promoted calls are handled after the lock is released, so the executor and the callbacks
        // never run while this dispatcher's lock is held.
        int size = ((List) resultHolder.payload).size();
        int count = 1;

        for (int i1 = 0; i1 < size; i1++) {
            QueuedCall queuedCall = (QueuedCall) ((List) resultHolder.payload).get(i1);

            // count becomes 0 when the new call is among those promoted. The getClass calls on
            // listeners only check for null.
            if (queuedCall == pendingJobToAdd) {
                count = 0;
            } else {
                Job3 job = queuedCall.job;
                job.listener.getClass();
            }

            if (isShuttingDown) {
                queuedCall.getClass();
                // Calls drained at shutdown fail with an InterruptedIOException that has no cause,
                // and their callback gets onFailure.
                InterruptedIOException iOException = new InterruptedIOException("executor rejected");

                iOException.initCause(null);
                Job3 job = queuedCall.job;
                job.fail(iOException);
                queuedCall.queuedCallback.onFailure(job, iOException);
            } else {
                Executor executor = this_.getExecutor();
                queuedCall.getClass();
                Job3 job = queuedCall.job;
                Dispatcher2 dispatcher = job.client.dispatcher;
                dispatcher.getClass();

                try {
                    try {
                        // On success, continue skips the finishing step because the call now runs
                        // on the executor. A rejection fails the call with the
                        // RejectedExecutionException as its cause.
                        executor.execute(queuedCall);
                        continue;
                    } catch (RejectedExecutionException e) {
                        InterruptedIOException cause2 = new InterruptedIOException("executor rejected");

                        cause2.initCause(e);
                        Job3 job2 = queuedCall.job;

                        job2.fail(cause2);
                        queuedCall.queuedCallback.onFailure(job2, cause2);
                    }
                } catch (Throwable th) {
                    // Any other throwable still finishes the call on its client's dispatcher
                    // before being rethrown, so its slot is given back.
                    Job3 job3 = queuedCall.job;
                    Dispatcher2 dispatcher2 = job3.client.dispatcher;
                    dispatcher2.getClass();

                    scheduleCalls(dispatcher2, null, queuedCall, 3);
                    throw th;
                }

                // The call was rejected, so it is finished right away.
                Job3 job3 = queuedCall.job;
                Dispatcher2 dispatcher2 = job3.client.dispatcher;
                dispatcher2.getClass();

                // Finishing goes through scheduleCalls again, which frees the slot and may promote
                // further waiting calls.
                scheduleCalls(dispatcher2, null, queuedCall, 3);
            }
        }

        // Reached when the new call stayed waiting; the listener access is only a null check.
        if (count != 0 && pendingJobToAdd != null) {
            Job3 job = pendingJobToAdd.job;
            job.listener.getClass();
        }
    }

    /**
     * Kind 1 wraps a socket: container is its read stream and holder its write stream, both given
     * this dispatcher, and store holds an AtomicInteger.
     */
    public Dispatcher2(Socket listener) throws IOException {
        type = 1;
        host = listener;
        store = new AtomicInteger();
        container = new SocketReadStream(this);
        holder = new SocketWriteStream(this);
    }

    @Override
    public String toString() {
        // Kind 1 returns the socket's own text; other kinds use Object's form.
        switch (type) {
            case 1: {
                String socket = ((Socket) this.host).toString();
                socket.getClass();

                return socket;
            }
            default: {
                return super.toString();
            }
        }
    }


    /**
     * Meaningful only for kind 1, where holder and container hold the write and read streams. On
     * kinds where these fields hold other types, the cast throws ClassCastException.
     */
    @Override
    public zp0 getDescriptor() {
        return (SocketWriteStream) holder;
    }

    @Override
    public gq0 getSourceStream() {
        return (SocketReadStream) container;
    }

    /**
     * Kind 4: store is the Refreshable that takes the callbacks and the in-progress state, and
     * holder records which callbacks have been added.
     */
    public Dispatcher2(CallbackOwner htmlLoader) {
        type = 4;
        host = htmlLoader;
        store = new Refreshable();
        container = new LinkedHashSet();
        holder = new LinkedHashSet();
    }

    /**
     * Only priorities 0 and 1 are accepted; anything else goes to throwIllegalArgumentWithValue
     * with the value in the message. Adding a callback that holder already has does nothing, so
     * this method registers each callback at most once.
     */
    public void schedule(PredictiveBackHandler backCallback, int priority) {
        if (priority == 1 || priority == 0) {
            if (((LinkedHashSet) holder).add(backCallback)) {
                ((Refreshable) store).addCallback(this, backCallback, priority);
            }
        } else {
            ThrowHelpers.throwIllegalArgumentWithValue(HashHelper.appendValue(priority, "Unsupported priority value: "));
        }
    }

    /**
     * Kind 0 is a counted barrier: store counts holders, container is the blocked flag that
     * acquire checks, and holder is a second flag.
     */
    public Dispatcher2(ActionReference popupMenu) {
        type = 0;
        host = popupMenu;
        store = new AtomicInteger(0);
        container = new AtomicBoolean(false);
        holder = new AtomicBoolean(false);
    }

    // Type 5's constructor, default branch (the image loader's state):
                Context context2 = context.getApplicationContext();

                /**
                 * Keeps the application context, the shared defaults and a new LoaderState;
                 * container stays null.
                 */
                host = context2;
                store = ImageDefaults.DEFAULTS;
                container = null;
                holder = new LoaderState();

    /**
     * Kind 7 holds two SparseIntArrays sized for one entry, with the pool in holder and the
     * tracker in container.
     */
    public Dispatcher2(ObjectPool childPool, ProcessTracker memoryPressureManager) {
        type = 7;
        holder = childPool;
        host = new SparseIntArray(1);
        store = new SparseIntArray(1);
        container = memoryPressureManager;
    }


    /**
     * Running calls are searched before waiting ones, and the first call for which vw.d(url, str)
     * is true is returned. Null means no call matched.
     */
    public QueuedCall findCall(String str) {
        Iterator iterator = ((ArrayDeque) container).iterator();
        iterator.getClass();

        while (iterator.hasNext()) {
            QueuedCall call = (QueuedCall) iterator.next();
            String str2 = ((Request2) call.job.call.request).url;

            if (vw.d(str2, str)) {
                return call;
            }
        }

        Iterator iterator2 = ((ArrayDeque) store).iterator();
        iterator2.getClass();

        while (iterator2.hasNext()) {
            QueuedCall call2 = (QueuedCall) iterator2.next();
            String str3 = ((Request2) call2.job.call.request).url;

            if (vw.d(str3, str)) {
                return call2;
            }
        }

        return null;
    }

    /**
     * Fails without counting while the container flag is set; otherwise it adds one holder and
     * succeeds.
     */
    public boolean acquire() {
        synchronized (this) {
            boolean z = ((AtomicBoolean) container).get();
            if (z) return false;

            ((AtomicInteger) store).incrementAndGet();
            return true;
        }
    }

    /**
     * Each release must pair with a successful acquire. If acquire is called once and release
     * twice, the count reaches -1 and the second release throws, leaving the count at -1.
     */
    public final void release() {
        synchronized (this) {
            ((AtomicInteger) store).decrementAndGet();
            if (((AtomicInteger) store).get() < 0) {
                throw new IllegalStateException("Unbalanced call to unblock() detected.");
            }
        }
    }

    /**
     * Starts only from mode 0. It stores resolve(-1) as the result, switches mode to -1 so later
     * calls return early while it stays -1, and keeps the handler. When progress info is given, it
     * also publishes an InProgressState.
     */
    public void execute(BackPressHandler backPressHandler, ProgressInfo progressInfo) {
        Refreshable refreshable = (Refreshable) store;
        if (refreshable.mode != 0) {
            return;
        }

        refreshable.result = refreshable.resolve(-1);
        refreshable.mode = -1;
        refreshable.handler = backPressHandler;
        if (progressInfo != null) {
            refreshable.target.set(null, new InProgressState(progressInfo));
        }
    }
