/*
 * Request body holding isDirect, preset and an invite list. The one-argument constructor always
 * sets isDirect to true and the preset to "trusted_private_chat" for the given invitees. The
 * four-argument constructor takes a seenFields bit mask that it checks against the serializer's
 * descriptor. equals, hashCode and toString cover all three fields.
 */
package unnamed;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.StringSerializer;

public final class CreateDirectRoomRequestBody {

    public static final CreateDirectRoomRequestBodyCompanion Companion = new CreateDirectRoomRequestBodyCompanion();
    /**
     * Only slot 2 gets a serializer, a lazily built list-of-strings serializer; the first two
     * slots are null.
     */
    public static final Lazy[] childSerializers = {null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> BuiltinSerializersKt.ListSerializer(StringSerializer.INSTANCE))};

    public final boolean isDirect;

    public final String preset;

    public final List invite;

    public CreateDirectRoomRequestBody(int seenFields, String preset, List invite, boolean isDirect) {
        // All of bits 0, 1 and 2 must be set. For example 5 (binary 101) lacks bit 1, so vw.J
        // receives the mask, the required 7 and the descriptor, and the constructor does not
        // complete.
        if (7 != (seenFields & 7)) {
            vw.J(seenFields, 7, CreateDirectRoomRequestBodySerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.isDirect = isDirect;
        this.preset = preset;
        this.invite = invite;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CreateDirectRoomRequestBody)) {
            return false;
        }
        CreateDirectRoomRequestBody createDirectRoomRequestBody = (CreateDirectRoomRequestBody) obj;
        if (this.isDirect != createDirectRoomRequestBody.isDirect) {
            return false;
        }
        if (!vw.d(this.preset, createDirectRoomRequestBody.preset)) {
            return false;
        }
        if (!vw.d(this.invite, createDirectRoomRequestBody.invite)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The boolean hash times 31 is combined with preset, then the invite list's hash is added;
        // invite must be non-null here, or hashCode throws.
        int hash = Strings.combineString(Boolean.hashCode(this.isDirect) * 31, 31, this.preset);
        return this.invite.hashCode() + hash;
    }

    public final String toString() {
        return "CreateDirectRoomRequestBody(isDirect=" + this.isDirect + ", preset=" + this.preset + ", invite=" + this.invite + ")";
    }

    public CreateDirectRoomRequestBody(List list) {
        this.isDirect = true;
        this.preset = "trusted_private_chat";
        this.invite = list;
    }
}
