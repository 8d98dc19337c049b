/*
 * Connects activities to the lifecycle machinery. One helper pushes a lifecycle event's target
 * state into an activity's registry, and the other attaches a tagged report fragment to an
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

public abstract class LifecycleReporter {
   public static void dispatchLifecycleEvent(Activity activity, LifecycleEvent event) {
      // Activities that are not a Lifecycle, or whose registry is still null, are skipped without
      // error.
      if (activity instanceof Lifecycle) {
         EntryOwner registry = ((ComponentActivityBase) (Lifecycle) activity).lifecycleRegistry;
         if (registry != null) {
            registry.beginEvent("handleLifecycleEvent");
            registry.setState(event.getTargetState());
         }
      }
   }

   public static void installReportFragment(LifecycleActivity activity) {
      // On API 29 and above, activity callbacks are also registered; the fragment is added on
      // every version.
      if (Build.VERSION.SDK_INT >= 29) {
         activity.registerActivityLifecycleCallbacks(new ReportFragment.LifecycleCallbacks());
      }

      FragmentManager manager = activity.getFragmentManager();
      // The tag lookup stops a second report fragment from being added. executePendingTransactions
      // makes the commit take effect before the method returns.
      if (manager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
         manager.beginTransaction().add(new ReportFragment(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
         manager.executePendingTransactions();
      }
   }
}
