/*
 * A Marker subtype that exposes MarkerCompanion's shared instance as its Companion constant.
 */
package unnamed;

public interface Marker2 extends Marker {
    public static final MarkerCompanion Companion = MarkerCompanion.$$INSTANCE;
}
