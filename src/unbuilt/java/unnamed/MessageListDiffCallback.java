/*
 * List-diff callback that compares an old and a new item list held in a shared state object, by
 * size, by identity and by content at given positions. A null item matches only another null. For
 * identity a mixed pair is an assertion failure, while for content it is simply unequal.
 */
package unnamed;

public final class MessageListDiffCallback extends Errors {
    public final MessageListState state;

    public MessageListDiffCallback(MessageListState state) {
        super(0);
        this.state = state;
    }

    @Override
    public final int getOldListSize() {
        return state.oldItems.size();
    }

    @Override
    public final int getNewListSize() {
        return state.newItems.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldPos, int newPos) {
        Object at = state.oldItems.get(oldPos);
        Object other = state.newItems.get(newPos);
        if (at != null && other != null) {
            // Identity uses the items' full equals, while areContentsTheSame compares only their
            // keys.
            return ((MessageItem) at).equals((MessageItem) other);
        } else if (at == null && other == null) {
            return true;
        } else {
            throw new AssertionError();
        }
    }

    @Override
    public final boolean areContentsTheSame(int oldPos, int newPos) {
        Object at = state.oldItems.get(oldPos);
        Object other = state.newItems.get(newPos);
        if (at != null && other != null) {
            // Keys are compared with areEqual, so two null keys count as equal.
            return KotlinHelpers.areEqual(((MessageItem) at).getKey(), ((MessageItem) other).getKey());
        } else if (at == null && other == null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void checkPositions(int oldPos, int newPos) {
        Object at = state.oldItems.get(oldPos);
        Object other = state.newItems.get(newPos);
        // Passes only when both items are present, so a pair of nulls fails here even though the
        // other checks treat it as a match.
        if (at != null && other != null) {
            return;
        }
        throw new AssertionError();
    }
}
