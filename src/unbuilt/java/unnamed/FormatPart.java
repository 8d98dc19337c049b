/*
 * Base type for format pieces; each subclass writes its own text by appending to the caller's
 * StringBuilder in appendTo.
 */
package unnamed;

public abstract class FormatPart {
    public static final FormatPartCompanion Companion = new FormatPartCompanion();
    public abstract void appendTo(StringBuilder str);
}
