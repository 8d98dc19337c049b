package org.miledex.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.net.URI;
import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

import org.miledex.android.ui.ChatsActivity;
import org.miledex.android.ui.CreateAccountActivity;
import org.miledex.android.ui.LogInActivity;
import org.miledex.android.ui.UpdateActivity;
import org.miledex.android.ui.WelcomeActivity;

import unnamed.AccountStatus;
import unnamed.DeepLinkResult;
import unnamed.Errors;
import unnamed.LocalizedActivity;
import unnamed.Session;
import unnamed.UpdateState;

public final class MainActivity extends LocalizedActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Session session = getMileDexApplication().getSession();
        // A required update takes precedence over every other destination.
        if (((UpdateState) session.getUpdateState().getValue()).isRequired) {
            // CLEAR_TASK with NEW_TASK wipes the whole task, so back cannot reach any screen
            // behind the update prompt; finish and return keep onCreate from starting a second
            // activity.
            Intent updateIntent = new Intent(this, UpdateActivity.class)
                    .putExtra("required", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(updateIntent);
            finish();
            return;
        }

        // The link is parsed before the switch even though the ordinal-1 branch ignores it, so a
        // join link opened in that state still lands on chats.
        DeepLinkResult deepLink = parseDeepLink(getIntent());
        AccountStatus status = (AccountStatus) session.getAccountStatus().getValue();
        Intent destinationIntent;
        // Branches on enum declaration order: ordinals 0 and 2 honour a join link first, 1 always
        // goes to chats, and any other ordinal ends in a throw.
        switch (status.ordinal()) {
            case 0:
                if (deepLink != null) {
                    destinationIntent = buildDeepLinkIntent(deepLink);
                } else {
                    destinationIntent = new Intent(this, WelcomeActivity.class);
                }
                break;
            case 1:
                destinationIntent = new Intent(this, ChatsActivity.class);
                destinationIntent.putExtra("from_registration", false);
                break;
            case 2:
                String lastUsername = (String) session.getLastUsername().getValue();
                if (deepLink != null) {
                    destinationIntent = buildDeepLinkIntent(deepLink);
                } else if (lastUsername != null && !StringsKt.isBlank(lastUsername)) {
                    destinationIntent = new Intent(this, LogInActivity.class);
                    destinationIntent.putExtra("session_ended", true);
                    if (!StringsKt.isBlank(lastUsername)) {
                        destinationIntent.putExtra("prefilled_username", lastUsername);
                    }
                } else {
                    destinationIntent = new Intent(this, WelcomeActivity.class);
                }
                break;
            default:
                Errors.noWhenBranch(status);
                throw null;
        }
        // CLEAR_TOP with NEW_TASK reuses an instance of the destination already in the task and
        // drops the activities above it.
        destinationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(destinationIntent);
        finish();
    }

    // Returns null when the intent carries no miledex://join link; the result's code is null
    // when the link has none.
    private static DeepLinkResult parseDeepLink(Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        boolean viewAction = Objects.equals(action, Intent.ACTION_VIEW);
        Uri intentData = intent != null ? intent.getData() : null;
        // Both checks must fail to reject the intent, so a VIEW intent without data still reaches
        // the blank-string check below and returns null there.
        if (!viewAction && intentData == null) return null;
        String uriString = intent != null ? intent.getDataString() : null;
        if (uriString == null || StringsKt.isBlank(uriString)) return null;
        Object parsed;
        try {
            // Any parse failure becomes null, so a malformed URI means "no
            // link" instead of a crash.
            parsed = new URI(uriString);
        } catch (Throwable e) {
            parsed = null;
        }
        URI uri = (URI) parsed;
        if (uri == null) return null;
        // Only a miledex scheme with a join host counts. Anything else returns null.
        if (!Objects.equals(uri.getScheme(), "miledex")) return null;
        if (!Objects.equals(uri.getHost(), "join")) return null;

        String rawQuery = uri.getRawQuery();
        if (rawQuery == null || rawQuery.length() == 0) return new DeepLinkResult(null);

        for (String pair : (List<String>) StringsKt.split(rawQuery, new char[]{'&'}, false, 0)) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            if (!key.equals("code")) continue;
            String rawValue = eq >= 0 ? pair.substring(eq + 1) : "";
            String code = StringsKt.isBlank(rawValue) ? null : rawValue;
            return new DeepLinkResult(code);
        }
        return new DeepLinkResult(null);
    }

    /**
     * A link without a usable code still opens account creation flagged as a deep link, just
     * without the code extra.
     */
    private final Intent buildDeepLinkIntent(DeepLinkResult deepLink) {
        String code = deepLink.code;
        Intent createAccount = new Intent(this, CreateAccountActivity.class);
        createAccount.putExtra("from_deep_link", true);
        if (code != null) {
            createAccount.putExtra("deep_link_code", code);
        }
        return createAccount;
    }
}
