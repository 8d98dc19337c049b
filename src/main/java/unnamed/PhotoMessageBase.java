package unnamed;

/**
 * What a chat's latest message is, as the chats list previews it: a photo, a text, a voice
 * message, a video or a deleted message (PhotoMessage, TextMessage, VoiceInfo, Video, DeletedMessage).
 */
public interface PhotoMessageBase {
}
