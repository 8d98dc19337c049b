// Parked part of ActivityFinisher: the ids whose screens are not in the build yet.
// The ids that are built stand in src/main/java/unnamed/ActivityFinisher.java; paste these back
// into its switch (and the imports into the class) when their screens compile.
import org.miledex.android.ui.CreateAccountActivity;
import org.miledex.android.ui.LogInActivity;
import org.miledex.android.ui.NewGroupActivity;
import org.miledex.android.ui.PhotoViewerActivity;
import org.miledex.android.ui.SendPhotoActivity;
import org.miledex.android.ui.UpdateActivity;
import org.miledex.android.ui.WelcomeActivity;
            case (byte) 2: {
                CreateAccountActivity activity = (CreateAccountActivity) obj;
                activity.goBack();
            }
            break;
            case (byte) 4: {
                LogInActivity activity = (LogInActivity) obj;
                kd0 loginJob = activity.loginJob;
                // Any login job is cancelled, and the field is cleared whether or not one existed,
                // before the screen finishes.
                if (loginJob != null) {
                    // cancel
                    loginJob.c(null);
                }
                activity.loginJob = null;
                activity.finish();
            }
            break;
            case (byte) 6: {
                NewGroupActivity activity = (NewGroupActivity) obj;
                activity.handleBack();
            }
            break;
            case (byte) 7: {
                PhotoViewerActivity activity = (PhotoViewerActivity) obj;
                activity.finish();
            }
            break;
            case (byte) 8: {
                SendPhotoActivity activity = (SendPhotoActivity) obj;
                activity.cancelSend();
            }
            break;
            case (byte) 9: {
                UpdateActivity activity = (UpdateActivity) obj;
                activity.handleBack();
            }
            break;

            // Every id not listed above, including 10, is treated as WelcomeActivity; any other
            // activity type here would fail the cast.
            default: {
                WelcomeActivity activity = (WelcomeActivity) obj;
                activity.finish();
            }
            break;
