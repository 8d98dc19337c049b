/*
 * Shows the bundled open-source license text. onCreate builds a toolbar whose back action finishes
 * the activity, reads the whole asset file as UTF-8 into a padded TextView, and puts that text in
 * a scroll view that fills the space below the toolbar. An IOException while opening or reading
 * the file is rethrown unchanged through rethrowUnchecked, so a missing asset makes onCreate
 * throw.
 */
package org.miledex.android.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;

import org.miledex.android.R;

import unnamed.ActionReference;
import unnamed.AppUtils2;
import unnamed.ChatToolbar;
import unnamed.LocalizedActivity;
import unnamed.SharedUtils;
import unnamed.TextStyle2;
import unnamed.TextStyles;

public final class OpenSourceLicensesActivity extends LocalizedActivity {
    // <editor-fold defaultstate="collapsed" desc="Lifecycle">
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        AppUtils2.setActivityStatusBar(this, false);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(getColor(R.color.ql_surface));

        ChatToolbar topBar = new ChatToolbar(
                this,
                getString(R.string.settings_licenses),
                null,
                true,
                null,
                new ActionReference(0, this, OpenSourceLicensesActivity.class, "finish", "finish()V", 0, (byte) 26),
                244
        );

        LinearLayout.LayoutParams lpTopBar = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        layout.addView(topBar, lpTopBar);

        TextView text = new TextView(this);
        TextStyles.applyTextStyle(text, TextStyle2.BODY, 0, 0);

        text.setPadding(
                SharedUtils.dpToPx(this, 16),
                SharedUtils.dpToPx(this, 16),
                SharedUtils.dpToPx(this, 16),
                SharedUtils.dpToPx(this, 16)
        );

        String licenses;

        try {
            InputStream inputStream = getAssets().open("open-source-licenses.txt");
            // Decodes as UTF-8 through an 8192-character buffer.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8), 8192);

            try {
                licenses = TextStreamsKt.readText(reader);
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(reader, e);
                }
            }

            // The reader is closed here only on the success path; the failure path closes it in
            // the finally block above.
            reader.close();
        } catch (IOException e) {
            // The throw keyword lets the compiler see that this branch ends, so licenses counts as
            // assigned afterwards, even though rethrowUnchecked already throws.
            throw rethrowUnchecked(e);
        }

        text.setText(licenses);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(text);
        // Zero height with weight 1 lets the scroll view take all the height left below the
        // toolbar.
        layout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(layout);
    }
    // </editor-fold>

    // Propagates a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
