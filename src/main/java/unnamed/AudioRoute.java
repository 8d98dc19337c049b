package unnamed;

/** Where call audio plays; the order is the one the call screen's speaker button reads. */
public enum AudioRoute {
    SPEAKER, EARPIECE, HEADSET
}
