/*
 * Value object for a reply's quoted message: the target message id, an optional sender and the
 * content kind. All three take part in equals, hashCode and toString.
 */
package unnamed;

/** The displayable quote of the original message that a reply points at. */
public final class TimelineReplyQuote {
    public final String targetMessageId;
    public final MessageSender sender;
    public final ContentKind content;

    public TimelineReplyQuote(String targetMessageId, MessageSender sender, ContentKind content) {
        // targetMessageId must be non-null; sender may be null.
        targetMessageId.getClass();
        this.targetMessageId = targetMessageId;
        this.sender = sender;
        this.content = content;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TimelineReplyQuote) {
                TimelineReplyQuote timelineReplyQuote = (TimelineReplyQuote) other;
                if (vw.d(this.targetMessageId, timelineReplyQuote.targetMessageId)) {
                    if (vw.d(this.sender, timelineReplyQuote.sender)) {
                        // content is compared last, with its own equals.
                        return this.content.equals(timelineReplyQuote.content);
                    }
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int prefix = this.targetMessageId.hashCode() * 31;
        MessageSender messageSender = this.sender;
        int hashCode = this.content.hashCode();
        // Computes (idHash * 31 + senderHash) * 31 + contentHash, where senderHash is 0 for a null
        // sender. For example, hashes 2, null and 5 give (62 + 0) * 31 + 5 = 1927.
        return hashCode + ((prefix + (messageSender == null ? 0 : messageSender.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "TimelineReplyQuote(targetMessageId=" + this.targetMessageId + ", sender=" + this.sender + ", content=" + this.content + ")";
    }
}
