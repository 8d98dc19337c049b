/*
 * Request body for a password login, made of a type string, an identifier payload and a password,
 * with value-style equality, hashing and text form. The int-mask constructor is the decode path
 * and reports failures against the generated serializer's descriptor. The two-argument constructor
 * fixes the type to the password-login value and takes the other two fields as given.
 */
package unnamed;

public final class LoginRequestBody {
    public static final LoginRequestBodyCompanion Companion = new LoginRequestBodyCompanion();
    public final String type;
    public final LoginIdentifierPayload identifier;
    public final String password;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LoginRequestBody(type=");
        sb.append(this.type);
        sb.append(", identifier=");
        sb.append(this.identifier);
        sb.append(", password=");
        return Strings.appendWithSuffix(sb, this.password, ")");
    }

    @Override
    public final int hashCode() {
        // Combines the fields in declaration order with multiplier 31, giving ((type * 31) +
        // identifier) * 31 + password, so swapping two field values changes the result.
        int i = this.type.hashCode() * 31;
        return this.password.hashCode() + ((this.identifier.hashCode() + i) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginRequestBody)) {
            return false;
        }
        LoginRequestBody loginRequestBody = (LoginRequestBody) obj;
        // Fields are compared in the same order as in hashCode, and the first mismatch returns
        // false.
        if (!KotlinHelpers.areEqual(this.type, loginRequestBody.type)) {
            return false;
        }
        if (!KotlinHelpers.areEqual(this.identifier, loginRequestBody.identifier)) {
            return false;
        }
        if (!KotlinHelpers.areEqual(this.password, loginRequestBody.password)) {
            return false;
        }
        return true;
    }

    public LoginRequestBody(int i, String str, LoginIdentifierPayload loginIdentifierPayload, String str2) {
        // Mask bits 0, 1 and 2 mark type, identifier and password as present, and all three are
        // required. Mask 7 succeeds, while mask 5 (identifier missing) gives 5 & 7 = 5 and falls
        // through to the missing-field path.
        if (7 == (i & 7)) {
            this.type = str;
            this.identifier = loginIdentifierPayload;
            this.password = str2;
            return;
        }
        KotlinHelpers.throwMissingFieldException(i, 7, LoginRequestBodySerializer.INSTANCE.getDescriptor());
        // The throw ends this path, so the final fields need no value here.
        throw null;
    }

    public LoginRequestBody(LoginIdentifierPayload loginIdentifierPayload, String str) {
        this.type = "m.login.password";
        this.identifier = loginIdentifierPayload;
        this.password = str;
    }
}
