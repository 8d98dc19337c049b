package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import org.miledex.android.ui.UpdateActivity;

/**
 * The update screen's buttons. Kind 0, the primary button: with the APK ready but no install
 * permission it opens the unknown-sources settings; with the APK ready it hands it to the
 * installer; otherwise it starts the download, to be handed off once ready. Kind 1 cancels the
 * download.
 */
public final class UpdateClickListener implements View.OnClickListener {
    public final UpdateActivity activity;
    public final byte kind;

    public UpdateClickListener(UpdateActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        UpdateActivity activity = this.activity;
        switch (kind) {
            case 0: {
                DownloadState download = activity.getViewModel().getUpdateState().getValue().download;
                activity.handoffFailed = false;
                if (download instanceof ReadyState) {
                    if (!activity.getPackageManager().canRequestPackageInstalls()) {
                        // The hand-off stays pending, so a render after returning with the
                        // permission granted launches the installer.
                        activity.handoffPending = true;
                        activity.settingsLauncher.launch(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName())));
                        return;
                    }
                    activity.installApk(((ReadyState) download).apkPath);
                    return;
                }
                activity.handoffPending = true;
                activity.getViewModel().startUpdateDownload();
                activity.render(activity.getViewModel().getUpdateState().getValue());
                return;
            }
            case 1: {
                activity.handoffPending = false;
                UpdateManager updateManager = activity.getViewModel().getUpdateManager();
                if (updateManager != null) {
                    updateManager.abortDownload();
                }
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
    }
}
