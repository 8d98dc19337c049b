/*
 * Packs many unrelated single-argument callbacks into one class: each instance stores a target
 * object and a kind code, and invoke casts the target and the argument to the types that kind
 * expects. The kinds cover rendering a collection as text, opening system settings for a
 * permission, starting call coroutines, cancelling and rescheduling per-room store work,
 * forwarding results, releasing a mutex, formatting descriptor elements and filtering room events.
 * A target that does not match its kind fails with ClassCastException on the first invoke.
 */
package unnamed;

import android.content.ActivityNotFoundException;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.List;

import org.miledex.android.call.CallSetupActivity;
import org.miledex.android.call.RingTelecomService;
import org.miledex.android.ui.EditGroupActivity;
import org.miledex.android.ui.PhotoViewerActivity;
import org.miledex.android.ui.ProfileActivity;

/** Shared callback whose behaviour is selected by {@link #kind}. */
public final class ActionHandler implements DbTask {
    /**
     * Selects the branch in invoke; values 0 to 16 have their own case, and any other value falls
     * through to the room event filter.
     */
    public final byte kind;
    public final Object target;

    /**
     * Always builds kind 7, the mutex release; the handle argument is not stored.
     */
    public ActionHandler(jo0 mutex, SuspendHandle handle) {
        kind = 7;
        this.target = mutex;
    }

    @Override
    public final Object invoke(Object obj) {
        PageIntent[] pageIntentArr;
        switch (this.kind) {
            case 0:
                // Returning a marker instead of the collection's own text stops a collection that
                // contains itself from recursing while it is rendered.
                return obj == ((CollectionBase) this.target) ? "(this Collection)" : String.valueOf(obj);
            case 1:
                final CallSetupActivity callSetupActivity = (CallSetupActivity) this.target;
                final PermissionType permissionType = (PermissionType) obj;
                int i = CallSetupActivity.DEFAULT_VALUE;
                permissionType.getClass();
                String packageName = callSetupActivity.getPackageName();
                packageName.getClass();
                // For example, a package name of a.b gives the URI package:a.b, which the per-app
                // pages below use.
                String packageUri = "package:".concat(packageName);
                // The app details page comes last in every list, so it is the fallback when the
                // specific page cannot be opened.
                PageIntent detailsIntent = new PageIntent("android.settings.APPLICATION_DETAILS_SETTINGS", null, null, packageUri, 14);
                int ordinal = permissionType.ordinal();
                if (ordinal == 0) {
                    pageIntentArr = new PageIntent[]{new PageIntent("android.settings.APP_NOTIFICATION_SETTINGS", null, Collections.singletonMap("android.provider.extra.APP_PACKAGE", packageName), null, 22), detailsIntent};
                } else if (ordinal == 1) {
                    pageIntentArr = new PageIntent[]{new PageIntent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", null, null, packageUri, 14), detailsIntent};
                } else if (ordinal == 2) {
                    // Battery optimisation tries the per-app request first, then the general list
                    // with no data URI, then app details.
                    pageIntentArr = new PageIntent[]{new PageIntent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", null, null, packageUri, 14), new PageIntent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", null, null, null, 30), detailsIntent};
                } else if (ordinal == 3) {
                    pageIntentArr = new PageIntent[]{new PageIntent(null, new ActionSlot("com.transsion.phonemaster", "com.cyin.himgr.autostart.AutoStartActivity"), null, null, 27), detailsIntent};
                } else if (ordinal == 4) {
                    pageIntentArr = new PageIntent[]{new PageIntent("com.samsung.android.sm.ACTION_OPEN_CHECKABLE_LISTACTIVITY", null, Objects.requireNonNull(Collections.singletonMap("activity_type", 2)), null, 20), detailsIntent};
                } else {
                    // Any ordinal above 4 reaches the throwing helper; throw null ends the branch
                    // so that pageIntentArr is definitely assigned after the chain.
                    ErrorUtils.throwUnexpected(permissionType);
                    throw null;
                }
                // Open the first settings page that can be started.
                for (PageIntent pageIntent : CollectionIndexing.listOf(pageIntentArr)) {
                    // Stops at the first page that starts; if every page throws
                    // ActivityNotFoundException or SecurityException, nothing opens and no error
                    // reaches the caller.
                    try {
                        callSetupActivity.startActivity(CoroutineHelpers.toIntent(pageIntent));
                        break;
                    } catch (ActivityNotFoundException | SecurityException ignored) {
                    }
                }
                return do1.INSTANCE;
            case 2:
                SharedPrefsHolder onDataLoadedCallback = (SharedPrefsHolder) this.target;
                CallNotifier value = (CallNotifier) obj;
                ScopeHolder scope = CallConfig.scope;
                // The notifier is published in the shared CallConfig state before the three
                // coroutines are launched on it.
                CallConfig.notifier = value;
                CapacityUtil.launch(value, null, null, new CallDurationTask(value, null, (byte) 0), 3);
                CapacityUtil.launch(value, null, null, new CallDurationTask(value, null, (byte) 1), 3);
                CapacityUtil.launch(value, null, null, new SwitchCallEndpointCoroutine(value, onDataLoadedCallback, null, (byte) 1), 3);
                return do1.INSTANCE;
            case 3:
                DataStoreHandle dataStoreHandle = (DataStoreHandle) this.target;
                String roomId = (String) obj;
                roomId.getClass();
                CoroutineContextBase coroutineContextBase;
                // Both removals happen in one locked block, so code that also holds this lock sees
                // them as a single step.
                synchronized (dataStoreHandle.lock) {
                    dataStoreHandle.pendingKeys.remove(roomId);
                    coroutineContextBase = (CoroutineContextBase) dataStoreHandle.jobs.remove(roomId);
                }
                if (coroutineContextBase != null) {
                    // Cancellation runs outside the lock; a room with no job skips it but is still
                    // rescheduled below.
                    coroutineContextBase.cancel(null);
                }
                dataStoreHandle.executor.execute(new LambdaAdapter(new StoreTask(dataStoreHandle, roomId, (byte) 1), (byte) 25));
                return do1.INSTANCE;
            case 4:
                EditGroupActivity editGroupActivity = (EditGroupActivity) this.target;
                aw0 context = (aw0) obj;
                int i2 = EditGroupActivity.DEFAULT_VALUE;
                context.getClass();
                editGroupActivity.handleResult(new ResultHolder(context));
                return do1.INSTANCE;
            case 5:
                LabeledTextField labeledTextField = (LabeledTextField) this.target;
                String anonymousType = (String) obj;
                int i3 = EditGroupActivity.DEFAULT_VALUE;
                anonymousType.getClass();
                if (labeledTextField.errorText != null) {
                    labeledTextField.setError(null);
                }
                return do1.INSTANCE;
            case 6:
                return ((IntMapper) this.target).apply((Integer) obj);
            case 7:
                jo0 mutex = (jo0) this.target;
                Throwable cause = (Throwable) obj;
                // The cause is ignored, so every completion, failed or not, releases the mutex
                // with a null argument.
                mutex.release(null);
                return do1.INSTANCE;
            case 8:
                PhotoViewerActivity photoViewerActivity = (PhotoViewerActivity) this.target;
                String memberId = (String) obj;
                int i4 = PhotoViewerActivity.DEFAULT_VALUE;
                memberId.getClass();
                CapacityUtil.launch(wm1.lifecycleScope(photoViewerActivity), null, null, new PhotoPreviewLoader(photoViewerActivity, memberId, null, (byte) 1), 3);
                return do1.INSTANCE;
            case 9:
                ub1 serialDescriptor = (ub1) this.target;
                int intValue = ((Integer) obj).intValue();
                // For instance, index 1 with element name id and an element descriptor named
                // String gives "id: String".
                return serialDescriptor.elementName(intValue) + ": " + serialDescriptor.elementAt(intValue).name();
            case 10:
                ProfileActivity profileActivity = (ProfileActivity) this.target;
                aw0 context2 = (aw0) obj;
                int i5 = ProfileActivity.DEFAULT_VALUE;
                context2.getClass();
                profileActivity.handleResult(new ResultHolder(context2));
                return do1.INSTANCE;
            case 11:
                PeopleAdapter peopleAdapter = (PeopleAdapter) this.target;
                Participant participant = (Participant) obj;
                participant.getClass();
                // Only the participant's id is forwarded, not the participant object.
                peopleAdapter.onSelect.invoke(participant.id);
                return do1.INSTANCE;
            case 12:
                RingTelecomService ringTelecomService = (RingTelecomService) this.target;
                CallNotifier value2 = (CallNotifier) obj;
                // Stores the notifier on the service before launching the duration task on it.
                ringTelecomService.controller = value2;
                CapacityUtil.launch(value2, null, null, new CallDurationTask(value2, null, (byte) 6), 3);
                return do1.INSTANCE;
            case 13:
                Request2 request2 = (Request2) this.target;
                Payload payload = (Payload) obj;
                payload.getClass();
                request2.payload = payload;
                return do1.INSTANCE;
            case 14:
                ActionCallback actionCallback = (ActionCallback) this.target;
                ((Trigger) obj).getClass();
                return actionCallback.invoke();
            case 15:
                JsonElementSupplier jsonElementSupplier = (JsonElementSupplier) this.target;
                obj.getClass();
                return jsonElementSupplier.get();
            case 16:
                ChatSession2 chatSession2 = (ChatSession2) this.target;
                String serializerTypeParamsSize = (String) obj;
                serializerTypeParamsSize.getClass();
                // The string argument is used directly as the store query, and the resulting list
                // is wrapped in a ListResult.
                List s = chatSession2.store.query(serializerTypeParamsSize);
                s.getClass();
                return new ListResult(s, (byte) 0);
            default:
                boolean result = false;
                ChatSession chatSession = (ChatSession) this.target;
                RoomEvent event = (RoomEvent) obj;
                event.getClass();
                JsonMap content = event.content;
                // All three checks must pass: the event is a room message, it was sent by someone
                // other than the session's user, and its msgtype is in MESSAGE_TYPES.
                if (Checks.areEqual(event.type, "m.room.message") && !Checks.areEqual(event.sender, chatSession.userId) && jj.contains(ChatSession2.MESSAGE_TYPES, AppHelpers.getString(content, "msgtype"))) {
                    Set set = ChatSession2.EXCLUDED_RELATIONS;
                    JsonMap relatesTo = AppHelpers.getObject(content, "m.relates_to");
                    // When the content has no m.relates_to object, null is checked against
                    // EXCLUDED_RELATIONS in place of a relation type.
                    if (!jj.contains(set, relatesTo != null ? AppHelpers.getString(relatesTo, "rel_type") : null)) {
                        result = true;
                    }
                }
                // Example: an m.room.message from another user, with a msgtype in MESSAGE_TYPES
                // and no excluded rel_type, yields true; the same event sent by userId yields
                // false.
                return Boolean.valueOf(result);
        }
    }

    /**
     * General constructor; the caller must pass a target whose type matches the case chosen by
     * kind.
     */
    public ActionHandler(Object obj, byte b2) {
        this.kind = b2;
        this.target = obj;
    }
}
