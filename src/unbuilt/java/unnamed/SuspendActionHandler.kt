// Parked part of SuspendActionHandler.kt (src/main/java/unnamed/SuspendActionHandler.kt): the
// secondary constructor and kinds 0 to 3 (change password's account check, network restore,
// distinct values, first match). They go back into the built file's when as screens come into the build.
// Kind 4 (group info) is built; its row list as the first commit builds it (the read-only notice, the
// admin actions and history rows, the invitation and member headers) waits for those rows in
// GroupInfoAdapter2, whose rows it builds for now:
    /**
     * Ignores flow and builds a type 2 handler, so lastValue has to start as nullSentinel for the
     * first value to pass.
     */
    constructor(flow: el, lastValue: Ref.ObjectRef<Any?>, d: FlowCollector<Any?>) : this(lastValue, d, 2)
            // A null value also finishes the activity, unless the stored username is null too.
            0 -> { if ((value as AccountInfo?)?.username != (first as AccountInfo).username) (second as ChangePasswordActivity).finish() }
            1 -> {
                val wasDisconnected = first as Ref.BooleanRef
                // A non-NONE value counts as a restore only after a NONE has been seen.
                if (value as ConnectionState? == ConnectionState.NONE) wasDisconnected.element = true
                else if (wasDisconnected.element)
                    (second as NetworkRestoreListener).onNetworkRestored(Unit)
            }
            2 -> {
                // forwards only values that differ from the previous one
                val lastValue = first as Ref.ObjectRef<Any?>
                // The sentinel check comes first, so the first value is always forwarded, even
                // null. After that, only values unequal to the last one are forwarded.
                if (lastValue.element === nullSentinel || lastValue.element != value) {
                    lastValue.element = value
                    (second as FlowCollector<Any?>).emit(value)
                }
            }
            3 -> {
                // keeps the first value matching the predicate and stops the collection
                if ((first as suspend (Any?) -> Boolean)(value)) {
                    (second as Ref.ObjectRef<Any?>).element = value
                    // The match is stored before the throw, so it is still there after the
                    // collection is aborted.
                    throw FlowAbortedException(this)
                }
            }
                        val invites = chat.invites
                        val showHistory = chat.showHistory
                        val canModerate = chat.canModerate
                            adapter.items = buildList {
                                add(ChatInfoItem)
                                if (chat.canEdit) add(ReadOnlyNoticeItem)
                                if (canModerate || showHistory) add(AdminActionsItem)
                                if (canModerate) add(HistoryItem)
                                if (showHistory) add(AdminHeaderItem)
                                if (chat.hasInvites && invites.isNotEmpty()) {
                                    add(InviteHeaderItem)
                                    for (u in invites) add(InviteItem(u))
                                }
                                add(MembersHeaderItem)
                                for (m in chat.members) add(MemberItem(m))
                                if (chat.showRole || chat.showRemove || chat.showLeave) add(LeaveItem)
                            }
