package unnamed;

/** A call the user was told of by push: one to join (TapToJoin) or one missed (MissedCallEvent). */
public interface MissedCallBase {
}
