/*
 * Encodes an EventsDroppedData object field by field: the dropped event count as a long under
 * eventsDroppedDescriptor, then its reason as an object under reasonDescriptor, always in that
 * order.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class EventsDroppedEncoder implements ObjectEncoder {
    public static final EventsDroppedEncoder INSTANCE = new EventsDroppedEncoder();
    public static final FieldDescriptor eventsDroppedDescriptor;
    public static final FieldDescriptor reasonDescriptor;

    static {
        // Each descriptor gets an unmodifiable property map keyed by EventDroppedReason.class that
        // holds an EnumEncoder, built with 1 for the count and 3 for the reason.
        HashMap map = HashUtils.encoderMap(EventDroppedReason.class, new EnumEncoder(1));
        eventsDroppedDescriptor = new FieldDescriptor("eventsDroppedCount", HashUtils.unmodifiable(map));
        HashMap map2 = HashUtils.encoderMap(EventDroppedReason.class, new EnumEncoder(3));
        reasonDescriptor = new FieldDescriptor("reason", HashUtils.unmodifiable(map2));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        EventsDroppedData eventsDroppedData = (EventsDroppedData) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        objectEncoderContext.addLong(eventsDroppedDescriptor, eventsDroppedData.eventsDroppedCount);
        objectEncoderContext.addObject(reasonDescriptor, eventsDroppedData.reason);
    }
}
