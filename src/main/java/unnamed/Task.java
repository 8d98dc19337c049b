package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.EditText;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.miledex.android.R;
import org.miledex.android.ui.LanguageActivity;
import org.miledex.android.ui.TextSizeActivity;
import org.miledex.android.ui.UpdateActivity;

import org.miledex.android.engine.storage.MileDexDatabase_Impl;

/**
 * A no-argument action on its payload; the kind, fixed at construction, picks what it does. These
 * are the app kinds of the first commit's ArrayIterable, the class its callers name Task: 12 and 26
 * close the language and text size screens, 16 builds the DAO of the database that owns it, 17 and
 * 18 empty the search bar that owns it (its clear button), and the default builds the update
 * screen's size formatter (the callers' kind 27). Its other kinds, library copies, stay parked in
 * src/unbuilt/java/unnamed/ArrayIterable.java.
 */
public final class Task implements Function0<Object> {
    public final Object payload;
    public final byte kind;

    public Task(Object payload, byte kind) {
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 12: {
                Activity activity = (LanguageActivity) this.payload;
                activity.finish();
                return Unit.INSTANCE;
            }
            case 16: {
                MileDexDatabase_Impl database = (MileDexDatabase_Impl) this.payload;
                return new MediaAssetRepository(database);
            }
            case 17: {
                EditText editText = ((SearchBarView) this.payload).editText;
                editText.setText("");
                editText.requestFocus();
                return Unit.INSTANCE;
            }
            case 18: {
                SearchBarView2 searchBar = (SearchBarView2) this.payload;
                EditText editText = searchBar.editText;
                editText.setText("");
                editText.requestFocus();
                CharSequence text = editText.getText();
                // Places the cursor at the end of the text, which is empty after the reset.
                // The posted task runs later on the view's thread.
                editText.setSelection(text != null ? text.length() : 0);
                editText.post(new ActionRunnable(searchBar, (byte) 3));
                return Unit.INSTANCE;
            }
            case 26: {
                Activity activity = (TextSizeActivity) this.payload;
                activity.finish();
                return Unit.INSTANCE;
            }
            default: {
                Context activity = (UpdateActivity) this.payload;
                Configuration configuration = activity.getResources().getConfiguration();
                Locale locale;
                // Falls back to English when the configuration lists no locales. Otherwise the
                // first locale is used.
                if (configuration.getLocales().isEmpty()) {
                    locale = Locale.ENGLISH;
                } else {
                    locale = configuration.getLocales().get(0);
                }
                String kbFormat = activity.getString(R.string.common_size_kb);
                String mbFormat = activity.getString(R.string.common_size_mb);
                return new CompactNumberFormatter(kbFormat, mbFormat, locale);
            }
        }
    }
}
