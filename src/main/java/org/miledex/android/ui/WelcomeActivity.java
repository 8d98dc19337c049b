/*
 * Builds the signed-out welcome screen in code and sends an already active account straight on.
 * onCreate stacks a language button, logo, title, description, create-account and log-in buttons,
 * an invite note and a text-size button in one scrolling column. Each button's click goes to
 * WelcomeClickListener with its own byte. onStart runs on every return to the screen: an ACTIVE
 * account opens ChatsActivity and finishes this one, and otherwise the image memory cache is
 * cleared if its holder already exists.
 */
package org.miledex.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import coil3.ImageLoader;
import coil3.memory.MemoryCache;

import java.util.Objects;

import org.miledex.android.MileDexApplication;

import unnamed.ActivityFinisher;
import unnamed.ActionButton;
import unnamed.Alignment;
import unnamed.ButtonStyle;
import unnamed.AccountStatus;
import unnamed.DiffUtils;
import unnamed.SharedUtils;
import unnamed.TextStyle2;
import unnamed.TextStyles;
import unnamed.WelcomeClickListener;
import unnamed.LocalizedActivity;
import unnamed.AppUtils2;

public final class WelcomeActivity extends LocalizedActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils2.setActivityStatusBar(this, true);
        // Back presses go to ActivityFinisher for this activity.
        getOnBackPressedDispatcher().addCallback(this, new ActivityFinisher(this, (byte) 10));
        ScrollView root = new ScrollView(this);
        root.setId(org.miledex.android.R.id.welcome_scroll);
        // fillViewport stretches the content column to at least the screen height. The weighted
        // spaces below need that to share out the spare room.
        root.setFillViewport(true);
        root.setBackgroundColor(getColor(org.miledex.android.R.color.ql_surface));

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(1);
        // Children are not clipped, so the buttons with negative margins can draw into the
        // column's padding.
        content.setClipChildren(false);
        content.setClipToPadding(false);
        content.setPadding(SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 20),
                SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 20));

        ActionButton language = new ActionButton(this, ButtonStyle.TEXT, Alignment.END, false, false, 52);
        // appLanguage comes from LocalizedActivity. Its displayName labels the button and fills
        // the accessibility description.
        String appLanguageName = appLanguage.displayName;
        language.setLeadingIcon(org.miledex.android.R.drawable.ic_language);
        language.setLabel(appLanguageName);
        language.setContentDescription(getString(org.miledex.android.R.string.a11y_language, appLanguageName));
        language.setOnClickListener(new WelcomeClickListener(this, (byte) 0));
        LinearLayout.LayoutParams languageParams = new LinearLayout.LayoutParams(-2, -2);
        languageParams.gravity = 8388613;
        // A negative 12dp end margin pulls the button into the 16dp side padding.
        languageParams.setMarginEnd(SharedUtils.dpToPx(this, -12));
        content.addView(language, languageParams);

        Space topSpace = new Space(this);
        topSpace.setMinimumHeight(SharedUtils.dpToPx(this, 16));
        // The top and bottom spaces both have zero height and weight 1, so they split the leftover
        // height evenly and keep the logo-to-note block vertically centered. Their minimum height
        // keeps at least 16dp each when the content is taller than the screen.
        content.addView(topSpace, new LinearLayout.LayoutParams(-1, 0, 1));

        ImageView logo = DiffUtils.createLogoView(this);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(SharedUtils.dpToPx(this, 88), SharedUtils.dpToPx(this, 88));
        logoParams.bottomMargin = SharedUtils.dpToPx(this, 20);
        content.addView(logo, logoParams);

        TextView title = new TextView(this);
        TextStyles.applyTextStyle(title, TextStyle2.HEADLINE, 0, org.miledex.android.R.color.ql_on_surface);
        title.setText(getString(org.miledex.android.R.string.auth_welcome_title));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
        titleParams.bottomMargin = SharedUtils.dpToPx(this, 8);
        content.addView(title, titleParams);

        TextView description = new TextView(this);
        TextStyles.applyTextStyle(description, TextStyle2.BODY, 0, org.miledex.android.R.color.ql_on_surface_variant);
        description.setText(getString(org.miledex.android.R.string.auth_welcome_text));
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(-1, -2);
        descriptionParams.bottomMargin = SharedUtils.dpToPx(this, 20);
        content.addView(description, descriptionParams);

        LinearLayout actions = new LinearLayout(this);
        actions.setOrientation(1);
        ActionButton registerButton = new ActionButton(this, ButtonStyle.FILLED, null, false, false, 56);
        registerButton.setLabel(Objects.requireNonNull(getString(org.miledex.android.R.string.auth_create_account)));
        // The bytes 0 to 3 tell the language, create-account, log-in and text-size clicks apart.
        registerButton.setOnClickListener(new WelcomeClickListener(this, (byte) 1));
        LinearLayout.LayoutParams registerParams = new LinearLayout.LayoutParams(-1, -2);
        registerParams.bottomMargin = SharedUtils.dpToPx(this, 12);
        actions.addView(registerButton, registerParams);
        ActionButton loginButton = new ActionButton(this, ButtonStyle.OUTLINED, null, false, false, 56);
        loginButton.setLabel(Objects.requireNonNull(getString(org.miledex.android.R.string.auth_log_in)));
        loginButton.setOnClickListener(new WelcomeClickListener(this, (byte) 2));
        actions.addView(loginButton, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout.LayoutParams actionsParams = new LinearLayout.LayoutParams(-1, -2);
        actionsParams.bottomMargin = SharedUtils.dpToPx(this, 16);
        content.addView(actions, actionsParams);
        TextView inviteNote = new TextView(this);
        TextStyles.applyTextStyle(inviteNote, TextStyle2.SUPPORTING, 0, org.miledex.android.R.color.ql_on_surface_variant);
        inviteNote.setText(getString(org.miledex.android.R.string.auth_welcome_invite_note));
        content.addView(inviteNote, new LinearLayout.LayoutParams(-1, -2));
        Space bottomSpace = new Space(this);
        bottomSpace.setMinimumHeight(SharedUtils.dpToPx(this, 16));
        content.addView(bottomSpace, new LinearLayout.LayoutParams(-1, 0, 1));

        ActionButton textSize = new ActionButton(this, ButtonStyle.TEXT, Alignment.START, false, false, 52);
        textSize.setLeadingIcon(org.miledex.android.R.drawable.ic_format_size);
        textSize.setLabel(Objects.requireNonNull(getString(org.miledex.android.R.string.settings_text_size)));
        textSize.setOnClickListener(new WelcomeClickListener(this, (byte) 3));
        LinearLayout.LayoutParams textSizeParams = new LinearLayout.LayoutParams(-2, -2);
        textSizeParams.gravity = 8388611;
        // Mirrors the language button: a negative 12dp start margin pulls it into the left
        // padding.
        textSizeParams.setMarginStart(SharedUtils.dpToPx(this, -12));
        content.addView(textSize, textSizeParams);

        // Full width with wrapped height; fillViewport then stretches it to the viewport.
        root.addView(content, new FrameLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // This check runs in onStart rather than onCreate, so an account that became active while
        // this screen sat in the back stack is redirected on return. The welcome screen is
        // finished right after ChatsActivity starts.
        if (getMileDexApplication().getSession().getAccountStatus().getValue() == AccountStatus.ACTIVE) {
            Intent intent = new Intent(this, ChatsActivity.class);
            intent.putExtra("from_registration", false);
            intent.addFlags(268468224);
            startActivity(intent);
            finish();
            return;
        }
        MileDexApplication application = getMileDexApplication();
        // Only touch the lazily created cache owner if it already exists
        if (application.databaseLazy.isInitialized()) {
            // The lazy value is cast to ImageLoader. Its memory cache may be null, and is cleared
            // only when present.
            MemoryCache session = ((ImageLoader) application.databaseLazy.getValue()).getMemoryCache();
            if (session != null) {
                session.clear();
            }
        }
    }
}
