// Parked part of ChatListItemView: kind 1, whose screen is not in the build yet. Kinds 0, 2 (the
// notice strip), 3 and 4 (the quote box) stand in src/main/java/unnamed/ChatListItemView.java; paste
// this back into the class and its switches (and the imports) when its classes compile.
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
