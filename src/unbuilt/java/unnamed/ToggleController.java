/*
 * Holds an expanded flag that starts true; setExpanded ignores a value equal to the current one,
 * otherwise stores it and, once a host is attached, refreshes that host's store.
 */
package unnamed;

public final class ToggleController {
    public final Config config;
    public boolean expanded;
    public final ToggleOwner listener;
    public ToggleHost host;

    public ToggleController(ToggleOwner listener, Config config) {
        this.config = config;
        this.expanded = true;
        this.listener = listener;
    }

    public final void setExpanded(boolean value) {
        if (expanded == value) return;
        expanded = value;
        ToggleHost h = host;
        if (h == null) return;
        ((Refreshable) h.store).refresh();
    }
}
