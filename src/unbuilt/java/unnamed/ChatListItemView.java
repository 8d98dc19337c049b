// Parked part of ChatListItemView: kind 1 and kind 4's bindMessage, whose screens and parts are not in the build yet.
// Kinds 0, 2 (the notice strip) and 3 and kind 4's constructor stand in src/main/java/unnamed/ChatListItemView.java; paste these back
// into the class and its switches (and the imports) when their classes compile.
    /**
     * Only valid for kind 4. It fills the sender line from message.b and the preview line from
     * message.c.
     */
    public final void bindMessage(QuotedMessage message) {
        TextView senderView = (TextView) this.first;
        message.getClass();
        SenderRef sender = message.b;
        String senderName;
        // The current user is shown with the localized "you" string, not with a name.
        if (Checks.areEqual(sender, SelfSender.a)) {
            senderName = getContext().getString(R.string.common_you);
        } else if (sender instanceof NamedSender) {
            senderName = ((NamedSender) sender).a;
        } else {
            // A sender of any other type goes to ErrorUtils.k0 and throws; only a null sender
            // reaches the hidden case.
            if (sender != null) {
                ErrorUtils.k0(sender);
                throw null;
            }
            senderName = null;
        }
        // With no name, the sender line is set to GONE and its text is cleared, so no text from an
        // earlier bind remains.
        if (senderName == null) {
            senderView.setVisibility(8);
            senderView.setText("");
        } else {
            senderView.setVisibility(0);
            senderView.setText(senderName);
        }
        TextView previewView = (TextView) this.second;
        PreviewContent content = message.c;
        String preview;
        if (content instanceof TextContent) {
            // Newlines become spaces after the qf1.i0 pass on '\r', so multi-line text fits the
            // single preview line.
            preview = qf1.i0(((TextContent) content).a, '\r', ' ').replace('\n', ' ');
            preview.getClass();
        } else if (content.equals(DeletedContent.a)) {
            preview = getContext().getString(R.string.msg_deleted);
            preview.getClass();
        } else if (content.equals(PhotoContent.a)) {
            preview = getContext().getString(R.string.msg_photo);
            preview.getClass();
        } else if (content instanceof VoiceContent) {
            // The voice preview inserts the duration formatted by AppHelpers.formatDuration into
            // the localized template.
            preview = getContext().getString(R.string.chats_preview_voice, AppHelpers.formatDuration(((VoiceContent) content).a));
            preview.getClass();
        } else if (content instanceof LabelContent) {
            preview = ((LabelContent) content).a;
        } else if (content.equals(VideoContent.a)) {
            preview = getContext().getString(R.string.msg_video);
            preview.getClass();
        } else if (content.equals(UnsupportedContent.a)) {
            preview = getContext().getString(R.string.chats_preview_cannot_show);
            preview.getClass();
        } else if (content.equals(EarlierContent.a)) {
            preview = getContext().getString(R.string.msg_quote_earlier);
            preview.getClass();
        } else {
            ErrorUtils.k0(content);
            throw null;
        }
        previewView.setText(preview);
    }

            case 1:
                accessibilityNodeInfo.getClass();
                super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
                // The checked state is read from the indicator's field a each time the node info
                // is built.
                accessibilityNodeInfo.setCheckable(true);
                accessibilityNodeInfo.setChecked(((RadioIndicator) this.first).a);
                return;
    /**
     * Kind 1 is a full-width radio row: a 24-unit indicator followed by a label that takes the
     * remaining width.
     */
    public ChatListItemView(Context context) {
        super(context);
        this.kind = (byte) 1;
        RadioIndicator indicator = new RadioIndicator(context);
        // The indicator is excluded from accessibility, and the label uses value 4,
        // NO_HIDE_DESCENDANTS. The row itself is then the single node that reports the checked
        // state.
        indicator.setImportantForAccessibility(2);
        this.first = indicator;
        OptionLabel label = new OptionLabel(context);
        // Only the label's start padding changes, giving a 14-unit gap after the indicator while
        // keeping its other padding.
        label.setPadding(DimenUtils.s(context, 14), label.getPaddingTop(), label.getPaddingRight(), label.getPaddingBottom());
        label.setImportantForAccessibility(4);
        this.second = label;
        setOrientation(0);
        setGravity(16);
        setLayoutParams(new y21(-1, -2));
        setPadding(DimenUtils.s(context, 16), 0, 0, 0);
        setBackground(DimenUtils.L(context, null));
        addView((View) this.first, new LinearLayout.LayoutParams(DimenUtils.s(context, 24), DimenUtils.s(context, 24)));
        addView((View) this.second, new LinearLayout.LayoutParams(0, -2, 1.0f));
    }
