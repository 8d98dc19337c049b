// Parked part of RoomEventTask: kind 2 (a new group stored locally). The built kinds 0 and 1 stand
// in src/main/java/unnamed/RoomEventTask.java, where kind 2 throws; paste the constructor and the
// case back into the class and its switch when they compile. It needs MemberIndex, which no file
// defines, and DirectChatManager's updateRoomTimestamp, powerLevelCache, lock and refreshSummary,
// which the built RoomContext (its store and createGroupRoom) lacks; ConditionCheck is out too.
// The built ChatRepository.createGroup (written) leaves the new group to the next sync instead.

   public RoomEventTask(ConditionCheck condition, DirectChatManager manager, StoredSessionRecord room, String roomId, List invitees, long timestamp, MutableFlag done, JsonObjectMap options, String eventId, String content) {
      // Fields are shared with the other kinds, so here context holds the condition, extra the
      // manager, payload the invitee list and status the options; run casts them back in that
      // order.
      this.kind = 2;
      this.context = condition;
      this.extra = manager;
      this.room = room;
      this.roomId = roomId;
      this.payload = invitees;
      this.timestamp = timestamp;
      this.done = done;
      this.status = options;
      this.eventId = eventId;
      this.content = content;
   }

      default: {
         // Creates the room locally when it is missing and records the pending invites
         ConditionCheck condition = (ConditionCheck)this.context;
         DirectChatManager manager = (DirectChatManager)this.extra;
         StoredSessionRecord room = this.room;
         String roomId = this.roomId;
         List invitees = (List)this.payload;
         long timestamp = this.timestamp;
         MutableFlag done = this.done;
         JsonObjectMap options = (JsonObjectMap)this.status;
         String eventId = this.eventId;
         String content = this.content;
         // Nothing is written unless the condition holds and the current sync entry's userId
         // matches the record's; otherwise done stays false.
         if((Boolean)condition.check()) {
            SyncMetadataEntity current = manager.roomStore.loadCurrentEntry();
            if(vw.areEqual(current != null ? current.userId : null, room.userId)) {
               ChatEntity chat = manager.roomStore.findByKey(roomId);
               // When the room is absent, the creator is first saved as a "join" member, named
               // from the stored record for that userId when one exists. A group room copy is then
               // built with the creator, the timestamp, "shared" and the options' power-level
               // override as JSON text.
               if(chat == null) {
                  MediaAssetRepository store = manager.roomStore;
                  String userId = room.userId;
                  RoomRecord record = store.findUploadByKey(userId);
                  store.saveSession(new ChatMember(roomId, userId, "join", record != null ? record.displayName : null, null, false, timestamp));
                  ChatEntity created = DirectChatManager.createGroupRoom(roomId);
                  String creatorId = room.userId;
                  String powerLevels = ((JsonElement)MapFactory.getValue(options, "power_level_content_override")).toString();
                  chat = ChatEntity.copy(created, null, null, eventId, null, content, null, creatorId, timestamp, "shared", powerLevels, null, false, 0, 0, false, null, eventId, null, null, null, null, null, 1, 0, null, null, 108918871);
               }

               // With no invitees the member work is skipped and the chat is saved as it stands.
               if(!invitees.isEmpty()) {
                  Iterable members = manager.roomStore.listByKey(roomId);
                  int membersCapacity = MapFactory.mapCapacity(ArrayUtils.collectionSizeOrDefault(members, 10));
                  // Keyed by userId, so a later row for the same user replaces the earlier one;
                  // capacity is never below 16.
                  LinkedHashMap membersById = new LinkedHashMap(membersCapacity < 16 ? 16 : membersCapacity);
                  for(Object member : members) {
                     membersById.put(((ChatMember)member).userId, member);
                  }

                  ArrayList invited = new ArrayList();
                  for(Object member : membersById.values()) {
                     if(vw.areEqual(((ChatMember)member).membership, "invite")) {
                        invited.add(member);
                     }
                  }

                  int invitedCapacity = MapFactory.mapCapacity(ArrayUtils.collectionSizeOrDefault(invited, 10));
                  Map invitedById = new LinkedHashMap(invitedCapacity < 16 ? 16 : invitedCapacity);
                  int size = invited.size();
                  int position = 0;
                  while(position < size) {
                     Object member = invited.get(position);
                     position++;
                     invitedById.put(((ChatMember)member).userId, member);
                  }

                  // Starts from the invites already stored and adds each invitee with no stored
                  // row of any membership, so an invitee already joined or invited keeps the
                  // stored row.
                  Map pending = new LinkedHashMap(invitedById);
                  for(FoundUser user : (List<FoundUser>)invitees) {
                     // Runs for every invitee, including those already present in the room.
                     manager.updateRoomTimestamp(user.userId, user.displayName, timestamp);
                     if(!membersById.containsKey(user.userId)) {
                        String inviteeId = user.userId;
                        pending.put(inviteeId, new ChatMember(roomId, inviteeId, "invite", user.displayName, null, false, timestamp));
                     }
                  }

                  // putIfAbsent under the manager's lock keeps an index already cached for this
                  // roomId, so only the first task for a room installs one.
                  synchronized(manager.lock) {
                     HashMap cache = manager.powerLevelCache;
                     HashSet invitedIds = new HashSet();
                     Iterator iterator = invitees.iterator();

                     while(iterator.hasNext()) {
                        invitedIds.add(((FoundUser)iterator.next()).userId);
                     }

                     cache.putIfAbsent(roomId, new MemberIndex(pending, membersById, invitedIds));
                  }

                  // The summary is refreshed from the stored members only; the new invites exist
                  // only in the cached pending map.
                  chat = manager.refreshSummary(chat, membersById.values());
               }

               // Saved for both a newly built room and an existing one; done turns true only after
               // this write.
               manager.roomStore.saveFileRecord(chat);
               done.value = true;
            }
         }
         return;
      }
