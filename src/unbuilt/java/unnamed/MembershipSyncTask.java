/*
 * Runnable that updates a chat's stored membership, with the work chosen by kind. Kind 0 hands a
 * messages response to the repository's setMemberState. Kind 1 applies a callback to the stored
 * chat and saves it only if the result changed. Any other kind reconciles the chat's member list
 * against a map of updates keyed by user id. Every kind other than 0 runs only when the Lock in
 * source returns true, and source and payload hold different types depending on kind.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class MembershipSyncTask implements Runnable {
    /**
     * Set to 0 by the first constructor; the second constructor takes any value, where 1 selects
     * the callback branch and every other value the full member sync.
     */
    public final byte kind;
    public final DirectChatManager repo;
    public final Object source;
    public final String chatId;
    public final Object payload;

    public MembershipSyncTask(DirectChatManager repo, ChatEntity source, String chatId, MatrixMessagesResponse payload) {
        this.kind = 0;
        this.repo = repo;
        this.source = source;
        this.chatId = chatId;
        this.payload = payload;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        String chatId = this.chatId;
        Object payload = this.payload;
        DirectChatManager repo = this.repo;
        Object source = this.source;
        switch (kind) {
            case 0: {
                ChatEntity chat = (ChatEntity) source;
                MatrixMessagesResponse response = (MatrixMessagesResponse) payload;
                // The entity's own chat id and this task's chatId are passed as separate
                // arguments.
                repo.setMemberState(chat.chatId, chatId, response);
                return;
            }
            case 1: {
                Lock lock = (Lock) source;
                MediaAssetRepository store = repo.roomStore;
                ChatActionCallback2 callback = (ChatActionCallback2) payload;
                // A false lock result makes the task a no-op, as does a chat id with no stored
                // entity.
                if ((Boolean) lock.invoke()) {
                    ChatEntity existing = store.findByKey(chatId);
                    if (existing != null) {
                        ChatEntity updated = (ChatEntity) callback.apply(existing);
                        // The equality check means an unchanged callback result causes no write.
                        if (!KotlinHelpers.areEqual(updated, existing)) {
                            store.saveFileRecord(updated);
                        }
                    }
                }
                return;
            }
            default: {
                Lock lock = (Lock) source;
                Map updates = (Map) payload;
                if ((Boolean) lock.invoke()) {
                    MediaAssetRepository store = repo.roomStore;
                    String chatId2 = this.chatId;
                    ChatEntity existing = store.findByKey(chatId2);
                    if (existing != null) {
                        Iterable members = store.listByKey(chatId2);
                        // The lookup map is pre-sized from the member list and never below 16.
                        int capacity = MapFactory.mapCapacity(ArrayUtils.collectionSizeOrDefault(members, 10));
                        int initialCapacity = capacity < 16 ? 16 : capacity;
                        LinkedHashMap existingMembers = new LinkedHashMap<>(initialCapacity);
                        for (Object item : members) {
                            Object member;
                            Object value2 = member = item;
                            // Existing members are indexed by userId; a later duplicate userId
                            // replaces the earlier entry.
                            existingMembers.put(((ChatMember) member).userId, value2);
                        }
                        // One timestamp taken here stamps every record written in this run, so all
                        // joins, leaves and the chat copy share it.
                        long currentTimeMillis = System.currentTimeMillis();
                        for (Map.Entry entry : (Set<Map.Entry>) updates.entrySet()) {
                            String key = (String) entry.getKey();
                            MembershipUpdate value = (MembershipUpdate) entry.getValue();
                            ContactRecord contact = store.findUploadByKey(key);
                            ChatMember member = (ChatMember) existingMembers.get(key);
                            String displayName = value.displayName;
                            // Blank names and avatars are treated as absent.
                            if (displayName == null || StringUtils.isBlank(displayName)) {
                                displayName = null;
                            }
                            String name;
                            // For the contact record, the update's name wins, then the stored
                            // contact's name, then the existing member's name; for example, an
                            // update name of spaces with a contact named Ann stores Ann.
                            if (displayName == null) {
                                if (contact != null) {
                                    name = contact.displayName;
                                } else {
                                    name = null;
                                }
                                if (name == null) {
                                    if (member != null) {
                                        name = member.displayName;
                                    } else {
                                        name = null;
                                    }
                                }
                            } else {
                                name = displayName;
                            }
                            String avatarUrl = value.avatarUrl;
                            if (avatarUrl == null || StringUtils.isBlank(avatarUrl)) {
                                avatarUrl = null;
                            }
                            Long hiddenAtMs;
                            long checkedAtMs;
                            if (contact != null) {
                                hiddenAtMs = contact.hiddenAtMs;
                                checkedAtMs = contact.checkedAtMs;
                            } else {
                                checkedAtMs = 0L;
                                hiddenAtMs = null;
                            }
                            // The check time never moves backwards: a contact whose check time is
                            // later than now keeps its own time.
                            long max = Math.max(currentTimeMillis, checkedAtMs);
                            store.saveTask(new ContactRecord(key, name, avatarUrl, hiddenAtMs, max));
                            // The member row's name skips the contact and uses the update's name
                            // or else the existing member's, so in the Ann example it may stay
                            // null while the contact gets Ann.
                            String s = displayName == null ? member != null ? member.displayName : null : displayName;
                            boolean wasActive;
                            // A new member starts inactive; an existing one keeps its active flag.
                            if (member != null) {
                                boolean active = member.active;
                                wasActive = true;
                                if (!active) {
                                    wasActive = false;
                                }
                            } else {
                                wasActive = false;
                            }
                            // Every user in updates is written as a join with the shared
                            // timestamp, even if that user was already joined.
                            store.saveSession(new ChatMember(chatId2, key, "join", s, avatarUrl, wasActive, currentTimeMillis));
                        }
                        for (Map.Entry entry : (Set<Map.Entry>) existingMembers.entrySet()) {
                            String key = (String) entry.getKey();
                            ChatMember value = (ChatMember) entry.getValue();
                            // Members currently joined but absent from updates are rewritten as
                            // leave, keeping their name, avatar and active flag; members in any
                            // other state are left as they are.
                            if (KotlinHelpers.areEqual(value.membership, "join") && !updates.containsKey(key)) {
                                String memberChatId = value.chatId;
                                String memberUserId = value.userId;
                                String memberDisplayName = value.displayName;
                                String memberAvatarUrl = value.avatarUrl;
                                boolean memberActive = value.active;
                                // These calls throw a NullPointerException if the chat id or user
                                // id is null, before the leave record is built.
                                memberChatId.getClass();
                                memberUserId.getClass();
                                store.saveSession(new ChatMember(memberChatId, memberUserId, "leave", memberDisplayName, memberAvatarUrl, memberActive, currentTimeMillis));
                            }
                        }
                        Iterable contacts = store.listActive();
                        int capacity2 = MapFactory.mapCapacity(ArrayUtils.collectionSizeOrDefault(contacts, 10));
                        int capacity3 = capacity2 < 16 ? 16 : capacity2;
                        LinkedHashMap contactsByKey = new LinkedHashMap<>(capacity3);
                        for (Object item : contacts) {
                            Object contact;
                            Object value2 = contact = item;
                            contactsByKey.put(((ContactRecord) contact).key, value2);
                        }
                        // The chat is saved last, as a copy carrying updates.size() and the shared
                        // timestamp, passed through addRoomState together with the active contacts
                        // keyed by contact key.
                        store.saveFileRecord(DirectChatManager.addRoomState(repo, ChatEntity.copy(existing, null, null, null, null, null, null, null, null, null, null, null, false, 0, 0, false, null, null, null, null, null, null, null, updates.size(), null, currentTimeMillis, null, 92274687), contactsByKey));
                    }
                }
                return;
            }
        }
    }

    /**
     * The argument order differs from the first constructor: the lock comes first and kind is
     * passed explicitly.
     */
    public MembershipSyncTask(Lock source, DirectChatManager repo, String chatId, Object payload, byte kind) {
        this.kind = kind;
        this.source = source;
        this.repo = repo;
        this.chatId = chatId;
        this.payload = payload;
    }
}
