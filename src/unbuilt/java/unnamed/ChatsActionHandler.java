// Parked part of ChatsActionHandler: the modes whose screens are not in the build yet.
// The modes that are built stand in src/main/java/unnamed/ChatsActionHandler.java; paste these back
// into its switch (and the imports into the class) when their screens compile.
import org.miledex.android.ui.NewGroupActivity;
            case 2: {
                int noFlags = ChatsActivity.NO_FLAGS;
                activity.startActivity(new Intent(activity, NewGroupActivity.class));
                return unit;
            }
