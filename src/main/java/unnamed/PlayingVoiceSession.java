/*
 * Holds four immutable values, three strings and a float progress, and bases equals, hashCode and
 * toString on all four.
 */
package unnamed;

public final class PlayingVoiceSession
{
    public final String chatId;
    public final String messageId;
    public final String mxcUri;
    public final float progress;

    public PlayingVoiceSession(String chatId, String messageId, String mxcUri, float progress)
    {
        this.chatId = chatId;
        this.messageId = messageId;
        this.mxcUri = mxcUri;
        this.progress = progress;
    }

    @Override
    public final boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }
        else if (!(object instanceof PlayingVoiceSession))
        {
            return false;
        }
        else
        {
            PlayingVoiceSession other = (PlayingVoiceSession) object;
            if (!vw.d(this.chatId, other.chatId))
            {
                return false;
            }
            else if (!vw.d(this.messageId, other.messageId))
            {
                return false;
            }
            else if (!vw.d(this.mxcUri, other.mxcUri))
            {
                return false;
            }
            else
            {
                // Float.compare rather than == makes NaN equal to itself and 0.0f different from
                // -0.0f, which keeps equals consistent with Float.hashCode.
                return Float.compare(this.progress, other.progress) == 0;
            }
        }
    }

    @Override
    public final int hashCode()
    {
        // chatId must be non-null, since its hashCode is called directly. Its hash is multiplied
        // by 31 before messageId and mxcUri are folded in through Strings.addHash, and
        // Float.hashCode(progress) is added last.
        return Float.hashCode(this.progress) + Strings.addHash(Strings.addHash(this.chatId.hashCode() * 31, 31, this.messageId), 31, this.mxcUri);
    }

    @Override
    public final String toString()
    {
        StringBuilder builder = Strings.newBuilder("PlayingVoiceSession(chatId=", this.chatId, ", messageId=", this.messageId, ", mxcUri=");
        // mxcUri and progress are appended after the builder, followed by a closing parenthesis,
        // so the text ends like ", progress=0.5)".
        builder.append(this.mxcUri);
        builder.append(", progress=");
        builder.append(this.progress);
        builder.append(')');
        return builder.toString();
    }
}
