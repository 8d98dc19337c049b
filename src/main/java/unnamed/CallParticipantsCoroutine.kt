/*
 * Loads call participants page by page into the call people screen, appending members other than
 * the local user and creating a participant for each. It also emits video state changes to a flow
 * and applies them to a panel.
 */
package unnamed

import org.miledex.android.call.CallPeopleActivity
import unnamed.RosterMember as ListEntry

suspend fun loadParticipants(activity: CallPeopleActivity, pageIndex: Int) {
    val apiClient =
        activity.mileDexApplication.session.callManager
    val resolvableCallId = activity.callId
    // Requests up to 50 participants starting at pageIndex; a null response only clears the
    // refreshing flag.
    val response = apiClient.getRoster(resolvableCallId, pageIndex, 50)
    activity.isRefreshing = false
    if (response != null) {
        val members = response.items
        activity.hasLoaded = true
        activity.pendingCount = response.count
        // An empty page sets isSearching and leaves the list and offset unchanged.
        if (members.isEmpty()) {
            activity.isSearching = true
        } else {
            // The offset advances by every returned item, self included: 50 items from offset 0
            // make the next request start at 50.
            activity.pageIndex = members.size + activity.pageIndex
            val initialList = activity.members
            val selfUserId = activity.selfUserId
            val merged = if (members.isEmpty()) {
                initialList
            } else {
                // Keeps the existing entries first, then appends the new members except the local
                // user.
                val result = ArrayList<ListEntry>(initialList.size + members.size)
                result.addAll(initialList)
                for (member in members) {
                    val userId = member.userId
                    if (userId != selfUserId) {
                        result.add(member)
                    }
                }
                result
            }
            activity.members = merged
            activity.refreshList()
            // Runs after refreshList, so the list updates before participants are created; self is
            // skipped again.
            for (member in members) {
                val selfUserId2 = activity.selfUserId
                val userId2 = member.userId
                if (userId2 != selfUserId2) {
                    activity.createParticipant(member.userId, member.name)
                }
            }
        }
    }
}
