/*
 * Builds the Main coroutine dispatcher once, during class initialization, from a factory list that
 * holds a single factory. The first factory is chosen, and any later ones are only null-checked.
 * With a factory present, the dispatcher wraps a Handler on Android's main Looper. An exception
 * thrown here surfaces as an ExceptionInInitializerError on first use of the class.
 */
package unnamed;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class MainDispatcherLoader {
    public static final MainCoroutineDispatcher mainDispatcher;

    static {
        int version = VersionInfo.VERSION;
        try {
            System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException unused) {
        }
        Iterator iterator;
        try {
            iterator = Arrays.asList(new DispatcherFactory[]{new DispatcherFactory()}).iterator();
        } catch (Throwable e) {
            // A failure to build the factory iterator is rethrown as a ServiceConfigurationError
            // that carries the original cause.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        IteratorAdapter adapter = new IteratorAdapter(iterator, (byte) 2);
        Iterator factories = SequenceUtils.asSequence(new IteratorSequence(adapter)).iterator();
        Object dispatcherFactory;
        if (!factories.hasNext()) {
            dispatcherFactory = null;
        } else {
            dispatcherFactory = factories.next();
            while (factories.hasNext()) {
                ((DispatcherFactory) factories.next()).getClass();
            }
        }
        MainCoroutineDispatcher dispatcher = null;
        if ((DispatcherFactory) dispatcherFactory != null) {
            Looper mainLooper = Looper.getMainLooper();
            // A null main Looper leaves no thread to post to, so setup stops with an error.
            if (mainLooper != null) {
                dispatcher = new MainCoroutineDispatcher(HandlerFactory.createHandler(mainLooper), false);
            } else {
                Errors.throwIllegalState("The main looper is not available");
            }
        } else {
            Errors.throwIllegalState("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        mainDispatcher = dispatcher;
    }
}
