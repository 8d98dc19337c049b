/*
 * Bundles a target, a payload and a kind byte into a Runnable whose run casts both fields
 * according to kind and performs one job. payload is mutable because the kind 1 loop overwrites it
 * with each task it takes.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class TaskRunnable implements Runnable
{
    public final byte kind;
    public final Object target;
    public Object payload;

    public TaskRunnable(co payload, c7 target)
    {
        // This constructor always uses kind 2, which reaches the default branch and calls
        // target.F(payload).
        this.kind = 2;
        this.payload = payload;
        this.target = target;
    }

    // kind 0 publishes a new list, kind 1 runs queued tasks, any other kind hands payload to target
    public TaskRunnable(Object target, Object payload, byte kind)
    {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
            {
                f4 state = (f4) target;
                h4 differ = state.f;
                // The list is installed only when differ.g still equals state.d; otherwise the run
                // changes nothing. On a match, differ.e takes the list and differ.f an
                // unmodifiable view of it. The callback then receives differ.a, and only after
                // that is pending passed to differ.a.
                if (differ.g == state.d)
                {
                    List newList = state.c;
                    hk commitCallback = (hk) payload;
                    oa pending = state.e;
                    differ.e = newList;
                    differ.f = Collections.unmodifiableList(newList);
                    commitCallback.a(differ.a);
                    differ.a(pending);
                }
                return;
            }
            case 1:
            {
                u00 dispatcher = (u00) target;
                try
                {
                    int startedTasks = 0;
                    Runnable task = (Runnable) payload;
                    while (true)
                    {
                        // A task's throwable is caught and passed to x5.C, so one failing task
                        // does not stop the loop.
                        try
                        {
                            task.run();
                        }
                        catch (Throwable t1)
                        {
                            x5.C(fm.b, t1);
                        }
                        task = dispatcher.H();
                        if (task == null)
                        {
                            return;
                        }
                        payload = task;
                        startedTasks++;
                        // startedTasks is never reset, so once 16 tasks have been taken, the check
                        // repeats for every further task until vw.G returns true. Then this
                        // runnable is handed to vw.F and run returns, with the next, not yet run,
                        // task left in payload.
                        if (startedTasks >= 16)
                        {
                            if (vw.G(dispatcher.e, dispatcher))
                            {
                                vw.F(dispatcher.e, dispatcher, this);
                                return;
                            }
                        }
                        else
                        {
                            continue;
                        }
                    }
                }
                catch (Throwable t)
                {
                    // Only throwables raised outside a task's own run reach here, since those are
                    // caught inside the loop. The counter is decremented under dispatcher.h before
                    // the throwable is rethrown.
                    synchronized (dispatcher.h)
                    {
                        u00.i.decrementAndGet(dispatcher);
                    }
                    throw t;
                }
            }
            default:
            {
                ((c7) target).F((co) payload);
            }
        }
    }
}
