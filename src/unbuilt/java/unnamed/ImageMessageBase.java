/*
 * Final MessageBase subclass that declares no members of its own.
 */
package unnamed;

public final class ImageMessageBase extends MessageBase {
}
