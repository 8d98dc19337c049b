/*
 * Compares list items for diffing in the way chosen by kind. Kind 0 treats items as CallPeopleRow
 * and matches them by stableKey; any other kind matches items by their unwrapped value(). Both
 * kinds compare contents with the type's equals.
 */
package unnamed;

public final class DiffItemCallback extends DiffCallback {

    public final byte kind;

    public DiffItemCallback(byte kind) {
        this.kind = kind;
    }

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        return switch (kind) {
            case 0 -> ((CallPeopleRow) oldItem).stableKey.equals(((CallPeopleRow) newItem).stableKey);
            default -> Checks.areEqual(((ItemValue<?>) oldItem).value(), ((ItemValue<?>) newItem).value());
        };
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        return switch (kind) {
            case 0 -> ((CallPeopleRow) oldItem).equals((CallPeopleRow) newItem);
            default -> ((ItemValue<?>) oldItem).equals((ItemValue<?>) newItem);
        };
    }
}
