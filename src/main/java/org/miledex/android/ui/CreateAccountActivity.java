/*
 * Runs a three-screen account sign-up form (invite code, then name and username, then password)
 * whose whole view tree is built in code in onCreate. All screen state lives in fields: the
 * current step, the step count, the banner alert, the per-field errors and the pending job. Input
 * handlers change those fields and then call renderStep or renderErrors, which redraw the views
 * from them. submitStep and checkInviteCode validate input locally, lock the form with setBusy and
 * launch a coroutine on the lifecycle scope; navigateBack and onDestroy cancel that job.
 * onSaveInstanceState writes the fields and form text to the bundle, and onCreate reads them back,
 * keeping saved enum indexes within range.
 */
package org.miledex.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.concurrent.CancellationException;

import kotlin.enums.EnumEntries;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;

import org.miledex.android.R;

import unnamed.AccountStatus;
import unnamed.ActionButton;
import unnamed.ActivityFinisher;
import unnamed.AlertKind;
import unnamed.AlertStyle;
import unnamed.AppUtils2;
import unnamed.ButtonStyle;
import unnamed.ChatToolbar;
import unnamed.CommonFunctions;
import unnamed.CreateAccountCoroutine;
import unnamed.CreateAccountTask;
import unnamed.Errors;
import unnamed.FocusHandler;
import unnamed.FormTextField;
import unnamed.FailureReason;
import unnamed.InviteCodeError;
import unnamed.LocalizedActivity;
import unnamed.NoInternetError;
import unnamed.MatrixError;
import unnamed.NoticeBanner;
import unnamed.RateLimitedError;
import unnamed.SharedUtils;
import unnamed.Step;
import unnamed.TextStyle2;
import unnamed.TextStyles;
import unnamed.TokenValidityCheck;
import unnamed.UnauthorizedError;
import unnamed.UsernameError;
import unnamed.UsernameFilter;
import unnamed.ViewClickAction;

/**
 * Every view field is null until onCreate assigns it, and each access throws through
 * CommonFunctions.throwUninitialized when it is still null. Any method that touches views must
 * therefore run only after onCreate has built the layout.
 */
public final class CreateAccountActivity extends LocalizedActivity {
    public static final int INITIAL_VALUE = 0;

    public ChatToolbar topBar;

    public ScrollView scrollView;

    public TextView headingView;

    public TextView introView;

    public FormTextField inviteCodeField;

    public FormTextField nameField;

    public FormTextField usernameField;

    public FormTextField passwordField;

    public NoticeBanner alertView;

    public ActionButton primaryButton;
    /**
     * Starts true. updatePasswordToggle passes it to the password field on every redraw, and it is
     * saved and restored across recreation.
     */
    public boolean passwordVisible = true;

    /**
     * renderStep picks the heading, the visible fields and the step counter from this value, and
     * navigateBack moves it back one step.
     */
    public Step step = Step.INVITE_CODE;

    /**
     * Always 2 or 3, because a restored value is coerced into that range. With 2, the name step is
     * numbered 1 and is also the first step: back from it closes the screen.
     */
    public int totalSteps = 3;

    /**
     * Alert shown in the banner. Any value other than NONE also switches the primary button label
     * to the retry text.
     */
    public AlertKind alertKind = AlertKind.NONE;

    public InviteCodeError inviteError = InviteCodeError.NONE;

    public boolean nameError;

    public UsernameError usernameError = UsernameError.NONE;

    /**
     * Read only when usernameError has ordinal 2. If it is null at that point, the plain taken
     * message is shown instead.
     */
    public String usernameSuggestion;

    public boolean passwordError;

    public boolean usernameEdited;

    /**
     * Set once the deep-link invite code has been checked automatically. It is saved in the
     * bundle, so a recreated activity does not run that check again.
     */
    public boolean deepLinkChecked;

    /**
     * Job of the request currently running, if any. submitStep ignores taps while it is active,
     * and navigateBack and onDestroy cancel it.
     */
    public Job pendingJob;

    /**
     * NoInternetError is matched by equality and RateLimitedError by type. MatrixError and
     * UnauthorizedError both map to GENERIC. Any other error throws.
     */
    public static AlertKind toAlertKind(FailureReason error) {
        if (CommonFunctions.areEqual(error, NoInternetError.INSTANCE)) {
            return AlertKind.NO_INTERNET;
        }
        if (error instanceof RateLimitedError) {
            return AlertKind.TOO_MANY_TRIES;
        }
        if (!(error instanceof MatrixError ? true : CommonFunctions.areEqual(error, UnauthorizedError.INSTANCE))) {
            Errors.unexpectedValue(error);
            throw null;
        }
        return AlertKind.GENERIC;
    }

    /**
     * Passes the show and hide labels and the current flag to setMaskedText in a single call.
     * Because renderStep calls this on every redraw, a restored passwordVisible takes effect
     * without a separate call.
     */
    public final void updatePasswordToggle() {
        FormTextField formTextField = this.passwordField;
        if (formTextField == null) {
            CommonFunctions.throwUninitialized("passwordField");
            throw null;
        }
        boolean visible = this.passwordVisible;
        String string = getString(R.string.common_show);
        // getClass() serves only as a null check on the resource string before it is used.
        string.getClass();
        String string2 = getString(R.string.common_hide);
        string2.getClass();
        formTextField.setMaskedText(string, string2, visible);
    }

    /**
     * Cancels any running request and unlocks the form before deciding where to go, so the
     * abandoned request no longer holds the fields locked. It then either leaves for the chats
     * screen, steps back one step, or closes the screen.
     */
    public final void navigateBack() {
        Job cancellableJob = this.pendingJob;
        if (cancellableJob != null) {
            cancellableJob.cancel(null);
        }
        this.pendingJob = null;
        setBusy(null, false);
        // If the session account is already active, back leaves sign-up for the chats screen with
        // from_registration set, instead of returning to an earlier form step. This activity then
        // finishes.
        if (getMileDexApplication().getSession().getAccountStatus().getValue() == AccountStatus.ACTIVE) {
            Intent intent = new Intent(this, ChatsActivity.class);
            intent.putExtra("from_registration", true);
            intent.addFlags(268468224);
            startActivity(intent);
            finish();
            return;
        }
        // Clears the banner, since its alert belongs to the step being left.
        this.alertKind = AlertKind.NONE;
        Step step = this.step;
        int iOrdinal = step.ordinal();
        // Ordinal 0 is the first step, so back closes the screen.
        if (iOrdinal == 0) {
            finish();
            return;
        }
        if (iOrdinal == 1) {
            // With only two steps the name step is the first one, so back closes the screen
            // instead of showing the invite step. Otherwise the name and username errors are
            // cleared before returning to the invite step.
            if (this.totalSteps == 2) {
                finish();
                return;
            }
            this.nameError = false;
            this.usernameError = UsernameError.NONE;
            this.usernameSuggestion = null;
            this.step = Step.INVITE_CODE;
            renderStep();
            return;
        }
        if (iOrdinal != 2) {
            Errors.unexpectedValue(step);
            throw null;
        }
        // From the password step only the password error is cleared; the typed password stays in
        // its field.
        this.passwordError = false;
        this.step = Step.NAME_AND_USERNAME;
        renderStep();
    }

    /**
     * Redraws every error view from the fields: first the banner, then the invite, name, username
     * and password errors, then the button label. Each field's error is set on every call,
     * including hidden fields, so an error cleared in the fields also disappears on screen.
     */
    public final void renderErrors() {
        String string;
        switch (alertKind.ordinal()) {
            case 0:
                NoticeBanner noticeBanner = this.alertView;
                if (noticeBanner == null) {
                    CommonFunctions.throwUninitialized("alertView");
                    throw null;
                }
                // Ordinal 0 hides the banner (8 hides a view) and empties its text.
                noticeBanner.setVisibility(8);
                noticeBanner.labelView.setText("");
                break;
            case 1:
                NoticeBanner noticeBanner2 = this.alertView;
                if (noticeBanner2 == null) {
                    CommonFunctions.throwUninitialized("alertView");
                    throw null;
                }
                String string2 = getString(R.string.common_alert_no_internet);
                string2.getClass();
                noticeBanner2.applyState(AlertStyle.ERROR, R.drawable.ic_cloud_off, string2);
                break;
            case 2:
                NoticeBanner noticeBanner3 = this.alertView;
                if (noticeBanner3 == null) {
                    CommonFunctions.throwUninitialized("alertView");
                    throw null;
                }
                String string3 = getString(R.string.auth_error_too_many);
                string3.getClass();
                noticeBanner3.applyState(AlertStyle.ERROR, R.drawable.ic_error, string3);
                break;
            case 3:
                NoticeBanner noticeBanner4 = this.alertView;
                if (noticeBanner4 == null) {
                    CommonFunctions.throwUninitialized("alertView");
                    throw null;
                }
                String string4 = getString(R.string.common_error_generic);
                string4.getClass();
                noticeBanner4.applyState(AlertStyle.ERROR, R.drawable.ic_error, string4);
                break;
            default:
                Errors.unexpectedValue(alertKind);
                throw null;
        }
        FormTextField formTextField = this.inviteCodeField;
        if (formTextField == null) {
            CommonFunctions.throwUninitialized("inviteCodeField");
            throw null;
        }
        // Ordinal 0 clears the error by passing null, 1 selects the blank-code message and 2
        // selects the wrong-code message.
        int iOrdinal = inviteError.ordinal();
        if (iOrdinal == 0) {
            string = null;
        } else if (iOrdinal == 1) {
            string = getString(R.string.auth_error_invite_code_empty);
        } else {
            if (iOrdinal != 2) {
                Errors.unexpectedValue(inviteError);
                throw null;
            }
            string = getString(R.string.auth_error_invite_code_wrong);
        }
        formTextField.setError(string);
        FormTextField formTextField2 = this.nameField;
        if (formTextField2 == null) {
            CommonFunctions.throwUninitialized("nameField");
            throw null;
        }
        formTextField2.setError(this.nameError ? getString(R.string.common_error_name_required) : null);
        FormTextField formTextField3 = this.usernameField;
        if (formTextField3 == null) {
            CommonFunctions.throwUninitialized("usernameField");
            throw null;
        }
        // Ordinal 1 selects the length message, 2 the taken message that can carry a suggestion,
        // and 3 the plain taken message. For example, ordinal 2 with usernameSuggestion "ann_2"
        // formats that name into the message; with a null suggestion it falls back to the plain
        // text.
        int iOrdinal2 = usernameError.ordinal();
        if (iOrdinal2 == 0) {
            string = null;
        } else if (iOrdinal2 == 1) {
            string = getString(R.string.auth_error_username_short);
        } else if (iOrdinal2 != 2) {
            if (iOrdinal2 != 3) {
                Errors.unexpectedValue(usernameError);
                throw null;
            }
            string = getString(R.string.auth_error_username_taken_plain);
        } else {
            String str = this.usernameSuggestion;
            if (str != null) {
                string = getString(R.string.auth_error_username_taken, str);
            } else {
                string = getString(R.string.auth_error_username_taken_plain);
            }
        }
        formTextField3.setError(string);
        FormTextField formTextField4 = this.passwordField;
        if (formTextField4 == null) {
            CommonFunctions.throwUninitialized("passwordField");
            throw null;
        }
        formTextField4.setError(this.passwordError ? getString(R.string.common_error_password_short) : null);
        // The button shows the retry text while any alert is up, the create-account text on the
        // password step, and next otherwise.
        if (this.alertKind != AlertKind.NONE) {
            string = getString(R.string.common_try_again);
        } else if (this.step == Step.PASSWORD) {
            string = getString(R.string.auth_create_account);
        } else {
            string = getString(R.string.common_next);
        }
        string.getClass();
        ActionButton actionButton = this.primaryButton;
        if (actionButton != null) {
            actionButton.setLabel(string);
        } else {
            CommonFunctions.throwUninitialized("primaryButton");
            throw null;
        }
    }

    /**
     * Redraws the whole step: counter, heading, which fields show, the password toggle and the
     * errors, then scrolls to the top. The displayed number i depends on totalSteps: with 3 it is
     * the ordinal plus one; with 2 the invite and name steps are both numbered 1 and the password
     * step 2. For example, PASSWORD with totalSteps 3 shows 3 of 3, and with totalSteps 2 shows 2
     * of 2.
     */
    public final void renderStep() {
        int i;
        int iOrdinal = this.step.ordinal();
        if (iOrdinal != 0) {
            if (iOrdinal == 1) {
                if (this.totalSteps == 2) {
                    i = 1;
                } else {
                    i = 2;
                }
            } else if (iOrdinal != 2) {
                Errors.unexpectedValue(this.step);
                throw null;
            } else if (this.totalSteps != 2) {
                i = 3;
            } else {
                i = 2;
            }
        } else {
            i = 1;
        }
        ChatToolbar topBar = this.topBar;
        if (topBar == null) {
            CommonFunctions.throwUninitialized("topBar");
            throw null;
        }
        int i2 = this.totalSteps;
        topBar.setSubtitle(getString(R.string.common_step, Integer.valueOf(i), Integer.valueOf(i2)));
        boolean showInvite = this.step == Step.INVITE_CODE;
        boolean showName = this.step == Step.NAME_AND_USERNAME;
        boolean showPassword = this.step == Step.PASSWORD;
        TextView textView = this.headingView;
        if (textView == null) {
            CommonFunctions.throwUninitialized("headingView");
            throw null;
        }
        int iOrdinal2 = this.step.ordinal();
        String string;
        if (iOrdinal2 == 0) {
            string = getString(R.string.auth_title_invite_code);
        } else if (iOrdinal2 == 1) {
            string = getString(R.string.auth_title_name_username);
        } else if (iOrdinal2 == 2) {
            string = getString(R.string.auth_title_password);
        } else {
            Errors.unexpectedValue(this.step);
            throw null;
        }
        textView.setText(string);
        TextView textView2 = this.headingView;
        if (textView2 == null) {
            CommonFunctions.throwUninitialized("headingView");
            throw null;
        }
        ViewGroup.LayoutParams layoutParams = textView2.getLayoutParams();
        layoutParams.getClass();
        ((LinearLayout.LayoutParams) layoutParams).bottomMargin = showInvite ? 0 : SharedUtils.dpToPx(this, 14);
        TextView textView3 = this.introView;
        if (textView3 == null) {
            CommonFunctions.throwUninitialized("introView");
            throw null;
        }
        // Only the current step's fields are visible (0 shows a view, 8 hides it). Hidden fields
        // keep their text, so moving back and forward keeps what was typed.
        textView3.setVisibility(showInvite ? 0 : 8);
        FormTextField formTextField = this.inviteCodeField;
        if (formTextField == null) {
            CommonFunctions.throwUninitialized("inviteCodeField");
            throw null;
        }
        formTextField.setVisibility(showInvite ? 0 : 8);
        FormTextField formTextField2 = this.nameField;
        if (formTextField2 == null) {
            CommonFunctions.throwUninitialized("nameField");
            throw null;
        }
        formTextField2.setVisibility(showName ? 0 : 8);
        FormTextField formTextField3 = this.usernameField;
        if (formTextField3 == null) {
            CommonFunctions.throwUninitialized("usernameField");
            throw null;
        }
        formTextField3.setVisibility(showName ? 0 : 8);
        FormTextField formTextField4 = this.passwordField;
        if (formTextField4 == null) {
            CommonFunctions.throwUninitialized("passwordField");
            throw null;
        }
        formTextField4.setVisibility(showPassword ? 0 : 8);
        // Errors are redrawn for all fields on every step change, so errors that navigateBack
        // cleared also vanish from the screen here.
        updatePasswordToggle();
        renderErrors();
        ScrollView scrollView = this.scrollView;
        if (scrollView != null) {
            // Scrolls to the top so the new heading is in view.
            scrollView.scrollTo(0, 0);
        } else {
            CommonFunctions.throwUninitialized("scrollView");
            throw null;
        }
    }

    /**
     * Locks or unlocks all four fields together and sets the button's loading state with the given
     * label. navigateBack passes a null label when unlocking.
     */
    public final void setBusy(String str, boolean busy) {
        FormTextField formTextField = this.inviteCodeField;
        if (formTextField == null) {
            CommonFunctions.throwUninitialized("inviteCodeField");
            throw null;
        }
        formTextField.setLocked(busy);
        FormTextField formTextField2 = this.nameField;
        if (formTextField2 == null) {
            CommonFunctions.throwUninitialized("nameField");
            throw null;
        }
        formTextField2.setLocked(busy);
        FormTextField formTextField3 = this.usernameField;
        if (formTextField3 == null) {
            CommonFunctions.throwUninitialized("usernameField");
            throw null;
        }
        formTextField3.setLocked(busy);
        FormTextField formTextField4 = this.passwordField;
        if (formTextField4 == null) {
            CommonFunctions.throwUninitialized("passwordField");
            throw null;
        }
        formTextField4.setLocked(busy);
        ActionButton actionButton = this.primaryButton;
        if (actionButton != null) {
            actionButton.setLoading(str, busy);
        } else {
            CommonFunctions.throwUninitialized("primaryButton");
            throw null;
        }
    }

    /**
     * Validates the current step's input locally and, if it passes, starts the matching request.
     * The invite step delegates entirely to checkInviteCode with fromDeepLink false.
     */
    public final void submitStep() {
        boolean usernameInvalid;
        Job cancellableJob = this.pendingJob;
        // Ignore taps while a request is still running.
        if (cancellableJob != null && cancellableJob.isActive()) {
            return;
        }
        int iOrdinal = this.step.ordinal();
        if (iOrdinal != 0) {
            if (iOrdinal == 1) {
                FormTextField formTextField = this.nameField;
                if (formTextField == null) {
                    CommonFunctions.throwUninitialized("nameField");
                    throw null;
                }
                // The name is trimmed before checking, so a name of only spaces counts as empty.
                // The username is checked as typed, without trimming.
                String name = StringsKt.trim((CharSequence) formTextField.getText()).toString();
                FormTextField formTextField2 = this.usernameField;
                if (formTextField2 == null) {
                    CommonFunctions.throwUninitialized("usernameField");
                    throw null;
                }
                String text = formTextField2.getText();
                this.alertKind = AlertKind.NONE;
                this.nameError = false;
                this.usernameError = UsernameError.NONE;
                this.usernameSuggestion = null;
                // The name must be 1 to 40 characters after trimming, the same bound as the name
                // field's 40-character input filter.
                if (name.length() == 0 || name.length() > 40) {
                    this.nameError = true;
                }
                // The username must be 3 to 32 characters, matching the field's 32-character
                // filter. For example, "ab" has length 2, fails, and is reported with the SHORT
                // error, which is also used for the over-long case.
                if (3 <= text.length() && text.length() < 33) {
                    usernameInvalid = false;
                } else {
                    usernameInvalid = true;
                }
                if (usernameInvalid) {
                    this.usernameError = UsernameError.SHORT;
                }
                // Both checks run before this return, so the name and username errors appear
                // together.
                if (this.nameError || this.usernameError != UsernameError.NONE) {
                    renderErrors();
                    return;
                }
                // Rendering before the launch clears errors and the banner from a previous attempt
                // while the request runs.
                renderErrors();
                setBusy(getString(R.string.common_busy_checking), true);
                // The job is stored in pendingJob, which the tap guard and the cancelling paths
                // read. The same CreateAccountCoroutine class serves the password step, with mode
                // byte 1 instead of 0.
                this.pendingJob = CommonFunctions.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new CreateAccountCoroutine(this, text, null, (byte) 0), 3);
                return;
            }
            if (iOrdinal == 2) {
                FormTextField formTextField3 = this.passwordField;
                if (formTextField3 == null) {
                    CommonFunctions.throwUninitialized("passwordField");
                    throw null;
                }
                String text2 = formTextField3.getText();
                this.alertKind = AlertKind.NONE;
                this.passwordError = false;
                // Passwords under 8 characters are refused locally. For example, a 7-character
                // password sets passwordError, and no request starts.
                if (text2.length() < 8) {
                    this.passwordError = true;
                    renderErrors();
                    return;
                } else {
                    renderErrors();
                    // The password request shows the creating-account label rather than the
                    // checking label.
                    setBusy(getString(R.string.auth_creating_account), true);
                    this.pendingJob = CommonFunctions.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new CreateAccountCoroutine(this, text2, null, (byte) 1), 3);
                    return;
                }
            }
            Errors.unexpectedValue(this.step);
            throw null;
        }
        checkInviteCode(false);
    }

    /**
     * A blank or whitespace-only code sets the EMPTY error and starts no request; otherwise the
     * form locks and a TokenValidityCheck job starts. fromDeepLink is passed on to that job:
     * onCreate passes true for the automatic check, and submitStep passes false.
     */
    public final void checkInviteCode(boolean fromDeepLink) {
        FormTextField formTextField = this.inviteCodeField;
        if (formTextField == null) {
            CommonFunctions.throwUninitialized("inviteCodeField");
            throw null;
        }
        String text = formTextField.getText();
        // Clears the alert and the invite error before validating, so a stale message does not
        // remain.
        this.alertKind = AlertKind.NONE;
        this.inviteError = InviteCodeError.NONE;
        if (StringsKt.isBlank(text)) {
            this.inviteError = InviteCodeError.EMPTY;
            renderErrors();
            return;
        }
        renderErrors();
        setBusy(getString(R.string.common_busy_checking), true);
        this.pendingJob = CommonFunctions.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new TokenValidityCheck(this, text, fromDeepLink), 3);
    }

    /**
     * Builds the view tree in code, then either restores state from the bundle or, on a fresh
     * start, prefills the invite code from the intent. It then renders the step and may start the
     * automatic deep-link check.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        Intent intent;
        super.onCreate(bundle);
        AppUtils2.setActivityStatusBar(this, false);
        // The callback is registered with this activity as lifecycle owner, so the dispatcher
        // drops it when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new ActivityFinisher(this, (byte) 2));
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        linearLayout.setBackgroundColor(getColor(R.color.ql_surface));
        String string = getString(R.string.auth_create_account);
        string.getClass();
        // The toolbar starts with a step 1 subtitle; renderStep replaces it once the restored step
        // and step count are known.
        ChatToolbar topBar = new ChatToolbar(this, string, getString(R.string.common_step, Integer.valueOf(1), Integer.valueOf(this.totalSteps)), true, null, new CreateAccountTask(this, (byte) 0), 112);
        this.topBar = topBar;
        linearLayout.addView(topBar, new LinearLayout.LayoutParams(-1, -2));
        ScrollView scrollView = new ScrollView(this);
        // A view id lets the framework save and restore the scroll view's own state.
        scrollView.setId(R.id.create_account_scroll);
        scrollView.setFillViewport(true);
        this.scrollView = scrollView;
        LinearLayout linearLayout2 = new LinearLayout(this);
        linearLayout2.setOrientation(1);
        linearLayout2.setPadding(SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 20), SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 20));
        NoticeBanner noticeBanner = new NoticeBanner(this, (byte) 0);
        this.alertView = noticeBanner;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.bottomMargin = SharedUtils.dpToPx(this, 20);
        linearLayout2.addView(noticeBanner, layoutParams);
        TextView textView = new TextView(this);
        TextStyles.applyTextStyle(textView, TextStyle2.HEADLINE, 0, R.color.ql_on_surface);
        this.headingView = textView;
        linearLayout2.addView(textView, new LinearLayout.LayoutParams(-1, -2));
        TextView textView2 = new TextView(this);
        TextStyles.applyTextStyle(textView2, TextStyle2.BODY, 0, R.color.ql_on_surface_variant);
        textView2.setText(getString(R.string.auth_text_invite_code));
        this.introView = textView2;
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams2.topMargin = SharedUtils.dpToPx(this, 8);
        layoutParams2.bottomMargin = SharedUtils.dpToPx(this, 20);
        linearLayout2.addView(textView2, layoutParams2);
        String string3 = getString(R.string.auth_label_invite_code);
        string3.getClass();
        FormTextField formTextField = new FormTextField(this, string3, null);
        formTextField.setId(R.id.field_invite_code);
        formTextField.getEditText().setInputType(524289);
        formTextField.setImeAction(5, new CreateAccountTask(this, (byte) 1));
        // Each field gets its own instances of the shared FocusHandler and CreateAccountTask
        // classes, told apart by different mode bytes.
        formTextField.addTextListener(new FocusHandler(this, (byte) 1));
        this.inviteCodeField = formTextField;
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams3.bottomMargin = SharedUtils.dpToPx(this, 20);
        linearLayout2.addView(formTextField, layoutParams3);
        String string4 = getString(R.string.common_label_your_name);
        string4.getClass();
        FormTextField formTextField2 = new FormTextField(this, string4, getString(R.string.common_name_helper));
        formTextField2.setId(R.id.field_display_name);
        formTextField2.getEditText().setInputType(8193);
        // Typing is capped at 40 characters, the same upper bound submitStep checks after
        // trimming.
        formTextField2.setInputFilters(new InputFilter.LengthFilter(40));
        formTextField2.setImeAction(5, new CreateAccountTask(this, (byte) 2));
        formTextField2.addTextListener(new FocusHandler(this, (byte) 2));
        this.nameField = formTextField2;
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams4.bottomMargin = SharedUtils.dpToPx(this, 20);
        linearLayout2.addView(formTextField2, layoutParams4);
        String string5 = getString(R.string.common_label_username);
        string5.getClass();
        FormTextField formTextField3 = new FormTextField(this, string5, getString(R.string.auth_username_helper));
        formTextField3.setId(R.id.field_username);
        formTextField3.getEditText().setInputType(524433);
        // UsernameFilter is listed before the 32-character cap, the same upper bound submitStep
        // checks.
        formTextField3.setInputFilters(new UsernameFilter(), new InputFilter.LengthFilter(32));
        formTextField3.setImeAction(5, new CreateAccountTask(this, (byte) 3));
        formTextField3.addTextListener(new FocusHandler(this, (byte) 3));
        this.usernameField = formTextField3;
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams5.bottomMargin = SharedUtils.dpToPx(this, 20);
        linearLayout2.addView(formTextField3, layoutParams5);
        String string6 = getString(R.string.common_label_password);
        string6.getClass();
        FormTextField formTextField4 = new FormTextField(this, string6, getString(R.string.common_password_helper));
        formTextField4.setId(R.id.field_password);
        formTextField4.setPasswordMode(true);
        String string7 = getString(R.string.common_hide);
        string7.getClass();
        // The toggle action starts with the hide label, which matches passwordVisible starting
        // true.
        formTextField4.setActionButton(string7, new CreateAccountTask(this, (byte) 4));
        formTextField4.setImeAction(6, new CreateAccountTask(this, (byte) 5));
        formTextField4.addTextListener(new FocusHandler(this, (byte) 0));
        this.passwordField = formTextField4;
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams6.bottomMargin = SharedUtils.dpToPx(this, 20);
        linearLayout2.addView(formTextField4, layoutParams6);
        ScrollView scrollView2 = this.scrollView;
        if (scrollView2 == null) {
            CommonFunctions.throwUninitialized("scrollView");
            throw null;
        }
        scrollView2.addView(linearLayout2, new ViewGroup.LayoutParams(-1, -2));
        ScrollView scrollView3 = this.scrollView;
        if (scrollView3 == null) {
            CommonFunctions.throwUninitialized("scrollView");
            throw null;
        }
        // A height of 0 with weight 1 gives the scroll area all the height left between the
        // toolbar and the bottom button bar.
        linearLayout.addView(scrollView3, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        LinearLayout linearLayout3 = new LinearLayout(this);
        linearLayout3.setOrientation(1);
        linearLayout3.setBackgroundColor(getColor(R.color.ql_surface));
        linearLayout3.setPadding(SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 12), SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 12));
        ActionButton actionButton = new ActionButton(this, ButtonStyle.FILLED, null, false, false, 56);
        actionButton.setOnClickListener(new ViewClickAction(this, (byte) 2));
        this.primaryButton = actionButton;
        linearLayout3.addView(actionButton, new LinearLayout.LayoutParams(-1, -2));
        linearLayout.addView(linearLayout3, new LinearLayout.LayoutParams(-1, -2));
        setContentView(linearLayout);
        if (bundle != null) {
            // Saved enum indexes fall back to the first entry when out of range.
            int stepIndex = bundle.getInt("step", 0);
            EnumEntries stepEntries = Step.getEntries();
            this.step = stepIndex >= 0 && stepIndex < stepEntries.size() ? (Step) stepEntries.get(stepIndex) : Step.INVITE_CODE;
            // totalSteps is clamped to the range 2 to 3. For example, a saved 5 becomes 3 and a
            // saved 0 becomes 2.
            this.totalSteps = RangesKt.coerceIn(bundle.getInt("total_steps", 3), 2, 3);
            FormTextField formTextField5 = this.inviteCodeField;
            if (formTextField5 == null) {
                CommonFunctions.throwUninitialized("inviteCodeField");
                throw null;
            }
            // A missing text key restores as an empty string, so the field is never given null.
            String string8 = bundle.getString("invite_code");
            if (string8 == null) {
                string8 = "";
            }
            formTextField5.setTextSilently(string8);
            FormTextField formTextField6 = this.nameField;
            if (formTextField6 == null) {
                CommonFunctions.throwUninitialized("nameField");
                throw null;
            }
            String string9 = bundle.getString("display_name");
            if (string9 == null) {
                string9 = "";
            }
            formTextField6.setTextSilently(string9);
            FormTextField formTextField7 = this.usernameField;
            if (formTextField7 == null) {
                CommonFunctions.throwUninitialized("usernameField");
                throw null;
            }
            String string10 = bundle.getString("username");
            if (string10 == null) {
                string10 = "";
            }
            formTextField7.setTextSilently(string10);
            this.usernameEdited = bundle.getBoolean("username_edited", false);
            FormTextField formTextField8 = this.passwordField;
            if (formTextField8 == null) {
                CommonFunctions.throwUninitialized("passwordField");
                throw null;
            }
            String string11 = bundle.getString("password");
            formTextField8.setTextSilently(string11 != null ? string11 : "");
            this.passwordVisible = bundle.getBoolean("password_visible", true);
            int alertIndex = bundle.getInt("alert_kind", 0);
            EnumEntries alertEntries = AlertKind.getEntries();
            this.alertKind = alertIndex >= 0 && alertIndex < alertEntries.size() ? (AlertKind) alertEntries.get(alertIndex) : AlertKind.NONE;
            int inviteIndex = bundle.getInt("invite_error", 0);
            EnumEntries inviteEntries = InviteCodeError.getEntries();
            this.inviteError = inviteIndex >= 0 && inviteIndex < inviteEntries.size() ? (InviteCodeError) inviteEntries.get(inviteIndex) : InviteCodeError.NONE;
            this.nameError = bundle.getBoolean("name_error", false);
            int usernameIndex = bundle.getInt("username_error", 0);
            EnumEntries usernameEntries = UsernameError.getEntries();
            this.usernameError = usernameIndex >= 0 && usernameIndex < usernameEntries.size() ? (UsernameError) usernameEntries.get(usernameIndex) : UsernameError.NONE;
            // A missing suggestion restores as null, which renderErrors treats as the plain taken
            // message.
            this.usernameSuggestion = bundle.getString("username_suggestion");
            this.passwordError = bundle.getBoolean("password_error", false);
            this.deepLinkChecked = bundle.getBoolean("deep_link_checked", false);
        } else {
            // On a fresh start, a non-blank deep_link_code extra prefills the invite field whether
            // or not from_deep_link is set.
            String stringExtra = (getIntent() == null || (intent = getIntent()) == null) ? null : intent.getStringExtra("deep_link_code");
            if (stringExtra != null && !StringsKt.isBlank(stringExtra)) {
                FormTextField formTextField9 = this.inviteCodeField;
                if (formTextField9 == null) {
                    CommonFunctions.throwUninitialized("inviteCodeField");
                    throw null;
                }
                formTextField9.setTextSilently(stringExtra);
            }
        }
        // renderStep runs only after restoring, so the views show the restored step, fields and
        // errors.
        renderStep();
        if (getIntent() != null) {
            Intent intent2 = getIntent();
            // The automatic check needs from_deep_link true and a non-blank code, and runs at most
            // once. deepLinkChecked is set before the call and saved, so recreation does not
            // repeat it. The early return skips the focus request below.
            String stringExtra2 = intent2 != null && intent2.getBooleanExtra("from_deep_link", false) ? getIntent().getStringExtra("deep_link_code") : null;
            if (stringExtra2 != null && !StringsKt.isBlank(stringExtra2) && !this.deepLinkChecked) {
                this.deepLinkChecked = true;
                checkInviteCode(true);
                return;
            }
        }
        // Focus goes to the invite field only on a fresh start at the first step.
        if (bundle == null && this.step == Step.INVITE_CODE) {
            FormTextField formTextField10 = this.inviteCodeField;
            if (formTextField10 != null) {
                formTextField10.getEditText().requestFocus();
            } else {
                CommonFunctions.throwUninitialized("inviteCodeField");
                throw null;
            }
        }
    }

    /**
     * pendingJob is not saved in the bundle, so a request that is running when the activity is
     * destroyed is cancelled here and not resumed afterwards.
     */
    @Override
    public final void onDestroy() {
        Job cancellableJob = this.pendingJob;
        if (cancellableJob != null) {
            cancellableJob.cancel(null);
        }
        super.onDestroy();
    }

    /**
     * Enums are stored as ordinals under the keys onCreate reads back. Those ordinals follow enum
     * declaration order, and onCreate only checks that they fall within range.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.getClass();
        super.onSaveInstanceState(bundle);
        bundle.putInt("step", this.step.ordinal());
        bundle.putInt("total_steps", this.totalSteps);
        FormTextField formTextField = this.inviteCodeField;
        if (formTextField == null) {
            CommonFunctions.throwUninitialized("inviteCodeField");
            throw null;
        }
        bundle.putString("invite_code", formTextField.getText());
        FormTextField formTextField2 = this.nameField;
        if (formTextField2 == null) {
            CommonFunctions.throwUninitialized("nameField");
            throw null;
        }
        bundle.putString("display_name", formTextField2.getText());
        FormTextField formTextField3 = this.usernameField;
        if (formTextField3 == null) {
            CommonFunctions.throwUninitialized("usernameField");
            throw null;
        }
        bundle.putString("username", formTextField3.getText());
        bundle.putBoolean("username_edited", this.usernameEdited);
        FormTextField formTextField4 = this.passwordField;
        if (formTextField4 == null) {
            CommonFunctions.throwUninitialized("passwordField");
            throw null;
        }
        bundle.putString("password", formTextField4.getText());
        bundle.putBoolean("password_visible", this.passwordVisible);
        bundle.putInt("alert_kind", this.alertKind.ordinal());
        bundle.putInt("invite_error", this.inviteError.ordinal());
        bundle.putBoolean("name_error", this.nameError);
        bundle.putInt("username_error", this.usernameError.ordinal());
        bundle.putString("username_suggestion", this.usernameSuggestion);
        bundle.putBoolean("password_error", this.passwordError);
        bundle.putBoolean("deep_link_checked", this.deepLinkChecked);
    }
}
