/*
 * Contract for objects that expose a replaceable Android Context.
 */
package unnamed;

import android.content.Context;

public interface ContextHolder {
   Context getContext();
   void setContext(Context context);
}
