/*
 * Holds the room id from a decoded create-room reply; equality, hash and text form all rest on
 * that one field.
 */
package unnamed;

public final class CreateRoomResponse {
    public final String roomId;

    /**
     * Bit 0 of n marks roomId as present. Without it, the mask, the required mask 1 and the
     * descriptor go to vw.J, and the throw null that follows keeps construction from completing.
     */
    public CreateRoomResponse(int n, String str) {
        if ((n & 1) != 0) {
            this.roomId = str;
        } else {
            vw.J(n, 1, CreateRoomResponseSerializer.INSTANCE.getDescriptor());
            throw null;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CreateRoomResponse)) {
            return false;
        }
        CreateRoomResponse that = (CreateRoomResponse) other;
        if (vw.d(this.roomId, that.roomId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.roomId.hashCode();
    }

    @Override
    public String toString() {
        return Strings.concat("CreateRoomResponse(roomId=", this.roomId, ")");
    }
}
