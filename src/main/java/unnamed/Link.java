/*
 * Immutable span that ties a URL to start and end offsets, which it exposes through the Span
 * accessors. copy makes a new link with other bounds and the same URL.
 */
package unnamed;

public final class Link implements Span {
    public final int start;
    public final int end;

    public final String url;

    public Link(int i, int i2, String str) {
        if (str == null) {

            throw null;
        }
        this.start = i;
        this.end = i2;
        this.url = str;
    }

    /**
     * Builds a new Link at offsets i and i2 that reuses the source link's url. A null url raises a
     * NullPointerException through throw null.
     */
    public static Link copy(Link link, int i, int i2) {
        String str = link.url;
        if (str == null) {

            throw null;
        }
        return new Link(i, i2, str);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {

            return true;
        }
        if (!(obj instanceof Link)) {

            return false;
        }
        Link link = (Link) obj;
        if (this.start != link.start) {

            return false;
        }
        if (this.end != link.end) {

            return false;
        }
        if (!vw.d(this.url, link.url)) {
            return false;
        }

        return true;
    }

    @Override
    public final int getEnd() {

        return this.end;
    }

    @Override
    public final int getStart() {

        return this.start;
    }

    @Override
    public final int hashCode() {

        // Hashes the same three fields that equals compares, so equal links produce equal hashes.
        return this.url.hashCode()
        + (Strings.combineInt(this.end, Integer.hashCode(this.start) * 31, 31));
    }

    @Override
    public final String toString() {

        StringBuilder builder = new StringBuilder(
                "Link(start=").append(this.start).append(", end=").append(this.end).append(", url=");


        // Strings.concatTail appends the url and the closing parenthesis to the builder.
        return Strings.concatTail(builder, this.url, ")");
    }
}
