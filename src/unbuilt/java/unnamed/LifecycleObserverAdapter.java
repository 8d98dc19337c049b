/*
 * A single LifecycleEventObserver class whose kind byte picks one of four behaviours for the same
 * callback. Kind 0 forwards each event to the matching method on target, then to an optional
 * chained observer. Kind 1 acts only on ON_START. Kind 2 expands or collapses a ToggleController
 * and detaches it on destroy. Kind 3, set by the single-argument constructor, dispatches to the
 * handlers ClassesInfoCache holds for target's class.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public final class LifecycleObserverAdapter implements LifecycleEventObserver {
   public final byte kind;
   public final Object target;
   public final Object observer;

   @Override
   public final void onStateChanged(LifecycleOwner source, LifecycleEvent event) {
      byte kind = this.kind;
      Object target = this.target;
      Object observer = this.observer;
      switch (kind) {
         case 0:
            rg object = (rg)target;
            // ON_ANY is rejected through ThrowHelpers.throwIllegalArgument, and any unlisted event
            // throws PhotoException, so the chained observer only receives the six concrete
            // events.
            switch (event) {
               case ON_ANY:
                  ThrowHelpers.throwIllegalArgument("ON_ANY must not been send by anybody");
                  return;
               case ON_CREATE:
                  object.onCreate(source);
                  break;
               case ON_DESTROY:
                  object.onDestroy(source);
                  break;
               case ON_PAUSE:
                  object.onPause(source);
                  break;
               case ON_RESUME:
                  object.onResume(source);
                  break;
               case ON_START:
                  object.onStart(source);
                  break;
               case ON_STOP:
                  object.onStop(source);
                  break;
               default:
                  throw new PhotoException();
            }

            // observer may be null in this mode, and the chained call comes after target's own
            // method.
            LifecycleEventObserver observer1 = (LifecycleEventObserver)observer;
            if (observer1 == null) {
               return;
            }

            observer1.onStateChanged(source, event);
            break;
         case 1:
            // Every other event is ignored. On ON_START, register(this) is called on the owner
            // before the pending action runs.
            if (event == LifecycleEvent.ON_START) {
               ((EntryOwner)target).register(this);
               PendingAction action = (PendingAction)observer;
               action.run();
            }
            break;
         case 2:
            ToggleController toggle = (ToggleController)target;
            switch (event) {
               // Removal runs only if the toggle is still in its listener's container. If the
               // toggle was the active entry, the active slot is reset first; then it leaves
               // pending and observers and refresh is called. register(this) on the owner follows
               // even when nothing was removed.
               case ON_DESTROY:
                  Dispatcher2 observerList = toggle.listener;
                  if (observerList != null && ((LinkedHashSet)observerList.container).remove(toggle)) {
                     Refreshable refreshable = (Refreshable)observerList.store;
                     if (toggle == refreshable.active) {
                        refreshable.active = null;
                        refreshable.activeIndex = 0;
                        refreshable.activeOwner = null;
                     }

                     refreshable.pending.remove(toggle);
                     refreshable.observers.remove(toggle);
                     toggle.listener = null;
                     refreshable.refresh();
                  }

                  ((EntryOwner)observer).register(this);
                  break;
               case ON_START:
                  toggle.setExpanded(true);
                  break;
               case ON_STOP:
                  toggle.setExpanded(false);
                  break;
               default:
                  break;
            }
            break;
         default:
            HashMap handlers = ((ObserverRegistry)observer).handlersByEvent;
            // Handlers for the exact event run before the ON_ANY handlers. Either get returns null
            // when no handler is registered for that key.
            ObserverRegistry.dispatch((List)handlers.get(event), source, event, target);
            ObserverRegistry.dispatch((List)handlers.get(LifecycleEvent.ON_ANY), source, event, target);
            break;
      }

   }

   public LifecycleObserverAdapter(Object object) {
      this.kind = 3;
      this.target = object;
      ClassesInfoCache cache = ClassesInfoCache.sInstance;
      Class type = object.getClass();
      // Reuses the cached ObserverRegistry for the class, and on a miss createInfo builds it.
      ObserverRegistry info = (ObserverRegistry)cache.mCallbackMap.get(type);
      this.observer = info == null ? cache.createInfo(type, null) : info;
   }

   public LifecycleObserverAdapter(Object target, Object observer, byte kind) {
      this.kind = kind;
      this.target = target;
      this.observer = observer;
   }

   public LifecycleObserverAdapter(ToggleController toggle, LifecycleBinder binder, EntryOwner owner) {
      this.kind = 2;
      this.target = toggle;
      this.observer = owner;
   }
}
