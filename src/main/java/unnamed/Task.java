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
 * A no-argument action on its owner; the kind, fixed at construction, picks what it does.
 * Kind 16 builds the DAO of the database that owns it; 12 and 26 close the language and text size
 * screens; 27 builds the update screen's size formatter.
 */
public final class Task implements Function0<Object> {
    public final Object owner;
    public final byte kind;

    public Task(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 16:
                return new MediaAssetRepository((MileDexDatabase_Impl) owner);
            // start: the top bar back of the language and text size screens, and the size
            // formatter of the update screen (kinds 12, 26 and 27 of the first commit's ArrayIterable).
            case 12: {
                Activity activity = (LanguageActivity) owner;
                activity.finish();
                return Unit.INSTANCE;
            }
            case 26: {
                Activity activity = (TextSizeActivity) owner;
                activity.finish();
                return Unit.INSTANCE;
            }
            case 27: {
                Context activity = (UpdateActivity) owner;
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
            // chats: the search bar's clear button (kind 18 of the first commit's ArrayIterable).
            case 18: {
                SearchBarView2 searchBar = (SearchBarView2) owner;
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
            default:
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
    }
}
