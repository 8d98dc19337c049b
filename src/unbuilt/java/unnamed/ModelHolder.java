/*
 * Chat view holder that keeps the UiModel it was built from in model.
 */
package unnamed;

public final class ModelHolder extends ChatViewHolder {

    public final UiModel model;

    public ModelHolder(UiModel model) {
        super(model);
        this.model = model;
    }
}
