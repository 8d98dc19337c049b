/*
 * Adds no members; marks a BaseSerializer as a Codec.
 */
package unnamed;

public interface Codec extends BaseSerializer {
}
