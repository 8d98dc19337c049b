/*
 * One Room insert adapter serves fourteen entity types and picks its table from the kind byte
 * given at construction. createQuery returns the INSERT statement for that table, and bind fills
 * its placeholders from an entity of the matching class. Both switches must therefore agree on
 * kind, column order and placeholder count. Kinds 0 to 12 map to fixed tables, and any other byte,
 * negatives included, falls through to pending_messages. Nullable fields are bound as SQL NULL,
 * booleans as 1 or 0, and numbers through bindLong.
 */
package unnamed;

import androidx.sqlite.SQLiteStatement;

public final class EntityInsertAdapter extends androidx.room.EntityInsertAdapter<Object> {
    /**
     * Selects the case in both createQuery and bind. It never changes after construction, so one
     * instance handles exactly one entity class.
     */
    public final byte kind;

    public EntityInsertAdapter(byte i) {
        this.kind = i;
    }

    @Override
    public final String createQuery() {
        // Most tables use INSERT OR REPLACE. In SQLite this deletes any existing row that clashes
        // on a primary key or unique constraint and then writes the new row. Only
        // seen_state_events and pending_messages use other conflict policies.
        switch (this.kind) {
            case 0:
                return "INSERT OR REPLACE INTO `chat_drafts` (`chatId`,`draftText`,`updatedAtMs`,`replyToEventId`) VALUES (?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `own_reactions` (`eventId`,`chatId`,`targetEventId`,`emojiKey`,`createdAtMs`,`redactedByEventId`) VALUES (?,?,?,?,?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `invitations` (`chatId`,`kind`,`inviterUserId`,`inviterDisplayName`,`groupName`,`avatarUrl`,`learnedSeq`) VALUES (?,?,?,?,?,?,?)";
            case 3:
                // Twelve columns and twelve placeholders; bind case 3 fills indices 1 to 12 in
                // exactly this column order.
                return "INSERT OR REPLACE INTO `media_assets` (`chatId`,`mxcUri`,`assetRole`,`filePath`,`localThumbFilePath`,`localThumbWidth`,`localThumbHeight`,`detectedMimeType`,`width`,`height`,`byteSize`,`updatedAtMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            case 4:
                return "INSERT OR REPLACE INTO `media_download_states` (`chatId`,`mxcUri`,`assetRole`,`guardStopped`,`stoppedBytes`,`stoppedLimitBytes`,`permanentlyUnavailable`,`updatedAtMs`) VALUES (?,?,?,?,?,?,?,?)";
            case 5:
                return "INSERT OR REPLACE INTO `sync_metadata` (`id`,`userId`,`sinceToken`,`filterF1Id`,`filterF2Id`,`filtersCheckedAtMs`,`initialSyncDone`,`initialLaunchMode`) VALUES (?,?,?,?,?,?,?,?)";
            case 6:
                return "INSERT OR REPLACE INTO `user_profiles` (`userId`,`displayName`,`avatarUrl`,`profileFetchedAtMs`,`updatedAtMs`) VALUES (?,?,?,?,?)";
            case 7:
                return "INSERT OR REPLACE INTO `account_direct_rooms` (`chatId`,`peerUserId`) VALUES (?,?)";
            case 8:
                // 27 columns, so the VALUES list must keep 27 placeholders to match indices 1 to
                // 27 bound in case 8. Adding a column here means adding one placeholder and one
                // bind call in the same position.
                return "INSERT OR REPLACE INTO `chats` (`chatId`,`kind`,`membership`,`explicitName`,`topic`,`avatarUrl`,`createType`,`creatorId`,`createTsMs`,`historyVisibility`,`powerLevelsJson`,`directPeerUserId`,`isDirectFlag`,`unreadCount`,`highlightCount`,`readReceiptPendingSync`,`pendingReceiptEventId`,`displayTitle`,`newestItemEventId`,`newestItemAtMs`,`newestItemPreviewType`,`newestItemBody`,`newestItemSenderId`,`joinedMemberCount`,`invitedMemberCount`,`memberListLoadedAtMs`,`unlimitedCreatorIdsJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 9:
                return "INSERT OR REPLACE INTO `chat_members` (`chatId`,`userId`,`membership`,`displayName`,`avatarUrl`,`isDirect`,`updatedAtMs`) VALUES (?,?,?,?,?,?,?)";
            case 10:
                return "INSERT OR REPLACE INTO `timeline_stretches` (`chatId`,`stretchOrder`,`minSeq`,`maxSeq`,`holePrevBatch`,`holeStopSince`,`isHoleClosed`) VALUES (?,?,?,?,?,?,?)";
            case 11:
                return "INSERT OR REPLACE INTO `chat_events` (`eventId`,`chatId`,`stretchOrder`,`eventSeq`,`type`,`stateKey`,`sender`,`originServerTs`,`contentJson`,`prevContentJson`,`transactionId`,`redactedByEventId`,`relatesToEventId`,`relatesToType`,`isDisplayable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 12:
                // OR IGNORE makes a row that would break a uniqueness constraint get skipped
                // without error, so the stored row is kept rather than replaced.
                return "INSERT OR IGNORE INTO `seen_state_events` (`eventId`,`chatId`) VALUES (?,?)";
            default:
                // Reached for every kind outside 0 to 12. nullif(?, 0) stores a bound localSeq of
                // 0 as NULL, while any other value is kept: 0 becomes NULL and 5 stays 5. OR ABORT
                // makes a constraint conflict fail the statement with an error instead of
                // replacing an existing row.
                return "INSERT OR ABORT INTO `pending_messages` (`localSeq`,`localId`,`chatId`,`txnId`,`body`,`status`,`serverEventId`,`createdAtMs`,`replyToEventId`,`messageKind`,`mediaJson`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(SQLiteStatement db, Object obj) {
        int i = this.kind;
        switch (i) {
            case 0:
                ChatDraftEntity entity = (ChatDraftEntity) obj;
                // Calling getClass() on a null statement or entity throws NullPointerException
                // before anything is bound. Every case repeats this pair as its non-null check.
                db.getClass();
                entity.getClass();
                db.bindText(1, entity.chatId);
                db.bindText(2, entity.draftText);
                db.bindLong(3, entity.updatedAtMs);
                String replyToEventId = entity.replyToEventId;
                // Nullable columns are tested first. null goes through bindNull and a value
                // through bindText, and the same pattern repeats in every case below.
                if (replyToEventId == null) {
                    db.bindNull(4);
                    return;
                } else {
                    db.bindText(4, replyToEventId);
                    return;
                }
            case 1:
                OwnReactionEntity entity2 = (OwnReactionEntity) obj;
                db.getClass();
                entity2.getClass();
                db.bindText(1, entity2.eventId);
                db.bindText(2, entity2.chatId);
                db.bindText(3, entity2.targetEventId);
                db.bindText(4, entity2.emojiKey);
                // createdAtMs is a primitive long and is bound directly; the nullable redaction id
                // comes last, so both of its branches return.
                db.bindLong(5, entity2.createdAtMs);
                String redactedByEventId = entity2.redactedByEventId;
                if (redactedByEventId == null) {
                    db.bindNull(6);
                    return;
                } else {
                    db.bindText(6, redactedByEventId);
                    return;
                }
            case 2:
                InvitationEntity entity3 = (InvitationEntity) obj;
                db.getClass();
                entity3.getClass();
                db.bindText(1, entity3.chatId);
                // entity3.kind is the invitation's own text column, unrelated to this adapter's
                // kind byte.
                db.bindText(2, entity3.kind);
                db.bindText(3, entity3.inviterUserId);
                String inviterDisplayName = entity3.inviterDisplayName;
                if (inviterDisplayName == null) {
                    db.bindNull(4);
                } else {
                    db.bindText(4, inviterDisplayName);
                }
                String groupName = entity3.groupName;
                if (groupName == null) {
                    db.bindNull(5);
                } else {
                    db.bindText(5, groupName);
                }
                String avatarUrl = entity3.avatarUrl;
                if (avatarUrl == null) {
                    db.bindNull(6);
                } else {
                    db.bindText(6, avatarUrl);
                }
                // learnedSeq is a non-null number in the seventh and final placeholder.
                db.bindLong(7, entity3.learnedSeq);
                return;
            case 3:
                MediaAssetEntity entity4 = (MediaAssetEntity) obj;
                db.getClass();
                entity4.getClass();
                db.bindText(1, entity4.chatId);
                db.bindText(2, entity4.mxcUri);
                db.bindText(3, entity4.assetRole);
                db.bindText(4, entity4.filePath);
                String localThumbFilePath = entity4.localThumbFilePath;
                if (localThumbFilePath == null) {
                    db.bindNull(5);
                } else {
                    db.bindText(5, localThumbFilePath);
                }
                // Nullable Integer dimensions are widened to long through intValue(). For example,
                // a thumbnail width of 320 is stored as 320, and null is stored as SQL NULL.
                Integer localThumbWidth = entity4.localThumbWidth;
                if (localThumbWidth == null) {
                    db.bindNull(6);
                } else {
                    db.bindLong(6, localThumbWidth.intValue());
                }
                Integer localThumbHeight = entity4.localThumbHeight;
                if (localThumbHeight == null) {
                    db.bindNull(7);
                } else {
                    db.bindLong(7, localThumbHeight.intValue());
                }
                // detectedMimeType goes through bindText without a null test, unlike the thumbnail
                // fields before it.
                db.bindText(8, entity4.detectedMimeType);
                Integer width = entity4.width;
                if (width == null) {
                    db.bindNull(9);
                } else {
                    db.bindLong(9, width.intValue());
                }
                Integer height = entity4.height;
                if (height == null) {
                    db.bindNull(10);
                } else {
                    db.bindLong(10, height.intValue());
                }
                // byteSize and updatedAtMs fill the last two of the twelve placeholders.
                db.bindLong(11, entity4.byteSize);
                db.bindLong(12, entity4.updatedAtMs);
                return;
            case 4:
                MediaDownloadStateEntity entity5 = (MediaDownloadStateEntity) obj;
                db.getClass();
                entity5.getClass();
                db.bindText(1, entity5.chatId);
                db.bindText(2, entity5.mxcUri);
                db.bindText(3, entity5.assetRole);
                // Booleans are stored as integers, true as 1 and false as 0; this encoding is used
                // for every flag column in this class.
                db.bindLong(4, entity5.guardStopped ? 1L : 0L);
                db.bindLong(5, entity5.stoppedBytes);
                db.bindLong(6, entity5.stoppedLimitBytes);
                db.bindLong(7, entity5.permanentlyUnavailable ? 1L : 0L);
                db.bindLong(8, entity5.updatedAtMs);
                return;
            case 5:
                SyncMetadataEntity entity6 = (SyncMetadataEntity) obj;
                db.getClass();
                entity6.getClass();
                // id is a number at index 1. After it, userId and initialLaunchMode are bound
                // without null tests, while the tokens, filter ids and check time may be null.
                db.bindLong(1, entity6.id);
                db.bindText(2, entity6.userId);
                String sinceToken = entity6.sinceToken;
                if (sinceToken == null) {
                    db.bindNull(3);
                } else {
                    db.bindText(3, sinceToken);
                }
                String filterF1Id = entity6.filterF1Id;
                if (filterF1Id == null) {
                    db.bindNull(4);
                } else {
                    db.bindText(4, filterF1Id);
                }
                String filterF2Id = entity6.filterF2Id;
                if (filterF2Id == null) {
                    db.bindNull(5);
                } else {
                    db.bindText(5, filterF2Id);
                }
                Long filtersCheckedAtMs = entity6.filtersCheckedAtMs;
                if (filtersCheckedAtMs == null) {
                    db.bindNull(6);
                } else {
                    // The Long is unboxed for bindLong only after the null test, so a missing time
                    // becomes SQL NULL rather than throwing.
                    db.bindLong(6, filtersCheckedAtMs);
                }
                db.bindLong(7, entity6.initialSyncDone ? 1L : 0L);
                db.bindText(8, entity6.initialLaunchMode);
                return;
            case 6:
                UserProfileEntity entity7 = (UserProfileEntity) obj;
                db.getClass();
                entity7.getClass();
                db.bindText(1, entity7.userId);
                String displayName = entity7.displayName;
                if (displayName == null) {
                    db.bindNull(2);
                } else {
                    db.bindText(2, displayName);
                }
                String avatarUrl2 = entity7.avatarUrl;
                if (avatarUrl2 == null) {
                    db.bindNull(3);
                } else {
                    db.bindText(3, avatarUrl2);
                }
                Long profileFetchedAtMs = entity7.profileFetchedAtMs;
                if (profileFetchedAtMs == null) {
                    db.bindNull(4);
                } else {
                    db.bindLong(4, profileFetchedAtMs);
                }
                // updatedAtMs is required and fills the fifth and last placeholder, while
                // profileFetchedAtMs before it may be null.
                db.bindLong(5, entity7.updatedAtMs);
                return;
            case 7:
                AccountDirectRoomEntity entity8 = (AccountDirectRoomEntity) obj;
                db.getClass();
                entity8.getClass();
                // Both columns are bound without null tests; this is the smallest table after
                // seen_state_events.
                db.bindText(1, entity8.chatId);
                db.bindText(2, entity8.peerUserId);
                return;
            case 8:
                ChatEntity entity9 = (ChatEntity) obj;
                db.getClass();
                entity9.getClass();
                // chatId, kind and membership are bound without null tests; from index 4 on, most
                // columns are nullable, except displayTitle, the flags and the counts.
                db.bindText(1, entity9.chatId);
                db.bindText(2, entity9.kind);
                db.bindText(3, entity9.membership);
                String explicitName = entity9.explicitName;
                if (explicitName == null) {
                    db.bindNull(4);
                } else {
                    db.bindText(4, explicitName);
                }
                String topic = entity9.topic;
                if (topic == null) {
                    db.bindNull(5);
                } else {
                    db.bindText(5, topic);
                }
                String chatAvatarUrl = entity9.avatarUrl;
                if (chatAvatarUrl == null) {
                    db.bindNull(6);
                } else {
                    db.bindText(6, chatAvatarUrl);
                }
                String createType = entity9.createType;
                if (createType == null) {
                    db.bindNull(7);
                } else {
                    db.bindText(7, createType);
                }
                String creatorId = entity9.creatorId;
                if (creatorId == null) {
                    db.bindNull(8);
                } else {
                    db.bindText(8, creatorId);
                }
                Long createTsMs = entity9.createTsMs;
                if (createTsMs == null) {
                    db.bindNull(9);
                } else {
                    db.bindLong(9, createTsMs);
                }
                String historyVisibility = entity9.historyVisibility;
                if (historyVisibility == null) {
                    db.bindNull(10);
                } else {
                    db.bindText(10, historyVisibility);
                }
                String powerLevelsJson = entity9.powerLevelsJson;
                if (powerLevelsJson == null) {
                    db.bindNull(11);
                } else {
                    db.bindText(11, powerLevelsJson);
                }
                String directPeerUserId = entity9.directPeerUserId;
                if (directPeerUserId == null) {
                    db.bindNull(12);
                } else {
                    db.bindText(12, directPeerUserId);
                }
                // Indices 13 and 16 are boolean flags stored as 1 or 0. Indices 14 and 15 hold
                // unreadCount and highlightCount, bound as longs.
                db.bindLong(13, entity9.isDirectFlag ? 1L : 0L);
                db.bindLong(14, entity9.unreadCount);
                db.bindLong(15, entity9.highlightCount);
                db.bindLong(16, entity9.readReceiptPendingSync ? 1L : 0L);
                String pendingReceiptEventId = entity9.pendingReceiptEventId;
                if (pendingReceiptEventId == null) {
                    db.bindNull(17);
                } else {
                    db.bindText(17, pendingReceiptEventId);
                }
                // displayTitle is bound at index 18 without a null test, unlike the newestItem
                // fields that follow.
                db.bindText(18, entity9.displayTitle);
                String newestItemEventId = entity9.newestItemEventId;
                if (newestItemEventId == null) {
                    db.bindNull(19);
                } else {
                    db.bindText(19, newestItemEventId);
                }
                Long newestItemAtMs = entity9.newestItemAtMs;
                if (newestItemAtMs == null) {
                    db.bindNull(20);
                } else {
                    db.bindLong(20, newestItemAtMs);
                }
                String newestItemPreviewType = entity9.newestItemPreviewType;
                if (newestItemPreviewType == null) {
                    db.bindNull(21);
                } else {
                    db.bindText(21, newestItemPreviewType);
                }
                String newestItemBody = entity9.newestItemBody;
                if (newestItemBody == null) {
                    db.bindNull(22);
                } else {
                    db.bindText(22, newestItemBody);
                }
                String newestItemSenderId = entity9.newestItemSenderId;
                if (newestItemSenderId == null) {
                    db.bindNull(23);
                } else {
                    db.bindText(23, newestItemSenderId);
                }
                // Member counts are nullable Integers, so a count that was never loaded is stored
                // as NULL rather than 0.
                Integer joinedMemberCount = entity9.joinedMemberCount;
                if (joinedMemberCount == null) {
                    db.bindNull(24);
                } else {
                    db.bindLong(24, joinedMemberCount.intValue());
                }
                Integer invitedMemberCount = entity9.invitedMemberCount;
                if (invitedMemberCount == null) {
                    db.bindNull(25);
                } else {
                    db.bindLong(25, invitedMemberCount.intValue());
                }
                Long memberListLoadedAtMs = entity9.memberListLoadedAtMs;
                if (memberListLoadedAtMs == null) {
                    db.bindNull(26);
                } else {
                    db.bindLong(26, memberListLoadedAtMs);
                }
                // The last of the 27 columns; both branches return, which ends the case.
                String unlimitedCreatorIdsJson = entity9.unlimitedCreatorIdsJson;
                if (unlimitedCreatorIdsJson == null) {
                    db.bindNull(27);
                    return;
                } else {
                    db.bindText(27, unlimitedCreatorIdsJson);
                    return;
                }
            case 9:
                ChatMemberEntity entity10 = (ChatMemberEntity) obj;
                db.getClass();
                entity10.getClass();
                db.bindText(1, entity10.chatId);
                db.bindText(2, entity10.userId);
                db.bindText(3, entity10.membership);
                String displayName2 = entity10.displayName;
                if (displayName2 == null) {
                    db.bindNull(4);
                } else {
                    db.bindText(4, displayName2);
                }
                String avatarUrl3 = entity10.avatarUrl;
                if (avatarUrl3 == null) {
                    db.bindNull(5);
                } else {
                    db.bindText(5, avatarUrl3);
                }
                // isDirect becomes 1 or 0 at index 6, and updatedAtMs closes the row at index 7.
                db.bindLong(6, entity10.isDirect ? 1L : 0L);
                db.bindLong(7, entity10.updatedAtMs);
                return;
            case 10:
                TimelineStretchEntity entity11 = (TimelineStretchEntity) obj;
                db.getClass();
                entity11.getClass();
                db.bindText(1, entity11.chatId);
                // stretchOrder, minSeq and maxSeq are non-null numbers at indices 2 to 4. The two
                // hole tokens at 5 and 6 may be null.
                db.bindLong(2, entity11.stretchOrder);
                db.bindLong(3, entity11.minSeq);
                db.bindLong(4, entity11.maxSeq);
                String holePrevBatch = entity11.holePrevBatch;
                if (holePrevBatch == null) {
                    db.bindNull(5);
                } else {
                    db.bindText(5, holePrevBatch);
                }
                String holeStopSince = entity11.holeStopSince;
                if (holeStopSince == null) {
                    db.bindNull(6);
                } else {
                    db.bindText(6, holeStopSince);
                }
                // isHoleClosed is stored as 1 or 0 in the seventh and final placeholder.
                db.bindLong(7, entity11.isHoleClosed ? 1L : 0L);
                return;
            case 11:
                ChatEventEntity entity12 = (ChatEventEntity) obj;
                db.getClass();
                entity12.getClass();
                db.bindText(1, entity12.eventId);
                db.bindText(2, entity12.chatId);
                // stretchOrder and eventSeq are bound as numbers at 3 and 4. type, sender and
                // contentJson are bound without null tests at 5, 7 and 9.
                db.bindLong(3, entity12.stretchOrder);
                db.bindLong(4, entity12.eventSeq);
                db.bindText(5, entity12.type);
                String stateKey = entity12.stateKey;
                if (stateKey == null) {
                    db.bindNull(6);
                } else {
                    db.bindText(6, stateKey);
                }
                db.bindText(7, entity12.sender);
                db.bindLong(8, entity12.originServerTs);
                db.bindText(9, entity12.contentJson);
                String prevContentJson = entity12.prevContentJson;
                if (prevContentJson == null) {
                    db.bindNull(10);
                } else {
                    db.bindText(10, prevContentJson);
                }
                String transactionId = entity12.transactionId;
                if (transactionId == null) {
                    db.bindNull(11);
                } else {
                    db.bindText(11, transactionId);
                }
                String eventRedactedByEventId = entity12.redactedByEventId;
                if (eventRedactedByEventId == null) {
                    db.bindNull(12);
                } else {
                    db.bindText(12, eventRedactedByEventId);
                }
                String relatesToEventId = entity12.relatesToEventId;
                if (relatesToEventId == null) {
                    db.bindNull(13);
                } else {
                    db.bindText(13, relatesToEventId);
                }
                String relatesToType = entity12.relatesToType;
                if (relatesToType == null) {
                    db.bindNull(14);
                } else {
                    db.bindText(14, relatesToType);
                }
                // isDisplayable is stored as 1 or 0 in the 15th and final placeholder.
                db.bindLong(15, entity12.isDisplayable ? 1L : 0L);
                return;
            case 12:
                SeenStateEventEntity entity13 = (SeenStateEventEntity) obj;
                db.getClass();
                entity13.getClass();
                // Two text columns bound without null tests; a duplicate pair is handled by the OR
                // IGNORE policy in createQuery.
                db.bindText(1, entity13.eventId);
                db.bindText(2, entity13.chatId);
                return;
            default:
                PendingOutgoingMessageEntity entity14 = (PendingOutgoingMessageEntity) obj;
                db.getClass();
                entity14.getClass();
                // localSeq is always bound as a number. A value of 0 is turned into NULL by the
                // query's nullif and is not stored as 0.
                db.bindLong(1, entity14.localSeq);
                db.bindText(2, entity14.localId);
                db.bindText(3, entity14.chatId);
                db.bindText(4, entity14.txnId);
                db.bindText(5, entity14.body);
                db.bindText(6, entity14.status);
                String serverEventId = entity14.serverEventId;
                if (serverEventId == null) {
                    db.bindNull(7);
                } else {
                    db.bindText(7, serverEventId);
                }
                db.bindLong(8, entity14.createdAtMs);
                String pendingReplyToEventId = entity14.replyToEventId;
                if (pendingReplyToEventId == null) {
                    db.bindNull(9);
                } else {
                    db.bindText(9, pendingReplyToEventId);
                }
                // messageKind is bound without a null test, and the nullable mediaJson fills the
                // eleventh and last placeholder.
                db.bindText(10, entity14.messageKind);
                String mediaJson = entity14.mediaJson;
                if (mediaJson == null) {
                    db.bindNull(11);
                    return;
                } else {
                    db.bindText(11, mediaJson);
                    return;
                }
        }
    }
}
