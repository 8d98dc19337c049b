/*
 * Acts as a single callback whose work is chosen by the kind byte. Kind 0 records download
 * progress into a media cache's state flow. Every other kind resolves a display name for a user
 * id. The four Object slots hold the inputs for whichever branch applies, and invoke casts them
 * accordingly.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class DisplayNameResolver implements ChatActionCallback2 {
   /**
    * 0 selects the download branch (MediaCache, state flow, DownloadKey, job). Any other value
    * selects the name branch (contact map, member list, event, fallback name).
    */
   public final byte switching_field;
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;

   public DisplayNameResolver(Object first, Object second, Object third, Object fourth, byte kind) {
      this.switching_field = kind;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   @Override
   public final Object invoke(Object obj) {
      byte b = this.switching_field;
      String str = null;
      switch (b) {
         case 0:
            MediaCache mediaCache = (MediaCache) this.first;
            sq0 stateFlow = (sq0) this.second;
            DownloadKey downloadKey = (DownloadKey) this.third;
            sx job = (sx) this.fourth;
            long longValue = (Long) obj;
            // Holding stateLock, writes the new value only if this job is still the one registered
            // for the key, the cache is not closed and the current status is DOWNLOADING. Updates
            // from replaced jobs, a closed cache or a missing state are dropped.
            synchronized (mediaCache.stateLock) {
               DownloadState downloadState = (DownloadState) stateFlow.h();
               if (mediaCache.downloadJobs.get(downloadKey) == job && !mediaCache.closed && (downloadState != null ? downloadState.status : null) == DownloadStatus.DOWNLOADING) {
                  stateFlow.j(null, DownloadState.copy(downloadState, null, null, longValue, 0L, false, null, null, null, null, null, false, false, false, null, 2096895));
               }
            }
            return bz0.a;
         default:
            String userId = (String) obj;
            // getClass() throws on a null user id before any lookup.
            userId.getClass();
            ContactRecord contactRecord = (ContactRecord) ((LinkedHashMap) this.first).get(userId);
            String name = contactRecord != null ? contactRecord.displayName : null;
            if (name != null && kr0.Q0(name)) {
               name = null;
            }
            // Linear scan that keeps the first member whose userId matches.
            Iterator it = ((List) this.second).iterator();
            Object found = null;
            while (it.hasNext()) {
               Object next = it.next();
               if (vw.d(((ChatMember) next).userId, userId)) {
                  found = next;
                  break;
               }
            }
            ChatMember chatMember = (ChatMember) found;
            String memberName = chatMember != null ? chatMember.displayName : null;
            if (memberName != null && kr0.Q0(memberName)) {
               memberName = null;
            }
            ChatEventEntity chatEventEntity = (ChatEventEntity) this.third;
            // The fourth slot's name applies only when the event's stateKey is this same user.
            if (userId.equals(chatEventEntity.stateKey)) {
               str = (String) this.fourth;
            }
            // Contact name first, then member name, then the event's fallback, else derived from the id
            if (name == null) {
               if (memberName == null) {
                  if (str == null) {
                     // Reached only when none of the three sources gave a name; the user id is
                     // passed as both arguments.
                     name = UserIdFormat.fallbackName(userId, userId);
                  } else {
                     name = str;
                  }
               } else {
                  name = memberName;
               }
            }
            return name;
      }
   }
}
