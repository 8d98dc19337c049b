/*
 * Holds the username, password and optional auth object of a registration request. One constructor
 * serves deserialization and the other direct use, and equals, hashCode and toString work on the
 * field values.
 */
package unnamed;

public final class RegisterRequestBody {
    public static final SerializerProvider Companion = new SerializerProvider();
    public final String username;
    public final String password;
    public final RegisterAuth auth;

    /**
     * i is a bit mask with one bit per field, and all three low bits must be set: e.g. 7 passes,
     * while 3, with the third bit clear, goes to throwMissingField with the serializer's
     * descriptor.
     */
    public RegisterRequestBody(int i, String username, String password, RegisterAuth auth) {
        if (7 != (i & 7)) {
            CoreUtils.throwMissingField(i, 7, RegisterRequestBodySerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.username = username;
        this.password = password;
        this.auth = auth;
    }

    public RegisterRequestBody(String username, String password, RegisterAuth auth) {
        // username and password must not be null. auth is not checked here and may be null.
        username.getClass();
        password.getClass();
        this.username = username;
        this.password = password;
        this.auth = auth;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisterRequestBody)) {
            return false;
        }
        RegisterRequestBody o = (RegisterRequestBody) other;
        if (!CoreUtils.areEqual(this.username, o.username)) {
            return false;
        }
        if (!CoreUtils.areEqual(this.password, o.password)) {
            return false;
        }
        return CoreUtils.areEqual(this.auth, o.auth);
    }

    public final int hashCode() {
        // username and password both feed the hash; a null auth adds 0, so hashCode also works
        // when the one nullable field is absent.
        int a = DataClassUtils.hashCombineString(this.username.hashCode() * 31, 31, this.password);
        return (this.auth == null ? 0 : this.auth.hashCode()) + a;
    }

    public final String toString() {
        // Prints all three fields in declaration order.
        StringBuilder startToString = DataClassUtils.startToString("RegisterRequestBody(username=", this.username, ", password=", this.password, ", auth=");
        startToString.append(this.auth);
        startToString.append(")");
        return startToString.toString();
    }
}
