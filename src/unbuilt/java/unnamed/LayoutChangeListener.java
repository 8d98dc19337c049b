// Parked part of LayoutChangeListener: the types whose owners are not in the build yet.
// The types that are built stand in src/main/java/unnamed/LayoutChangeListener.java; paste these
// back into its switch (and the imports into the class) when their owners compile.
import org.miledex.android.ui.ChatActivity;
            case 0:
                ChatActivity chatActivity = (ChatActivity) callback;
                // A scroll is posted only when the bottom edge moved up, the chat sticks to the
                // bottom and it has items. Posting runs the scroll after this layout pass.
                if (bottom < oldBottom) {
                    if (chatActivity.stickToBottom) {
                        ChatTimelineAdapter chatTimelineAdapter = chatActivity.timelineAdapter;
                        if (chatTimelineAdapter != null) {
                            if (chatTimelineAdapter.items.size() > 0) {
                                View view2 = chatActivity.recyclerView;
                                if (view2 != null) {
                                    view2.post(new ScrollHandler(chatActivity, (byte) 2));
                                    return;
                                } else {
                                    // recyclerView and timelineAdapter must be initialised before
                                    // layout, or this throws.
                                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                    throw null;
                                }
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("timelineAdapter");
                        throw null;
                    }
                    return;
                }
                int noFlags = ChatActivity.NO_FLAGS;
                return;
            default:
                MessageAttachmentView messageAttachmentView = (MessageAttachmentView) callback;
                // Only a width change matters. Moving from 0..100 to 10..110 keeps width 100 and
                // skips the update.
                if ((right - left) != (oldRight - oldLeft)) {
                    messageAttachmentView.updateProgressWidth();
                    return;
                }
                return;
