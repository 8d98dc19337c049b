/*
 * Adds no members; implementers need only meet BaseSerializer's contract.
 */
package unnamed;

public interface ExtendedSink extends BaseSerializer {
}
