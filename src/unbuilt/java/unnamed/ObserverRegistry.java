/*
 * Holds observer methods mapped to the event each one handles, and calls them through reflection.
 * The constructor turns the given method-to-event map into lists of methods per event. dispatch
 * calls a list on a target from last to first, passing none, one or two arguments as each method's
 * call type says. Reflection failures are rethrown as RuntimeException; an exception thrown by the
 * observer itself is passed on as the cause.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ObserverRegistry {
    /**
     * The map passed to the constructor is stored as given; handlersByEvent is built from it once.
     */
    public final HashMap handlers;
    /**
     * Each list keeps the order in which the map's entries were iterated.
     */
    public final HashMap handlersByEvent;

    public ObserverRegistry(HashMap hashMap) {
        this.handlers = hashMap;
        this.handlersByEvent = new HashMap<>();
        // group the observer methods by the event they handle
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            ObserverEvent event = (ObserverEvent) entry.getValue();
            List mappedInfo = (List) this.handlersByEvent.get(event);
            if (mappedInfo == null) {
                mappedInfo = new ArrayList<>();
                this.handlersByEvent.put(event, mappedInfo);
            }
            mappedInfo.add((ObserverMethod) entry.getKey());
        }
    }

    public static void dispatch(List<ObserverMethod> list, EventOwner owner, ObserverEvent event, Object obj) {
        // A null list means no handlers for the event, so nothing is called.
        if (list == null) {
            return;
        } else {
            // Goes backwards, so the method added last to a list is called first.
            for (int i = list.size() - 1; i >= 0; i--) {
                ObserverMethod mappedMethod = list.get(i);
                Method method = mappedMethod.method;
                try {
                    // the call type tells how many arguments the observer method takes
                    byte kind = mappedMethod.callType;
                    if (kind != 0) {
                        if (kind != 1) {
                            // Kind 2 gets both the owner and the event; kinds other than 0, 1 and
                            // 2 skip the method without calling it.
                            if (kind == 2) {
                                method.invoke(obj, owner, event);
                            }
                        } else {
                            method.invoke(obj, owner);
                        }
                    } else {
                        method.invoke(obj, new Object[0]);
                    }
                } catch (InvocationTargetException e) {
                    // Uses the observer's own exception as the cause, not the reflection wrapper
                    // around it.
                    throw new RuntimeException("Failed to call observer method", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
