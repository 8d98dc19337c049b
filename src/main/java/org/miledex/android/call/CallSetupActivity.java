/*
 * Shows a checklist of device settings that calls rely on, but only while the app's session is
 * ACTIVE. onCreate builds a fixed layout: a toolbar, a notice banner, intro text and an empty
 * lines container inside a scroll view. It also starts a collector on the lifecycle scope. On
 * every resume, onResume re-reads notification access, the full-screen intent permission, battery
 * optimisation, the stored push state and the device maker, then rebuilds the rows from scratch.
 * Each line carries optional title, text, status and action resources, and its button hands the
 * line to an ActionHandler. A missing push token is shown in the banner rather than as a row.
 */
package org.miledex.android.call;

import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.miledex.android.R;

import unnamed.ActionButton;
import unnamed.ActionHandler;
import unnamed.AccountStatus;
import unnamed.ActivityHelpers;
import unnamed.ActivityUtils;
import unnamed.AlertStyle;
import unnamed.ButtonStyle;
import unnamed.CallSetupCollector;
import unnamed.ChatToolbar;
import unnamed.Checks;
import unnamed.DeviceSettingsKind;
import unnamed.DiffCallback;
import unnamed.DimenUtils;
import unnamed.ErrorUtils;
import unnamed.GateState;
import unnamed.IconRow;
import unnamed.LineClickListener;
import unnamed.NoticeBanner;
import unnamed.PermissionType;
import unnamed.PushState;
import unnamed.SetupLine;
import unnamed.LocalizedActivity;
import unnamed.Session;
import unnamed.TextStyle2;
import unnamed.TextStyles;

/** Lists the device settings that calls depend on, with a button to open each one. */
public final class CallSetupActivity extends LocalizedActivity {
    /**
     * Banner shown when the first line is UNREACHABLE and hidden otherwise. It is set in onCreate,
     * and onResume throws if it was never assigned.
     */
    public NoticeBanner unreachableNotice;
    /**
     * Holds one view per visible line; it is emptied and refilled on every onResume.
     */
    public LinearLayout linesContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Session application = getMileDexApplication().getSession();
        // Without an ACTIVE session the screen closes before any view exists; onResume then
        // returns early through isFinishing, so the unset view fields are never read.
        if (application.getAccountStatus().getValue() != AccountStatus.ACTIVE) {
            finish();
            return;
        }
        ActivityUtils.configureWindow(this, false);

        var root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(getColor(R.color.ql_surface));

        String setupTitle = getString(R.string.call_setup_title);
        // The title is checked for null before it is handed to the toolbar.
        if (setupTitle == null) throw new NullPointerException();
        ChatToolbar toolbar = new ChatToolbar(this, setupTitle, null, true, null,
            () -> { finish(); return Unit.INSTANCE; }, 244);
        root.addView(toolbar, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));

        NoticeBanner notice = new NoticeBanner(this, (byte) 0);
        unreachableNotice = notice;

        var intro = new TextView(this);
        TextStyles.applyTextStyle(
            intro,
            TextStyle2.SUPPORTING,
            0,
            R.color.ql_on_surface_variant);
        intro.setText(R.string.call_setup_intro);
        intro.setPadding(
            DimenUtils.dp(this, 16), DimenUtils.dp(this, 12),
            DimenUtils.dp(this, 16), DimenUtils.dp(this, 8));

        var lines = new LinearLayout(this);
        lines.setOrientation(LinearLayout.VERTICAL);
        linesContainer = lines;

        var content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        var noticeParams = new LinearLayout.LayoutParams(-1, -2);
        noticeParams.setMargins(
            DimenUtils.dp(this, 16), DimenUtils.dp(this, 12),
            DimenUtils.dp(this, 16), 0);
        content.addView(notice, noticeParams);
        content.addView(intro, new LinearLayout.LayoutParams(-1, -2));
        content.addView(lines, new LinearLayout.LayoutParams(-1, -2));

        var scroll = new ScrollView(this);
        scroll.addView(content);
        // Height 0 with weight 1 lets the scroll view take all the space below the toolbar.
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(root);

        // The collector runs on the activity's lifecycle scope, so it stops with the activity.
        BuildersKt.launch(DiffCallback.lifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new CallSetupCollector(this, null, (byte) 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rows are rebuilt on every resume, so coming back from a settings screen shows the new
        // state. A finishing activity, or a session that is no longer ACTIVE, skips the rebuild.
        if (isFinishing()
            || getMileDexApplication().getSession().getAccountStatus().getValue() != AccountStatus.ACTIVE) return;

        int android = Build.VERSION.SDK_INT;
        boolean notifications = ActivityHelpers.notificationGateState(this)
            == GateState.OPEN;
        boolean lockScreenReady;
        // canUseFullScreenIntent exists from SDK 34. Older levels count as ready, so they never
        // get the lock-screen line.
        if (android >= 34) {
            NotificationManager manager =
                getSystemService(NotificationManager.class);
            lockScreenReady = manager != null && manager.canUseFullScreenIntent();
        } else {
            lockScreenReady = true;
        }
        PowerManager power = getSystemService(PowerManager.class);
        // A missing PowerManager counts as not exempt from battery optimisation, so the battery
        // line offers its action.
        boolean battery = power != null && power.isIgnoringBatteryOptimizations(getPackageName());

        // Push registration state stored by name; unknown or missing values count as not started.
        String storedState = getApplicationContext()
            .getSharedPreferences("miledex_push", MODE_PRIVATE)
            .getString("state", null);
        // The stored string is compared with each PushState name. A missing value, or a name not
        // in the enum, leaves found null, which becomes NOT_STARTED.
        PushState found = null;
        Iterator states = PushState.entries.iterator();
        while (states.hasNext()) {
            PushState candidate = (PushState) states.next();
            if (Checks.equal(candidate.name(), storedState)) {
                found = candidate;
                break;
            }
        }
        PushState tokenState = found == null ? PushState.NOT_STARTED : found;

        // Lower-casing with Locale.ROOT keeps the manufacturer checks independent of the device
        // language.
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        List rows = new ArrayList();
        // A missing push token adds the UNREACHABLE line first. It has only text, and that text
        // goes to the banner instead of a row.
        if (tokenState == PushState.NO_TOKEN) {
            rows.add(new SetupLine(
                DeviceSettingsKind.UNREACHABLE,
                null,
                R.string.call_setup_unreachable,
                null,
                null,
                null));
        }
        // The notification line shows the on status when access is OPEN, and an open-settings
        // button otherwise, never both.
        rows.add(new SetupLine(
            DeviceSettingsKind.NOTIFICATIONS,
            R.string.call_setup_notifications,
            null,
            notifications ? R.string.call_setup_on : null,
            notifications ? null : R.string.update_open_settings,
            PermissionType.NOTIFICATIONS));
        // The lock-screen line appears only on SDK 34 and up, and only while full-screen intents
        // are refused, so it never carries an on status.
        if (android >= 34 && !lockScreenReady) {
            rows.add(new SetupLine(
                DeviceSettingsKind.LOCK_SCREEN,
                R.string.call_setup_lock_screen,
                null,
                null,
                R.string.update_open_settings,
                PermissionType.LOCK_SCREEN));
        }
        // The battery line reads on when the app ignores battery optimisation, and offers an allow
        // button otherwise.
        rows.add(new SetupLine(
            DeviceSettingsKind.BATTERY,
            R.string.call_setup_battery,
            null,
            battery ? R.string.call_setup_on : null,
            battery ? null : R.string.call_setup_allow,
            PermissionType.BATTERY));
        // Maker lines match by prefix of the lower-cased manufacturer. The Samsung line has text
        // and a button but no title, so it is drawn without an icon row.
        if (StringsKt.startsWith(manufacturer, "samsung", false)) {
            rows.add(new SetupLine(
                DeviceSettingsKind.SAMSUNG,
                null,
                R.string.call_setup_samsung_text,
                null,
                R.string.update_open_settings,
                PermissionType.SAMSUNG));
        }
        // Tecno, Infinix and itel devices get an autostart line with title, text and button.
        if (StringsKt.startsWith(manufacturer, "tecno", false)
            || StringsKt.startsWith(manufacturer, "infinix", false)
            || StringsKt.startsWith(manufacturer, "itel", false)) {
            rows.add(new SetupLine(
                DeviceSettingsKind.AUTOSTART,
                R.string.call_setup_autostart,
                R.string.call_setup_autostart_text,
                null,
                R.string.update_open_settings,
                PermissionType.AUTOSTART));
        }

        // The first line of the built list decides the banner; UNREACHABLE is added before every
        // other line, so it is tested there.
        List ordered = rows;
        SetupLine first = (SetupLine) CollectionsKt.firstOrNull(ordered);
        if ((first != null ? first.kind : null) == DeviceSettingsKind.UNREACHABLE) {
            NoticeBanner state = unreachableNotice;
            if (state == null) {
                // throwUninitialized reports a view field read before onCreate assigned it.
                Checks.throwUninitialized("unreachableNotice");
                throw null;
            }
            String noticeText = getString(R.string.call_setup_unreachable);
            state.applyState(AlertStyle.NOTICE, R.drawable.ic_info, noticeText);
        } else {
            NoticeBanner state = unreachableNotice;
            if (state == null) {
                Checks.throwUninitialized("unreachableNotice");
                throw null;
            }
            state.setVisibility(View.GONE);
        }

        ViewGroup group = linesContainer;
        if (group == null) {
            Checks.throwUninitialized("linesContainer");
            throw null;
        }
        // Old rows are removed first so repeated resumes do not stack duplicate rows.
        group.removeAllViews();
        ListIterator iterator = ordered.listIterator(0);
        while (iterator.hasNext()) {
            SetupLine line = (SetupLine) iterator.next();
            // UNREACHABLE lines get no row because the banner already shows their text.
            if (line.kind != DeviceSettingsKind.UNREACHABLE) {
                LinearLayout row = new LinearLayout(this);
                row.setOrientation(LinearLayout.VERTICAL);
                // Each row gets its own ActionHandler, later handed to the row's click listener
                // together with its line.
                var handler = new ActionHandler(this, (byte) 1);
                row.removeAllViews();
                Number titleId = line.title;
                if (titleId != null) {
                    DeviceSettingsKind kind = line.kind;
                    int iconSlice;
                    // The icon is chosen by the kind's ordinal, so reordering the
                    // DeviceSettingsKind constants changes which icon each kind gets.
                    switch (kind.ordinal()) {
                        case 0, 3, 4 -> iconSlice = R.drawable.ic_settings;
                        case 1 -> iconSlice = R.drawable.ic_notifications;
                        case 2 -> iconSlice = R.drawable.ic_lock;
                        case 5 -> iconSlice = R.drawable.ic_sync;
                        default -> {
                            ErrorUtils.noBranch(kind);
                            throw null;
                        }
                    }
                    String title = row.getContext().getString(titleId.intValue());
                    // A status, when present, becomes the icon row's description, for example the
                    // on text for granted notifications.
                    Number status = line.status;
                    String description = status != null
                        ? row.getContext().getString(status.intValue())
                        : null;
                    var icon = new IconRow(
                        row.getContext(),
                        iconSlice,
                        title,
                        description,
                        null,
                        null,
                        496);
                    row.addView(icon, new LinearLayout.LayoutParams(-1, -2));
                }
                Number textId = line.text;
                if (textId != null) {
                    var detailParams = new LinearLayout.LayoutParams(-1, -2);
                    // Detail text and button share the 56 dp start indent and 16 dp end margin, so
                    // they line up beneath the title.
                    detailParams.setMarginStart(DimenUtils.dp(row.getContext(), 56));
                    detailParams.setMarginEnd(DimenUtils.dp(row.getContext(), 16));
                    // Text under a title follows it with no gap; text on a line without a title
                    // gets 4 dp of top margin instead.
                    detailParams.topMargin = titleId == null
                        ? DimenUtils.dp(row.getContext(), 4)
                        : 0;
                    detailParams.bottomMargin = DimenUtils.dp(row.getContext(), 8);

                    var detail = new TextView(row.getContext());
                    TextStyles.applyTextStyle(
                        detail,
                        TextStyle2.SUPPORTING,
                        0,
                        R.color.ql_on_surface_variant);
                    detail.setText(
                        detail.getContext().getString(textId.intValue()));
                    row.addView(detail, detailParams);
                }
                Number actionId = line.action;
                if (actionId != null) {
                    // The button wraps its label instead of filling the row's width.
                    var buttonParams = new LinearLayout.LayoutParams(-2, -2);
                    buttonParams.setMarginStart(DimenUtils.dp(row.getContext(), 56));
                    buttonParams.setMarginEnd(DimenUtils.dp(row.getContext(), 16));
                    buttonParams.bottomMargin = DimenUtils.dp(row.getContext(), 12);

                    var button = new ActionButton(
                        row.getContext(), ButtonStyle.TONAL, null, false, false, 60);
                    button.setLabel(button.getContext().getString(actionId.intValue()));
                    // A click hands this row's line and handler to a LineClickListener.
                    button.setOnClickListener(new LineClickListener(line, handler, (byte) 0));
                    row.addView(button, buttonParams);
                }
                ViewGroup lines = linesContainer;
                if (lines == null) {
                    Checks.throwUninitialized("linesContainer");
                    throw null;
                }
                // Each finished row is appended in the order of the built list.
                lines.addView(row, new LinearLayout.LayoutParams(-1, -2));
            }
        }
    }
}
