// Parked part of ActionHandler: the kinds that do not compile with small mends.
// The built kinds (0, 1, 4, 5, 7, 8 and 9) stand in src/main/java/unnamed/ActionHandler.java;
// paste these back into its switch (and the imports into the class) when their classes compile:
// - 2 and 12 need CallNotifier, CallDurationTask and CallConfig, which no file defines,
//   RingTelecomService's controller (the built service has none) and SwitchCallEndpointCoroutine (out);
// - 3 needs the first commit's DataStoreHandle (pendingKeys, an executor), StoreTask and
//   LambdaAdapter; the built DataStoreHandle is the written outgoing queue;
// - 6 (IntMapper), 11 (PeopleAdapter, Participant), 13 (Request2, Payload) and 16 (ChatSession2's
//   store.query, ListResult) need classes that no file defines;
// - the default, the room event filter, needs ChatSession, RoomEvent and ChatSession2's
//   MESSAGE_TYPES and EXCLUDED_RELATIONS, which no file defines;
// - 10 (ProfileActivity's picked photo: setPickedAvatar(new SetPhoto(photo)) in the built screen),
//   14 and 15 (a kotlin Function0 under the names ActionCallback and JsonElementSupplier) would
//   change at least as many of their lines as they restore.

import java.util.Set;
import java.util.List;

import org.miledex.android.call.RingTelecomService;
import org.miledex.android.ui.ProfileActivity;

    // invoke, other cases:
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
            case 6:
                return ((IntMapper) this.target).apply((Integer) obj);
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
