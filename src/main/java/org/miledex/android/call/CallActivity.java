/*
 * Runs the full-screen call view for one chat. onCreate checks the launch intent, builds every
 * view in code, then calls refreshControls. refreshControls reads the controller's call state and
 * the CallService session, then repaints the mic and speaker buttons, the toolbar subtitle and the
 * status line, and rebuilds the participant list through renderParticipants. showWaiting fills the
 * waiting banner and hides it when its call is missing or expired, and it cancels the old banner
 * job before starting a new one. onStart sends the join at most once, guarded by joinDispatched,
 * and rechecks the proximity wake lock; onStop and onDestroy release that lock, and onPause and
 * onResume flip the static inForeground flag and the waiting notification. Every view field is set
 * in onCreate, so any render that runs before then throws through Checks.throwUninitialized.
 */
package org.miledex.android.call;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.miledex.android.R;
import org.miledex.android.ui.UpdateActivity;
import unnamed.AudioRoute;

import unnamed.CallPerson;
import unnamed.TaskCallbackAdapter;
import unnamed.CallActivityAction;
import unnamed.UpdateState;
import unnamed.CallControlsClickListener;

import unnamed.DimenUtils;
import unnamed.ContextKey;

import unnamed.CallClickListener;
import unnamed.CallActivityCoroutine;
import unnamed.ConfirmDialog;
import unnamed.CallState;
import unnamed.NavButton;
import unnamed.NewMessagesOverlay;
import unnamed.CapacityUtil;
import unnamed.ActivityTaskRoutine;
import unnamed.ErrorUtils;
import unnamed.CallSession;
import unnamed.WaitingBannerRoutine;
import unnamed.ActionButton;
import unnamed.EmptyCallState;
import unnamed.CallMicInfo;
import unnamed.ActiveCallState;
import unnamed.ButtonStyle;
import unnamed.ActiveGroupCall;
import unnamed.ChatToolbar;
import unnamed.NoCallState;
import unnamed.CallState2;
import unnamed.ActivityUtils;
import unnamed.AppHelpers;
import unnamed.CallAudio;
import unnamed.DiffCallback;
import unnamed.ParticipantRow;
import unnamed.CircleButton;
import unnamed.Checks;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationManagerCompat;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import unnamed.CallSessionManager;
import unnamed.ChatRoom;
import unnamed.CircularProgressView;
import unnamed.LocalizedActivity;
import unnamed.RoomListLoaded;
import unnamed.TextStyle2;
import unnamed.TextStyles;

/**
 * Live call screen: participant list, mic/speaker/leave controls
 * and a call-waiting banner.
 */
public final class CallActivity extends LocalizedActivity {
    /**
     * The chat whose call this screen shows, taken from the "chatId" extra. onCreate finishes the
     * activity when the extra is missing, and each later read that finds it still null throws
     * through Checks.throwUninitialized.
     */
    public String chatId;
    /**
     * Copied from the "join" extra. When it is false and no call is active or connecting at
     * creation, onCreate finishes instead of building the screen.
     */
    public boolean joinRequested;
    /**
     * Set just before the join intent is sent in onStart and saved in the instance state, so a
     * restart or a recreated activity does not send the join a second time.
     */
    public boolean joinDispatched;
    /**
     * Set when onCreate finds a group call or an active call. It is saved under "saw_active" and
     * restored alongside joinDispatched.
     */
    public boolean sawActive;

    /**
     * View references, all assigned in onCreate. showWaiting rebinds the waiting-banner views, and
     * renderParticipants reuses the list views on every refresh.
     */
    public ChatToolbar topBar;
    public NavButton waitingAvatar;
    public TextView waitingTitleView;
    public TextView waitingIncomingView;
    public TextView waitingBodyView;
    public LinearLayout waitingBanner;
    public LinearLayout listColumn;
    public TextView noMicsView;
    public LinearLayout listeningRow;
    public TextView listeningText;
    public LinearLayout stateLine;
    public CircularProgressView stateSpinner;
    public TextView stateText;
    public ActionButton resumeButton;
    public FrameLayout micCircle;
    public ImageView micIcon;
    public CircularProgressView micSpinner;
    public FrameLayout speakerCircle;
    public ImageView speakerIcon;
    public FrameLayout leaveCircle;
    public NewMessagesOverlay snackbarHost;

    /**
     * True between onStart and onStop. updateProximityLock acquires the wake lock only while this
     * is true.
     */
    public boolean started;
    /**
     * Timer job for the visible waiting banner. showWaiting cancels it before starting a new one,
     * and onDestroy cancels it at teardown.
     */
    public Job waitingJob;
    /**
     * The call currently shown in the waiting banner, or null once showWaiting has hidden the
     * banner.
     */
    public CallSession waitingCall;
    /**
     * Profiles keyed by user id. When renderParticipants finds an entry here, it uses it instead
     * of building a placeholder from the id.
     */
    public final HashMap userCache = new HashMap();
    /**
     * User ids whose profile load has already been launched. HashSet.add returns false for an id
     * already present, which stops a second launch for the same id on later renders.
     */
    public final HashSet pendingUserIds = new HashSet();
    /**
     * One ParticipantRow per user id, created on the first render and reused afterwards, so
     * rebuilding the list rebinds existing rows instead of creating new ones.
     */
    public final HashMap rowViews = new HashMap();
    /**
     * The route that updateProximityLock checks. It starts as SPEAKER, so no wake lock is taken
     * until it becomes EARPIECE.
     */
    public AudioRoute audioRoute = AudioRoute.SPEAKER;

    /**
     * Assigned in the constructor, so it already exists before onCreate runs. Its results go to a
     * TaskCallbackAdapter bound to this activity.
     */
    public final ActivityResultLauncher permissionLauncher;

    /*
        Proximity wake lock (level 32, PROXIMITY_SCREEN_OFF_WAKE_LOCK),
        held while the activity is started and the call is routed to
        the earpiece. Acquired with a 12h timeout and released
        otherwise, and always on stop and destroy.
    */
    public PowerManager.WakeLock proximityWakeLock;

    /**
     * Kept so that onDestroy can dismiss any of these dialogs that are still showing and then drop
     * the references.
     */
    public ConfirmDialog firstDialog;
    public ConfirmDialog secondDialog;
    public ConfirmDialog thirdDialog;

    public CallActivity() {
        ActivityResultContracts.RequestPermission contract = new ActivityResultContracts.RequestPermission();
        // Pairs the ActivityLauncherKey contract with an adapter that calls back into this
        // instance. It runs during construction, before any lifecycle callback.
        permissionLauncher = registerForActivityResult(contract, new TaskCallbackAdapter(this, (byte)0));
    }

    /**
     * Rebuilds the list column from scratch on every call. It clears the column, then does one of
     * three things: leaves it empty when connected is false, shows only the no-mics message when
     * the list is empty, or adds one row per participant. In the last two cases the listening row
     * follows when otherPeersCount is positive. speakingIndexes holds CallMicInfo.index values,
     * not list positions, and the row matching selfUserId gets the "you" label instead of a name.
     */
    public final void renderParticipants(List participants, Set speakingIndexes, final String selfUserId, boolean connected, int otherPeersCount) {
        ViewGroup column = this.listColumn;
        if (column == null) {
            Checks.throwUninitialized("listColumn");
            throw null;
        } else {
            // Removing every child also detaches noMicsView and listeningRow, which may be
            // re-added below. addView throws if the view still has a parent, so this must run
            // before any add.
            column.removeAllViews();
            // Not connected: the column stays empty and both helper views are hidden.
            // refreshControls asks for this while a group call is still connecting.
            if (!connected) {
                TextView noMics = this.noMicsView;
                if (noMics == null) {
                    Checks.throwUninitialized("noMicsView");
                    throw null;
                } else {
                    noMics.setVisibility(8);
                    LinearLayout listening = this.listeningRow;
                    if (listening == null) {
                        Checks.throwUninitialized("listeningRow");
                        throw null;
                    } else {
                        listening.setVisibility(8);
                    }
                }
            } else {
                // Connected with no participants: the no-mics message is shown and becomes the
                // column's first child. The listening row may still be appended after it below.
                if (participants.isEmpty()) {
                    TextView noMics = this.noMicsView;
                    if (noMics == null) {
                        Checks.throwUninitialized("noMicsView");
                        throw null;
                    }

                    noMics.setVisibility(0);
                    column = this.listColumn;
                    if (column == null) {
                        Checks.throwUninitialized("listColumn");
                        throw null;
                    }

                    TextView emptyView = this.noMicsView;
                    if (emptyView == null) {
                        Checks.throwUninitialized("noMicsView");
                        throw null;
                    }

                    column.addView((View) emptyView, new LinearLayout.LayoutParams(-1, -2));
                } else {
                    TextView noMics = this.noMicsView;
                    if (noMics == null) {
                        Checks.throwUninitialized("noMicsView");
                        throw null;
                    }

                    noMics.setVisibility(8);
                    // Rows are added in the order given, so the speakers-first order built by
                    // refreshControls is what appears on screen.
                    Iterator iterator = participants.iterator();

                    while (iterator.hasNext()) {
                        final CallMicInfo member = (CallMicInfo) iterator.next();
                        String userId = member.user;
                        HashMap rows = this.rowViews;
                        Object rowView = rows.get(userId);
                        // First time this user id is seen: the new row is stored in rowViews so
                        // later renders reuse it instead of building another.
                        if (rowView == null) {
                            rowView = new ParticipantRow(this, getMileDexApplication().getSession(), DiffCallback.lifecycleScope(this));
                            rows.put(userId, rowView);
                        }

                        ParticipantRow row = (ParticipantRow) rowView;
                        final boolean isSelf = Checks.areEqual(userId, selfUserId);
                        CallPerson cached = (CallPerson) this.userCache.get(userId);
                        CallPerson person;
                        if (cached == null) {
                            /*
                                With no cached profile, an id like `@name:server`
                                shows its localpart; other ids show as-is.
                            */
                            String display = userId;
                            // Example: for "@bot:host" the colon is at index 4, so substring(1, 4)
                            // gives "bot". For "@:host" the localpart is empty, so the isBlank
                            // check below restores the full id.
                            if (StringsKt.startsWith(userId, "@", false) && StringsKt.contains(userId, ':', false)) {
                                String fullId = member.user;
                                display = fullId.substring(1, StringsKt.indexOf(fullId, ':', 0, false));
                                if (StringsKt.isBlank(display)) {
                                    display = userId;
                                }
                            }

                            // The placeholder is built from the member's own fields and is not put
                            // into userCache here. Until a profile is cached, each render rebuilds
                            // it.
                            person = new CallPerson(member.user, display, member.name, member.user, null);
                        } else {
                            person = cached;
                        }

                        String label;
                        if (isSelf) {
                            label = this.getString(R.string.common_you);
                        } else {
                            label = person.getName();
                        }

                        // getClass() throws NullPointerException when the chosen name is null, so
                        // a person without a name fails here, before bind is reached.
                        label.getClass();
                        row.bind(person, label, member.admin);
                        // Speaking is looked up by member.index, the same key refreshControls used
                        // to move speakers to the front.
                        row.setSpeaking(speakingIndexes.contains(member.index));
                        column = this.listColumn;
                        if (column == null) {
                            Checks.throwUninitialized("listColumn");
                            throw null;
                        }

                        column.addView((View) row, new LinearLayout.LayoutParams(-1, -2));
                        // The load runs only on a cache miss, and at most once per id while that
                        // id stays in pendingUserIds, however often the list is re-rendered.
                        if (cached == null && this.pendingUserIds.add(userId)) {
                            // Launched in the activity's lifecycle scope, and it is given the
                            // member and whether that member is the local user.
                            CapacityUtil.launch(DiffCallback.lifecycleScope(this), null, null, new ActivityTaskRoutine(this, member, isSelf, null, (byte)0), 3);
                        }
                    }
                }

                // The listening row always comes last, after the participant rows or the no-mics
                // message. For example, otherPeersCount 3 shows the call_listening plural for 3.
                if (otherPeersCount > 0) {
                    LinearLayout listening = this.listeningRow;
                    if (listening == null) {
                        Checks.throwUninitialized("listeningRow");
                        throw null;
                    } else {
                        listening.setVisibility(0);
                        TextView listeningLabel = this.listeningText;
                        if (listeningLabel == null) {
                            Checks.throwUninitialized("listeningText");
                            throw null;
                        } else {
                            listeningLabel.setText(this.getResources().getQuantityString(R.plurals.call_listening, otherPeersCount, new Object[]{otherPeersCount}));
                            column = this.listColumn;
                            if (column == null) {
                                Checks.throwUninitialized("listColumn");
                                throw null;
                            } else {
                                LinearLayout listeningView = this.listeningRow;
                                if (listeningView == null) {
                                    Checks.throwUninitialized("listeningRow");
                                    throw null;
                                } else {
                                    column.addView((View) listeningView, new LinearLayout.LayoutParams(-1, -2));
                                }
                            }
                        }
                    }
                } else {
                    // No listeners: the row is hidden. removeAllViews has already detached it, so
                    // nothing is added here.
                    LinearLayout listening = this.listeningRow;
                    if (listening == null) {
                        Checks.throwUninitialized("listeningRow");
                        throw null;
                    } else {
                        listening.setVisibility(8);
                    }
                }
            }
        }
    }

    /**
     * Repaints every control from current state, not from changes, so calling it repeatedly is
     * harmless. The call state comes from the controller, while speaking indexes, pause and audio
     * route come from the CallService session. When the session or one of its values is null, the
     * defaults are no speakers, not paused and SPEAKER. The order of work is mic button, speaker
     * button, subtitle and status line, then the participant list.
     */
    public final void refreshControls() {
        org.miledex.android.MileDexApplication mviStore = getMileDexApplication();
        CallState2 callState2 = (CallState2) mviStore.getSession().getCallManager().getState().getValue();
        CallAudio sessionLocal = (CallAudio) CallService.sessionHolder.getValue();
        Set noSpeakers = SetsKt.emptySet();
        Set speakers;
        if (sessionLocal == null || (speakers = (Set) sessionLocal.status.getValue()) == null) {
            speakers = noSpeakers;
        }

        // Pause is read only when a session exists; with no session the call counts as not paused.
        boolean mute = sessionLocal != null && (Boolean) sessionLocal.interrupted.getValue();
        AudioRoute route;
        if (sessionLocal == null || (route = (AudioRoute) sessionLocal.route.getValue()) == null) {
            route = AudioRoute.SPEAKER;
        }

        boolean isActive = callState2 instanceof ActiveCallState;
        ActiveCallState callActive = isActive ? (ActiveCallState) callState2 : null;

        // The mic button is only usable in a connected, unpaused call.
        if (callActive != null && !mute && !callActive.reconnecting) {
            CallState micState = callActive.micState;
            // ASKED hides the mic icon and shows the spinner. The circle stays enabled but not
            // clickable, so taps do nothing while the request is pending.
            if (micState == CallState.ASKED) {
                FrameLayout circle = this.micCircle;
                if (circle == null) {
                    Checks.throwUninitialized("micCircle");
                    throw null;
                }

                circle.setEnabled(true);
                circle = this.micCircle;
                if (circle == null) {
                    Checks.throwUninitialized("micCircle");
                    throw null;
                }

                circle.setClickable(false);
                circle = this.micCircle;
                if (circle == null) {
                    Checks.throwUninitialized("micCircle");
                    throw null;
                }

                circle.setBackground(CapacityUtil.circleBackground(this.getColor(R.color.ql_surface_dim)));
                ImageView icon = this.micIcon;
                if (icon == null) {
                    Checks.throwUninitialized("micIcon");
                    throw null;
                }

                icon.setVisibility(8);
                CircularProgressView spinner = this.micSpinner;
                if (spinner == null) {
                    Checks.throwUninitialized("micSpinner");
                    throw null;
                }

                spinner.setVisibility(0);
                circle = this.micCircle;
                if (circle == null) {
                    Checks.throwUninitialized("micCircle");
                    throw null;
                }

                circle.setContentDescription(this.getString(R.string.a11y_call_mic_turn_on));
            } else {
                FrameLayout circle = this.micCircle;
                // ON: primary fill, the ic_mic icon in the on-primary tint, and a description that
                // offers turning the mic off.
                if (micState == CallState.ON) {
                    if (circle == null) {
                        Checks.throwUninitialized("micCircle");
                        throw null;
                    }

                    circle.setEnabled(true);
                    circle = this.micCircle;
                    if (circle == null) {
                        Checks.throwUninitialized("micCircle");
                        throw null;
                    }

                    circle.setClickable(true);
                    circle = this.micCircle;
                    if (circle == null) {
                        Checks.throwUninitialized("micCircle");
                        throw null;
                    }

                    circle.setBackground(CapacityUtil.circleBackground(this.getColor(R.color.ql_primary)));
                    ImageView icon = this.micIcon;
                    if (icon == null) {
                        Checks.throwUninitialized("micIcon");
                        throw null;
                    }

                    icon.setVisibility(0);
                    icon = this.micIcon;
                    if (icon == null) {
                        Checks.throwUninitialized("micIcon");
                        throw null;
                    }

                    icon.setImageResource(R.drawable.ic_mic);
                    icon = this.micIcon;
                    if (icon == null) {
                        Checks.throwUninitialized("micIcon");
                        throw null;
                    }

                    icon.setImageTintList(ColorStateList.valueOf(this.getColor(R.color.ql_on_primary)));
                    CircularProgressView spinner = this.micSpinner;
                    if (spinner == null) {
                        Checks.throwUninitialized("micSpinner");
                        throw null;
                    }

                    spinner.setVisibility(8);
                    circle = this.micCircle;
                    if (circle == null) {
                        Checks.throwUninitialized("micCircle");
                        throw null;
                    }

                    circle.setContentDescription(this.getString(R.string.a11y_call_mic_turn_off));
                } else {
                    // Any other mic state: dim fill and the ic_mic_off icon, with the button
                    // clickable and its description offering to turn the mic on.
                    if (circle == null) {
                        Checks.throwUninitialized("micCircle");
                        throw null;
                    }

                    circle.setEnabled(true);
                    circle = this.micCircle;
                    if (circle == null) {
                        Checks.throwUninitialized("micCircle");
                        throw null;
                    }

                    circle.setClickable(true);
                    circle = this.micCircle;
                    if (circle == null) {
                        Checks.throwUninitialized("micCircle");
                        throw null;
                    }

                    circle.setBackground(CapacityUtil.circleBackground(this.getColor(R.color.ql_surface_dim)));
                    ImageView icon = this.micIcon;
                    if (icon == null) {
                        Checks.throwUninitialized("micIcon");
                        throw null;
                    }

                    icon.setVisibility(0);
                    icon = this.micIcon;
                    if (icon == null) {
                        Checks.throwUninitialized("micIcon");
                        throw null;
                    }

                    icon.setImageResource(R.drawable.ic_mic_off);
                    icon = this.micIcon;
                    if (icon == null) {
                        Checks.throwUninitialized("micIcon");
                        throw null;
                    }

                    icon.setImageTintList(ColorStateList.valueOf(this.getColor(R.color.ql_on_surface)));
                    CircularProgressView spinner = this.micSpinner;
                    if (spinner == null) {
                        Checks.throwUninitialized("micSpinner");
                        throw null;
                    }

                    spinner.setVisibility(8);
                    circle = this.micCircle;
                    if (circle == null) {
                        Checks.throwUninitialized("micCircle");
                        throw null;
                    }

                    circle.setContentDescription(this.getString(R.string.a11y_call_mic_turn_on));
                }
            }
        } else {
            // No active call, paused, or reconnecting: the button is disabled and not clickable,
            // with the disabled fill and the muted icon tint, until a later refresh sees a
            // connected, unpaused call.
            FrameLayout circle = this.micCircle;
            if (circle == null) {
                Checks.throwUninitialized("micCircle");
                throw null;
            }

            circle.setEnabled(false);
            circle = this.micCircle;
            if (circle == null) {
                Checks.throwUninitialized("micCircle");
                throw null;
            }

            circle.setClickable(false);
            circle = this.micCircle;
            if (circle == null) {
                Checks.throwUninitialized("micCircle");
                throw null;
            }

            circle.setBackground(CapacityUtil.circleBackground(this.getColor(R.color.ql_disabled_fill)));
            ImageView icon = this.micIcon;
            if (icon == null) {
                Checks.throwUninitialized("micIcon");
                throw null;
            }

            icon.setVisibility(0);
            icon = this.micIcon;
            if (icon == null) {
                Checks.throwUninitialized("micIcon");
                throw null;
            }

            icon.setImageResource(R.drawable.ic_mic_off);
            icon = this.micIcon;
            if (icon == null) {
                Checks.throwUninitialized("micIcon");
                throw null;
            }

            icon.setImageTintList(ColorStateList.valueOf(this.getColor(R.color.ql_on_surface_variant)));
            CircularProgressView spinner = this.micSpinner;
            if (spinner == null) {
                Checks.throwUninitialized("micSpinner");
                throw null;
            }

            spinner.setVisibility(8);
            circle = this.micCircle;
            if (circle == null) {
                Checks.throwUninitialized("micCircle");
                throw null;
            }

            circle.setContentDescription(this.getString(R.string.a11y_call_mic_turn_on));
        }

        // The speaker button follows the route's position in AudioRoute. The first constant shows
        // as on, with primary fill and a turn-off description. The second shows as off, and the
        // third shows as disabled. Any later constant throws through ErrorUtils.throwUnexpected,
        // so a new route needs its own branch here.
        int ordinal = route.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    ErrorUtils.throwUnexpected(route);
                    throw null;
                }

                // Third route: the speaker button is disabled and not clickable, with the disabled
                // fill and the muted tint.
                FrameLayout circle = this.speakerCircle;
                if (circle == null) {
                    Checks.throwUninitialized("speakerCircle");
                    throw null;
                }

                circle.setEnabled(false);
                circle = this.speakerCircle;
                if (circle == null) {
                    Checks.throwUninitialized("speakerCircle");
                    throw null;
                }

                circle.setClickable(false);
                circle = this.speakerCircle;
                if (circle == null) {
                    Checks.throwUninitialized("speakerCircle");
                    throw null;
                }

                circle.setBackground(CapacityUtil.circleBackground(this.getColor(R.color.ql_disabled_fill)));
                ImageView icon = this.speakerIcon;
                if (icon == null) {
                    Checks.throwUninitialized("speakerIcon");
                    throw null;
                }

                icon.setImageTintList(ColorStateList.valueOf(this.getColor(R.color.ql_on_surface_variant)));
                circle = this.speakerCircle;
                if (circle == null) {
                    Checks.throwUninitialized("speakerCircle");
                    throw null;
                }

                circle.setContentDescription(this.getString(R.string.call_speaker));
            } else {
                // Second route: the button is enabled with dim fill, and its description offers
                // turning the speaker on.
                FrameLayout circle = this.speakerCircle;
                if (circle == null) {
                    Checks.throwUninitialized("speakerCircle");
                    throw null;
                }

                circle.setEnabled(true);
                circle = this.speakerCircle;
                if (circle == null) {
                    Checks.throwUninitialized("speakerCircle");
                    throw null;
                }

                circle.setClickable(true);
                circle = this.speakerCircle;
                if (circle == null) {
                    Checks.throwUninitialized("speakerCircle");
                    throw null;
                }

                circle.setBackground(CapacityUtil.circleBackground(this.getColor(R.color.ql_surface_dim)));
                ImageView icon = this.speakerIcon;
                if (icon == null) {
                    Checks.throwUninitialized("speakerIcon");
                    throw null;
                }

                icon.setImageTintList(ColorStateList.valueOf(this.getColor(R.color.ql_on_surface)));
                circle = this.speakerCircle;
                if (circle == null) {
                    Checks.throwUninitialized("speakerCircle");
                    throw null;
                }

                circle.setContentDescription(this.getString(R.string.a11y_call_speaker_turn_on));
            }
        } else {
            FrameLayout circle = this.speakerCircle;
            if (circle == null) {
                Checks.throwUninitialized("speakerCircle");
                throw null;
            }

            circle.setEnabled(true);
            circle = this.speakerCircle;
            if (circle == null) {
                Checks.throwUninitialized("speakerCircle");
                throw null;
            }

            circle.setClickable(true);
            circle = this.speakerCircle;
            if (circle == null) {
                Checks.throwUninitialized("speakerCircle");
                throw null;
            }

            circle.setBackground(CapacityUtil.circleBackground(this.getColor(R.color.ql_primary)));
            ImageView icon = this.speakerIcon;
            if (icon == null) {
                Checks.throwUninitialized("speakerIcon");
                throw null;
            }

            icon.setImageTintList(ColorStateList.valueOf(this.getColor(R.color.ql_on_primary)));
            circle = this.speakerCircle;
            if (circle == null) {
                Checks.throwUninitialized("speakerCircle");
                throw null;
            }

            circle.setContentDescription(this.getString(R.string.a11y_call_speaker_turn_off));
        }

        // A group call that is still connecting clears the subtitle and shows the spinner with the
        // connecting text. Resume is hidden, and the list is emptied by passing connected false.
        if (callState2 instanceof ActiveGroupCall) {
            ChatToolbar toolbar = this.topBar;
            if (toolbar == null) {
                Checks.throwUninitialized("topBar");
                throw null;
            }

            toolbar.setSubtitle((String)null);
            LinearLayout line = this.stateLine;
            if (line == null) {
                Checks.throwUninitialized("stateLine");
                throw null;
            }

            line.setVisibility(0);
            CircularProgressView spinner = this.stateSpinner;
            if (spinner == null) {
                Checks.throwUninitialized("stateSpinner");
                throw null;
            }

            spinner.setVisibility(0);
            TextView text = this.stateText;
            if (text == null) {
                Checks.throwUninitialized("stateText");
                throw null;
            }

            text.setText(this.getString(R.string.call_connecting));
            ActionButton resume = this.resumeButton;
            if (resume == null) {
                Checks.throwUninitialized("resumeButton");
                throw null;
            }

            resume.setVisibility(8);
            // An empty list with connected false takes the path that clears the column and hides
            // both helper views.
            this.renderParticipants(CollectionsKt.emptyList(), noSpeakers, (String)null, false, 0);
        } else {
            // With no call (NoCallState or an EmptyCallState), the method returns and the header
            // and list stay as last drawn. Any other non-active state type throws.
            if (!isActive) {
                if (!Checks.areEqual(callState2, NoCallState.INSTANCE) && !(callState2 instanceof EmptyCallState)) {
                    ErrorUtils.throwUnexpected(callState2);
                    throw null;
                }

                return;
            }

            ChatToolbar toolbar = this.topBar;
            if (toolbar == null) {
                Checks.throwUninitialized("topBar");
                throw null;
            }

            Resources resources = this.getResources();
            Object[] formatArgs = new Object[1];
            ActiveCallState activeCall = (ActiveCallState)callState2;
            List participants = activeCall.participants;
            int peerCount = activeCall.peerCount;
            formatArgs[0] = peerCount;
            // The subtitle counts peerCount, which can be larger than participants.size(). For
            // example, 5 peers gives the call_people plural for 5.
            toolbar.setSubtitle(resources.getQuantityString(R.plurals.call_people, peerCount, formatArgs));
            // Reconnecting takes priority over paused: the spinner and reconnecting text are
            // shown, and resume is hidden.
            if (activeCall.reconnecting) {
                LinearLayout line = this.stateLine;
                if (line == null) {
                    Checks.throwUninitialized("stateLine");
                    throw null;
                }

                line.setVisibility(0);
                CircularProgressView spinner = this.stateSpinner;
                if (spinner == null) {
                    Checks.throwUninitialized("stateSpinner");
                    throw null;
                }

                spinner.setVisibility(0);
                TextView text = this.stateText;
                if (text == null) {
                    Checks.throwUninitialized("stateText");
                    throw null;
                }

                text.setText(this.getString(R.string.call_reconnecting));
                ActionButton resume = this.resumeButton;
                if (resume == null) {
                    Checks.throwUninitialized("resumeButton");
                    throw null;
                }

                resume.setVisibility(8);
            } else if (mute) {
                LinearLayout line = this.stateLine;
                if (line == null) {
                    Checks.throwUninitialized("stateLine");
                    throw null;
                }

                line.setVisibility(0);
                CircularProgressView spinner = this.stateSpinner;
                if (spinner == null) {
                    Checks.throwUninitialized("stateSpinner");
                    throw null;
                }

                spinner.setVisibility(8);
                TextView text = this.stateText;
                if (text == null) {
                    Checks.throwUninitialized("stateText");
                    throw null;
                }

                text.setText(this.getString(R.string.call_paused));
                ActionButton resume = this.resumeButton;
                if (resume == null) {
                    Checks.throwUninitialized("resumeButton");
                    throw null;
                }

                resume.setVisibility(0);
            } else {
                LinearLayout line = this.stateLine;
                if (line == null) {
                    Checks.throwUninitialized("stateLine");
                    throw null;
                }

                line.setVisibility(8);
            }

            // Speaking participants are listed first.
            List arrangedPeers;
            // The split keeps each group in its original order. For example, participants with
            // indexes 0, 1, 2 and speakers {2} come out as 2, 0, 1. With no speakers, or with
            // fewer than two participants, the list is passed on unchanged.
            if (!speakers.isEmpty() && participants.size() > 1) {
                ArrayList speaking = new ArrayList(participants.size());
                arrangedPeers = speaking;
                ArrayList others = new ArrayList(participants.size());
                Iterator iterator = participants.iterator();

                while (iterator.hasNext()) {
                    CallMicInfo member = (CallMicInfo) iterator.next();
                    if (speakers.contains(member.index)) {
                        speaking.add(member);
                    } else {
                        others.add(member);
                    }
                }

                // speaking now holds the complete reordered list, and arrangedPeers already points
                // to it.
                speaking.addAll(others);
            } else {
                arrangedPeers = participants;
            }

            // Peers without a mic entry count as listeners, and the result never goes below zero.
            // For example, peerCount 5 with 2 participants gives 3, and peerCount 1 with 2
            // participants gives 0, not -1.
            int listening = peerCount - participants.size();
            if (listening < 0) {
                listening = 0;
            }

            this.renderParticipants(arrangedPeers, speakers, activeCall.selfUserId, true, listening);
        }
    }

    /**
     * Shows the waiting banner for call while it has not expired. It hides the banner when call is
     * null or expiresAt is not after the current time. Either way it cancels the previous banner
     * job first, so at most one job runs for the banner. While showing, it stores waitingCall,
     * binds the avatar and the three texts, and starts WaitingBannerRoutine with the time left in
     * milliseconds.
     */
    public final void showWaiting(CallSession call) {
        Job job = this.waitingJob;
        if (job != null) {
            job.cancel(null);
        }

        long now = System.currentTimeMillis();
        TextView label;
        // A call whose expiresAt equals the current time counts as expired and hides the banner.
        if (call != null && call.expiresAtMs > now) {
            this.waitingCall = call;
            String callName = call.groupName;
            long expiresAt = call.expiresAtMs;
            // Uses the first configured locale, or ENGLISH if that lookup gives null; the avatar
            // bind receives it.
            Locale locale = this.getResources().getConfiguration().getLocales().get(0);
            if (locale == null) {
                locale = Locale.ENGLISH;
            }

            NavButton avatar = this.waitingAvatar;
            if (avatar == null) {
                Checks.throwUninitialized("waitingAvatar");
                throw null;
            }

            String callId = call.callId;
            locale.getClass();
            avatar.bind(callId, callName, locale);
            label = this.waitingTitleView;
            if (label == null) {
                Checks.throwUninitialized("waitingTitleView");
                throw null;
            }

            label.setText(this.getString(R.string.call_waiting_title, callName));
            label = this.waitingIncomingView;
            if (label == null) {
                Checks.throwUninitialized("waitingIncomingView");
                throw null;
            }

            label.setText(this.getString(R.string.call_incoming, call.adminName));
            label = this.waitingBodyView;
            if (label == null) {
                Checks.throwUninitialized("waitingBodyView");
                throw null;
            }

            // The body text names this screen's chat through getChatTitle. It falls back to the
            // generic call title when the chat list is not loaded.
            label.setText(this.getString(R.string.call_waiting_text, this.getChatTitle()));
            LinearLayout banner = this.waitingBanner;
            if (banner == null) {
                Checks.throwUninitialized("waitingBanner");
                throw null;
            }

            banner.setVisibility(0);
            // Example: expiresAt 30 000 ms after now gives remaining 30000, which is handed to the
            // routine below.
            long remaining = expiresAt - now;
            // The job is kept so that the next showWaiting or onDestroy can cancel it. It runs in
            // the lifecycle scope and is given this call and the remaining time.
            this.waitingJob = CapacityUtil.launch(DiffCallback.lifecycleScope(this), null, null, new WaitingBannerRoutine(remaining, this, call, null, (byte)0), 3);
        } else {
            this.waitingCall = null;
            LinearLayout banner = this.waitingBanner;
            if (banner == null) {
                Checks.throwUninitialized("waitingBanner");
                throw null;
            }

            banner.setVisibility(8);
        }

    }

    /**
     * Looks up this chat in the controller's chat list and returns its title when that title is
     * non-blank; otherwise it returns R.string.call_title. When the chat state is not a
     * ChatListLoaded, it searches an empty list and so returns the fallback. chatId must be set
     * whenever the list has entries, or the loop throws on its first element.
     */
    public final String getChatTitle() {
        Object chatState = getMileDexApplication().getSession().getRoomListFlow().getValue();
        RoomListLoaded loaded = chatState instanceof RoomListLoaded ? (RoomListLoaded) chatState : null;
        Iterable summaries;
        if (loaded != null) {
            summaries = loaded.chats;
        } else {
            summaries = null;
        }

        if (summaries == null) {
            summaries = (Iterable) CollectionsKt.emptyList();
        }

        Iterator iterator = summaries.iterator();

        Object element;
        // A linear scan that stops at the first summary whose id equals chatId. element ends as
        // null when none match.
        while (true) {
            if (iterator.hasNext()) {
                element = iterator.next();
                String summaryId = ((ChatRoom)element).id;
                String currentId = this.chatId;
                if (currentId != null) {
                    if (!Checks.areEqual(summaryId, currentId)) {
                        continue;
                    }
                    break;
                }

                Checks.throwUninitialized("chatId");
                throw null;
            }

            element = null;
            break;
        }

        ChatRoom summary = (ChatRoom)element;
        if (summary != null) {
            String title = summary.name;
            if (title != null) {
                String result = null;
                if (!StringsKt.isBlank(title)) {
                    result = title;
                }

                if (result != null) {
                    return result;
                }
            }
        }

        String fallback = this.getString(R.string.call_title);
        // The result is never null: it is either a non-blank title or this resource string.
        fallback.getClass();
        return fallback;
    }

    /**
     * Holds the proximity wake lock only while the activity is started and audioRoute is EARPIECE,
     * and releases it in every other case. It must be called again whenever started or audioRoute
     * changes. The lock is created lazily on first need and kept in proximityWakeLock. On devices
     * that do not support the level, nothing is created or acquired.
     */
    public final void updateProximityLock() {
        if (this.started && this.audioRoute == AudioRoute.EARPIECE) {
            PowerManager pm = this.getSystemService(PowerManager.class);
            if (pm != null && pm.isWakeLockLevelSupported(32)) {
                PowerManager.WakeLock wl = this.proximityWakeLock;
                if (wl == null) {
                    wl = pm.newWakeLock(32, "MileDex:CallProximity");
                    // The lock is not reference-counted, so a single release frees it however many
                    // times it was acquired. The isHeld check below also skips acquiring a lock
                    // that is already held.
                    wl.setReferenceCounted(false);
                    this.proximityWakeLock = wl;
                }

                if (!wl.isHeld()) {
                    PowerManager.WakeLock current = this.proximityWakeLock;
                    if (current != null) {
                        current.acquire(43200000L);
                    }
                }
            }
        } else {
            PowerManager.WakeLock wl = this.proximityWakeLock;
            if (wl != null && wl.isHeld()) {
                // Flag 1 is PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY: the screen stays off
                // until the proximity sensor no longer reports an object close by.
                wl.release(1);
            }
        }
    }

    /**
     * Checks the intent, cleans up ring and notification state, decides whether the screen should
     * appear, then builds the whole view tree in code. It finishes early without a chat id, or
     * when no call is connecting or active and no join was requested. It returns without building
     * views when an update is required. All views must exist before refreshControls and the two
     * CallActivityCoroutine jobs at the end run.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.configureWindow(this, false);
        String extraChatId = this.getIntent().getStringExtra("chatId");
        if (extraChatId == null) {
            this.finish();
            return;
        }

        this.chatId = extraChatId;
        this.joinRequested = this.getIntent().getBooleanExtra("join", false);
        // Opened from a ring: the window shows over the lock screen and turns the screen on. It
        // uses the API 27 helpers when available and window flags on older releases.
        if (this.getIntent().getBooleanExtra("from_ring", false)) {
            if (Build.VERSION.SDK_INT >= 27) {
                this.setShowWhenLocked(true);
                this.setTurnScreenOn(true);
            } else {
                // FLAG_SHOW_WHEN_LOCKED | FLAG_TURN_SCREEN_ON
                this.getWindow().addFlags(2621440);
            }

            NotificationManagerCompat.from(this).cancel(7101);
            // Clears the shared RINGING value for this context now that the call screen is open.
            ContextKey.RINGING.get(this).takeSession(null);
        }

        // When the holder has an entry for this chat, a cancel id is derived from the chat id as
        // (hashCode & 4095) + 7300, which always falls between 7300 and 11395. onResume derives an
        // id the same way from the waiting call's id.
        CallSessionManager holder = ContextKey.WAITING.get(this);
        String id = this.chatId;
        if (id == null) {
            Checks.throwUninitialized("chatId");
            throw null;
        }

        if (holder.getSessionIfFresh(System.currentTimeMillis()) != null) {
            id = this.chatId;
            if (id == null) {
                Checks.throwUninitialized("chatId");
                throw null;
            }

            NotificationManagerCompat.from(this).cancel((id.hashCode() & 4095) + 7300);
        }

        // With an update required, onCreate opens UpdateActivity, finishes and returns here, before
        // restoring state or assigning any view field.
        if (((UpdateState)this.getMileDexApplication().getSession().getUpdateState().getValue()).isRequired) {
            this.startActivity((new Intent(this, UpdateActivity.class)).putExtra("required", true).addFlags(268468224));
            this.finish();
            return;
        }

        // Restoring these flags stops a recreated activity from sending its join again.
        if (savedInstanceState != null) {
            this.joinDispatched = savedInstanceState.getBoolean("join_dispatched", false);
            this.sawActive = savedInstanceState.getBoolean("saw_active", false);
        }

        CallState2 callState2 = (CallState2) this.getMileDexApplication().getSession().getCallManager().getState().getValue();
        // Neither a group call nor an active call: without a join request there is nothing to
        // show, so the activity finishes.
        if (!(callState2 instanceof ActiveGroupCall) && !(callState2 instanceof ActiveCallState)) {
            if (!this.joinRequested) {
                this.finish();
                return;
            }

            // When an update is required, UpdateActivity is started with "required" set to true,
            // and this activity finishes instead of joining.
            if (((UpdateState) this.getMileDexApplication().getSession().getUpdateState().getValue()).isRequired) {
                Intent updateIntent = (new Intent(this, UpdateActivity.class))
                        .putExtra("required", true).addFlags(268468224);
                updateIntent.getClass();
                this.startActivity(updateIntent);
                this.finish();
                return;
            }
        } else {
            this.sawActive = true;
        }

        // Layout: a vertical root holding the toolbar, the waiting banner, the scrolling
        // participant column and the bottom controls. The root sits inside snackbarHost, which
        // becomes the content view.
        this.snackbarHost = new NewMessagesOverlay(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(1);
        root.setBackgroundColor(this.getColor(R.color.ql_surface));
        // The toolbar title is read from getChatTitle once, here. refreshControls only ever
        // changes the subtitle.
        this.topBar = new ChatToolbar(this, this.getChatTitle(), null, true, this.getString(R.string.a11y_call_back), new CallActivityAction(this, (byte)3), 176);
        root.addView((View)this.topBar, new LinearLayout.LayoutParams(-1, -2));
        // The banner starts hidden (visibility 8 is GONE) until showWaiting fills it. Live region
        // 1 is polite, so screen readers announce its text changes.
        LinearLayout waiting = new LinearLayout(this);
        waiting.setOrientation(1);
        waiting.setPadding(DimenUtils.dp(this, 14), DimenUtils.dp(this, 14), DimenUtils.dp(this, 14), DimenUtils.dp(this, 14));
        waiting.setBackground(DimenUtils.roundedRect(this, this.getColor(R.color.ql_call_waiting_bg), DimenUtils.dpFloat(this, 16.0F), DimenUtils.dp(this, 1), this.getColor(R.color.ql_call_waiting_border)));
        waiting.setAccessibilityLiveRegion(1);
        waiting.setVisibility(8);
        LinearLayout titleRow = new LinearLayout(this);
        titleRow.setOrientation(0);
        titleRow.setGravity(16);
        NavButton avatar = new NavButton(this, 44);
        this.waitingAvatar = avatar;
        titleRow.addView((View)avatar, new LinearLayout.LayoutParams(DimenUtils.dp(this, 44), DimenUtils.dp(this, 44)));
        LinearLayout textColumn = new LinearLayout(this);
        textColumn.setOrientation(1);
        TextView titleView = new TextView(this);
        titleView.setTypeface(TextStyles.typefaceForWeight(400));
        titleView.setTextSize(2, 13.0F);
        titleView.setTextColor(this.getColor(R.color.ql_call_waiting_text));
        this.waitingTitleView = titleView;
        TextView incomingView = new TextView(this);
        incomingView.setTypeface(TextStyles.typefaceForWeight(500));
        incomingView.setTextSize(2, 16.0F);
        incomingView.setTextColor(this.getColor(R.color.ql_call_waiting_title));
        this.waitingIncomingView = incomingView;
        TextView waitingLabel = this.waitingTitleView;
        if (waitingLabel == null) {
            Checks.throwUninitialized("waitingTitleView");
            throw null;
        }

        textColumn.addView((View)waitingLabel, new LinearLayout.LayoutParams(-1, -2));
        waitingLabel = this.waitingIncomingView;
        if (waitingLabel == null) {
            Checks.throwUninitialized("waitingIncomingView");
            throw null;
        }

        textColumn.addView((View)waitingLabel, new LinearLayout.LayoutParams(-1, -2));
        // Zero width with weight 1 lets the text column take all the width left beside the 44 dp
        // avatar.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
        textParams.setMarginStart(DimenUtils.dp(this, 12));
        titleRow.addView((View)textColumn, textParams);
        waiting.addView((View)titleRow, new LinearLayout.LayoutParams(-1, -2));
        TextView body = new TextView(this);
        body.setTypeface(TextStyles.typefaceForWeight(400));
        body.setTextSize(2, 13.0F);
        body.setTextColor(this.getColor(R.color.ql_call_waiting_text));
        body.setLineSpacing(0.0F, 1.45F);
        this.waitingBodyView = body;
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(-1, -2);
        bodyParams.topMargin = DimenUtils.dp(this, 12);
        waiting.addView((View)body, bodyParams);
        LinearLayout actions = new LinearLayout(this);
        actions.setOrientation(0);
        actions.setGravity(8388613);
        // Ignore and switch use CallControlsClickListener with tags 0 and 1. The listening row,
        // the mic and leave use tags 2, 3 and 4.
        TextView ignore = new TextView(this);
        ignore.setText(this.getString(R.string.call_ignore));
        ignore.setTypeface(TextStyles.typefaceForWeight(500));
        ignore.setTextSize(2, 15.0F);
        ignore.setTextColor(this.getColor(R.color.ql_primary));
        ignore.setGravity(17);
        ignore.setPadding(DimenUtils.dp(this, 18), 0, DimenUtils.dp(this, 18), 0);
        ignore.setBackground(DimenUtils.rippleBackground(this, null, DimenUtils.dpFloat(this, 22.0F)));
        ignore.setClickable(true);
        ignore.setFocusable(true);
        ignore.setOnClickListener(new CallControlsClickListener(this, (byte)0));
        LinearLayout switchBtn = new LinearLayout(this);
        switchBtn.setOrientation(0);
        switchBtn.setGravity(17);
        switchBtn.setPadding(DimenUtils.dp(this, 20), 0, DimenUtils.dp(this, 20), 0);
        switchBtn.setBackground(DimenUtils.rippleBackground(this,
                DimenUtils.roundedRect(this, this.getColor(R.color.ql_primary), DimenUtils.dpFloat(this, 22.0F), 0, 0),
                DimenUtils.dpFloat(this, 22.0F)));
        switchBtn.setClickable(true);
        switchBtn.setFocusable(true);
        ImageView switchIcon = new ImageView(this);
        switchIcon.setImageResource(R.drawable.ic_call_switch);
        switchIcon.setImageTintList(ColorStateList.valueOf(this.getColor(R.color.ql_on_primary)));
        switchIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Flag 2 hides the icon from accessibility, leaving the label next to it as the button's
        // spoken text.
        switchIcon.setImportantForAccessibility(2);
        LinearLayout.LayoutParams switchIconParams = new LinearLayout.LayoutParams(DimenUtils.dp(this, 18), DimenUtils.dp(this, 18));
        switchIconParams.setMarginEnd(DimenUtils.dp(this, 8));
        switchBtn.addView((View)switchIcon, switchIconParams);
        TextView switchLabel = new TextView(this);
        switchLabel.setText(this.getString(R.string.call_switch));
        switchLabel.setTypeface(TextStyles.typefaceForWeight(500));
        switchLabel.setTextSize(2, 15.0F);
        switchLabel.setTextColor(this.getColor(R.color.ql_on_primary));
        switchBtn.addView((View)switchLabel, new LinearLayout.LayoutParams(-2, -2));
        switchBtn.setOnClickListener(new CallControlsClickListener(this, (byte)1));
        actions.addView((View)ignore, new LinearLayout.LayoutParams(-2, DimenUtils.dp(this, 44)));
        LinearLayout.LayoutParams switchParams = new LinearLayout.LayoutParams(-2, DimenUtils.dp(this, 44));
        switchParams.setMarginStart(DimenUtils.dp(this, 8));
        actions.addView((View)switchBtn, switchParams);
        LinearLayout.LayoutParams actionsParams = new LinearLayout.LayoutParams(-1, -2);
        actionsParams.topMargin = DimenUtils.dp(this, 12);
        waiting.addView((View)actions, actionsParams);
        this.waitingBanner = waiting;
        LinearLayout.LayoutParams waitingParams = new LinearLayout.LayoutParams(-1, -2);
        waitingParams.setMargins(DimenUtils.dp(this, 12), DimenUtils.dp(this, 4), DimenUtils.dp(this, 12), 0);
        root.addView((View)waiting, waitingParams);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(1);
        this.listColumn = column;
        // noMics and the listening row are built here but not added to any parent.
        // renderParticipants adds them to the column when they are needed.
        TextView noMics = new TextView(this);
        TextStyle2 bodyStyle = TextStyle2.BODY;
        TextStyles.applyTextStyle(noMics, bodyStyle, 0, R.color.ql_on_surface_variant);
        noMics.setGravity(17);
        noMics.setPadding(DimenUtils.dp(this, 24), DimenUtils.dp(this, 48), DimenUtils.dp(this, 24), DimenUtils.dp(this, 20));
        noMics.setText(this.getString(R.string.call_no_mics));
        noMics.setVisibility(8);
        this.noMicsView = noMics;
        TextView listeningLabel = new TextView(this);
        TextStyles.applyTextStyle(listeningLabel, bodyStyle, 0, R.color.ql_on_surface);
        this.listeningText = listeningLabel;
        LinearLayout listeningBtn = new LinearLayout(this);
        listeningBtn.setOrientation(0);
        listeningBtn.setGravity(16);
        listeningBtn.setMinimumHeight(DimenUtils.dp(this, 64));
        listeningBtn.setPadding(DimenUtils.dp(this, 16), DimenUtils.dp(this, 8), DimenUtils.dp(this, 16), DimenUtils.dp(this, 8));
        listeningBtn.setBackground(DimenUtils.withRipple(this, null));
        listeningBtn.setClickable(true);
        listeningBtn.setFocusable(true);
        listeningBtn.setOnClickListener(new CallControlsClickListener(this, (byte)2));
        TextView trailing = this.listeningText;
        if (trailing == null) {
            Checks.throwUninitialized("listeningText");
            throw null;
        }

        listeningBtn.addView((View)trailing, new LinearLayout.LayoutParams(0, -2, 1.0F));
        ImageView chevron = new ImageView(this);
        chevron.setImageResource(R.drawable.ic_chevron_right);
        chevron.setImageTintList(ColorStateList.valueOf(this.getColor(R.color.ql_outline)));
        chevron.setImportantForAccessibility(2);
        LinearLayout.LayoutParams chevronParams = new LinearLayout.LayoutParams(DimenUtils.dp(this, 24), DimenUtils.dp(this, 24));
        chevronParams.setMarginStart(DimenUtils.dp(this, 16));
        listeningBtn.addView((View)chevron, chevronParams);
        listeningBtn.setVisibility(8);
        this.listeningRow = listeningBtn;
        // Only the participant column scrolls. Zero height with weight 1 makes the scroll view
        // fill the space between the banner and the controls.
        ScrollView scroll = new ScrollView(this);
        scroll.setFillViewport(false);
        LinearLayout scrollContent = this.listColumn;
        if (scrollContent == null) {
            Checks.throwUninitialized("listColumn");
            throw null;
        }

        scroll.addView((View)scrollContent, new FrameLayout.LayoutParams(-1, -2));
        root.addView((View)scroll, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        LinearLayout controls = new LinearLayout(this);
        controls.setOrientation(1);
        controls.setPadding(DimenUtils.dp(this, 16), DimenUtils.dp(this, 12), DimenUtils.dp(this, 16), DimenUtils.dp(this, 24));
        this.stateSpinner = new CircularProgressView(this, false, 20);
        TextView stateText = new TextView(this);
        TextStyles.applyTextStyle(stateText, TextStyle2.SUPPORTING, 0, R.color.ql_on_surface_variant);
        this.stateText = stateText;
        // The resume button uses a CallClickListener built from a tag alone, with no reference to
        // this activity.
        ActionButton resume = new ActionButton(this, ButtonStyle.TEXT, null, false, false, 60);
        String resumeLabel = this.getString(R.string.call_resume);
        resumeLabel.getClass();
        resume.setLabel(resumeLabel);
        resume.setOnClickListener(new CallClickListener((byte)0));
        resume.setVisibility(8);
        this.resumeButton = resume;
        // The status line holds the spinner, the text and the resume button, and it starts hidden.
        // refreshControls decides which of these parts are visible.
        LinearLayout stateLine = new LinearLayout(this);
        stateLine.setOrientation(0);
        stateLine.setGravity(17);
        stateLine.setPadding(0, 0, 0, DimenUtils.dp(this, 16));
        CircularProgressView spinner = this.stateSpinner;
        if (spinner == null) {
            Checks.throwUninitialized("stateSpinner");
            throw null;
        }

        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(DimenUtils.dp(this, 20), DimenUtils.dp(this, 20));
        spinnerParams.setMarginEnd(DimenUtils.dp(this, 10));
        stateLine.addView((View)spinner, spinnerParams);
        TextView stateLabel = this.stateText;
        if (stateLabel == null) {
            Checks.throwUninitialized("stateText");
            throw null;
        }

        stateLine.addView((View)stateLabel, new LinearLayout.LayoutParams(-2, -2));
        ActionButton resumeView = this.resumeButton;
        if (resumeView == null) {
            Checks.throwUninitialized("resumeButton");
            throw null;
        }

        LinearLayout.LayoutParams resumeParams = new LinearLayout.LayoutParams(-2, -2);
        resumeParams.setMarginStart(DimenUtils.dp(this, 4));
        stateLine.addView((View)resumeView, resumeParams);
        stateLine.setVisibility(8);
        this.stateLine = stateLine;
        controls.addView((View)stateLine, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(0);
        row.setGravity(48);
        // The mic starts with ic_mic_off and the turn-on description; the first refreshControls
        // sets its real state.
        String micLabel = this.getString(R.string.a11y_call_mic_turn_on);
        micLabel.getClass();
        CircleButton mic = CapacityUtil.circleButton(this, R.drawable.ic_mic_off, null, micLabel, 52);
        this.micCircle = mic.circle;
        this.micIcon = mic.icon;
        // A spinner is centred inside the mic circle. It stays hidden until refreshControls sees
        // the mic state ASKED.
        CircularProgressView platformSpinner = new CircularProgressView(this, false, 24);
        platformSpinner.setVisibility(8);
        this.micSpinner = platformSpinner;
        FrameLayout circle = this.micCircle;
        if (circle == null) {
            Checks.throwUninitialized("micCircle");
            throw null;
        }

        circle.addView((View)platformSpinner, new FrameLayout.LayoutParams(DimenUtils.dp(this, 24), DimenUtils.dp(this, 24), 17));
        circle = this.micCircle;
        if (circle == null) {
            Checks.throwUninitialized("micCircle");
            throw null;
        }

        circle.setOnClickListener(new CallControlsClickListener(this, (byte)3));
        String speakerLabel = this.getString(R.string.a11y_call_speaker_turn_off);
        speakerLabel.getClass();
        CircleButton speaker = CapacityUtil.circleButton(this, R.drawable.ic_volume_up, null, speakerLabel, 52);
        // The speaker circle gets a CallClickListener with tag 1, which is built from the tag
        // alone.
        FrameLayout speakerView = this.speakerCircle = speaker.circle;
        this.speakerIcon = speaker.icon;
        speakerView.setOnClickListener(new CallClickListener((byte)1));
        String leaveLabel = this.getString(R.string.common_leave);
        leaveLabel.getClass();
        CircleButton leave = CapacityUtil.circleButton(this, R.drawable.ic_call_end, null, leaveLabel, 52);
        (this.leaveCircle = leave.circle).setBackground(CapacityUtil.circleBackground(this.getColor(R.color.ql_error)));
        // Leave keeps a fixed error fill and a white icon (-1 is opaque white). refreshControls
        // never repaints it.
        leave.icon.setImageTintList(ColorStateList.valueOf(-1));
        circle = this.leaveCircle;
        if (circle == null) {
            Checks.throwUninitialized("leaveCircle");
            throw null;
        }

        circle.setOnClickListener(new CallControlsClickListener(this, (byte)4));
        row.addView((View)mic.container, new LinearLayout.LayoutParams(0, -2, 1.0F));
        row.addView((View)speaker.container, new LinearLayout.LayoutParams(0, -2, 1.0F));
        row.addView((View)leave.container, new LinearLayout.LayoutParams(0, -2, 1.0F));
        controls.addView((View)row, new LinearLayout.LayoutParams(-1, -2));
        root.addView((View)controls, new LinearLayout.LayoutParams(-1, -2));
        NewMessagesOverlay host = this.snackbarHost;
        if (host == null) {
            Checks.throwUninitialized("snackbarHost");
            throw null;
        }

        // The root goes in at index 0, so any other children of the overlay draw above it.
        host.addView((View)root, 0, new FrameLayout.LayoutParams(-1, -1));
        host = this.snackbarHost;
        if (host == null) {
            Checks.throwUninitialized("snackbarHost");
            throw null;
        }

        this.setContentView((View)host);
        // The first paint from current state happens only after every view field is set. The two
        // coroutines launched next, tags 0 and 4, then run in the lifecycle scope.
        this.refreshControls();
        CapacityUtil.launch(DiffCallback.lifecycleScope(this), null, null, new CallActivityCoroutine(this, null, (byte)0), 3);
        CapacityUtil.launch(DiffCallback.lifecycleScope(this), null, null, new CallActivityCoroutine(this, null, (byte)4), 3);
    }

    /**
     * Cancels the banner job, dismisses and forgets all three dialogs, and releases the wake lock,
     * all before the superclass teardown. Nulling the dialog fields leaves no references to them
     * on the destroyed activity.
     */
    @Override
    public final void onDestroy() {
        Job job = this.waitingJob;
        if (job != null) {
            job.cancel(null);
        }

        Dialog dialog = this.firstDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        this.firstDialog = null;
        dialog = this.secondDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        this.secondDialog = null;
        dialog = this.thirdDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        this.thirdDialog = null;
        PowerManager.WakeLock wl = this.proximityWakeLock;
        if (wl != null && wl.isHeld()) {
            wl.release(1);
        }

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // The static flag is cleared before the notification decision, so other code treats this
        // screen as backgrounded from this point on.
        inForeground = false;
        CallSession active = ContextKey.WAITING.get(this).getSessionIfFresh(System.currentTimeMillis());
        CallState2 callState2 = (CallState2)this.getMileDexApplication().getSession().getCallManager().getState().getValue();
        boolean inCall = callState2 instanceof ActiveGroupCall || callState2 instanceof ActiveCallState;
        // Posts the waiting notification only when the activity is leaving the foreground but not
        // finishing, a waiting call is still current and a call is in progress. A finishing
        // activity skips it.
        if (!this.isFinishing() && active != null && inCall) {
            String id = this.chatId;
            if (id != null) {
                long now = System.currentTimeMillis();
                AppHelpers.showCallWaitingNotification(this, active, id, now, true);
            } else {
                Checks.throwUninitialized("chatId");
                throw null;
            }
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set after super.onResume, so the flag turns true only once the activity has resumed.
        inForeground = true;
        long now = System.currentTimeMillis();
        CallSession active = ContextKey.WAITING.get(this).getSessionIfFresh(now);
        // Cancels using the id derived from the waiting call's id, in the same 7300 to 11395 range
        // onCreate uses for the chat id.
        if (active != null) {
            NotificationManagerCompat.from(this).cancel((active.chatId.hashCode() & 4095) + 7300);
        }

        // A null active hides the banner and clears waitingCall; otherwise the banner shows with a
        // fresh timer job.
        this.showWaiting(active);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Both flags are saved so onCreate can restore them. join_dispatched is what stops a
        // second join after recreation.
        super.onSaveInstanceState(outState);
        outState.putBoolean("join_dispatched", this.joinDispatched);
        outState.putBoolean("saw_active", this.sawActive);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.started = true;
        if (((UpdateState)this.getMileDexApplication().getSession().getUpdateState().getValue()).isRequired) {
            return;
        }

        // The join is sent once. The flag is set before startForegroundService, and it survives
        // recreation through the saved state.
        if (this.joinRequested && !this.joinDispatched) {
            if (((UpdateState)this.getMileDexApplication().getSession().getUpdateState().getValue()).isRequired) {
                Intent updateIntent = (new Intent(this, UpdateActivity.class))
                        .putExtra("required", true).addFlags(268468224);
                updateIntent.getClass();
                this.startActivity(updateIntent);
                this.finish();
                return;
            }

            this.joinDispatched = true;
            MutableStateFlow serviceState = CallService.activeSession;
            String name = this.chatId;
            if (name != null) {
                String chatTitle = this.getChatTitle();
                // The join intent carries chatId and the chat title as it reads at this moment.
                this.startForegroundService(DiffCallback.joinIntent(this, name, chatTitle));
            } else {
                Checks.throwUninitialized("chatId");
                throw null;
            }
        }

        // Rechecked now that started is true, so an earpiece route takes the lock again after the
        // user returns to the screen.
        this.updateProximityLock();
    }

    @Override
    public final void onStop() {
        // started is cleared first, so an updateProximityLock call after this point will not
        // acquire the lock again. The lock is released before the superclass stops.
        this.started = false;
        PowerManager.WakeLock wl = this.proximityWakeLock;
        if (wl != null && wl.isHeld()) {
            wl.release(1);
        }

        super.onStop();
    }

    /**
     * Static and volatile: onPause and onResume write it, and a read from any thread sees the
     * latest write. It is shared by every instance of this activity.
     */
    public static volatile boolean inForeground;

}
