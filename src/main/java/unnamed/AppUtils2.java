package unnamed;

import android.app.Activity;
import kotlin.collections.CollectionsKt;
import java.util.List;
import java.util.Arrays;
import android.content.res.Resources;
import android.content.Context;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.sqlite.SQLiteConnection;

import org.miledex.android.R;

/**
 * The number of rows the last statement on a connection changed.
 */
public final class AppUtils2 {
    private AppUtils2() {
    }

    public static int getChangeCount(SQLiteConnection connection) {
        return AppScopes.countChanges(connection);
    }

    public static int countChanges(SQLiteConnection connection) {
        return AppScopes.countChanges(connection);
    }
    // start:
    public static void setActivityStatusBar(Activity activity, boolean light) {
        AppScopes.setActivityStatusBar(activity, light);
    }

    public static void configureWindow(Activity activity, boolean light) {
        setActivityStatusBar(activity, light);
    }

    public static LifecycleCoroutineScope getOrStart(LifecycleOwner owner) {
        return AppScopes.getOrStart(owner);
    }
    // conversation:
    // m:ss from milliseconds; negative durations give 0:00 and minutes are not wrapped into hours.
    public static String formatDuration(long millis) {
        long totalSeconds = millis / 1000L;
        if (totalSeconds < 0L) {
            totalSeconds = 0L;
        }
        return String.format(java.util.Locale.US, "%d:%02d", totalSeconds / 60L, totalSeconds % 60L);
    }
    // conversation timeline (moved from AppUtils):
    public static final int[] senderColors = {
            R.color.ql_sender_1, R.color.ql_sender_2, R.color.ql_sender_3, R.color.ql_sender_4,
            R.color.ql_sender_5, R.color.ql_sender_6, R.color.ql_sender_7, R.color.ql_sender_8
    };

    public static String formatNotice(Context context, HistoryVisibilityChange notice) {
        Resources resources = context.getResources();
        Context strings = context;
        if (notice instanceof CreatedEvent) {
            CreatedEvent created = (CreatedEvent) notice;
            if (created.byYou) {
                return strings.getString(R.string.notice_created_by_you);
            }
            return strings.getString(R.string.notice_created, created.actorName);
        }
        if (notice instanceof InvitedByYouNotice) {
            List names = ((InvitedByYouNotice) notice).names;
            int size = names.size();
            // Zero or one name uses the single-name text, with "" for an empty list. Two names are
            // listed. Three or more show only the count through the plural resource.
            if (size != 0 && size != 1) {
                if (size != 2) {
                    return resources.getQuantityString(R.plurals.notice_invited_many_by_you, names.size(),
                            Arrays.copyOf(new Object[]{Integer.valueOf(names.size())}, 1));
                }
                return strings.getString(R.string.notice_invited_two_by_you, names.get(0), names.get(1));
            }
            String firstName = (String) CollectionsKt.firstOrNull(names);
            return strings.getString(R.string.notice_invited_one_by_you, firstName == null ? "" : firstName);
        }
        if (notice instanceof Invitation2) {
            Invitation2 invited = (Invitation2) notice;
            boolean isYou = invited.toYou;
            String actorName = invited.actorName;
            if (isYou) {
                return strings.getString(R.string.notice_invited_you, actorName);
            }
            return strings.getString(R.string.notice_invited, actorName, invited.targetName);
        }
        if (notice instanceof JoinedNotice) {
            JoinedNotice joined = (JoinedNotice) notice;
            if (joined.isYou) {
                return strings.getString(R.string.notice_joined_you);
            }
            return strings.getString(R.string.notice_joined, joined.name);
        }
        if (notice instanceof InvitationCancelledNotice) {
            InvitationCancelledNotice cancelled = (InvitationCancelledNotice) notice;
            String targetName = cancelled.targetName;
            if (cancelled.byYou) {
                return strings.getString(R.string.notice_invitation_cancelled_by_you, targetName);
            }
            return strings.getString(R.string.notice_invitation_cancelled, cancelled.actorName, targetName);
        }
        if (notice instanceof InvitationDeclinedNotice) {
            return strings.getString(R.string.notice_invitation_declined, ((InvitationDeclinedNotice) notice).name);
        }
        if (notice instanceof LeftNotice) {
            LeftNotice left = (LeftNotice) notice;
            if (left.isYou) {
                return strings.getString(R.string.notice_left_you);
            }
            return strings.getString(R.string.notice_left, left.name);
        }
        if (notice instanceof RemovedNotice) {
            RemovedNotice removed = (RemovedNotice) notice;
            String targetName = removed.targetName;
            if (removed.byYou) {
                return strings.getString(R.string.notice_removed_by_you, targetName);
            }
            boolean isYou = removed.toYou;
            String actorName = removed.actorName;
            if (isYou) {
                return strings.getString(R.string.notice_removed_you, actorName);
            }
            return strings.getString(R.string.notice_removed, actorName, targetName);
        }
        if (notice instanceof GroupRenamedNotice) {
            GroupRenamedNotice renamed = (GroupRenamedNotice) notice;
            String newName = renamed.newName;
            if (renamed.byYou) {
                return strings.getString(R.string.notice_group_renamed_by_you, newName);
            }
            return strings.getString(R.string.notice_group_renamed, renamed.actorName, newName);
        }
        if (notice instanceof DescriptionChangedNotice) {
            DescriptionChangedNotice changed = (DescriptionChangedNotice) notice;
            if (changed.byYou) {
                return strings.getString(R.string.notice_description_changed_by_you);
            }
            return strings.getString(R.string.notice_description_changed, changed.actorName);
        }
        if (notice instanceof PhotoChangedNotice) {
            PhotoChangedNotice changed = (PhotoChangedNotice) notice;
            if (changed.byYou) {
                return strings.getString(R.string.notice_photo_changed_by_you);
            }
            return strings.getString(R.string.notice_photo_changed, changed.actorName);
        }
        if (notice instanceof AdminMadeNotice) {
            AdminMadeNotice made = (AdminMadeNotice) notice;
            String targetName = made.targetName;
            if (made.byYou) {
                return strings.getString(R.string.notice_admin_made_by_you, targetName);
            }
            boolean isYou = made.isYou;
            String actorName = made.actorName;
            if (isYou) {
                return strings.getString(R.string.notice_admin_made_you, actorName);
            }
            return strings.getString(R.string.notice_admin_made, actorName, targetName);
        }
        if (notice instanceof AdminRemovedNotice) {
            AdminRemovedNotice removed = (AdminRemovedNotice) notice;
            String targetName = removed.targetName;
            if (removed.byYou) {
                return strings.getString(R.string.notice_admin_removed_by_you, targetName);
            }
            boolean isYou = removed.isYou;
            String actorName = removed.actorName;
            if (isYou) {
                return strings.getString(R.string.notice_admin_removed_you, actorName);
            }
            return strings.getString(R.string.notice_admin_removed, actorName, targetName);
        }
        if (notice instanceof OwnerChangedEvent) {
            OwnerChangedEvent changed = (OwnerChangedEvent) notice;
            String targetName = changed.targetName;
            if (changed.byYou) {
                return strings.getString(R.string.notice_owner_changed_by_you, targetName);
            }
            boolean isYou = changed.toYou;
            String actorName = changed.actorName;
            if (isYou) {
                return strings.getString(R.string.notice_owner_changed_you, actorName);
            }
            return strings.getString(R.string.notice_owner_changed, actorName, targetName);
        }
        if (notice instanceof HistoryVisibilityChangedEvent) {
            HistoryVisibilityChangedEvent history = (HistoryVisibilityChangedEvent) notice;
            boolean enabled = history.enabled;
            if (history.byYou) {
                if (enabled) {
                    return strings.getString(R.string.notice_history_on_by_you);
                }
                return strings.getString(R.string.notice_history_off_by_you);
            }
            String actorName = history.actorName;
            if (enabled) {
                return strings.getString(R.string.notice_history_on, actorName);
            }
            return strings.getString(R.string.notice_history_off, actorName);
        }
        if (notice instanceof AnnounceNotice) {
            AnnounceNotice announce = (AnnounceNotice) notice;
            boolean enabled = announce.enabled;
            if (announce.byYou) {
                if (enabled) {
                    return strings.getString(R.string.notice_announce_on_by_you);
                }
                return strings.getString(R.string.notice_announce_off_by_you);
            }
            String actorName = announce.actorName;
            if (enabled) {
                return strings.getString(R.string.notice_announce_on, actorName);
            }
            return strings.getString(R.string.notice_announce_off, actorName);
        }
        if (notice instanceof DirectPendingNotice) {
            Object[] args = new Object[2];
            DirectPendingNotice pending = (DirectPendingNotice) notice;
            args[0] = pending.fullName;
            args[1] = pending.firstName;
            return strings.getString(R.string.chat_direct_pending_notice, args);
        }
        if (notice instanceof DirectDeclinedNotice) {
            return strings.getString(R.string.notice_direct_declined, ((DirectDeclinedNotice) notice).name);
        }
        if (!(notice instanceof DirectLeft)) {
            // Any other Notice subtype throws. A new subtype needs its own branch above.
            Errors.noWhenBranch(notice);
            throw null;
        }
        return strings.getString(R.string.notice_direct_left, ((DirectLeft) notice).name);
    }

    // settings: the profile screen's photo choice over recreation (absent: no change).
    public static PhotoSetAction readAvatarChange(android.os.Bundle state) {
        return AppScopes.readAvatarChange(state);
    }

    public static void writeAvatarChange(android.os.Bundle state, PhotoSetAction change) {
        AppScopes.writeAvatarChange(state, change);
    }

    // new group:
    public static kotlinx.coroutines.CoroutineScope lifecycleScope(androidx.lifecycle.LifecycleOwner owner) {
        return androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner);
    }

    // invite members:
    public static kotlinx.coroutines.CoroutineScope lifecycleScopeOf(androidx.lifecycle.LifecycleOwner owner) {
        return androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner);
    }

    // change owner:
    public static kotlinx.coroutines.CoroutineScope scopeFor(androidx.lifecycle.LifecycleOwner owner) {
        return androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner);
    }

    // media:
    public static ParsedPhotoMetadata parseImageMessage(String rawContent) {
        return AppScopes.parsePhotoMetadata(rawContent);
    }

    // media: the photo viewer
    public static void applyEdgeToEdge(Activity activity) {
        configureWindow(activity, false);
    }

    public static DateFormatSettings createTimeFormatter(LocalizedActivity activity) {
        return AppScopes.buildFormatSettings(activity);
    }

    // formatted messages (MessageBodyParser):
    public static boolean isWhitespace(char c) {
        return kotlin.text.CharsKt.isWhitespace(c);
    }
}
