// Parked part of LayoutChangeListener: the type whose owner is not in the build yet.
// The types that are built stand in src/main/java/unnamed/LayoutChangeListener.java; paste this
// back into its switch (and the imports into the class) when its owner compiles.
            default:
                MessageAttachmentView messageAttachmentView = (MessageAttachmentView) callback;
                // Only a width change matters. Moving from 0..100 to 10..110 keeps width 100 and
                // skips the update.
                if ((right - left) != (oldRight - oldLeft)) {
                    messageAttachmentView.updateProgressWidth();
                    return;
                }
                return;
