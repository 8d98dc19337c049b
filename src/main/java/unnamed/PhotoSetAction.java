package unnamed;

/**
 * A photo change picked on a screen before it is saved: {@link SetPhoto} (a prepared photo) or
 * {@link PhotoClear} (remove the photo). Null on the screens means no change.
 */
public interface PhotoSetAction {
}
