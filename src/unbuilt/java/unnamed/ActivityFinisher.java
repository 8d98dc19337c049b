// Parked part of ActivityFinisher: the ids whose screens are not in the build yet.
// The ids that are built stand in src/main/java/unnamed/ActivityFinisher.java; paste these back
// into its switch (and the imports into the class) when their screens compile.
import org.miledex.android.ui.SendPhotoActivity;
            case (byte) 8: {
                SendPhotoActivity activity = (SendPhotoActivity) obj;
                activity.cancelSend();
            }
            break;
