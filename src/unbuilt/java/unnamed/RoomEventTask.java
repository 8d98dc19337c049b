// Parked part of RoomEventTask: kinds 0 (an outgoing voice message) and 2 (a new group stored locally),
// whose classes are not in the build yet. The built kind 1 stands in src/main/java/unnamed/RoomEventTask.java;
// paste the constructors and the cases back into the class and its switch when they compile.
   public RoomEventTask(MediaSyncManager manager, StoredSessionRecord room, String roomId, Settings status, String eventId, String content, long timestamp, String extra, String payload, MutableFlag done) {
      this.kind = 0;
      this.context = manager;
      this.room = room;
      this.roomId = roomId;
      this.status = status;
      this.eventId = eventId;
      this.content = content;
      this.timestamp = timestamp;
      this.extra = extra;
      this.payload = payload;
      this.done = done;
   }

   /**
    * Kind 2. Here context is the condition, extra is the manager, status holds the room options
    * and payload holds the invitee list.
    */
   public RoomEventTask(ConditionCheck condition, DirectChatManager manager, StoredSessionRecord room, String roomId, List invitees, long timestamp, MutableFlag done, JsonObjectMap options, String eventId, String content) {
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

      case 0: {
         // Stores an outgoing voice message as pending or failed
         MediaSyncManager manager = (MediaSyncManager)this.context;
         StoredSessionRecord room = this.room;
         String roomId = this.roomId;
         Settings status = (Settings)this.status;
         String eventId = this.eventId;
         String content = this.content;
         long timestamp = this.timestamp;
         String extra = (String)this.extra;
         String payload = (String)this.payload;
         MutableFlag done = this.done;
         MediaAssetRepository repository = manager.mediaRepository;
         SyncMetadataEntity current = repository.loadCurrentEntry();
         StoredSessionRecord stored = manager.session.client.storedSession;
         // Writes only while the live session still has this room record's access token and the
         // current metadata user matches. Otherwise nothing is stored and done stays unchanged.
         if(vw.areEqual(stored != null ? stored.accessToken : null, room.accessToken) && vw.areEqual(current != null ? current.userId : null, room.userId)) {
            ChatEntity chat = repository.findByKey(roomId);
            // The message counts as PENDING only if the chat exists with membership "join". A
            // missing chat or any other membership gives FAILED.
            String state = chat != null && vw.areEqual(chat.membership, "join") ? "PENDING" : "FAILED";
            // The chosen state is also written to status so the caller can read it after run().
            status.value = state;
            repository.insertRecord(new PendingOutgoingMessageEntity(eventId, roomId, content, "Voice message", state, timestamp, extra, "VOICE", payload, 1));
            // A non-null extra clears the room's draft. An empty draft is deleted outright; a
            // non-empty one is saved back in cleared form.
            if(extra != null) {
               ChatDraft draft = repository.findRecord(roomId);
               if(draft != null) {
                  if(draft.text.length() == 0) {
                     repository.deleteByName(roomId);
                  } else {
                     repository.saveBlob(ChatDraft.cleared(draft));
                  }
               }
            }

            // Set only after a write, so false means the session or user check failed.
            done.value = true;
         }
         return;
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
         // The result is cast to Boolean and unboxed, so a null result throws.
         if((Boolean)condition.check()) {
            SyncMetadataEntity current = manager.roomStore.loadCurrentEntry();
            if(vw.areEqual(current != null ? current.userId : null, room.userId)) {
               ChatEntity chat = manager.roomStore.findByKey(roomId);
               // When the room is missing, the creator is first stored as a joined member. The
               // room is then built locally from the options' "power_level_content_override"
               // element.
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

               // An empty invitee list skips member indexing, the cache entry and the summary
               // refresh. The chat is still saved.
               if(!invitees.isEmpty()) {
                  Iterable members = manager.roomStore.listByKey(roomId);
                  int membersCapacity = MapFactory.mapCapacity(ArrayUtils.collectionSizeOrDefault(members, 10));
                  LinkedHashMap membersById = new LinkedHashMap(membersCapacity < 16 ? 16 : membersCapacity);
                  // Keyed by userId. A duplicate user keeps its first position but takes the later
                  // member.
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

                  // Starts from the existing invites. Invitees who already have any membership are
                  // left as they are; only new users are added as "invite".
                  Map pending = new LinkedHashMap(invitedById);
                  for(FoundUser user : (List<FoundUser>)invitees) {
                     // Runs for every invitee, including users who are already members.
                     manager.updateRoomTimestamp(user.userId, user.displayName, timestamp);
                     if(!membersById.containsKey(user.userId)) {
                        String inviteeId = user.userId;
                        pending.put(inviteeId, new ChatMember(roomId, inviteeId, "invite", user.displayName, null, false, timestamp));
                     }
                  }

                  // manager.lock guards powerLevelCache. putIfAbsent keeps any index already
                  // stored for the room, so the first writer wins.
                  synchronized(manager.lock) {
                     HashMap cache = manager.powerLevelCache;
                     HashSet invitedIds = new HashSet();
                     Iterator iterator = invitees.iterator();

                     while(iterator.hasNext()) {
                        invitedIds.add(((FoundUser)iterator.next()).userId);
                     }

                     cache.putIfAbsent(roomId, new MemberIndex(pending, membersById, invitedIds));
                  }

                  // Refreshed from the members stored before this call; the new invites in pending
                  // are not included.
                  chat = manager.refreshSummary(chat, membersById.values());
               }

               // Saved whether the chat was found or created here.
               manager.roomStore.saveFileRecord(chat);
               done.value = true;
            }
         }
         return;
      }
