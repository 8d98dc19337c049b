/*
 * On Android releases below API 28, forwards a throwable to the thread's uncaught-exception
 * pre-handler, which is reached by reflection; on newer releases A does nothing. The reflective
 * lookup runs once per instance, and its outcome, a Method or null, is cached in _preHandler.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class ThreadExceptionHandler extends p implements ee
{

    public ThreadExceptionHandler() { super(l1.h); }

    // holds this until the lookup has run, then the found Method or null
    private volatile Object _preHandler = this;

    @Override
    public final void A(Throwable throwable) throws IllegalAccessException, InvocationTargetException
    {
        if (Build.VERSION.SDK_INT < 28)
        {
            Method getPreHandler = null;
            Object preHandler = this._preHandler;

            Thread.UncaughtExceptionHandler handler = null;

            Object methodObject = null;
            if (preHandler != this)
            {
                getPreHandler = (Method) preHandler;
            }
            else
            {
                try
                {
                    getPreHandler = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // Only a public static method is kept, since it is later invoked with a null
                    // receiver. Any lookup failure is also stored as null, so the lookup is not
                    // retried.
                    if (!Modifier.isPublic(getPreHandler.getModifiers()) || !Modifier.isStatic(getPreHandler.getModifiers()))
                    {
                        getPreHandler = null;
                    }
                }
                catch (Throwable e)
                {
                    getPreHandler = null;
                }

                this._preHandler = getPreHandler;
            }

            if (getPreHandler != null)
            {
                methodObject = getPreHandler.invoke(null);
            }
            // A result that is null or not an UncaughtExceptionHandler is ignored. Otherwise the
            // handler receives the current thread and the throwable.
            if (methodObject instanceof Thread.UncaughtExceptionHandler)
            {
                handler = (Thread.UncaughtExceptionHandler) methodObject;
            }
            if (handler != null)
            {
                handler.uncaughtException(Thread.currentThread(), throwable);
            }
        }
    }
}
