/*
 * Builds a Handler for a Looper whose messages are asynchronous. On API 28 and above it calls
 * Handler.createAsync reflectively. Earlier versions use the hidden (Looper, Callback, boolean)
 * constructor with async set to true, or a plain Handler when that constructor is absent. Other
 * reflective failures are rethrown unchecked. The static initializer tries to wrap a main-looper
 * handler in a MainCoroutineDispatcher and wraps any failure in ParseFailure, so class loading
 * does not fail.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;

public abstract class HandlerFactory {
    private static volatile Choreographer choreographer;

    public static final Handler createHandler(Looper looper) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                Object handler = Handler.class.getDeclaredMethod("createAsync", new Class[]{Looper.class}).invoke(null, looper);
                return (Handler) handler;
            }
            Constructor<Handler> constructor;
            try {
                constructor = Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE});
            } catch (NoSuchMethodException noSuchMethodException) {
                return new Handler(looper);
            }
            // Passes a null callback and Boolean.TRUE for the async flag.
            return constructor.newInstance(looper, null, Boolean.TRUE);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        Object object;
        try {
            object = new MainCoroutineDispatcher(HandlerFactory.createHandler(Looper.getMainLooper()), false);
        } catch (Throwable throwable) {
            object = new ParseFailure(throwable);
        }
        MainCoroutineDispatcher mainCoroutineDispatcher = (MainCoroutineDispatcher) (object instanceof ParseFailure ? null : object);
    }
}
