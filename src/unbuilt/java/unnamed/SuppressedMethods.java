package unnamed;

import java.lang.reflect.Method;

/**
 * Reflective lookup of Throwable.addSuppressed(Throwable).
 */
public abstract class SuppressedMethods {
    // The method, or null when Throwable does not declare it.
    public static final Method addSuppressed;

    static {
        // getMethods returns public methods only, including inherited ones.
        Method[] methods = Throwable.class.getMethods();
        Method found = null;
        for (Method method : methods) {
            // A match needs this name and exactly one parameter of type Throwable. The first match
            // wins.
            if (vw.d(method.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                Object firstParameter = parameterTypes.length == 1 ? parameterTypes[0] : null;
                if (vw.d(firstParameter, Throwable.class)) {
                    found = method;
                    break;
                }
            }
        }
        addSuppressed = found;

        // getSuppressed is searched for as well, but the result is not kept.
        int index = 0;
        while (index < methods.length && !vw.d(methods[index].getName(), "getSuppressed")) {
            index++;
        }
    }
}
