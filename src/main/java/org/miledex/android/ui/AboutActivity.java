/*
 * Builds the About screen in code. A toolbar sits above a scroll view holding a centered logo,
 * name and version header, a divider, and two settings rows. The whole tree is wrapped in a
 * LoadingIndicator kept in rootView, and onDestroy dismisses any dialog still open.
 */
package org.miledex.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.miledex.android.R;

import android.content.Intent;

import kotlin.Unit;

import kotlinx.coroutines.Job;

import unnamed.ActionReference;
import unnamed.AppUtils2;
import unnamed.ConfirmDialog;
import unnamed.DiffUtils;
import unnamed.Errors;
import unnamed.LoadingIndicator;
import unnamed.LocalizedActivity;
import unnamed.SettingsRow;
import unnamed.SharedUtils;
import unnamed.TextStyle2;
import unnamed.TextStyles;
import unnamed.ChatToolbar;

/**
 * The About screen: app name and version, plus rows for sending a report
 * and viewing licenses.
 */
public final class AboutActivity extends LocalizedActivity {
    public static final int INITIAL_FLAG = 0;
    public LoadingIndicator rootView;
    public ConfirmDialog dialog;
    public Job screenJob;

    /**
     * Returns a new MATCH_PARENT by WRAP_CONTENT instance on each call, so a margin set on one
     * child's params, as for the name label, never affects the others.
     */
    public static LinearLayout.LayoutParams fullWidthParams() {
        return new LinearLayout.LayoutParams(-1, -2);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.setActivityStatusBar(this, false);
        LinearLayout root = new LinearLayout(this);
        // Orientation 1 stacks the toolbar and the scrolling content vertically.
        root.setOrientation(1);
        root.setBackgroundColor(this.getColor(R.color.ql_surface));
        // The toolbar is given a reference to finish(), so its action closes the screen.
        root.addView(new ChatToolbar(this, this.getString(R.string.settings_about), null, true, null, new ActionReference(0, this, AboutActivity.class, "finish", "finish()V", 0, (byte) 0), 244), fullWidthParams());
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(1);
        // Gravity 1 centers the children horizontally, lining the logo up with the full-width
        // labels.
        content.setGravity(1);
        content.setPadding(SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 24), SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 16));
        Context contentContext = content.getContext();
        ImageView logoView = DiffUtils.createLogoView(contentContext);
        LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(SharedUtils.dpToPx(this, 88), SharedUtils.dpToPx(this, 88));
        logoLayoutParams.bottomMargin = SharedUtils.dpToPx(this, 16);
        content.addView(logoView, logoLayoutParams);
        TextView nameLabel = new TextView(content.getContext());
        TextStyles.applyTextStyle(nameLabel, TextStyle2.TITLE, 0, 0);
        nameLabel.setGravity(17);
        nameLabel.setText(R.string.common_app_name);
        LinearLayout.LayoutParams nameParams = fullWidthParams();
        nameParams.bottomMargin = SharedUtils.dpToPx(this, 6);
        content.addView(nameLabel, nameParams);
        TextView versionLabel = new TextView(content.getContext());
        TextStyles.applyTextStyle(versionLabel, TextStyle2.SUPPORTING, 0, R.color.ql_on_surface_variant);
        versionLabel.setGravity(17);
        // The version text fills the string resource's placeholder with the fixed value "1.0".
        versionLabel.setText(this.getString(R.string.settings_version, "1.0"));
        content.addView(versionLabel, fullWidthParams());
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(1);
        rows.addView(content, fullWidthParams());
        Context rowsContext = rows.getContext();
        rows.addView(Errors.createDivider(rowsContext, false));
        // Tapping the report row invokes confirmReport through a method reference.
        rows.addView(new SettingsRow(rows.getContext(), R.drawable.ic_bug_report, this.getString(R.string.settings_send_report), null, null, new ActionReference(0, this, AboutActivity.class, "confirmReport", "confirmReport()V", 0, (byte) 1), 248), fullWidthParams());
        // The licenses row opens the licences screen.
        rows.addView(new SettingsRow(rows.getContext(), R.drawable.ic_code, this.getString(R.string.settings_licenses), null, null, () -> {
            startActivity(new Intent(this, OpenSourceLicensesActivity.class));
            return Unit.INSTANCE;
        }, 120), fullWidthParams());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(rows);
        // Height 0 with weight 1 lets the scroll view take all the space left below the toolbar.
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        LoadingIndicator screen = new LoadingIndicator(this);
        // Inserting at index 0 puts the content first in drawing order, below any other child of
        // the indicator.
        screen.addView(root, 0, new ViewGroup.LayoutParams(-1, -1));
        this.rootView = screen;
        this.setContentView(screen);
    }

    @Override
    public final void onDestroy() {
        // Dismissing before super.onDestroy keeps a still-showing dialog from leaking its window
        // once the activity is gone.
        Dialog openDialog = this.dialog;
        if (openDialog != null) {
            openDialog.dismiss();
        }

        super.onDestroy();
    }
}
