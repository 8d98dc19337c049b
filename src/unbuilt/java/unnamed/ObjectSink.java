/*
 * Three callbacks on an object; start returns an ImageRequest2.
 */
package unnamed;

public interface ObjectSink extends tl {
    void enqueue(Object obj, m30 config);

    ImageRequest2 start(Object obj, m30 config);

    void finish(Object obj);
}
