/*
 * Supplies a paired sink stream and source stream.
 */
package unnamed;

public interface SourceProvider {
    Sink getSinkStream();

    Source getSourceStream();
}
