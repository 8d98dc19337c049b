/*
 * Contract pairing a zo0 descriptor with decoding from a dg and encoding to a gr0.
 */
package unnamed;

public interface Serializer {
    Object deserialize(dg decoder);

    zo0 getDescriptor();

    void serialize(gr0 encoder, Object value);
}
