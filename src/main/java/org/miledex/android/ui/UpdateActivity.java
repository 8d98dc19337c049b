/*
 * Shows an offered app update and carries it from download to the system installer, with every
 * view built in code. onCreate lays out the screen, may start the download, renders once, then
 * starts a coroutine through UpdateActivityCoroutine. render redraws the whole screen from the
 * session's UpdateState and can also launch the installer itself. The two handoff flags are shared
 * by render, installApk, markHandoffFailed and leaveUpdate, and they are saved across recreation.
 * When the update is required, leaving it closes the app rather than only this screen.
 */
package org.miledex.android.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.miledex.android.MainActivity;
import org.miledex.android.R;

import unnamed.ActivityFinisher;
import unnamed.ActionButton;
import unnamed.AlertStyle;
import unnamed.AppUtils2;
import unnamed.ButtonStyle;
import unnamed.CommonHelpers;
import unnamed.CompactNumberFormatter;
import unnamed.CursorColumns;
import unnamed.DownloadErrorType;
import unnamed.DownloadFailure;
import unnamed.DownloadIdle;
import unnamed.DownloadState;
import unnamed.DownloadingState;
import unnamed.InstallResultCallback;
import unnamed.LocalizedActivity;
import unnamed.NoticeBanner;
import unnamed.ReadyState;
import unnamed.Session;
import unnamed.SharedUtils;
import unnamed.Task;
import unnamed.TextStyle2;
import unnamed.TextStyles;
import unnamed.ChatToolbar;
import unnamed.UpdateActivityCoroutine;
import unnamed.UpdateClickListener;
import unnamed.UpdateManager;
import unnamed.UpdateOffer;
import unnamed.UpdateState;

public final class UpdateActivity extends LocalizedActivity {
    public static final int DEFAULT_REQUEST_CODE = 0;
    /**
     * Vertical container. onCreate adds the scroll body and the button row, and render later
     * inserts the toolbar as child 0 above them.
     */
    public LinearLayout rootLayout;
    public NoticeBanner alertView;
    public ActionButton primaryButton;
    public ActionButton cancelButton;
    public TextView headingView;
    public TextView detailView;
    public TextView permissionHeading;
    public TextView permissionDetail;
    public ProgressBar progressBar;
    public TextView downloadStatus;
    /**
     * The isRequired value that the current toolbar was built for. It is null until render adds
     * the first toolbar, which tells render whether an old toolbar sits at index 0 and must be
     * removed.
     */
    public Boolean lastRequired = null;
    /**
     * While true, render opens the installer as soon as the APK is ready, install permission is
     * granted and the activity is resumed. installApk clears it before launching, so later renders
     * don't open the installer a second time.
     */
    public boolean handoffPending = false;
    /**
     * Set when the installer could not be started. render then shows the failure banner and the
     * try-again label even though the download state is not a failure. leaveUpdate clears it.
     */
    public boolean handoffFailed = false;
    /**
     * Built on first use in render and shared by the total-size text and the progress text.
     */
    public final Lazy sizeFormatter = LazyKt.lazy(new Task(this, (byte) 27));
    public final ActivityResultLauncher<Intent> settingsLauncher;
    public final ActivityResultLauncher<Intent> installLauncher;

    /**
     * Both launchers are registered during construction because AndroidX requires
     * registerForActivityResult to be called before the activity is started. The install result
     * goes to InstallResultCallback.
     */
    public UpdateActivity() {
        ActivityResultContracts.StartActivityForResult RC = new ActivityResultContracts.StartActivityForResult();
        settingsLauncher = registerForActivityResult(RC, result -> { });
        ActivityResultContracts.StartActivityForResult RC1 = new ActivityResultContracts.StartActivityForResult();
        installLauncher = registerForActivityResult(RC1, new InstallResultCallback(this));
    }

    /**
     * Layout params that match the parent's width and wrap the child's own height. Most children
     * on both screens use them.
     */
    public static LinearLayout.LayoutParams createFullWidthParams() {
        return new LinearLayout.LayoutParams(-1, -2);
    }

    /**
     * Stops the update flow. It clears both handoff flags so no install starts later, and it
     * aborts any running download. It closes this screen only for an optional update; for a
     * required one the screen stays open, and exitUpdate decides what to close.
     */
    public final void leaveUpdate() {
        handoffPending = false;
        handoffFailed = false;
        // The session may have no update manager, in which case there is nothing to abort.
        UpdateManager updateManager = getViewModel().getUpdateManager();
        if (updateManager != null) {
            updateManager.abortDownload();
        }
        // The toolbar callback calls only this method, so on a required update that callback
        // leaves the user on this screen.
        if (!((UpdateState) getViewModel().getUpdateState().getValue()).isRequired) {
            finish();
        }
    }

    /**
     * The session object held by the application. It supplies the update state, the update manager
     * and the download start used here.
     */
    public final Session getViewModel() {
        return getMileDexApplication().getSession();
    }

    /**
     * leaveUpdate runs first, so the download is aborted and the flags are cleared before any
     * activity is finished.
     */
    public final void exitUpdate() {
        leaveUpdate();
        if (((UpdateState) getViewModel().getUpdateState().getValue()).isRequired) {
            // A required update cannot be skipped, so the whole app is closed
            if (isTaskRoot()) {
                // As the task root, removing the task also drops it from recents. Otherwise
                // finishAffinity closes this activity and the ones below it that share its
                // affinity.
                finishAndRemoveTask();
                return;
            }
            finishAffinity();
        }
    }

    /**
     * Hands the APK at apkPath to the system installer through installLauncher. handoffPending is
     * cleared first, so a render that happens while the installer is open does not launch it
     * again. The file is exposed as a content URI from the app's FileProvider, whose authority is
     * the package name plus ".fileprovider".
     */
    public final void installApk(String apkPath) {
        handoffPending = false;
        try {
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the provider's configured paths. The catch below turns that into a visible
            // failure instead of a crash.
            Uri APK_URI = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(apkPath));
            installLauncher.launch(new Intent("android.intent.action.VIEW").setDataAndType(APK_URI, "application/vnd.android.package-archive").addFlags(1));
        } catch (ActivityNotFoundException | SecurityException | IllegalArgumentException ignored) {
            markHandoffFailed();
        }
    }

    /**
     * Records the failed handoff and redraws from the current state. There is no DownloadFailure
     * in this case, so the banner shows the generic update-failed message. The primary button
     * reads try again unless install permission is still missing.
     */
    public final void markHandoffFailed() {
        handoffPending = false;
        handoffFailed = true;
        render((UpdateState) getViewModel().getUpdateState().getValue());
    }

    /**
     * Redraws every part of the screen from one UpdateState. It closes the screen when no valid
     * offer remains, rebuilds the toolbar only when the required flag changes, and picks the
     * banner, texts, progress and button states. It may finally start the install.
     */
    public final void render(UpdateState state) {
        // Once finishing, for example after leaveUpdate or the redirect below, a late state update
        // does not touch the closing screen.
        if (isFinishing()) {
            return;
        }
        UpdateOffer offer = state.offer;
        boolean required = state.isRequired;
        // The screen closes when there is no offer, or when it was opened with the required extra
        // but the state is no longer required. Only in the required-launch case is MainActivity
        // opened first, so the app carries on.
        if (offer == null || (getIntent().getBooleanExtra("required", false) && !required)) {
            if (getIntent().getBooleanExtra("required", false)) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
            return;
        }
        // The offer's total size. It feeds the size text and is the denominator of the progress
        // ratio.
        long sizeBytes = offer.sizeBytes;
        // The toolbar depends only on the required flag. It is therefore rebuilt on the first
        // render (lastRequired null) or when an optional offer turns required or the reverse.
        if (!CommonHelpers.areEqual(lastRequired, required)) {
            if (lastRequired != null) {
                ViewGroup rootLayout = this.rootLayout;
                if (rootLayout != null) {
                    // The old toolbar is always child 0, because an earlier render inserted it
                    // there.
                    rootLayout.removeViewAt(0);
                } else {
                    CommonHelpers.throwUninitialized("root");
                    throw null;
                }
            }
            ViewGroup r1 = this.rootLayout;
            if (r1 != null) {
                String string = getString(R.string.common_app_name);
                string.getClass();
                // The toolbar gets !required as its fourth argument and a callback that runs
                // leaveUpdate. It is inserted at index 0, above the scroll body.
                r1.addView(new ChatToolbar(this, string, null, !required, null, () -> { leaveUpdate(); return Unit.INSTANCE; }, 244), 0, createFullWidthParams());
                lastRequired = required;
            } else {
                CommonHelpers.throwUninitialized("root");
                throw null;
            }
        }
        DownloadState download = state.download;
        Object readyState = download instanceof ReadyState ? (ReadyState) download : null;
        ReadyState ready = (ReadyState) readyState;
        // Install permission matters only once the APK is ready. Before that, permissionNeeded
        // stays false even if the app cannot request installs.
        boolean permissionNeeded = ready != null && !getPackageManager().canRequestPackageInstalls();
        Object downloadingState = download instanceof DownloadingState ? (DownloadingState) download : null;
        DownloadingState downloading = (DownloadingState) downloadingState;
        Object failedState = download instanceof DownloadFailure ? (DownloadFailure) download : null;
        DownloadFailure failed = (DownloadFailure) failedState;
        // A failed installer handoff shows the same banner as a failed download.
        boolean showFailure = failed != null || handoffFailed;
        if (showFailure) {
            // Only a DownloadFailure with STORAGE_FULL gets the storage message. A handoff failure
            // (failed null) always gets the generic update-failed text.
            int messageRes = (failed != null ? failed.errorType : null) == DownloadErrorType.STORAGE_FULL ? R.string.common_storage_full : R.string.update_failed;
            NoticeBanner banner = alertView;
            if (banner != null) {
                AlertStyle alertStyle = AlertStyle.ERROR;
                String messageText = getString(messageRes);
                messageText.getClass();
                banner.applyState(alertStyle, R.drawable.ic_error, messageText);
            } else {
                CommonHelpers.throwUninitialized("alert");
                throw null;
            }
        } else {
            NoticeBanner banner2 = alertView;
            if (banner2 != null) {
                // Without a failure the banner is hidden and its label is emptied.
                banner2.setVisibility(8);
                banner2.labelView.setText("");
            } else {
                CommonHelpers.throwUninitialized("alert");
                throw null;
            }
        }
        TextView headingView = this.headingView;
        if (headingView != null) {
            // Missing permission on a required update uses the allow title. Otherwise a required
            // update uses the needed heading and an optional one uses the new heading.
            headingView.setText(permissionNeeded && required ? R.string.update_allow_title : required ? R.string.update_heading_needed : R.string.update_heading_new);
            CompactNumberFormatter compactNumberFormatter = (CompactNumberFormatter) sizeFormatter.getValue();
            String sizeString = compactNumberFormatter.format(sizeBytes);
            TextView detailView = this.detailView;
            if (detailView != null) {
                // The same three cases pick the detail text. The needed and new texts take the
                // formatted total size as their argument.
                detailView.setText(permissionNeeded && required ? getString(R.string.update_allow_text) : getString(required ? R.string.update_text_needed : R.string.update_text_new, sizeString));
                // For an optional update, the permission explanation appears in the separate
                // heading and detail views. For a required update it replaces the main heading and
                // detail instead, so the separate views stay hidden.
                boolean showPermissionDetails = permissionNeeded && !required;
                View permissionView = this.permissionHeading;
                if (permissionView != null) {
                    permissionView.setVisibility(showPermissionDetails ? 0 : 8);
                    View permissionDetailView = this.permissionDetail;
                    if (permissionDetailView != null) {
                        View permissionHeadingView = this.permissionHeading;
                        if (permissionHeadingView != null) {
                            // The detail copies the heading's visibility, so the pair always shows
                            // or hides together.
                            permissionDetailView.setVisibility(permissionHeadingView.getVisibility());
                            View progress = this.progressBar;
                            if (progress != null) {
                                boolean isDownloading = (downloading != null ? 1 : 0) != 0;
                                // The progress bar and the status text below it are shown only
                                // while a download is running.
                                progress.setVisibility(isDownloading ? 0 : 8);
                                View downloadStatus = this.downloadStatus;
                                if (downloadStatus != null) {
                                    downloadStatus.setVisibility(progress.getVisibility());
                                    if (downloading != null) {
                                        long downloadedSize = downloading.bytesDownloaded;
                                        ProgressBar progress2 = this.progressBar;
                                        if (progress2 != null) {
                                            // Example: 2,500,000 of 10,000,000 bytes gives 0.25 ×
                                            // 1000 = 250 out of the bar's maximum of 1000. The
                                            // division is in double, so a sizeBytes of 0 gives
                                            // infinity or NaN, not an exception. The int cast
                                            // turns those into Integer.MAX_VALUE or 0 before
                                            // CursorColumns.clamp is called with bounds 0 and
                                            // 1000.
                                            progress2.setProgress(CursorColumns.clamp((int) ((((double) downloadedSize) / sizeBytes) * 1000.0d), 0, 1000));
                                            TextView downloadStatus2 = this.downloadStatus;
                                            if (downloadStatus2 != null) {
                                                // Combines the downloaded amount, formatted by
                                                // formatWithThreshold against the total, with the
                                                // total-size string.
                                                String progressText = getString(R.string.update_progress, compactNumberFormatter.formatWithThreshold(downloadedSize, sizeBytes), sizeString);
                                                downloadStatus2.setText(progressText);
                                            } else {
                                                CommonHelpers.throwUninitialized("downloadStatus");
                                                throw null;
                                            }
                                        } else {
                                            CommonHelpers.throwUninitialized("progressBar");
                                            throw null;
                                        }
                                    }
                                    // Label priority: missing install permission beats a failure,
                                    // and a failure beats the normal update label.
                                    int buttonTextRes = permissionNeeded ? R.string.update_open_settings : showFailure ? R.string.common_try_again : R.string.update_button;
                                    ActionButton primaryButton = this.primaryButton;
                                    if (primaryButton != null) {
                                        String buttonLabel = getString(buttonTextRes);
                                        buttonLabel.getClass();
                                        primaryButton.setLabel(buttonLabel);
                                        View primaryButton2 = this.primaryButton;
                                        if (primaryButton2 != null) {
                                            // During a download only the cancel button is visible;
                                            // otherwise only the primary button is.
                                            primaryButton2.setVisibility(downloading == null ? 0 : 8);
                                            View cancelButton = this.cancelButton;
                                            if (cancelButton != null) {
                                                cancelButton.setVisibility(downloading == null ? 8 : 0);
                                                // The installer opens automatically only when the
                                                // APK is ready, permission is granted, a handoff is
                                                // pending and the activity is at least RESUMED. A
                                                // render that runs while the activity is not resumed
                                                // never opens it.
                                                if (ready != null && !permissionNeeded && handoffPending && getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
                                                    installApk(ready.apkPath);
                                                    return;
                                                }
                                                return;
                                            }
                                            CommonHelpers.throwUninitialized("cancelButton");
                                            throw null;
                                        }
                                        CommonHelpers.throwUninitialized("primaryButton");
                                        throw null;
                                    }
                                    CommonHelpers.throwUninitialized("primaryButton");
                                    throw null;
                                }
                                CommonHelpers.throwUninitialized("downloadStatus");
                                throw null;
                            }
                            CommonHelpers.throwUninitialized("progressBar");
                            throw null;
                        }
                        CommonHelpers.throwUninitialized("permissionHeading");
                        throw null;
                    }
                    CommonHelpers.throwUninitialized("permissionDetail");
                    throw null;
                }
                CommonHelpers.throwUninitialized("permissionHeading");
                throw null;
            }
            CommonHelpers.throwUninitialized("detail");
            throw null;
        }
        CommonHelpers.throwUninitialized("heading");
        throw null;
    }

    /**
     * Builds the view tree, restores or sets up the handoff flags, may start the download, then
     * renders and starts the coroutine. The views must exist before the first render, because
     * render throws through throwUninitialized when one is missing.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A fresh launch starts with a pending handoff unless the required extra is set, so an
        // optional launch heads for installation by itself. On recreation both flags come from the
        // saved state instead.
        handoffPending = bundle != null ? bundle.getBoolean("handoff_pending") : !getIntent().getBooleanExtra("required", false);
        handoffFailed = bundle != null && bundle.getBoolean("handoff_failed");
        AppUtils2.setActivityStatusBar(this, false);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(1);
        rootLayout.setBackgroundColor(getColor(R.color.ql_surface));
        this.rootLayout = rootLayout;
        LinearLayout bodyLayout = new LinearLayout(this);
        bodyLayout.setOrientation(1);
        bodyLayout.setPadding(SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 20), SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 20));
        // Body children are added in screen order: banner, heading, detail, permission heading and
        // detail, progress bar, status text.
        alertView = new NoticeBanner(this, (byte) 0);
        LinearLayout.LayoutParams layoutParams0 = createFullWidthParams();
        layoutParams0.bottomMargin = SharedUtils.dpToPx(this, 16);
        bodyLayout.addView(alertView, layoutParams0);
        TextView heading = new TextView(this);
        TextStyle2 TS2 = TextStyle2.HEADLINE;
        TextStyles.applyTextStyle(heading, TS2, 0, 0);
        headingView = heading;
        LinearLayout.LayoutParams layoutParams2 = createFullWidthParams();
        layoutParams2.bottomMargin = SharedUtils.dpToPx(this, 8);
        bodyLayout.addView(heading, layoutParams2);
        TextView detail = new TextView(this);
        TextStyle2 TS1 = TextStyle2.BODY;
        TextStyles.applyTextStyle(detail, TS1, 0, R.color.ql_on_surface_variant);
        detailView = detail;
        bodyLayout.addView(detail, createFullWidthParams());
        TextView permissionHeading = new TextView(this);
        TextStyles.applyTextStyle(permissionHeading, TS2, 0, 0);
        this.permissionHeading = permissionHeading;
        // The permission views have fixed text; render only toggles their visibility.
        permissionHeading.setText(R.string.update_allow_title);
        LinearLayout.LayoutParams layoutParams4 = createFullWidthParams();
        layoutParams4.topMargin = SharedUtils.dpToPx(this, 20);
        layoutParams4.bottomMargin = SharedUtils.dpToPx(this, 8);
        bodyLayout.addView(permissionHeading, layoutParams4);
        TextView permissionDetail = new TextView(this);
        TextStyles.applyTextStyle(permissionDetail, TS1, 0, R.color.ql_on_surface_variant);
        this.permissionDetail = permissionDetail;
        permissionDetail.setText(R.string.update_allow_text);
        bodyLayout.addView(permissionDetail, createFullWidthParams());
        ProgressBar progress = new ProgressBar(this, null, 16842872);
        // A range of 0 to 1000 lets render show progress in tenths of a percent.
        progress.setMax(1000);
        GradientDrawable backgroundDrawable = SharedUtils.createRoundedDrawable(this, getColor(R.color.ql_outline_variant), SharedUtils.dpToPixels(this, 3.0f), 0, 0);
        GradientDrawable progressDrawable = SharedUtils.createRoundedDrawable(this, getColor(R.color.ql_primary), SharedUtils.dpToPixels(this, 3.0f), 0, 0);
        // The fill layer is a ClipDrawable around the primary-colored shape, so only part of it is
        // drawn as the bar's level rises. The track behind it uses the outline color, and both
        // shapes are built by createRoundedDrawable with 3dp.
        Drawable[] layers = {backgroundDrawable, new ClipDrawable(progressDrawable, 8388611, 1)};
        LayerDrawable progressLayer = new LayerDrawable(layers);
        progressLayer.setId(0, 16908288);
        progressLayer.setId(1, 16908301);
        progress.setProgressDrawable(progressLayer);
        progress.setImportantForAccessibility(2);
        this.progressBar = progress;
        // A bar 6dp tall that spans the full width.
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-1, SharedUtils.dpToPx(this, 6));
        layoutParams7.topMargin = SharedUtils.dpToPx(this, 20);
        bodyLayout.addView(progress, layoutParams7);
        TextView status = new TextView(this);
        TextStyles.applyTextStyle(status, TextStyle2.SUPPORTING, 0, 0);
        downloadStatus = status;
        LinearLayout.LayoutParams layoutParams9 = createFullWidthParams();
        layoutParams9.topMargin = SharedUtils.dpToPx(this, 10);
        bodyLayout.addView(status, layoutParams9);
        ViewGroup r1 = this.rootLayout;
        if (r1 != null) {
            ScrollView scrollView = new ScrollView(this);
            scrollView.addView(bodyLayout, new ViewGroup.LayoutParams(-1, -2));
            // Zero height with weight 1 gives the scroll body all the height left after the
            // toolbar and the button row, which keeps the buttons at the bottom.
            r1.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
            LinearLayout actions = new LinearLayout(this);
            actions.setOrientation(1);
            actions.setPadding(SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 12), SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 12));
            ActionButton primary = new ActionButton(this, ButtonStyle.FILLED, null, false, false, 56);
            // Primary and cancel clicks both go to UpdateClickListener, told apart by the byte
            // argument.
            primary.setOnClickListener(new UpdateClickListener(this, (byte) 0));
            primaryButton = primary;
            ActionButton cancel = new ActionButton(this, ButtonStyle.TEXT, null, false, false, 56);
            String cancelLabel = getString(R.string.common_cancel);
            cancelLabel.getClass();
            cancel.setLabel(cancelLabel);
            cancel.setOnClickListener(new UpdateClickListener(this, (byte) 1));
            cancelButton = cancel;
            ActionButton primaryButton = this.primaryButton;
            if (primaryButton != null) {
                actions.addView(primaryButton, createFullWidthParams());
                ActionButton cancelButton = this.cancelButton;
                if (cancelButton != null) {
                    actions.addView(cancelButton, createFullWidthParams());
                    ViewGroup r2 = this.rootLayout;
                    if (r2 != null) {
                        r2.addView(actions, createFullWidthParams());
                        LinearLayout linearLayout = this.rootLayout;
                        if (linearLayout != null) {
                            setContentView(linearLayout);
                            getOnBackPressedDispatcher().addCallback(this, new ActivityFinisher(this, (byte) 9));
                            UpdateState state = (UpdateState) getViewModel().getUpdateState().getValue();
                            // Despite its name, this is true only on a fresh creation (no saved
                            // state) for a launch without the required extra.
                            boolean required = bundle == null && !getIntent().getBooleanExtra("required", false);
                            // Restart the update while a handoff is still pending and nothing is in progress
                            boolean resumeHandoff = handoffPending && state.offer != null && (CommonHelpers.areEqual(state.download, DownloadIdle.INSTANCE) || (required && (state.download instanceof DownloadFailure)));
                            if (resumeHandoff) {
                                getViewModel().startUpdateDownload();
                            }
                            // The state is read again because startUpdateDownload may have changed
                            // it since the read above.
                            render((UpdateState) getViewModel().getUpdateState().getValue());
                            // Starts a coroutine in the scope returned by AppUtils2.getOrStart.
                            // Its body is resumeAndRender of a new UpdateActivityCoroutine for
                            // this activity.
                            BuildersKt.launch(AppUtils2.getOrStart(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new UpdateActivityCoroutine(this).resumeAndRender(continuation));
                            return;
                        }
                        CommonHelpers.throwUninitialized("root");
                        throw null;
                    }
                    CommonHelpers.throwUninitialized("root");
                    throw null;
                }
                CommonHelpers.throwUninitialized("cancelButton");
                throw null;
            }
            CommonHelpers.throwUninitialized("primaryButton");
            throw null;
        }
        CommonHelpers.throwUninitialized("root");
        throw null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Throws NullPointerException on a null bundle before anything is written.
        bundle.getClass();
        super.onSaveInstanceState(bundle);
        // Saved so a recreated activity keeps whether an install is still pending or has failed,
        // rather than starting again from the intent extra.
        bundle.putBoolean("handoff_pending", handoffPending);
        bundle.putBoolean("handoff_failed", handoffFailed);
    }
}
