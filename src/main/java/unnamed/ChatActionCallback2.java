package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument callback; the database query blocks are handed to Room's performBlocking as it.
 */
public interface ChatActionCallback2 extends Function1<Object, Object> {
}
