/*
 * Shows one chat photo full screen. It checks the account, reads the chat and message ids from the
 * intent and builds the viewer layout in code. It then gets a per-message state flow from the
 * app's media cache and draws every PhotoViewState through renderState, which either shows the
 * zoomable full image or a centre overlay with a thumbnail, progress, spinner, error or warning
 * text and an action button. onCreate either reuses a download that is already publishing into
 * that shared flow, or seeds the flow itself from a stored asset, a download guard or a new
 * download. onStart rebuilds the formatters and redraws lastState. onDestroy cancels the cached
 * download only when the activity is really finishing.
 */
package org.miledex.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import coil3.target.ImageViewTarget;

import java.io.File;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.miledex.android.R;

import unnamed.AccountStatus;
import unnamed.ActionButton;
import unnamed.ModalDialog;
import unnamed.ActivityFinisher;
import unnamed.ChatToolbar;
import unnamed.AppUtils2;
import unnamed.ButtonStyle;
import coil3.ImageLoader;
import kotlinx.coroutines.flow.MutableStateFlow;
import unnamed.ChatEventEntity;
import unnamed.ChatLoadResult;
import unnamed.IconButton;
import unnamed.CircularProgressView;
import unnamed.CommonUtils;
import unnamed.CompactNumberFormatter;
import unnamed.ConfirmDialog;
import coil3.size.Precision;
import unnamed.CursorColumns;
import unnamed.DateFormatSettings;
import coil3.size.Scale;
import unnamed.MediaDownloadStateEntity;
import coil3.request.ImageRequest;
import unnamed.ImageState;
import unnamed.ImageUploadError;
import kotlinx.coroutines.Job;
import unnamed.JsonConfig;
import unnamed.StoredSessionRecord;
import unnamed.LoadingIndicator;
import unnamed.LocalizedActivity;
import unnamed.MediaAssetEntity;
import unnamed.MediaCache;
import unnamed.ParsedPhotoMetadata;
import unnamed.MediaUploadTask;
import unnamed.MessageKey;
import unnamed.ParseFailure;
import unnamed.PendingOutgoingMessageEntity;
import unnamed.PendingPhotoMetadata;
import unnamed.PhotoPreviewLoader;
import unnamed.PhotoViewState;
import unnamed.PhotoViewerClickListener;
import unnamed.PhotoViewerHandler;
import unnamed.ProfileInstallerUtils;
import unnamed.RuntimeUtils;
import unnamed.Session;
import unnamed.SharedUtils;
import unnamed.StringBuilders;
import unnamed.StringUtils;
import unnamed.TextStyle2;
import unnamed.ZoomablePhotoView;

/**
 * Every view is a field assigned once in onCreate, and each use is preceded by a null check that
 * calls RuntimeUtils.throwUninitialized. renderState must therefore never run before onCreate has
 * built the layout. The throw null after each helper call ends that path even if the helper were
 * to return.
 */
public final class PhotoViewerActivity extends LocalizedActivity {
    public static final int DEFAULT_STATE = 0;
    public LinearLayout centerOverlay;
    public ActionButton actionButton;
    /**
     * Holds the last state given to renderState. onStart redraws it after rebuilding the
     * formatters, so text follows the current locale and time settings.
     */
    public PhotoViewState lastState;
    /**
     * Both ids come from intent extras and are non-blank once onCreate passes its check. Together
     * they form the MessageKey used for the media cache's state flow, download job and pending
     * request.
     */
    public String chatId;
    public String messageId;
    public ZoomablePhotoView zoomablePhotoView;
    public ImageView softPreviewView;
    public FrameLayout progressTrack;
    public View progressFill;
    public CircularProgressView spinnerView;
    public TextView primaryTextView;
    public TextView secondaryTextView;
    public IconButton moreButton;
    /**
     * Both formatters are rebuilt in onStart as well as onCreate, so renderState reads them from
     * the fields on every call instead of keeping its own copies.
     */
    public DateFormatSettings timeFormatter;
    public CompactNumberFormatter byteSizeFormatter;
    /**
     * Coroutine job loading the soft thumbnail. It is replaced whenever the thumbnail path
     * changes, dropped when the path is cleared, and cancelled in onDestroy.
     */
    public Job previewJob;
    /**
     * This job and both dialogs are cleaned up in onDestroy: each is cancelled or dismissed if
     * set, then nulled.
     */
    public Job secondaryJob;
    public ModalDialog primaryDialog;
    public ConfirmDialog secondaryDialog;
    /**
     * Thumbnail path currently shown in the soft preview. renderState compares against it so that
     * an unchanged path does not restart the load.
     */
    public String softPreviewUrl;
    /**
     * File path last sent to the image loader for the full photo. An equal path skips a new
     * request, so repeated states for the same file do not decode the bitmap again.
     */
    public String loadedFilePath;

    public ChatToolbar topBar;
    public LoadingIndicator loadingView;

    /**
     * Sends the user to the log-in screen once the session has ended, carrying the last known
     * username so the form can be prefilled. The isFinishing check stops a second call from
     * starting another activity.
     */
    public final void navigateToLogin() {
        if (isFinishing()) {
            return;
        }

        // Read from the app state's lastUsername flow at call time, not when the activity was
        // created.
        final String prefilledUsername =
                getMileDexApplication().getSession().getLastUsername().getValue();

        final Intent intent = new Intent(this, LogInActivity.class);
        // Marks the intent so the log-in screen can tell the session ended. The key must match
        // what that screen reads.
        intent.putExtra("session_ended", true);

        // A null or blank username is left out entirely rather than sent as an empty extra.
        if (prefilledUsername != null && !StringUtils.isBlank(prefilledUsername)) {
            intent.putExtra("prefilled_username", prefilledUsername);
        }

        // CLEAR_TASK together with NEW_TASK removes this viewer and every activity under it, so
        // Back cannot return to a screen that depends on the ended session.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK
        );

        startActivity(intent);
        finish();
    }

    /**
     * Same pattern as navigateToLogin, but leads to the welcome screen. It is used when there is
     * no usable account or session, and it passes no extras.
     */
    public final void navigateToWelcome() {
        if (isFinishing()) {
            return;
        }

        final Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK
        );

        startActivity(intent);
        finish();
    }

    /**
     * Applies one PhotoViewState to the views. It sets the title and a relative timestamp in the
     * top bar, decides whether the more button is visible, then shows either the full image (READY
     * with a non-blank file path) or the centre overlay chosen by imageState. It is called from
     * onCreate, from onStart and with each new state. It must run on the main thread after the
     * views exist.
     */
    public final void renderState(final PhotoViewState state) {
        // Stored before any view work, so onStart can later redraw exactly this state.
        lastState = state;
        final ChatToolbar topBar = this.topBar;
        if (topBar == null) {
            RuntimeUtils.throwUninitialized("topBar");
            throw null;
        }
        // The fields are copied into locals once; the branches below read only these copies and
        // the state's flags.
        final String title = state.senderName;
        final long downloadedSoFar = state.downloadedBytes;
        final Long declaredSize = state.totalBytes;
        final String previewPath = state.filePath;
        final ImageState imageState = state.status;

        topBar.setTitle(title);
        final ChatToolbar bar = this.topBar;
        if (bar == null) {
            RuntimeUtils.throwUninitialized("topBar");
            throw null;
        }
        final DateFormatSettings formatter = this.timeFormatter;
        if (formatter == null) {
            RuntimeUtils.throwUninitialized("timeFormatter");
            throw null;
        }
        // Days are compared in the formatter's zone, so "today" and "yesterday" follow that zone's
        // calendar day rather than UTC.
        final long timestamp = state.timestamp;
        final long now = System.currentTimeMillis();
        final Locale locale = formatter.locale;
        final Instant instant = Instant.ofEpochMilli(timestamp);
        final ZoneId zone = formatter.zone;
        final ZonedDateTime zdt = instant.atZone(zone);
        final LocalDate today = Instant.ofEpochMilli(now).atZone(zone).toLocalDate();
        final LocalDate msgDate = zdt.toLocalDate();
        final String time = formatter.formatTime(timestamp);
        // Picks one of three patterns. A message dated today uses todayPattern with the time, and
        // one dated the day before uses yesterdayPattern. Anything older uses datePattern with a
        // date and the time. The date comes from the skeleton dMMM within the current year and
        // ydMMM otherwise. For example, a photo from last December viewed in March shows its year,
        // while one from February does not.
        final String subtitle =
                RuntimeUtils.areEqual(msgDate, today)
                        ? String.format(locale, formatter.todayPattern, time)
                        : RuntimeUtils.areEqual(msgDate, today.minusDays(1L))
                        ? String.format(locale, formatter.yesterdayPattern, time)
                        : String.format(
                                locale,
                                formatter.datePattern, DateTimeFormatter
                                        .ofPattern((formatter.patternSelector.apply(locale, (msgDate.getYear() == today.getYear()) ? "dMMM" : "ydMMM")), locale)
                                        .format(zdt),
                                time
                        );
        bar.setSubtitle(subtitle);
        // The more button is shown only if at least one of share, save or delete is allowed. With
        // none of them the menu would have no entries.
        final boolean showMore =
                state.canReact || state.canReply || state.canRedact;
        final ChatToolbar topBarForMore = this.topBar;
        if (topBarForMore == null) {
            RuntimeUtils.throwUninitialized("topBar");
            throw null;
        }
        final IconButton moreAnchor = this.moreButton;
        if (moreAnchor == null) {
            RuntimeUtils.throwUninitialized("moreButton");
            throw null;
        }
        topBarForMore.setActionVisible(moreAnchor, showMore);

        // The full image is shown only when the state is READY and carries a non-blank file path.
        // A READY state without a path falls through to the overlay branch and its ordinal switch.
        if (imageState == ImageState.READY
                && previewPath != null
                && !StringUtils.isBlank(previewPath)) {
            final ImageView softView = this.softPreviewView;
            if (softView == null) {
                RuntimeUtils.throwUninitialized("softPreviewView");
                throw null;
            }
            // The soft preview and overlay are hidden so that only the zoomable photo occupies the
            // stage.
            softView.setVisibility(View.GONE);
            final View overlay = this.centerOverlay;
            if (overlay == null) {
                RuntimeUtils.throwUninitialized("centerOverlay");
                throw null;
            }
            overlay.setVisibility(View.GONE);

            final View photoView = this.zoomablePhotoView;
            if (photoView == null) {
                RuntimeUtils.throwUninitialized("zoomablePhotoView");
                throw null;
            }
            photoView.setVisibility(View.VISIBLE);

            // Skips the request when this path is already loaded. A replay from onStart, or a
            // repeated state with the same file, therefore does not decode the image again.
            if (!StringUtils.isBlank(previewPath) && !RuntimeUtils.areEqual(this.loadedFilePath, previewPath)) {
                // Recorded before the request is built, so a second render with the same path
                // while loading is still in progress does not queue a duplicate.
                this.loadedFilePath = previewPath;

                final ImageRequest.Builder builder = new ImageRequest.Builder(this);
                builder.data(new File(previewPath));
                // Asks for the image within a fixed 2048 by 2048 bound, scaled to fit, instead of
                // at the file's full resolution.
                builder.size(2048, 2048);
                builder.scale(Scale.FIT);
                builder.precision(Precision.INEXACT);
                final ZoomablePhotoView zoomView = this.zoomablePhotoView;
                if (zoomView == null) {
                    RuntimeUtils.throwUninitialized("zoomablePhotoView");
                    throw null;
                }
                // The target is the zoomable view itself, so the loaded image is set directly on
                // it.
                builder.target(new ImageViewTarget(zoomView));

                final ImageRequest request = builder.build();

                // The request is queued on the application's shared image loader, so it uses the
                // same loader as the rest of the app.
                final ImageLoader cacheOwner =
                        (ImageLoader) getMileDexApplication().databaseLazy.getValue();
                cacheOwner.enqueue(request);
            }
        } else {
            // Any state other than a ready file hides the zoomable view and shows the centre
            // overlay. The thumbnail is placed behind the overlay when one exists.
            final View photoView = this.zoomablePhotoView;
            if (photoView == null) {
                RuntimeUtils.throwUninitialized("zoomablePhotoView");
                throw null;
            }
            photoView.setVisibility(View.GONE);
            final View overlay = this.centerOverlay;
            if (overlay == null) {
                RuntimeUtils.throwUninitialized("centerOverlay");
                throw null;
            }
            overlay.setVisibility(View.VISIBLE);

            final String thumbPath = state.thumbnailPath;
            // A non-blank thumbnail path shows the soft preview. A changed path cancels the
            // previous preview job before launching PhotoPreviewLoader, so only the latest path
            // has a running load.
            if (thumbPath != null && !StringUtils.isBlank(thumbPath)) {
                final ImageView softView = this.softPreviewView;
                if (softView == null) {
                    RuntimeUtils.throwUninitialized("softPreviewView");
                    throw null;
                }
                softView.setVisibility(View.VISIBLE);
                if (!RuntimeUtils.areEqual(this.softPreviewUrl, thumbPath)) {
                    this.softPreviewUrl = thumbPath;
                    final Job prev = this.previewJob;
                    if (prev != null) prev.cancel(null);
                    this.previewJob = RuntimeUtils.launch(
                            AppUtils2.lifecycleScope(this),
                            null,
                            null,
                            (scope, continuation) -> new PhotoPreviewLoader(this, thumbPath, 0).run((kotlin.coroutines.Continuation) continuation),
                            3
                    );
                }
            } else {
                // Without a thumbnail, the path, job and drawable are all cleared. A later state
                // with a thumbnail then always starts a fresh load, and no old image stays behind
                // the overlay.
                this.softPreviewUrl = null;
                final Job prev = this.previewJob;
                if (prev != null) prev.cancel(null);
                this.previewJob = null;
                final ImageView softView = this.softPreviewView;
                if (softView == null) {
                    RuntimeUtils.throwUninitialized("softPreviewView");
                    throw null;
                }
                softView.setImageDrawable(null);
                final ImageView softViewFinal = this.softPreviewView;
                if (softViewFinal == null) {
                    RuntimeUtils.throwUninitialized("softPreviewView");
                    throw null;
                }
                softViewFinal.setVisibility(View.GONE);
            }

            // Branches on the declaration order of ImageState, not on constant names, so
            // reordering that enum changes which branch runs. Ordinal 1 changes nothing in the
            // overlay and leaves it as the previous render set it.
            switch (imageState.ordinal()) {
                case 0: {
                    final View secondary = this.secondaryTextView;
                    if (secondary == null) {
                        RuntimeUtils.throwUninitialized("secondaryTextView");
                        throw null;
                    }
                    // This branch hides the second text line and the action button, so a retry or
                    // warning from an earlier state does not linger during the download.
                    secondary.setVisibility(View.GONE);
                    final View action = this.actionButton;
                    if (action == null) {
                        RuntimeUtils.throwUninitialized("actionButton");
                        throw null;
                    }
                    action.setVisibility(View.GONE);
                    // Without a known, positive total the fraction cannot be computed. In that
                    // case the spinner replaces the bar and the text shows the bytes received so
                    // far. This check also rules out dividing by zero below.
                    if (state.isManual
                            || declaredSize == null
                            || declaredSize <= 0L) {
                        final View track = this.progressTrack;
                        if (track == null) {
                            RuntimeUtils.throwUninitialized("progressTrack");
                            throw null;
                        }
                        track.setVisibility(View.GONE);
                        final View spinner = this.spinnerView;
                        if (spinner == null) {
                            RuntimeUtils.throwUninitialized("spinnerView");
                            throw null;
                        }
                        spinner.setVisibility(View.VISIBLE);
                        final TextView primary = this.primaryTextView;
                        if (primary == null) {
                            RuntimeUtils.throwUninitialized("primaryTextView");
                            throw null;
                        }
                        final CompactNumberFormatter sizes = this.byteSizeFormatter;
                        if (sizes == null) {
                            RuntimeUtils.throwUninitialized("byteSizeFormatter");
                            throw null;
                        }
                        final String size = sizes.format(downloadedSoFar);
                        final String soFar = getString(R.string.msg_downloaded_so_far, size);
                        primary.setText(soFar);
                        break;
                    }
                    final View spinner = this.spinnerView;
                    if (spinner == null) {
                        RuntimeUtils.throwUninitialized("spinnerView");
                        throw null;
                    }
                    spinner.setVisibility(View.GONE);
                    final View track = this.progressTrack;
                    if (track == null) {
                        RuntimeUtils.throwUninitialized("progressTrack");
                        throw null;
                    }
                    track.setVisibility(View.VISIBLE);
                    // Progress is clamped to 0..1, so a download reporting more bytes than
                    // declared fills the bar exactly. Example: 150000 of 600000 bytes gives 0.25;
                    // if 200 dp converts to 400 px, the fill becomes 100 px wide.
                    final float fraction =
                            CursorColumns.coerceIn(
                                    (float) downloadedSoFar / declaredSize,
                                    0.0f, 1.0f
                            );
                    final View fill = this.progressFill;
                    if (fill == null) {
                        RuntimeUtils.throwUninitialized("progressFill");
                        throw null;
                    }
                    final ViewGroup.LayoutParams fillParams = fill.getLayoutParams();
                    // Scaled from the same 200 dp used for the track's width in onCreate. Changing
                    // one without the other makes the fill overflow the track or stop short of its
                    // end.
                    final int width = CommonUtils.roundToInt(
                            SharedUtils.dpToPx(this, 200) * fraction
                    );
                    fillParams.width = width;
                    final View fillFinal = this.progressFill;
                    if (fillFinal == null) {
                        RuntimeUtils.throwUninitialized("progressFill");
                        throw null;
                    }
                    fillFinal.setLayoutParams(fillParams);
                    final TextView primary = this.primaryTextView;
                    if (primary == null) {
                        RuntimeUtils.throwUninitialized("primaryTextView");
                        throw null;
                    }
                    final CompactNumberFormatter sizes = this.byteSizeFormatter;
                    if (sizes == null) {
                        RuntimeUtils.throwUninitialized("byteSizeFormatter");
                        throw null;
                    }
                    // With a known total the text shows the full declared size, while the spinner
                    // case above shows bytes so far.
                    final String size = sizes.format(declaredSize);
                    final String downloading =
                            getString(R.string.chat_photo_downloading, size);
                    primary.setText(downloading);
                    break;
                }
                case 1:
                    break;
                case 2: {
                    final View track = this.progressTrack;
                    if (track == null) {
                        RuntimeUtils.throwUninitialized("progressTrack");
                        throw null;
                    }
                    // The failure view hides both progress widgets and the second line, leaving
                    // only the message and the retry button.
                    track.setVisibility(View.GONE);
                    final View spinner = this.spinnerView;
                    if (spinner == null) {
                        RuntimeUtils.throwUninitialized("spinnerView");
                        throw null;
                    }
                    spinner.setVisibility(View.GONE);
                    final View secondary = this.secondaryTextView;
                    if (secondary == null) {
                        RuntimeUtils.throwUninitialized("secondaryTextView");
                        throw null;
                    }
                    secondary.setVisibility(View.GONE);
                    final TextView primary = this.primaryTextView;
                    if (primary == null) {
                        RuntimeUtils.throwUninitialized("primaryTextView");
                        throw null;
                    }
                    // A storage-full error gets its own message. Every other error, including a
                    // null one, shows the generic failure text.
                    final String failedText =
                            (state.error == ImageUploadError.STORAGE_FULL)
                                    ? getString(R.string.common_storage_full)
                                    : getString(R.string.chat_photo_failed);
                    primary.setText(failedText);
                    final View action = this.actionButton;
                    if (action == null) {
                        RuntimeUtils.throwUninitialized("actionButton");
                        throw null;
                    }
                    action.setVisibility(View.VISIBLE);
                    final ActionButton actionBtn = this.actionButton;
                    if (actionBtn == null) {
                        RuntimeUtils.throwUninitialized("actionButton");
                        throw null;
                    }
                    actionBtn.setLeadingIcon(R.drawable.ic_refresh);
                    final ActionButton actionBtnFinal = this.actionButton;
                    if (actionBtnFinal == null) {
                        RuntimeUtils.throwUninitialized("actionButton");
                        throw null;
                    }
                    final String tryAgain = getString(R.string.common_try_again);
                    actionBtnFinal.setLabel(tryAgain);
                    final View actionFinal = this.actionButton;
                    if (actionFinal == null) {
                        RuntimeUtils.throwUninitialized("actionButton");
                        throw null;
                    }
                    // The listener is replaced on every render. The byte argument separates this
                    // handler from the one the warning branch installs with 1 on the same button.
                    actionFinal.setOnClickListener(
                            new PhotoViewerClickListener(this, (byte) 0)
                    );
                    break;
                }
                case 3: {
                    final View track = this.progressTrack;
                    if (track == null) {
                        RuntimeUtils.throwUninitialized("progressTrack");
                        throw null;
                    }
                    // The warning view hides the progress bar and spinner but, unlike the failure
                    // view, shows the second line.
                    track.setVisibility(View.GONE);
                    final View spinner = this.spinnerView;
                    if (spinner == null) {
                        RuntimeUtils.throwUninitialized("spinnerView");
                        throw null;
                    }
                    spinner.setVisibility(View.GONE);
                    final TextView primary = this.primaryTextView;
                    if (primary == null) {
                        RuntimeUtils.throwUninitialized("primaryTextView");
                        throw null;
                    }
                    final String warning;
                    // With a declared size the plain warning text is used. Without one, the other
                    // text receives a fixed 300000-byte figure formatted by byteSizeFormatter.
                    if (declaredSize != null) {
                        warning = getString(R.string.chat_photo_big_warning);
                    } else {
                        final CompactNumberFormatter sizes = this.byteSizeFormatter;
                        if (sizes == null) {
                            RuntimeUtils.throwUninitialized("byteSizeFormatter");
                            throw null;
                        }
                        warning = getString(R.string.chat_photo_big_warning_nosize, sizes.format(300000L));
                    }
                    primary.setText(warning);
                    final TextView secondary = this.secondaryTextView;
                    if (secondary == null) {
                        RuntimeUtils.throwUninitialized("secondaryTextView");
                        throw null;
                    }
                    secondary.setVisibility(View.VISIBLE);
                    final TextView secondaryFinal = this.secondaryTextView;
                    if (secondaryFinal == null) {
                        RuntimeUtils.throwUninitialized("secondaryTextView");
                        throw null;
                    }
                    // The second line is filled only here. Cases 0 and 2 hide it again, so it does
                    // not carry over into those states.
                    final String thisFile = getString(R.string.chat_photo_big_data);
                    secondaryFinal.setText(thisFile);
                    final View action = this.actionButton;
                    if (action == null) {
                        RuntimeUtils.throwUninitialized("actionButton");
                        throw null;
                    }
                    action.setVisibility(View.VISIBLE);
                    final ActionButton actionBtn = this.actionButton;
                    if (actionBtn == null) {
                        RuntimeUtils.throwUninitialized("actionButton");
                        throw null;
                    }
                    // The download icon and label replace the retry icon and label that the
                    // failure branch may have set on the same button.
                    actionBtn.setLeadingIcon(R.drawable.ic_download);
                    final ActionButton actionBtnFinal = this.actionButton;
                    if (actionBtnFinal == null) {
                        RuntimeUtils.throwUninitialized("actionButton");
                        throw null;
                    }
                    final String downloadAnyway = getString(R.string.chat_download_anyway);
                    actionBtnFinal.setLabel(downloadAnyway);
                    final View actionFinal = this.actionButton;
                    if (actionFinal == null) {
                        RuntimeUtils.throwUninitialized("actionButton");
                        throw null;
                    }
                    actionFinal.setOnClickListener(
                            new PhotoViewerClickListener(this, (byte) 1)
                    );
                    break;
                }
                default:
                    // Reached only for an ordinal with no branch above. The helper reports the
                    // unmatched value, and throw null ends the path.
                    CommonUtils.noWhenBranchMatched(imageState);
                    throw null;
            }
        }
    }

    /**
     * Checks the account, reads the ids, builds the whole layout in code, then prepares the
     * per-message state flow and starts the task that receives it. Every early return leaves the
     * activity finishing before setContentView, so no view fields are set in that case.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils2.applyEdgeToEdge(this);

        final Session app = getMileDexApplication().getSession();

        // Routes on the ordinal of AccountStatus: 0 goes to welcome, 1 continues only with an
        // active session, and 2 goes to log-in. Reordering that enum changes this routing.
        final AccountStatus status = app.getAccountStatus().getValue();
        switch (status.ordinal()) {
            case 1:
                if (app.getAccountState().getValue() == null) {
                    navigateToWelcome();
                    return;
                }
                break;
            case 0:
                navigateToWelcome();
                return;
            case 2:
                navigateToLogin();
                return;
            default:
                CommonUtils.noWhenBranchMatched(status);
                throw null;
        }

        // Blank extras count as missing. If either id is missing the activity finishes at once,
        // since there is no message to show.
        final String chatIdIntent = getIntent().getStringExtra("chat_id");
        final String chatIdNormalized =
                (chatIdIntent == null || StringUtils.isBlank(chatIdIntent))
                        ? null
                        : chatIdIntent;
        final String messageIdIntent = getIntent().getStringExtra("message_id");
        final String messageIdNormalized =
                (messageIdIntent == null || StringUtils.isBlank(messageIdIntent))
                        ? null
                        : messageIdIntent;
        if (chatIdNormalized == null || messageIdNormalized == null) {
            finish();
            return;
        }
        this.chatId = chatIdNormalized;
        this.messageId = messageIdNormalized;
        // The formatters are built before any render, because renderState needs both and throws if
        // either is null.
        this.timeFormatter = AppUtils2.createTimeFormatter(this);
        final Resources res = getResources();
        final Configuration sysConfig = res.getConfiguration();

        // Sizes are formatted with the first configured locale; an empty locale list falls back to
        // English.
        final Locale kbLocale =
                sysConfig.getLocales().isEmpty()
                        ? Locale.ENGLISH
                        : sysConfig.getLocales().get(0);
        final String kb = getString(R.string.common_size_kb);
        final String mb = getString(R.string.common_size_mb);
        this.byteSizeFormatter = new CompactNumberFormatter(kb, mb, kbLocale);

        getOnBackPressedDispatcher().addCallback(
                this,
                new ActivityFinisher(this, (byte) 7)
        );

        // Passed to the top bar. A second instance built with 1 serves the more button.
        final PhotoViewerHandler pv = new PhotoViewerHandler(this, (byte) 0);
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final int viewerBlack = getColor(R.color.ql_viewer_black);
        root.setBackgroundColor(viewerBlack);
        final ChatToolbar tb = new ChatToolbar(this, "", null, true, null, pv, 224);
        tb.setId(R.id.photo_viewer_top_bar);
        this.topBar = tb;
        final IconButton more = tb.addAction(
                R.drawable.ic_more_vert, getString(R.string.a11y_more_options),
                new PhotoViewerHandler(this, (byte) 1)
        );
        this.moreButton = more;

        final ChatToolbar topBarForHide = this.topBar;
        if (topBarForHide == null) {
            RuntimeUtils.throwUninitialized("topBar");
            throw null;
        }
        // The more button starts hidden. renderState reveals it once a state allows share, save or
        // delete.
        topBarForHide.setActionVisible(more, false);

        final ChatToolbar topBarFinal = this.topBar;
        if (topBarFinal == null) {
            RuntimeUtils.throwUninitialized("topBar");
            throw null;
        }
        root.addView(
                topBarFinal,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
        );
        // Layers on the stage stack in the order they are added: soft preview at the bottom, then
        // the zoomable photo, the centre overlay, and the loading indicator drawn on top.
        final FrameLayout stage = new FrameLayout(this);
        final int viewerBlackStage = getColor(R.color.ql_viewer_black);
        stage.setBackgroundColor(viewerBlackStage);
        final ImageView soft = new ImageView(this);
        soft.setId(R.id.photo_viewer_soft_preview);
        soft.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Dimmed and excluded from accessibility because it is only a preview shown behind the
        // overlay. The full photo view carries the content description.
        soft.setAlpha(0.75f);
        soft.setVisibility(View.GONE);
        soft.setImportantForAccessibility(
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
        );
        this.softPreviewView = soft;
        stage.addView(
                soft,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER
                )
        );
        final ZoomablePhotoView photo = new ZoomablePhotoView(this);
        photo.setId(R.id.photo_viewer_image);
        // Starts hidden; renderState shows it only for a ready file.
        photo.setVisibility(View.GONE);
        photo.setContentDescription(getString(R.string.msg_photo));
        this.zoomablePhotoView = photo;
        stage.addView(
                this.zoomablePhotoView,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                )
        );
        // Holds a scrollable column with the bar, spinner and two texts, with the action button
        // below it. The 16 dp padding keeps text off the screen edges.
        final LinearLayout overlay = new LinearLayout(this);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setGravity(Gravity.CENTER_HORIZONTAL);

        final int sixteen = SharedUtils.dpToPx(this, 16);
        overlay.setPadding(sixteen, sixteen, sixteen, sixteen);
        this.centerOverlay = overlay;
        final LinearLayout contentCenter = new LinearLayout(this);
        contentCenter.setOrientation(LinearLayout.VERTICAL);
        contentCenter.setGravity(Gravity.CENTER_HORIZONTAL);
        // The bar is a rounded track with a rounded fill inside. Both use a 2 dp corner radius.
        final FrameLayout progressTrack = new FrameLayout(this);
        progressTrack.setId(R.id.photo_viewer_progress_bar);
        final int trackColor = getColor(R.color.ql_photo_progress_track);
        progressTrack.setBackground(
                SharedUtils.roundedBackground(
                        this,
                        trackColor,
                        SharedUtils.dpToPxFloat(this, 2.0f),
                        0,
                        0
                )
        );
        progressTrack.setVisibility(View.GONE);
        this.progressTrack = progressTrack;
        final View fill = new View(this);
        final int onPrimary = getColor(R.color.ql_on_primary);
        fill.setBackground(
                SharedUtils.roundedBackground(
                        this,
                        onPrimary,
                        SharedUtils.dpToPxFloat(this, 2.0f),
                        0,
                        0
                )
        );
        this.progressFill = fill;
        final FrameLayout trackFinal = this.progressTrack;
        if (trackFinal == null) {
            RuntimeUtils.throwUninitialized("progressTrack");
            throw null;
        }
        // The fill starts at zero width, anchored to the start edge, and renderState resizes it
        // from the download fraction.
        trackFinal.addView(
                this.progressFill,
                new FrameLayout.LayoutParams(
                        0,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.START
                )
        );

        final FrameLayout trackView = this.progressTrack;
        if (trackView == null) {
            RuntimeUtils.throwUninitialized("progressTrack");
            throw null;
        }
        // This 200 dp width must match the width renderState multiplies by the fraction.
        final int trackWidth = SharedUtils.dpToPx(this, 200);
        final int trackHeight = SharedUtils.dpToPx(this, 4);
        final LinearLayout.LayoutParams trackLP =
                new LinearLayout.LayoutParams(
                        trackWidth,
                        trackHeight
                );
        // The 14 dp bottom margin is shared with the spinner, so switching between bar and spinner
        // keeps the text at the same distance.
        trackLP.bottomMargin = SharedUtils.dpToPx(this, 14);
        contentCenter.addView(trackView, trackLP);

        final CircularProgressView spinner =
                new CircularProgressView(this, true, 4, 0);
        spinner.setVisibility(View.GONE);
        this.spinnerView = spinner;

        final int spinnerWidth = SharedUtils.dpToPx(this, 20);
        final int spinnerHeight = SharedUtils.dpToPx(this, 20);
        final LinearLayout.LayoutParams spinnerLP =
                new LinearLayout.LayoutParams(
                        spinnerWidth,
                        spinnerHeight
                );
        spinnerLP.bottomMargin = SharedUtils.dpToPx(this, 14);
        contentCenter.addView(this.spinnerView, spinnerLP);
        final TextView primary = new TextView(this);
        RuntimeUtils.applyTextStyle(
                primary,
                TextStyle2.SUPPORTING,
                400,
                R.color.ql_on_primary
        );
        primary.setGravity(Gravity.CENTER_HORIZONTAL);
        this.primaryTextView = primary;
        contentCenter.addView(
                this.primaryTextView,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
        );
        final TextView secondary = new TextView(this);
        RuntimeUtils.applyTextStyle(
                secondary,
                TextStyle2.SUPPORTING,
                400,
                R.color.ql_on_primary
        );
        secondary.setGravity(Gravity.CENTER_HORIZONTAL);
        secondary.setVisibility(View.GONE);
        this.secondaryTextView = secondary;

        final LinearLayout.LayoutParams secondaryLP =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
        secondaryLP.topMargin = SharedUtils.dpToPx(this, 2);
        contentCenter.addView(secondary, secondaryLP);
        final LinearLayout overlayRef = this.centerOverlay;
        if (overlayRef == null) {
            RuntimeUtils.throwUninitialized("centerOverlay");
            throw null;
        }
        // The scroll wrapper keeps long warning texts reachable on short screens. The action
        // button is added to the overlay outside it, so it stays below the scroll area.
        final ScrollView scrollWrapper = new ScrollView(this);
        scrollWrapper.setVerticalScrollBarEnabled(false);
        scrollWrapper.addView(
                contentCenter,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                )
        );
        // Weight 1 gives the scroll area the space the button does not need.
        overlayRef.addView(
                scrollWrapper,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1.0f
                )
        );
        final ActionButton actionBtn = new ActionButton(
                this,
                ButtonStyle.ON_PHOTO,
                null,
                false,
                false,
                60
        );
        actionBtn.setId(R.id.photo_viewer_action_button);
        actionBtn.setVisibility(View.GONE);
        this.actionButton = actionBtn;
        final LinearLayout centerRef = this.centerOverlay;
        if (centerRef == null) {
            RuntimeUtils.throwUninitialized("centerOverlay");
            throw null;
        }
        final LinearLayout.LayoutParams actionLP =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
        actionLP.topMargin = SharedUtils.dpToPx(this, 14);
        centerRef.addView(this.actionButton, actionLP);
        final LinearLayout centerFinal = this.centerOverlay;
        if (centerFinal == null) {
            RuntimeUtils.throwUninitialized("centerOverlay");
            throw null;
        }
        // The overlay wraps its height and is centred vertically in the stage.
        stage.addView(
                centerFinal,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                )
        );
        // Added last so it draws above every other stage layer and covers the whole stage.
        final LoadingIndicator loadView = new LoadingIndicator(this);
        this.loadingView = loadView;
        stage.addView(
                loadView,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                )
        );
        // Height 0 with weight 1 gives the stage all the space below the top bar.
        root.addView(
                stage,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        1.0f
                )
        );
        setContentView(root);
        final String cid = this.chatId;
        if (cid == null) {
            RuntimeUtils.throwUninitialized("chatId");
            throw null;
        }
        final String mid = this.messageId;
        if (mid == null) {
            RuntimeUtils.throwUninitialized("messageId");
            throw null;
        }
        // Without a media cache the viewer gets a flow that holds null, so onCreate renders
        // nothing.
        final MediaCache mediaCache = app.mediaCache;
        final ChatLoadResult result;
        if (mediaCache != null) {
            final MessageKey key = new MessageKey(cid, mid);
            // Gets or creates the shared flow for this message. If another thread stored a flow
            // first, putIfAbsent returns it and that flow is used, so both sides publish into the
            // same flow.
            MutableStateFlow stateFlow = mediaCache.voiceJobs.get(key);
            if (stateFlow == null) {
                stateFlow = ProfileInstallerUtils.mutableStateFlow(null);
                final MutableStateFlow raced = mediaCache.voiceJobs.putIfAbsent(key, stateFlow);
                if (raced != null) {
                    stateFlow = raced;
                }
            }
            // These flags decide whether this activity seeds the flow. Seeding is skipped when the
            // cache is closed, or when a live download exists and has already put a state in the
            // flow. An active job whose flow is still null is seeded again here.
            boolean closed = false;
            boolean downloadActive = false;
            // Both reads happen under the cache lock, the same lock onDestroy holds when it
            // removes the job.
            synchronized (mediaCache.stateLock) {
                if (mediaCache.closed) {
                    closed = true;
                } else {
                    final Job running = mediaCache.downloadJobs.get(key);
                    if (running != null && running.isActive()) {
                        downloadActive = true;
                    }
                }
            }
            // A running download already publishes into the shared state
            if (!closed && !(downloadActive && stateFlow.getValue() != null)) {
                // The current session supplies the user id for the pending-photo event and for
                // buildState. Without it no state is built and the flow is reset to null below.
                final StoredSessionRecord session = mediaCache.sessionHolder.invoke();
                ChatEventEntity event = mediaCache.dao.findSession(cid, mid);
                if (event == null && session != null) {
                    // A photo still being sent only exists as a pending outgoing message
                    final PendingOutgoingMessageEntity pending =
                            mediaCache.dao.findItemByPath(cid, mid);
                    // Only a pending PHOTO message with metadata is considered. A decode failure
                    // becomes ParseFailure and then null, so bad metadata simply leaves event
                    // null.
                    if (pending != null
                            && RuntimeUtils.areEqual(pending.messageKind, "PHOTO")
                            && pending.mediaJson != null) {
                        Object decoded;
                        try {
                            decoded = JsonConfig.json.decodeFromString(
                                    PendingPhotoMetadata.Companion.serializer(),
                                    pending.mediaJson
                            );
                        } catch (Throwable e) {
                            decoded = new ParseFailure(e);
                        }
                        final PendingPhotoMetadata metadata =
                                (decoded instanceof ParseFailure) ? null : (PendingPhotoMetadata) decoded;
                        // Both the full and the thumbnail url are required. The content is rebuilt
                        // as m.image JSON by hand: every string field goes through escapeJson and
                        // the numbers are appended as they are. For example, a body of say "hi" is
                        // written as say \"hi\".
                        if (metadata != null && metadata.uploadedFullMxc != null && metadata.uploadedThumbMxc != null) {
                            final StringBuilder builder = StringBuilders.start(
                                    "{\"msgtype\":\"m.image\",\"body\":\"",
                                    escapeJson(metadata.fileName), "\",\"url\":\"", escapeJson(metadata.uploadedFullMxc),
                                    "\",\"info\":{\"mimetype\":\""
                            );
                            builder.append(escapeJson(metadata.fullMimeType));
                            builder.append("\",\"w\":");
                            builder.append(metadata.fullWidth);
                            builder.append(",\"h\":");
                            builder.append(metadata.fullHeight);
                            builder.append(",\"size\":");
                            builder.append(metadata.fullByteSize);
                            StringBuilders.appendAll(
                                    builder, ",\"thumbnail_url\":\"", escapeJson(metadata.uploadedThumbMxc),
                                    "\",\"thumbnail_info\":{\"mimetype\":\"", escapeJson(metadata.thumbMimeType)
                            );
                            final String content = builder.append("\",\"w\":").append(metadata.thumbWidth)
                                    .append(",\"h\":").append(metadata.thumbHeight).append(",\"size\":")
                                    .append(metadata.thumbByteSize).append("}}}").toString();
                            // Built from the pending row, the chat and message ids and the session
                            // user id, with type m.room.message so the check below accepts it like
                            // a stored message.
                            event = new ChatEventEntity(mid, cid, 0, 0L, "m.room.message", null,
                                    session.userId, pending.createdAtMs, content, null, pending.localId, null,
                                    pending.txnId, null, true);
                        }
                    }
                }
                final ParsedPhotoMetadata media;
                // Redacted events and events of any other type yield no media, which leads to a
                // null state.
                if (event != null
                        && event.redactedByEventId == null
                        && RuntimeUtils.areEqual(event.type, "m.room.message")) {
                    media = AppUtils2.parseImageMessage(event.contentJson);
                } else {
                    media = null;
                }
                if (session != null && event != null && media != null) {
                    // The copies below override fields of this base state with the asset's or the
                    // guard's values.
                    final PhotoViewState base = mediaCache.buildDownloadState(session.userId, cid, event, media);
                    final MediaAssetEntity asset = mediaCache.dao.findLinkByKey(cid, media.fullMxcUrl, "FULL");
                    boolean settled = false;
                    synchronized (mediaCache.stateLock) {
                        if (mediaCache.closed) {
                            settled = true;
                        } else if (asset != null && new File(asset.filePath).length() > 0L) {
                            stateFlow.setValue(base.withFile(asset.byteSize, asset.filePath, asset.width, asset.height,
                                    asset.detectedMimeType));
                            settled = true;
                        }
                    }
                    // A blocked guard publishes GUARD_STOPPED with the expected and received byte
                    // counts instead of downloading. Otherwise a download is started for this key
                    // and writes into stateFlow.
                    if (!settled) {
                        final MediaDownloadStateEntity guard =
                                mediaCache.dao.findMediaAsset(cid, media.fullMxcUrl, "FULL");
                        if (guard != null && guard.guardStopped) {
                            stateFlow.setValue(base.guardStopped(guard.stoppedBytes));
                        } else {
                            mediaCache.startDownload(key, stateFlow, session, event, media, false);
                        }
                    }
                } else {
                    // With no usable event, media or session the flow is reset to null, so the
                    // viewer renders nothing.
                    stateFlow.setValue(null);
                }
            }
            // Both paths wrap a flow in ChatLoadResult, so the code below never has to check for a
            // missing cache.
            result = new ChatLoadResult(stateFlow);
        } else {
            final MutableStateFlow stub =
                    ProfileInstallerUtils.mutableStateFlow(null);
            result = new ChatLoadResult(stub);
        }

        final PhotoViewState initialState =
                (PhotoViewState) result.state.getValue();
        // Any state already present is drawn at once rather than waiting for the launched task.
        if (initialState != null) {
            renderState(initialState);
        }

        // The task receives the same ChatLoadResult and so works on the flow prepared above. It
        // runs in this activity's lifecycle scope.
        RuntimeUtils.launch(
                AppUtils2.lifecycleScope(this),
                null,
                null,
                new MediaUploadTask(this, app, result, null, (byte) 8),
                3
        );
    }

    /**
     * Always releases work owned by the activity, but cancels the shared download only when the
     * activity is finishing. During a configuration change isFinishing is false, so the download
     * and its flow survive for the recreated activity.
     */
    @Override
    public final void onDestroy() {
        final Job preview = this.previewJob;
        if (preview != null) {
            preview.cancel(null);
        }
        // Each field is nulled after cancelling or dismissing, so no reference outlives the
        // activity.
        this.previewJob = null;
        final Job secondary = this.secondaryJob;
        if (secondary != null) {
            secondary.cancel(null);
        }
        this.secondaryJob = null;
        final Dialog primary = this.primaryDialog;
        if (primary != null) primary.dismiss();
        this.primaryDialog = null;
        final Dialog confirm = this.secondaryDialog;
        if (confirm != null) confirm.dismiss();
        this.secondaryDialog = null;

        if (this.isFinishing()) {
            final String cid0 = this.chatId;
            final String mid0 = this.messageId;
            // The ids are null when onCreate finished early, and then there is no cache entry to
            // clean up.
            if (cid0 != null && mid0 != null) {
                final Session app =
                        getMileDexApplication().getSession();
                String cid = this.chatId;
                if (cid == null) {
                    RuntimeUtils.throwUninitialized("chatId");
                    throw null;
                }

                String mid = this.messageId;
                if (mid == null) {
                    RuntimeUtils.throwUninitialized("messageId");
                    throw null;
                }
                final MediaCache cache = app.mediaCache;
                if (cache != null) {
                    final MessageKey key = new MessageKey(cid, mid);
                    // The job and the pending request are removed together under the cache lock,
                    // so onCreate's check under the same lock never sees only one of them gone.
                    synchronized (cache.stateLock) {
                        final Job original = cache.downloadJobs.remove(key);
                        if (original != null)
                            original.cancel(null);

                        cache.wantedKeys.remove(key);
                    }
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the formatters on every start, so a locale or clock-format change made while
     * stopped appears, then redraws lastState with them. Skipped while finishing, for instance
     * after onCreate redirected or found no ids.
     */
    @Override
    public final void onStart() {
        super.onStart();

        if (!isFinishing()) {
            this.timeFormatter = AppUtils2.createTimeFormatter(this);
            final Resources res = getResources();
            final Configuration sysConfig = res.getConfiguration();

            final Locale kbLocale =
                    sysConfig.getLocales().isEmpty()
                            ? Locale.ENGLISH
                            : sysConfig.getLocales().get(0);

            final String kb = getString(R.string.common_size_kb);

            final String mb = getString(R.string.common_size_mb);

            this.byteSizeFormatter = new CompactNumberFormatter(kb, mb, kbLocale);

            final PhotoViewState latest = this.lastState;
            if (latest != null) renderState(latest);
        }
    }

    // Escapes a value for use inside a JSON string literal; null stays null
    private static String escapeJson(final String value) {
        // Only quote, backslash and control characters below 0x20 are rewritten; all other
        // characters, including non-ASCII text, are copied unchanged. A null value returns null.
        if (value == null) {
            return null;
        }
        // The input length is only the starting capacity; escapes make the result longer.
        final StringBuilder out = new StringBuilder(value.length());
        for (int index = 0; index < value.length(); index++) {
            final char c = value.charAt(index);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
