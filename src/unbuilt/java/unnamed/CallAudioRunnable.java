// Parked part of CallAudioRunnable (CallAudioRunnable.java): the modes other than 0, the write of
// the member count into the chat's own record. It needs classes that are not in the build: a chat
// record with a role and a token (ChatMemberState; the build's chats row has neither), the session
// with its lock and member-record map (ChatSession2, MemberRecord), and nothing calls it (the build
// takes the member count from the sync summary). Mode 0, the capture loop, is built; paste this
// back into run()'s switch (and the imports into the class) when its classes compile.
import java.util.LinkedHashMap;
import java.util.Map;
            default -> {
                ActionCallback action = (ActionCallback) this.first;
                ChatSession2 chatSession = (ChatSession2) this.second;
                String chatId = (String) this.third;
                ChatMemberState cachedOwnRecord = (ChatMemberState) this.fourth;
                Map capturedOriginalIds = (Map) this.fifth;
                Map currentMembers = (Map) this.sixth;
                MemberRecord record = (MemberRecord) this.seventh;
                if (!((Boolean) action.isEnabled())) return;
                boolean stillCurrent;
                Object lock = chatSession.lock;
                // This is an identity check under the session lock. If another record instance has
                // replaced this one for chatId, the snapshot is stale and nothing is written.
                synchronized (lock) {
                    Object cached = chatSession.memberRecords.get(chatId);
                    stillCurrent = cached == record;
                }
                if (!stillCurrent) return;
                ChatMemberState currentOwnRecord = chatSession.store.findChat(chatId);
                if (currentOwnRecord == null) return;
                // The job continues only if the stored own record has role 1 and the same token as
                // the cached record.
                if (currentOwnRecord.role == null
                        || currentOwnRecord.role != 1
                        || !Checks.areEqual(currentOwnRecord.token, cachedOwnRecord.token)) return;
                Iterable members = chatSession.store.membersOf(chatId);
                // The initial capacity comes from the member count (10 if the count is unknown)
                // and is never below 16.
                int capacity = CapacityUtil.mapCapacity(CollectionsUtil.collectionSizeOrDefault(members, 10));
                if (capacity < 16) capacity = 16;
                Map actualMembers = new LinkedHashMap<>(capacity);
                for (Object element : members) {
                    // The map is keyed by member id, so a later duplicate id overwrites an earlier
                    // one. LinkedHashMap equality ignores insertion order.
                    actualMembers.put(((ChatMember) element).id, element);
                }
                // Any member added, removed or changed since capturedOriginalIds was taken cancels
                // the update.
                if (!actualMembers.equals(capturedOriginalIds)) return;
                // The mask argument selects which fields are copied from currentOwnRecord, and
                // currentMembers.size() is passed in the count position.
                ChatMemberState updatedOwnRecord = ChatMemberState.copy(currentOwnRecord, null, null, null, null, null, null, null, null, null, null, null, false, 0, 0, false, null, null, null, null, null, null, null, null, currentMembers.size(), null, null, 117440511);
                chatSession.store.updateChat(updatedOwnRecord);
            }
