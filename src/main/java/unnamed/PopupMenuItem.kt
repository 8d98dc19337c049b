package unnamed

/** One row of a popup menu (CallSessionManager kind 13): its key, title, icon, visibility and action. */
class PopupMenuItem(
    @JvmField val key: Any?,
    @JvmField val title: String,
    @JvmField val icon: Int,
    @JvmField val visible: Boolean,
    @JvmField val action: PopupMenuAction?
)

/** What a popup menu row does when tapped; the menu closes afterwards. */
fun interface PopupMenuAction {
    fun onClick(menu: CallSessionManager, view: android.view.View)
}
