package unnamed

/**
 * A group as the edit screen sees it (EG1), read from the database by
 * ChatRepository.loadRoomDetails; the Session publishes it as roomInfoState (its callers also
 * call it RoomDetails and ChatUpdate). title is the name shown (the explicit name, else the
 * computed one); name is the explicit name or null; description is the topic, "" when there is
 * none. The flags hold only while the user is a joined member: showName, showDescription and
 * canChangePhoto say whether the power levels let the user send m.room.name, m.room.topic and
 * m.room.avatar, canChangeInfo is any of them; isOwner is level 100, isAdmin level 50 or more.
 * The last five come from the Session's room details session: isLoading and isSaving while it
 * loads or saves, error the last failure's message, pendingEdit the edit being saved for this
 * room and pendingRoles the role edit being saved.
 */
data class Chat(
    @JvmField val id: String,
    @JvmField val title: String,
    @JvmField val name: String?,
    @JvmField val description: String,
    @JvmField val avatarUrl: String?,
    @JvmField val isMember: Boolean,
    @JvmField val isGroup: Boolean,
    @JvmField val isOwner: Boolean,
    @JvmField val isAdmin: Boolean,
    @JvmField val showName: Boolean,
    @JvmField val showDescription: Boolean,
    @JvmField val canChangePhoto: Boolean,
    @JvmField val isLoading: Boolean = false,
    @JvmField val isSaving: Boolean = false,
    @JvmField val error: String? = null,
    @JvmField val pendingEdit: RoomSettingsEdit? = null,
    @JvmField val pendingRoles: RoomRoleEdit? = null,
) {
    @JvmField val canChangeInfo: Boolean = showName || showDescription || canChangePhoto
}

/**
 * A group edit on its way to the server (EG1 "Save"): the name and description as typed and the
 * photo change (null for none).
 */
data class RoomSettingsEdit(val name: String, val description: String, val photo: PhotoSetAction?)
