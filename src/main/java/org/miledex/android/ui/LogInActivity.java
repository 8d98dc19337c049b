package org.miledex.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.enums.EnumEntries;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import org.miledex.android.R;

import unnamed.ActionButton;
import unnamed.ActivityActionContinuationKt;
import unnamed.ActivityFinisher;
import unnamed.AlertState;
import unnamed.AlertStyle;
import unnamed.AppUtils2;
import unnamed.ButtonStyle;
import unnamed.ChatToolbar;
import unnamed.ConfirmDialog;
import unnamed.FormTextField;
import unnamed.LocalizedActivity;
import unnamed.LogInClickListener;
import unnamed.NoticeBanner;
import unnamed.SharedUtils;
import unnamed.TextStyle2;
import unnamed.TextStyles;

/**
 * Log in with username and password (Session.login). Opened from the welcome screen, and with
 * session_ended and prefilled_username when the server ended the session. Success opens the chats
 * in a new task; every refusal shows in the banner above the form, a rate limit with a seconds
 * countdown during which the button stays locked.
 */
public final class LogInActivity extends LocalizedActivity {
    public static final int DEFAULT_TRY_COUNT = 0;

    public ChatToolbar topBar;

    public ScrollView scrollView;

    public NoticeBanner alertView;

    public NoticeBanner sessionEndedView;

    public FormTextField usernameField;

    public FormTextField passwordField;

    public TextView forgotPasswordView;

    public ActionButton primaryButton;

    public boolean passwordVisible;

    public AlertState alertState = AlertState.NONE;

    /**
     * Seconds left on a rate limit, shown in the TOO_MANY_TRIES banner; 0 when there is none.
     */
    public int retrySeconds;

    /**
     * The running log-in. attemptLogin ignores taps while it is active; Back cancels it.
     */
    public Job loginJob;

    /**
     * The lockout countdown (unlockLoginForm); refreshLockout replaces it.
     */
    public Job lockoutJob;

    /**
     * Whole seconds, rounded up: 2500 ms gives 3, 1 ms gives 1, 0 gives 0.
     */
    public static int millisToSeconds(long millis) {
        return (int) ((millis + 999L) / 1000L);
    }

    public final void updatePasswordToggle() {
        passwordField.setMaskedText(getString(R.string.common_show), getString(R.string.common_hide), this.passwordVisible);
    }

    /**
     * Shows the banner for alertState. While a rate limit counts down the button is locked.
     */
    public final void updateAlert() {
        NoticeBanner noticeBanner = this.alertView;
        switch (this.alertState) {
            case NONE:
                noticeBanner.setVisibility(8);
                noticeBanner.labelView.setText("");
                break;
            case WRONG_CREDENTIALS:
                noticeBanner.applyState(AlertStyle.ERROR, R.drawable.ic_error, getString(R.string.auth_error_wrong_credentials));
                break;
            case ACCOUNT_CLOSED:
                noticeBanner.applyState(AlertStyle.ERROR, R.drawable.ic_block, getString(R.string.auth_error_account_closed));
                break;
            case TOO_MANY_TRIES:
                String text = this.retrySeconds > 0
                        ? getResources().getQuantityString(R.plurals.auth_error_too_many_seconds, this.retrySeconds, this.retrySeconds)
                        : getString(R.string.auth_error_too_many);
                noticeBanner.applyState(AlertStyle.ERROR, R.drawable.ic_schedule, text);
                break;
            case NO_INTERNET:
                noticeBanner.applyState(AlertStyle.ERROR, R.drawable.ic_cloud_off, getString(R.string.common_alert_no_internet));
                break;
            case GENERIC:
                noticeBanner.applyState(AlertStyle.ERROR, R.drawable.ic_error, getString(R.string.common_error_generic));
                break;
        }
        this.primaryButton.setEnabled(!(this.alertState == AlertState.TOO_MANY_TRIES && this.retrySeconds > 0));
    }

    /**
     * Locks the fields and shows the busy label on the button while a log-in runs.
     */
    public final void setLoading(boolean loading) {
        this.usernameField.setLocked(loading);
        this.passwordField.setLocked(loading);
        this.forgotPasswordView.setEnabled(!loading);
        this.primaryButton.setLoading(loading ? getString(R.string.auth_logging_in) : null, loading);
    }

    /**
     * Starts the countdown of the rate limit again from Session.loginRetryDelayMs; it ends by
     * clearing the banner and unlocking the button.
     */
    public final void refreshLockout() {
        Job job = this.lockoutJob;
        if (job != null) {
            job.cancel(null);
        }
        this.lockoutJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> ActivityActionContinuationKt.unlockLoginForm(this, (CoroutineScope) scope, continuation));
    }

    /**
     * A blank username or an empty password sends nothing and puts the cursor in that field.
     */
    public final void attemptLogin() {
        Job job = this.loginJob;
        if (job != null && job.isActive()) {
            return;
        }
        if (StringsKt.isBlank(this.usernameField.getText())) {
            this.usernameField.getEditText().requestFocus();
            return;
        }
        if (this.passwordField.getText().isEmpty()) {
            this.passwordField.getEditText().requestFocus();
            return;
        }
        if (this.alertState != AlertState.TOO_MANY_TRIES) {
            this.alertState = AlertState.NONE;
            updateAlert();
        }
        setLoading(true);
        this.loginJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> ActivityActionContinuationKt.logInActivityAction(this, continuation));
    }

    public final void showForgotPasswordDialog() {
        new ConfirmDialog(this, getString(R.string.auth_forgot_password), getString(R.string.auth_forgot_password_text),
                getString(R.string.common_ok), null, false, null, () -> Unit.INSTANCE, 224).show();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils2.setActivityStatusBar(this, false);
        getOnBackPressedDispatcher().addCallback(this, new ActivityFinisher(this, (byte) 4));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(1);
        root.setBackgroundColor(getColor(R.color.ql_surface));
        ChatToolbar topBar = new ChatToolbar(this, getString(R.string.auth_log_in), null, true, null, () -> {
            getOnBackPressedDispatcher().onBackPressed();
            return Unit.INSTANCE;
        }, 112);
        this.topBar = topBar;
        root.addView(topBar, new LinearLayout.LayoutParams(-1, -2));
        ScrollView scrollView = new ScrollView(this);
        scrollView.setId(R.id.log_in_scroll);
        scrollView.setFillViewport(true);
        this.scrollView = scrollView;
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(1);
        form.setPadding(SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 20), SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 20));
        NoticeBanner noticeBanner = new NoticeBanner(this, (byte) 0);
        this.alertView = noticeBanner;
        LinearLayout.LayoutParams alertParams = new LinearLayout.LayoutParams(-1, -2);
        alertParams.bottomMargin = SharedUtils.dpToPx(this, 20);
        form.addView(noticeBanner, alertParams);
        // The notice that the server ended the session shows only when the caller says so.
        NoticeBanner sessionEnded = new NoticeBanner(this, (byte) 1);
        sessionEnded.setIconAndText(R.drawable.ic_info, getString(R.string.auth_session_ended));
        boolean ended = getIntent() != null && getIntent().getBooleanExtra("session_ended", false);
        sessionEnded.setVisibility(ended ? 0 : 8);
        this.sessionEndedView = sessionEnded;
        LinearLayout.LayoutParams endedParams = new LinearLayout.LayoutParams(-1, -2);
        endedParams.bottomMargin = SharedUtils.dpToPx(this, 20);
        form.addView(sessionEnded, endedParams);
        TextView heading = new TextView(this);
        TextStyles.applyTextStyle(heading, TextStyle2.HEADLINE, 0, R.color.ql_on_surface);
        heading.setText(getString(R.string.auth_log_in));
        LinearLayout.LayoutParams headingParams = new LinearLayout.LayoutParams(-1, -2);
        headingParams.bottomMargin = SharedUtils.dpToPx(this, 20);
        form.addView(heading, headingParams);
        FormTextField username = new FormTextField(this, getString(R.string.common_label_username), null);
        username.setId(R.id.field_username);
        // 524433 is TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_VISIBLE_PASSWORD and
        // TYPE_TEXT_FLAG_NO_SUGGESTIONS, as on the create-account screen.
        username.getEditText().setInputType(524433);
        username.setImeAction(5, () -> {
            this.passwordField.getEditText().requestFocus();
            return Unit.INSTANCE;
        });
        this.usernameField = username;
        LinearLayout.LayoutParams usernameParams = new LinearLayout.LayoutParams(-1, -2);
        usernameParams.bottomMargin = SharedUtils.dpToPx(this, 20);
        form.addView(username, usernameParams);
        FormTextField password = new FormTextField(this, getString(R.string.common_label_password), null);
        password.setId(R.id.field_password);
        password.setPasswordMode(false);
        password.setActionButton(getString(R.string.common_show), () -> {
            this.passwordVisible = !this.passwordVisible;
            updatePasswordToggle();
            return Unit.INSTANCE;
        });
        password.setImeAction(6, () -> {
            attemptLogin();
            return Unit.INSTANCE;
        });
        this.passwordField = password;
        form.addView(password, new LinearLayout.LayoutParams(-1, -2));
        TextView forgot = new TextView(this);
        TextStyles.applyTextStyle(forgot, TextStyle2.BODY, 0, R.color.ql_primary_dark);
        forgot.setText(getString(R.string.auth_forgot_password));
        forgot.setMinHeight(SharedUtils.dpToPx(this, 48));
        forgot.setGravity(16);
        forgot.setOnClickListener(new LogInClickListener(this, (byte) 0));
        this.forgotPasswordView = forgot;
        LinearLayout.LayoutParams forgotParams = new LinearLayout.LayoutParams(-2, -2);
        forgotParams.topMargin = SharedUtils.dpToPx(this, 8);
        form.addView(forgot, forgotParams);
        scrollView.addView(form, new ViewGroup.LayoutParams(-1, -2));
        root.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        LinearLayout bottomBar = new LinearLayout(this);
        bottomBar.setOrientation(1);
        bottomBar.setBackgroundColor(getColor(R.color.ql_surface));
        bottomBar.setPadding(SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 12), SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 12));
        ActionButton actionButton = new ActionButton(this, ButtonStyle.FILLED, null, false, false, 56);
        actionButton.setLabel(getString(R.string.auth_log_in));
        actionButton.setOnClickListener(new LogInClickListener(this, (byte) 1));
        this.primaryButton = actionButton;
        bottomBar.addView(actionButton, new LinearLayout.LayoutParams(-1, -2));
        root.addView(bottomBar, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
        if (bundle != null) {
            String savedUsername = bundle.getString("username");
            username.setTextSilently(savedUsername != null ? savedUsername : "");
            String savedPassword = bundle.getString("password");
            password.setTextSilently(savedPassword != null ? savedPassword : "");
            this.passwordVisible = bundle.getBoolean("password_visible", false);
            int alertIndex = bundle.getInt("alert_state", 0);
            EnumEntries alertEntries = AlertState.getEntries();
            this.alertState = alertIndex >= 0 && alertIndex < alertEntries.size() ? (AlertState) alertEntries.get(alertIndex) : AlertState.NONE;
            this.retrySeconds = bundle.getInt("retry_seconds", 0);
        } else {
            Intent intent = getIntent();
            String prefilled = intent != null ? intent.getStringExtra("prefilled_username") : null;
            if (prefilled != null && !StringsKt.isBlank(prefilled)) {
                username.setTextSilently(prefilled);
                password.getEditText().requestFocus();
            } else {
                username.getEditText().requestFocus();
            }
        }
        updatePasswordToggle();
        updateAlert();
        // A rate limit from an earlier try still counts down when the screen opens again.
        if (getMileDexApplication().getSession().loginRetryDelayMs() > 0L) {
            refreshLockout();
        }
    }

    @Override
    public final void onDestroy() {
        // Cancelling here keeps a pending log-in from updating views of a destroyed activity.
        Job job = this.loginJob;
        if (job != null) {
            job.cancel(null);
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("username", this.usernameField.getText());
        bundle.putString("password", this.passwordField.getText());
        bundle.putBoolean("password_visible", this.passwordVisible);
        bundle.putInt("alert_state", this.alertState.ordinal());
        bundle.putInt("retry_seconds", this.retrySeconds);
    }
}
