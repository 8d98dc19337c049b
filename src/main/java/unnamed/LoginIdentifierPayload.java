/*
 * Holds a login identifier made of a type string and a user string, with value equality, hashing
 * and a readable form. The masked constructor takes the seen-field mask from deserialization and
 * needs both fields present. The one-argument constructor fixes the type to "m.id.user".
 */
package unnamed;

public final class LoginIdentifierPayload {
  public final String type;
  public final String user;

  public LoginIdentifierPayload(int seenMask, String type, String user) {
    // Bits 0 and 1 mark type and user as read. If either is clear (for example mask 1), control
    // goes to vw.J and then throw null, so no object is built.
    if (3 != (seenMask & 3)) {
      vw.J(seenMask, 3, LoginIdentifierPayloadSerializer.INSTANCE.getDescriptor());
      throw null;
    }
    this.type = type;
    this.user = user;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LoginIdentifierPayload)) {
      return false;
    }
    LoginIdentifierPayload other = (LoginIdentifierPayload) o;
    if (!vw.d(this.type, other.type)) {
      return false;
    }
    if (!vw.d(this.user, other.user)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Gives 31 * type hash + user hash. It calls hashCode on both fields, so neither may be null
    // here, though the masked constructor does not check them.
    return this.user.hashCode() + (this.type.hashCode() * 31);
  }

  @Override
  public final String toString() {
    return Strings.concat("LoginIdentifierPayload(type=", this.type, ", user=", this.user, ")");
  }

  public LoginIdentifierPayload(String user) {
    // Rejects a null user with a NullPointerException before any field is assigned.
    user.getClass();
    this.type = "m.id.user";
    this.user = user;
  }

  public static final LoginIdentifierPayloadCompanion Companion = new LoginIdentifierPayloadCompanion();
}
