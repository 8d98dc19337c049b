/*
 * Callback that receives coded events with serializable payloads, plus a completion signal.
 */
package unnamed;

import java.io.Serializable;

public interface EventCallback {
   void onDone();

   void onEvent(int code, Serializable payload);
}
