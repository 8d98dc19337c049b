/*
 * Shows the data and storage settings screen for an active account: a data saver toggle, mobile
 * and Wi-Fi usage for the snapshot's month, the space used by downloads, and a button that clears
 * them. onCreate builds the views in code, fills them once from the session's current values and
 * then launches DataAndStorageSuspend on the activity scope. The size formatter byteSize must
 * exist before any usage row is built or updated, because createUsageRow, setStorageUsed and
 * showUsage stop with an uninitialized error while it is null. Clearing goes through confirmClear,
 * which keeps its dialog in dialog so that a second dialog is not opened and onDestroy can dismiss
 * it.
 */
package org.miledex.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Month;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.Objects;

import org.miledex.android.R;

import unnamed.ActionButton;
import unnamed.AccountStatus;
import unnamed.AppScopes;
import unnamed.ButtonStyle;
import unnamed.CompactNumberFormatter;
import unnamed.Coroutines;
import unnamed.DataAndStorageSuspend;
import unnamed.DataUsageSnapshot;
import unnamed.DeviceSettingsWriter;
import unnamed.ConfirmDialog;
import kotlinx.coroutines.flow.StateFlow;
import unnamed.ActionReference;
import unnamed.LanguageOption;
import unnamed.LocalizedActivity;
import unnamed.MediaCache;
import unnamed.SectionHeader;
import unnamed.SettingsRow;
import unnamed.SharedUtils;
import unnamed.Session;
import unnamed.LoadingIndicator;
import unnamed.TextStyle2;
import unnamed.ToggleRow;
import unnamed.ChatToolbar;
import unnamed.Errors;

public final class DataAndStorageActivity extends LocalizedActivity {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * The confirmation last shown by confirmClear, or null. It stays set after the dialog closes,
     * so callers check isShowing rather than null.
     */
    public ConfirmDialog dialog;

    public LoadingIndicator snackbar;
    public ToggleRow saver;
    public SectionHeader usageHeader;
    public SettingsRow mobileUsage;
    public SettingsRow wifiUsage;
    public SettingsRow storageUsage;
    public ActionButton clearButton;

    public CompactNumberFormatter byteSize;

    public long storageBytes;
    /**
     * While true, setStorageUsed keeps the clear button disabled and confirmClear opens no dialog.
     */
    public boolean isBusy;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an active account the screen closes before any view, formatter or coroutine is
        // set up.
        if (getViewModel().getAccountStatus().getValue() != AccountStatus.ACTIVE) {
            finish();
            return;
        }

        // Format sizes with the first configured locale, falling back to English
        Configuration configuration = getResources().getConfiguration();
        Locale locale;
        if (configuration.getLocales().isEmpty()) {
            locale = Locale.ENGLISH;
        } else {
            locale = configuration.getLocales().get(0);
        }

        // Must be created before the usage rows, because createUsageRow formats a zero size with
        // it and throws if it is still null.
        byteSize =
                new CompactNumberFormatter(
                        getString(R.string.common_size_kb),
                        getString(R.string.common_size_mb),
                        locale);

        AppScopes.setActivityStatusBar(this, false);

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(getColor(R.color.ql_surface));

        String titleString = getString(R.string.settings_data_storage);

        boolean toolbarScrolled = true;
        // The navigation action given to the toolbar names this activity's finish method.
        ActionReference toolbarNavIcon =
                new ActionReference(0, this, DataAndStorageActivity.class, "finish", "finish()V", 0, (byte) 10);
        ChatToolbar toolbar = new ChatToolbar(this, titleString, null, toolbarScrolled, null, toolbarNavIcon, 244);
        container.addView(toolbar, createFullWidthParams());

        saver = new ToggleRow(this);

        usageHeader = new SectionHeader(this);

        mobileUsage = createUsageRow(R.drawable.ic_signal_cellular, R.string.settings_mobile_data);
        wifiUsage = createUsageRow(R.drawable.ic_wifi, R.string.settings_wifi);
        storageUsage = createUsageRow(R.drawable.ic_photo_library, R.string.settings_photos_voice);

        ButtonStyle clearButtonStyle = ButtonStyle.OUTLINED;
        clearButton = new ActionButton(this, clearButtonStyle, null, false, false, 56);
        String labelClear = getString(R.string.settings_clear_downloads);
        clearButton.setLabel(labelClear);
        // Starts disabled, and setStorageUsed enables it once a positive size is known.
        clearButton.setButtonEnabled(false);
        clearButton.setOnClickListener(view -> confirmClear());

        LinearLayout groups = new LinearLayout(this);
        groups.setOrientation(LinearLayout.VERTICAL);

        groups.addView(saver, createFullWidthParams());

        Context divider = groups.getContext();
        groups.addView(Errors.createDivider(divider, false));
        groups.addView(usageHeader, createFullWidthParams());

        groups.addView(mobileUsage, createFullWidthParams());
        groups.addView(wifiUsage, createFullWidthParams());

        divider = groups.getContext();
        groups.addView(Errors.createDivider(divider, false));

        Context label = groups.getContext();
        TextView space = new SectionHeader(Objects.requireNonNull(label));
        space.setText(R.string.settings_space_used);
        groups.addView(space, createFullWidthParams());
        groups.addView(storageUsage, createFullWidthParams());

        ViewGroup.MarginLayoutParams clearButtonLayout = createFullWidthParams();
        // The outlined button is inset 16dp at the sides and 8dp above and below, unlike the rows,
        // which run edge to edge.
        clearButtonLayout.setMargins(SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 8), SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 8));
        groups.addView(clearButton, clearButtonLayout);

        label = groups.getContext();
        TextView note = new TextView(label);
        TextStyle2 noteStyle = TextStyle2.SUPPORTING;
        Coroutines.applyTextStyle(note, noteStyle, R.color.ql_on_surface_variant, 2);
        note.setPadding(SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 4), SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 16));
        note.setText(R.string.settings_clear_note);
        groups.addView(note, createFullWidthParams());

        ScrollView scroll = new ScrollView(this);
        scroll.addView(groups);
        // A height of 0 with weight 1 lets the scroll view take all the height left under the
        // toolbar.
        container.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0F));

        snackbar = new LoadingIndicator(this);
        // The content goes in at child index 0, so it is drawn before, and beneath, the
        // indicator's other children.
        snackbar.addView(container, 0, new ViewGroup.LayoutParams(-1, -1));
        setContentView(snackbar);

        // Use the repository's data saver flow when present, otherwise the session's fallback
        Session session = getViewModel();
        MediaCache mediaRepository = session.mediaCache;
        StateFlow dataSaverFlow;
        // Either a missing cache or a cache without a mobile data flow selects the session's
        // fallbackBus. The value is then unboxed to a boolean, so a null value would throw.
        if (mediaRepository == null || (dataSaverFlow = mediaRepository.mobileDataFlow) == null) {
            dataSaverFlow = session.fallbackBus;
        }
        boolean dataSaverEnabled = (Boolean) dataSaverFlow.getValue();
        setDataSaver(dataSaverEnabled);

        // The snapshot is read once here, and showUsage dereferences it, so the store must already
        // hold a value.
        DataUsageSnapshot usage = (DataUsageSnapshot) getViewModel().dataUsage.usageStore.getValue();
        showUsage(usage);

        DataAndStorageSuspend dataSuspend = new DataAndStorageSuspend(this, null, (byte) 3);
        Coroutines.launch(AppScopes.getOrStart(this), null, null, dataSuspend, 3);
    }

    @Override public final void onDestroy() {
        // Dismissing here keeps an open confirmation from outliving the activity's window.
        Dialog local = dialog;
        if (local != null) {
            local.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds a row with the given icon and title whose value starts as a formatted zero, so the
     * row has its final shape before real numbers arrive.
     */
    public final SettingsRow createUsageRow(int iconRes, int title) {
        String titleLabel = getString(title);
        CompactNumberFormatter formatter = this.byteSize;
        if (formatter == null) {
            Coroutines.throwUninitialized("byteSize");
            throw null;
        }
        String value = formatter.format(0L);
        return new SettingsRow(this, iconRes, titleLabel, value, null, null, 432);
    }

    /**
     * Shows the size on the storage row and keeps the clear button in step with it. With 0 bytes
     * the button is disabled; with 2048 bytes and isBusy false it is enabled; while busy it stays
     * disabled whatever the size.
     */
    public final void setStorageUsed(long bytes) {
        storageBytes = bytes;
        SettingsRow row = this.storageUsage;
        if (row == null) {
            Coroutines.throwUninitialized("storage");
            throw null;
        }
        CompactNumberFormatter formatter = this.byteSize;
        if (formatter == null) {
            Coroutines.throwUninitialized("byteSize");
            throw null;
        }
        row.setValue(formatter.format(bytes));
        ActionButton button = this.clearButton;
        if (button == null) {
            Coroutines.throwUninitialized("clearButton");
            throw null;
        }
        button.setButtonEnabled(bytes > 0L && !this.isBusy);
    }

    /**
     * Titles the usage header with the snapshot's month name and fills the mobile and Wi-Fi rows.
     * Simplified Chinese gets the short month form and every other app language the full one,
     * named in the app language's locale, or in English when it has none.
     */
    public final void showUsage(DataUsageSnapshot usage) {
        TextStyle style = appLanguage == LanguageOption.CHINESE_SIMPLIFIED ? TextStyle.SHORT : TextStyle.FULL;
        Month month = usage.month.getMonth();
        Locale locale = appLanguage.locale;
        String monthLabel = month.getDisplayName(style, locale == null ? Locale.ENGLISH : locale);

        TextView header = usageHeader;
        if (header == null) {
            Coroutines.throwUninitialized("usageHeader");
            throw null;
        }
        header.setText(getString(R.string.settings_data_used, monthLabel));
        SettingsRow mobileRow = mobileUsage;
        if (mobileRow == null) {
            Coroutines.throwUninitialized("mobile");
            throw null;
        }
        CompactNumberFormatter formatter = byteSize;
        if (formatter == null) {
            Coroutines.throwUninitialized("byteSize");
            throw null;
        }
        mobileRow.setValue(formatter.format(usage.mobileBytes));
        SettingsRow wifiRow = wifiUsage;
        if (wifiRow == null) {
            Coroutines.throwUninitialized("wifi");
            throw null;
        }
        formatter = byteSize;
        if (formatter == null) {
            Coroutines.throwUninitialized("byteSize");
            throw null;
        }
        wifiRow.setValue(formatter.format(usage.wifiBytes));
    }

    /**
     * Rebinds the toggle row with its title, its description, the given state and a new
     * DeviceSettingsWriter built from that same value.
     */
    public final void setDataSaver(boolean enabled) {
        ToggleRow row = saver;
        if (row == null) {
            Coroutines.throwUninitialized("saver");
            throw null;
        }
        String title = getString(R.string.settings_data_saver);
        String text = getString(R.string.settings_data_saver_text);
        DeviceSettingsWriter listener =
                new DeviceSettingsWriter(this, enabled);
        row.bindRow(title, text, enabled, false, true, listener);
    }

    /**
     * Clear downloads asks first. The confirmed clear runs once (busy, the button disabled) and
     * deletes the downloaded photos, voice messages and files; the space used shows again after.
     */
    public final void confirmClear() {
        Dialog shown = dialog;
        // Returns without a new dialog while busy or while the previous confirmation is still on
        // screen, so repeated taps cannot stack dialogs.
        if (isBusy || (shown != null && shown.isShowing())) {
            return;
        }
        // The confirm action names this activity's clearDownloads method, and the same
        // clear-downloads string serves as both title and confirm label.
        ConfirmDialog confirm = new ConfirmDialog(this, getString(R.string.settings_clear_downloads), getString(R.string.settings_clear_note),
                getString(R.string.settings_clear_downloads), getString(R.string.common_cancel), true, null,
                new ActionReference(0, this, DataAndStorageActivity.class, "clearDownloads", "clearDownloads()V", 0, (byte) 11), 224);
        confirm.show();
        // Stored after show, so that onDestroy and the next confirmClear can find it.
        dialog = confirm;
    }

    public final Session getViewModel() {
        // Looks the session up through the application on each call instead of caching it.
        return getMileDexApplication().getSession();
    }

    public static LinearLayout.LayoutParams createFullWidthParams() {
        // Match-parent width and wrap-content height, shared by every full-width row on this
        // screen.
        return new LinearLayout.LayoutParams(-1, -2);
    }
}
