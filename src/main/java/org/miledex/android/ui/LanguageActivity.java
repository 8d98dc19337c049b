/*
 * Shows the language settings list: a toolbar over a scrolling column with one row per language
 * choice, the current one checked. Rows are System, English and French, plus Simplified Chinese
 * only when useChineseGlyphs is set. A click on any row goes to a DeleteConfirmListener that holds
 * that row's option.
 */
package org.miledex.android.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import kotlin.collections.CollectionsKt;

import org.miledex.android.R;

import unnamed.ChatToolbar;
import unnamed.DeleteConfirmListener;
import unnamed.Errors;
import unnamed.LanguageOption;
import unnamed.LocalizedActivity;
import unnamed.SharedUtils;
import unnamed.Task;
import unnamed.TextSizeRow;
import unnamed.AppUtils2;

public final class LanguageActivity extends LocalizedActivity {
    public static final int $stable;

    static {
        $stable = 0;
    }

    @Override
    public final void onCreate(Bundle instance) {
        super.onCreate(instance);
        AppUtils2.configureWindow(this, false);
        LinearLayout child = new LinearLayout(this);
        child.setOrientation(1);
        child.setBackgroundColor(getColor(R.color.ql_surface));
        child.addView(new ChatToolbar(this, getString(R.string.settings_language), null, true, null, new Task(this, (byte) 12), 244), new LinearLayout.LayoutParams(-1, -2));
        ScrollView scroller = new ScrollView(this);
        // The fixed id lets Android save and restore the scroller's position across recreation.
        scroller.setId(R.id.language_scroll);
        LinearLayout starter = new LinearLayout(this);
        starter.setOrientation(1);
        starter.setPadding(0, SharedUtils.dp(this, 20), 0, SharedUtils.dp(this, 20));
        LanguageOption languageOption = LanguageOption.CHINESE_SIMPLIFIED;
        // Chinese shows as the system choice when it isn't offered
        LanguageOption lastActive = this.selectedLanguage == languageOption && !this.useChineseGlyphs ? LanguageOption.SYSTEM : this.selectedLanguage;
        for (LanguageOption row : this.useChineseGlyphs ? CollectionsKt.listOf(new LanguageOption[]{LanguageOption.SYSTEM, LanguageOption.ENGLISH, LanguageOption.FRENCH, languageOption}) : CollectionsKt.listOf(new LanguageOption[]{LanguageOption.SYSTEM, LanguageOption.ENGLISH, LanguageOption.FRENCH})) {
            String str2;
            int ordinal = row.ordinal();
            String str;
            // Labels are picked by ordinal, so reordering the enum changes which label each row
            // gets; the System row also passes the resolved language's display name.
            if (ordinal == 0) {
                str2 = getString(R.string.settings_language_system);
                str = this.resolvedLanguage.displayName;
            } else if (ordinal == 1) {
                str2 = getString(R.string.settings_language_en);
                str = null;
            } else if (ordinal == 2) {
                str2 = getString(R.string.settings_language_fr);
                str = null;
            } else if (ordinal == 3) {
                str2 = getString(R.string.settings_language_zh);
                str = null;
            } else {
                // Any other ordinal ends in a throw.
                Errors.noWhenBranch(row);
                throw null;
            }
            // Checked only for the row that lastActive names.
            TextSizeRow row2 = new TextSizeRow(this, str2, str, lastActive == row, null, 0.0f, new DeleteConfirmListener(this, row, (byte) 11), 48);
            starter.addView(row2, new LinearLayout.LayoutParams(-1, -2));
        }
        scroller.addView(starter, new ViewGroup.LayoutParams(-1, -2));
        child.addView(scroller, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        setContentView(child);
    }
}
