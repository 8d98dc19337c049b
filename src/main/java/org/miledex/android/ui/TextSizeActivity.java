package org.miledex.android.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.text.NumberFormat;

import kotlin.Unit;

import org.miledex.android.MileDexApplication;
import org.miledex.android.R;

import unnamed.AppUtils2;
import unnamed.ChatToolbar;
import unnamed.LocalizedActivity;
import unnamed.SharedUtils;
import unnamed.Task;
import unnamed.TextSizeOption;
import unnamed.TextSizeRow;

/**
 * Text size settings: one row per offered size, labelled with its scale as a percentage and drawn
 * at that scale, with the current choice marked. A tap saves the size and recreates every screen.
 */
public final class TextSizeActivity extends LocalizedActivity {
    @Override
    public final void onCreate(Bundle instance) {
        super.onCreate(instance);
        AppUtils2.configureWindow(this, false);
        LinearLayout child = new LinearLayout(this);
        child.setOrientation(1);
        child.setBackgroundColor(getColor(R.color.ql_surface));
        child.addView(new ChatToolbar(this, getString(R.string.settings_text_size), null, true, null, new Task(this, (byte) 26), 244), new LinearLayout.LayoutParams(-1, -2));
        ScrollView scroller = new ScrollView(this);
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(1);
        rows.setPadding(0, SharedUtils.dp(this, 20), 0, SharedUtils.dp(this, 20));
        NumberFormat percent = NumberFormat.getPercentInstance(getResources().getConfiguration().getLocales().get(0));
        for (TextSizeOption option : TextSizeOption.options) {
            TextSizeRow row = new TextSizeRow(this, percent.format(option.multiplier), null, option == this.fontSizeOption, null, option.multiplier, () -> {
                MileDexApplication application = getMileDexApplication();
                application.container.saveTextSize(option);
                application.recreateAllActivities();
                return Unit.INSTANCE;
            }, 16);
            rows.addView(row, new LinearLayout.LayoutParams(-1, -2));
        }
        scroller.addView(rows, new ViewGroup.LayoutParams(-1, -2));
        child.addView(scroller, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        setContentView(child);
    }
}
