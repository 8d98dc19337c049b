package org.miledex.android.call;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import org.miledex.android.R;

import unnamed.ActivityHelpers;
import unnamed.GateState;
import unnamed.LocalizedActivity;
import unnamed.TaskCallbackAdapter;

/**
 * The notification gate over the chats screen: it asks for POST_NOTIFICATIONS while the system
 * dialog can be shown, and offers the app's notification settings once it cannot. It closes as
 * soon as the gate is OPEN; Back leaves the app, since the chats screen below opens the gate again.
 */
public final class NotificationGateActivity extends LocalizedActivity {
    public static final int DEFAULT_FLAGS = 0;

    public Button actionButton;

    public final ActivityResultLauncher<String> permissionLauncher =
        registerForActivityResult(new ActivityResultContracts.RequestPermission(), new TaskCallbackAdapter(this, (byte) 5));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finishAffinity();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(getColor(R.color.ql_surface));
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(this);
        icon.setImageResource(R.drawable.ic_notifications);
        root.addView(icon);
        TextView title = new TextView(this);
        title.setText(R.string.call_setup_notifications);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        actionButton = new Button(this);
        actionButton.setId(R.id.notification_gate_action);
        actionButton.setOnClickListener(view -> {
            if (ActivityHelpers.notificationGateState(this) == GateState.ASK) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            } else {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(intent);
            }
        });
        root.addView(actionButton);
        setContentView(root);
        refreshPermissionState();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Coming back from the settings screen re-reads the permission.
        refreshPermissionState();
    }

    /** Closes the gate once notifications are allowed, else labels the button for what is left. */
    public final void refreshPermissionState() {
        GateState state = ActivityHelpers.notificationGateState(this);
        if (state == GateState.OPEN) {
            finish();
            return;
        }
        int label = state == GateState.ASK ? R.string.notification_gate_allow : R.string.update_open_settings;
        actionButton.setText(label);
    }
}
