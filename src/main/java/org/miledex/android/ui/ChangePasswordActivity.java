/*
 * Builds a password-change screen entirely in code: a top bar, a field for the current password, a
 * field for the new one and a submit button. onCreate builds the view tree and stores the two
 * fields and the button in fields that the other methods read. It then applies the session's
 * current password operation and launches a coroutine in the activity's scope. submit reads both
 * texts and launches a second coroutine with them. applyOperationState locks the fields and
 * updates the button through updateChangeButton.
 */
package org.miledex.android.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;


import org.miledex.android.R;

import unnamed.AccountInfo;
import unnamed.ActionButton;
import unnamed.ActionReference;
import unnamed.ActivityActionContinuation;
import unnamed.AppScopes;
import unnamed.ButtonStyle;
import unnamed.ChatToolbar;
import unnamed.Coroutines;
import unnamed.FormTextField;
import unnamed.LoadingIndicator;
import unnamed.LocalizedActivity;
import unnamed.MediaUploadTask;
import unnamed.PasswordOperation;
import unnamed.SharedUtils;
import unnamed.Session;
import unnamed.TaskFunction;

public final class ChangePasswordActivity extends LocalizedActivity {
    public static final int DEFAULT_FLAGS;
    public LoadingIndicator rootView;
    /**
     * These view fields stay null until onCreate assigns them. Each read checks for null first and
     * reports an uninitialized property by name.
     */
    public FormTextField currentPassword;
    public FormTextField newPassword;
    public ActionButton changeButton;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * Fetches the session from the application again on every call, so each read sees its current
     * state rather than a cached copy.
     */
    public final Session getViewModel() {
        return getMileDexApplication().getSession();
    }

    /**
     * Creates a field with the given label and optional helper text, plus an action button that
     * toggles whether the text is masked.
     */
    public final FormTextField createPasswordField(int labelRes, String helper) {
        FormTextField field = new FormTextField(this, Objects.requireNonNull(getString(labelRes)), helper);
        String showLabel = getString(R.string.common_show);
        // Dereferencing the strings throws NullPointerException here if either is null, before the
        // toggle lambda captures them.
        showLabel.getClass();
        String hideLabel = getString(R.string.common_hide);
        hideLabel.getClass();
        // A local captured by a lambda must be effectively final, so the mutable visibility flag
        // lives in a Ref holder that the toggle can flip.
        Ref.BooleanRef visible = new Ref.BooleanRef();
        visible.element = true;
        // With state saving off, the EditText does not restore its typed text when the activity is
        // recreated.
        field.getEditText().setSaveEnabled(false);
        field.setPasswordMode(visible.element);
        // Trace: the flag starts true, so password mode is on and the label reads hide. The first
        // tap sets it false, turns password mode off and switches the label to show. A second tap
        // restores both.
        field.setActionButton(hideLabel, () -> {
            visible.element = !visible.element;
            field.setPasswordMode(visible.element);
            field.actionView.setText(visible.element ? hideLabel : showLabel);
            return Unit.INSTANCE;
        });
        TaskFunction listener = new TaskFunction(field, this, (byte) 0);
        field.addTextListener(listener);
        return field;
    }

    /**
     * Any non-null operation locks both fields; null unlocks them. The button is then refreshed
     * from the same operation.
     */
    public final void applyOperationState(PasswordOperation operation) {
        FormTextField cp = this.currentPassword;
        if (cp == null) {
            Coroutines.throwUninitializedProperty("currentPassword");
            // The helper is expected to throw. The throw null only ends the branch so the compiler
            // sees no fall-through.
            throw null;
        }
        boolean busy = operation != null;
        cp.setLocked(busy);
        FormTextField np = this.newPassword;
        if (np == null) {
            Coroutines.throwUninitializedProperty("newPassword");
            throw null;
        }
        np.setLocked(busy);
        updateChangeButton(operation);
    }

    /**
     * Submits only when no operation is pending and the current-password text is non-empty. The
     * new-password text is not checked here.
     */
    public final void submit() {
        if (getViewModel().getPasswordOperation().getValue() != null) return;
        FormTextField cp = this.currentPassword;
        if (cp == null) {
            Coroutines.throwUninitializedProperty("currentPassword");
            throw null;
        }
        if (cp.getText().length() == 0) return;
        FormTextField cpField = this.currentPassword;
        if (cpField == null) {
            Coroutines.throwUninitializedProperty("currentPassword");
            throw null;
        }
        String current = cpField.getText();
        FormTextField npField = this.newPassword;
        if (npField == null) {
            Coroutines.throwUninitializedProperty("newPassword");
            throw null;
        }
        String replacement = npField.getText();
        // Hides the keyboard using the button's window token. This step is skipped if no input
        // method manager is available.
        InputMethodManager imm = getSystemService(InputMethodManager.class);
        if (imm != null) {
            ActionButton btn = this.changeButton;
            if (btn == null) {
                Coroutines.throwUninitializedProperty("changeButton");
                throw null;
            }
            imm.hideSoftInputFromWindow(btn.getWindowToken(), 0);
        }
        // Builds the coroutine from both texts and this activity, then launches it in the scope
        // returned by AppScopes.getOrStart.
        MediaUploadTask coro = new MediaUploadTask((byte) 1, current, replacement, this);
        Coroutines.launch(AppScopes.getOrStart(this), null, null, coro, 3);
    }

    /**
     * The button is enabled only when no operation is running and the current password is
     * non-empty. For example, null with "abc" enables it, null with "" disables it, and any
     * operation disables it.
     */
    public final void updateChangeButton(PasswordOperation operation) {
        ActionButton btn = this.changeButton;
        if (btn == null) {
            Coroutines.throwUninitializedProperty("changeButton");
            throw null;
        }
        boolean wantEnabled = false;
        if (operation == null) {
            FormTextField cp = this.currentPassword;
            if (cp == null) {
                Coroutines.throwUninitializedProperty("currentPassword");
                throw null;
            }
            if (cp.getText().length() > 0) {
                wantEnabled = true;
            }
        }
        btn.setButtonEnabled(wantEnabled);
        ActionButton btn2 = this.changeButton;
        if (btn2 == null) {
            Coroutines.throwUninitializedProperty("changeButton");
            throw null;
        }
        boolean changing;
        // Only CHANGE_PASSWORD shows the busy label. Any other non-null operation leaves the
        // button disabled without a loading state.
        if (operation == PasswordOperation.CHANGE_PASSWORD) {
            changing = true;
        } else {
            changing = false;
        }
        ActionButton btn3 = btn2;
        String label = getString(R.string.settings_busy_changing_password);
        btn3.setLoading(label, changing);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountInfo account = getViewModel().getAccountState().getValue();
        // Without an account the activity closes and returns before building any views.
        if (account == null) {
            finish();
            return;
        }

        AppScopes.setActivityStatusBar(this, false);

        LinearLayout column = new LinearLayout(this);
        // Orientation 1 is vertical. The column is made focusable in touch mode so it can take
        // focus at the end of onCreate.
        column.setOrientation(1);
        column.setFocusableInTouchMode(true);
        column.setBackgroundColor(getColor(R.color.ql_surface));

        String settingsLabel = getString(R.string.settings_change_password);
        settingsLabel.getClass();

        // Top bar
        ChatToolbar topBar = new ChatToolbar(this, settingsLabel, null, true, null,
                new ActionReference(0, this, ChangePasswordActivity.class, "finish", "finish()V", 0, (byte) 7), 244);
        column.addView(topBar, new LinearLayout.LayoutParams(-1, -2));

        // Password fields
        this.currentPassword = createPasswordField(R.string.settings_current_password, null);
        this.newPassword = createPasswordField(R.string.settings_new_password, getString(R.string.common_password_helper));

        FormTextField currentField = this.currentPassword;
        if (currentField == null) {
            Coroutines.throwUninitializedProperty("currentPassword");
            throw null;
        }
        // Action 5 is IME_ACTION_NEXT, so the keyboard's next key moves focus to the new-password
        // field.
        currentField.setImeAction(5, () -> {
            newPassword.getEditText().requestFocus();
            return Unit.INSTANCE;
        });

        FormTextField newField = this.newPassword;
        if (newField == null) {
            Coroutines.throwUninitializedProperty("newPassword");
            throw null;
        }
        // Action 6 is IME_ACTION_DONE, so finishing the new password calls submit through the
        // method reference.
        newField.setImeAction(6, new ActionReference(0, this, ChangePasswordActivity.class, "submit", "submit()V", 0, (byte) 8));

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(1);
        form.setPadding(
                SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 24),
                SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 12));

        FormTextField cpView = this.currentPassword;
        if (cpView == null) {
            Coroutines.throwUninitializedProperty("currentPassword");
            throw null;
        }
        LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(-1, -2);
        fieldParams.bottomMargin = SharedUtils.dpToPx(this, 20);
        form.addView(cpView, fieldParams);

        FormTextField npView = this.newPassword;
        if (npView == null) {
            Coroutines.throwUninitializedProperty("newPassword");
            throw null;
        }
        form.addView(npView, new LinearLayout.LayoutParams(-1, -2));

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(form);
        // Zero height with weight 1 gives the scroll view all the remaining height, which keeps
        // the button bar pinned below it.
        column.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0f));

        // Change button
        ActionButton btn = new ActionButton(this, ButtonStyle.FILLED, null, false, false, 56);
        btn.setLabel(settingsLabel);
        btn.setOnClickListener(v -> submit());
        this.changeButton = btn;

        LinearLayout btnBar = new LinearLayout(this);
        btnBar.setPadding(
                SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 12),
                SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 12));
        ActionButton btnRef = this.changeButton;
        if (btnRef == null) {
            Coroutines.throwUninitializedProperty("changeButton");
            throw null;
        }
        btnBar.addView(btnRef, new LinearLayout.LayoutParams(-1, -2));
        column.addView(btnBar, new LinearLayout.LayoutParams(-1, -2));

        // Focus goes to the column itself, so neither password field starts focused.
        column.requestFocus();

        LoadingIndicator root = new LoadingIndicator(this);
        // The column goes in at child index 0 and fills the LoadingIndicator.
        root.addView(column, 0, new ViewGroup.LayoutParams(-1, -1));
        this.rootView = root;
        setContentView(root);

        // This call must come after the fields and the button are assigned, because
        // applyOperationState and updateChangeButton read all three.
        applyOperationState(getViewModel().getPasswordOperation().getValue());

        // A second coroutine tied to this activity is launched in the same scope once the views
        // exist.
        ActivityActionContinuation observer = new ActivityActionContinuation(this, null, (byte) 21);
        Coroutines.launch(AppScopes.getOrStart(this), null, null, observer, 3);
    }
}
