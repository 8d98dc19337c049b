package unnamed;

/**
 * Holds a listener and a delegate that is never itself a ForwardingCallback.
 */
public final class ForwardingCallback implements Notifier {
    public final ChatActionCallback2 listener;
    public final Notifier delegate;

    public ForwardingCallback(Notifier entry, ChatActionCallback2 responseHandler) {
        this.listener = responseHandler;
        // unwrap nested forwarders so the delegate is always the innermost one
        this.delegate = entry instanceof ForwardingCallback ? ((ForwardingCallback) entry).delegate : entry;
    }
}
