/*
 * Primitive value holding the string form of any non-null object, plus a flag saying whether it
 * renders quoted. appendTo and toString both emit the content raw, or through
 * JsonEscaper.appendQuoted when quoted. Equality and hashing use both fields, so the same text
 * quoted and unquoted are different values.
 */
package unnamed;

public final class LiteralValue extends PrimitiveValue {
    public final boolean quoted;
    public final String content;

    public LiteralValue(Object o, boolean b) {
        // Calling getClass makes a null argument fail here, before any field is set.
        o.getClass();
        this.quoted = b;
        this.content = o.toString();
    }

    @Override
    public final void appendTo(StringBuilder sb) {
        boolean z = this.quoted;
        String str = this.content;
        if (z) {
            JsonEscaper.appendQuoted(sb, str);
        } else {
            sb.append(str);
        }
    }

    @Override
    public final String getContent() {
        return this.content;
    }

    @Override
    public final boolean isQuoted() {
        return this.quoted;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && LiteralValue.class == obj.getClass()) {
                LiteralValue other = (LiteralValue) obj;
                if (this.quoted == other.quoted && RuntimeHelpers.areEqual(this.content, other.content)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Computed as 31 times the flag's hash plus the content's hash.
        int i = Boolean.hashCode(this.quoted) * 31;
        return this.content.hashCode() + i;
    }

    public final String toString() {
        boolean z = this.quoted;
        String str = this.content;
        if (z) {
            // The builder starts at the content length plus two and grows if appendQuoted writes
            // more.
            int length = str.length() + 2;
            StringBuilder sb = new StringBuilder(length);
            JsonEscaper.appendQuoted(sb, str);
            return sb.toString();
        }
        return str;
    }
}
