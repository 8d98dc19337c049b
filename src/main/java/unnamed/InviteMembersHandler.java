/*
 * Flow collector that drives the invite-members screen from four kinds of emission, chosen by
 * kind. Kind 0 renders the invite state onto the activity's pages, username field, find button and
 * found-person card. Kind 1 re-renders from the session's current invite state when contacts
 * change. Kind 2 closes the screen once the matching group is no longer joined, and any other kind
 * closes it when the account is not ACTIVE. Where an emission carries a chat id, it is compared
 * with the activity's chatId before anything is changed. Every branch returns Unit without
 * suspending.
 */
package unnamed;

import android.view.View;

import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;

import org.miledex.android.R;
import org.miledex.android.ui.InviteMembersActivity;

public final class InviteMembersHandler implements FlowCollector {
    /**
     * Picks the emit branch: 0 for invite state, 1 for contacts, 2 for group info, and any other
     * value for account status.
     */
    public final byte kind;
    public final InviteMembersActivity activity;

    public InviteMembersHandler(InviteMembersActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * The value's type is fixed by kind; a value of another type fails the cast with a
     * ClassCastException.
     */
    @Override
    public final Object emit(Object value, Continuation continuation) {
        byte kind = this.kind;
        InviteMembersState matched = null;
        Unit unit = Unit.INSTANCE;
        InviteMembersActivity activity = this.activity;
        switch (kind) {
            case 0: {
                InviteMembersState state = (InviteMembersState) value;
                // A null state gives a null chat id, which cannot equal the activity's non-null
                // chatId, so the screen finishes before state is dereferenced below.
                String stateChatId = state != null ? state.chatId : null;
                String activityChatId = activity.chatId;
                // Each late-initialised activity field is checked before use; an unset one aborts
                // through throwUninitialized, which is given the field's name.
                if (activityChatId == null) {
                    KotlinHelpers.throwUninitialized("chatId");
                    throw null;
                }
                // A state for another chat ends this screen; a matching state is only rendered
                // while the activity is not finishing.
                if (!KotlinHelpers.areEqual(stateChatId, activityChatId)) {
                    activity.finish();
                } else if (!activity.isFinishing()) {
                    View peoplePage = activity.peoplePage;
                    if (peoplePage == null) {
                        KotlinHelpers.throwUninitialized("peoplePage");
                        throw null;
                    }
                    boolean isUsernameStep = state.isUsernameStep;
                    String username = state.username;
                    boolean isFinding = state.isFinding;
                    int gone = View.GONE;
                    // The two pages are mutually exclusive: the username step shows the username
                    // page and hides the people page, and the people step does the reverse.
                    peoplePage.setVisibility(isUsernameStep ? View.GONE : View.VISIBLE);
                    View usernamePage = activity.usernamePage;
                    if (usernamePage == null) {
                        KotlinHelpers.throwUninitialized("usernamePage");
                        throw null;
                    }
                    usernamePage.setVisibility(isUsernameStep ? View.VISIBLE : View.GONE);
                    boolean isLoading = state.isLoading;
                    boolean enabled = true;
                    boolean locked;
                    // Input is locked while loading, finding a user or sending invites; any one of
                    // the three flags is enough.
                    if (!isLoading && !isFinding && !state.isInviting) {
                        locked = false;
                    } else {
                        locked = true;
                    }
                    FormTextField usernameField = activity.usernameField;
                    if (usernameField == null) {
                        KotlinHelpers.throwUninitialized("usernameField");
                        throw null;
                    }
                    usernameField.setTextSilently(username);
                    FormTextField usernameField1 = activity.usernameField;
                    if (usernameField1 == null) {
                        KotlinHelpers.throwUninitialized("usernameField");
                        throw null;
                    }
                    usernameField1.getEditText().setEnabled(!locked);
                    FormTextField usernameField2 = activity.usernameField;
                    if (usernameField2 == null) {
                        KotlinHelpers.throwUninitialized("usernameField");
                        throw null;
                    }
                    InsertStatus status = state.usernameError;
                    int statusCode;
                    // The error maps to text through ordinal plus one. Null gives -1 and no error.
                    // The first InsertStatus constant gives 1 and the not-found text, and the
                    // second gives 2 and the already-in text. Any later constant reaches
                    // Errors.unexpected.
                    if (status == null) {
                        statusCode = -1;
                    } else {
                        statusCode = status.ordinal() + 1;
                    }
                    String string;
                    if (statusCode != -1) {
                        if (statusCode != 1) {
                            if (statusCode != 2) {
                                Errors.unexpected(status);
                                throw null;
                            }
                            string = activity.getString(R.string.group_error_already_in);
                        } else {
                            string = activity.getString(R.string.group_error_username_not_found);
                        }
                    } else {
                        string = null;
                    }
                    usernameField2.setError(string);
                    ActionButton findButton = activity.findButton;
                    if (findButton == null) {
                        KotlinHelpers.throwUninitialized("findButton");
                        throw null;
                    }
                    // The find button shows its busy text only while a lookup is running.
                    findButton.setLoading(activity.getString(R.string.group_busy_finding), isFinding);
                    ActionButton findButton1 = activity.findButton;
                    if (findButton1 == null) {
                        KotlinHelpers.throwUninitialized("findButton");
                        throw null;
                    }
                    // Find is enabled only for a non-blank username while unlocked; for example, a
                    // username of only spaces, or isFinding set, disables it.
                    findButton1.setButtonEnabled(StringUtils.isBlank(username) || locked ? false : enabled);
                    FoundUser foundPerson = state.foundPerson;
                    // A found person is shown only on the username step; on the people step the
                    // card is hidden even if a result is still held.
                    if (foundPerson == null || !isUsernameStep) {
                        foundPerson = null;
                    }
                    View emptyView = activity.resultView;
                    if (emptyView == null) {
                        KotlinHelpers.throwUninitialized("foundCard");
                        throw null;
                    }
                    emptyView.setVisibility(foundPerson != null ? View.VISIBLE : gone);
                    FoundCardRow foundCard = activity.resultView;
                    if (foundCard == null) {
                        KotlinHelpers.throwUninitialized("foundCard");
                        throw null;
                    }
                    // The locked flag is applied to the card whether or not it is visible, so it
                    // is already in that state when a result appears.
                    foundCard.setLocked(locked);
                    if (foundPerson != null) {
                        FoundCardRow foundCard1 = activity.resultView;
                        if (foundCard1 == null) {
                            KotlinHelpers.throwUninitialized("foundCard");
                            throw null;
                        }
                        boolean selected = state.isFoundPersonSelected();
                        Locale locale = activity.appLanguage.locale;
                        // A missing app locale falls back to English before the card is bound.
                        if (locale == null) {
                            locale = Locale.ENGLISH;
                        }
                        locale.getClass();
                        foundCard1.bindItem(foundPerson, selected, locale);
                    }
                    // renderState runs on every matching emission, after the username-page widgets
                    // have been updated.
                    activity.renderState(state);
                    // The keyboard, focus and username job are touched only when the step differs
                    // from the one recorded in showingUsernamePage, so repeated emissions on the
                    // same step do not refocus or restart work.
                    if (!KotlinHelpers.areEqual(activity.showingUsernamePage, isUsernameStep)) {
                        activity.hideKeyboard();
                        Job usernameJob = activity.usernameJob;
                        // The held job is cancelled before the field can be overwritten below, so
                        // it is not left running untracked.
                        if (usernameJob != null) {
                            usernameJob.cancel(null);
                        }
                        activity.showingUsernamePage = isUsernameStep;
                        if (isUsernameStep) {
                            FormTextField usernameField3 = activity.usernameField;
                            if (usernameField3 == null) {
                                KotlinHelpers.throwUninitialized("usernameField");
                                throw null;
                            }
                            usernameField3.getEditText().requestFocus();
                        } else {
                            // Leaving the username step starts an InviteMembersCoroutine of kind 7
                            // in the activity's lifecycle scope and keeps its Job, so the next
                            // step change can cancel it.
                            activity.usernameJob = KotlinHelpers.launch(AppUtils2.lifecycleScopeOf(activity), null, null, new InviteMembersCoroutine(activity, null, (byte) 7), 3);
                        }
                    }
                }
                return unit;
            }
            case 1: {
                ContactsState event = (ContactsState) value;
                // The event itself is not read; any contacts change re-renders from the session's
                // current invite state, and only when that state belongs to this chat.
                int flags = InviteMembersActivity.DEFAULT_INVITE_FLAGS;
                InviteMembersState state = activity.session().getInviteMembersState().getValue();
                if (state != null) {
                    String stateChatId = state.chatId;
                    String activityChatId = activity.chatId;
                    if (activityChatId == null) {
                        KotlinHelpers.throwUninitialized("chatId");
                        throw null;
                    }
                    if (stateChatId.equals(activityChatId)) {
                        matched = state;
                    }
                    if (matched != null) {
                        activity.renderState(matched);
                    }
                }
                return unit;
            }
            case 2: {
                GroupInfoState update = (GroupInfoState) value;
                String updateChatId = update != null ? update.chatId : null;
                String activityChatId = activity.chatId;
                if (activityChatId == null) {
                    KotlinHelpers.throwUninitialized("chatId");
                    throw null;
                }
                // A null update gives a null chat id that cannot match, so isJoined is read only
                // for a matching update; the screen closes once this chat is no longer joined.
                if (KotlinHelpers.areEqual(updateChatId, activityChatId) && !update.isJoined) {
                    activity.closeScreen();
                }
                return unit;
            }
            default:
                // Every account status other than ACTIVE closes the screen; ACTIVE leaves it open.
                if ((AccountStatus) value != AccountStatus.ACTIVE) {
                    int flags = InviteMembersActivity.DEFAULT_INVITE_FLAGS;
                    activity.closeScreen();
                }
                return unit;
        }
    }
}
