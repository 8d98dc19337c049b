// Parked part of ChatListItemView: kinds 0, 1 and 3, whose screens and parts are not in the build yet.
// Kind 2 (the notice strip) and kind 4 (the quote box) stand in src/main/java/unnamed/ChatListItemView.java; paste these back
// into the class and its switches (and the imports) when their classes compile.
import org.miledex.android.ui.ChatActivity;
    /**
     * Adds no children and no styling. onMeasure expects first and second to be a ChatActivity and
     * a DialogHolder for kind 0, or a Context and a NewMessagesOverlay for kind 3.
     */
    public ChatListItemView(Context context, Object obj, byte b) {
        super(context);
        this.kind = b;
        this.first = context;
        this.second = obj;
    }

            case 1:
                accessibilityNodeInfo.getClass();
                super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
                // The checked state is read from the indicator's field a each time the node info
                // is built.
                accessibilityNodeInfo.setCheckable(true);
                accessibilityNodeInfo.setChecked(((RadioIndicator) this.first).a);
                return;
            case 0:
                // Kind 0 requires the activity's offlineStrip to exist; otherwise it goes to
                // Checks.Q and throws.
                View view = ((ChatActivity) this.first).offlineStrip;
                if (view == null) {
                    Checks.Q("offlineStrip");
                    throw null;
                }
                // When the strip is VISIBLE, forceLayout marks the viewport to be laid out again
                // along with this measure pass.
                if (view.getVisibility() == 0) {
                    Object viewport = ((DialogHolder) this.second).c;
                    if (viewport == null) {
                        Checks.Q("offlineViewport");
                        throw null;
                    }
                    ((ScrollView) viewport).forceLayout();
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            case 3:
                NewMessagesOverlay newMessagesOverlay = (NewMessagesOverlay) this.second;
                View trailing = newMessagesOverlay.b;
                // The width left for children is the spec size minus horizontal padding, never
                // below 0. A width of 400 with 16 on each side leaves 368.
                int size = View.MeasureSpec.getSize(widthMeasureSpec);
                int paddingRight = getPaddingRight() + getPaddingLeft();
                int available = size - paddingRight;
                if (available < 0) {
                    available = 0;
                }
                // Stack vertically when the trailing view needs more than half the width.
                boolean stacked = trailing.getVisibility() == 0;
                if (stacked) {
                    // The trailing view is measured AT_MOST that width with an unspecified height.
                    // With 368 available, a width of 200 exceeds 184 and stacks, while 150 stays
                    // in a row.
                    trailing.measure(View.MeasureSpec.makeMeasureSpec(available, Integer.MIN_VALUE), 0);
                    stacked = trailing.getMeasuredWidth() > available / 2;
                }
                // The layout params are adjusted before super.onMeasure, so the new orientation
                // and params take effect in this same pass.
                setOrientation(stacked ? 1 : 0);
                ViewGroup.LayoutParams layoutParams = newMessagesOverlay.a.getLayoutParams();
                layoutParams.getClass();
                LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams) layoutParams;
                // Stacked: the main view fills the width with no weight. In a row: width 0 with
                // weight 1 gives it the space the trailing view leaves.
                mainParams.width = stacked ? -1 : 0;
                mainParams.weight = stacked ? 0.0f : 1.0f;
                ViewGroup.LayoutParams trailingLayoutParams = trailing.getLayoutParams();
                trailingLayoutParams.getClass();
                LinearLayout.LayoutParams trailingParams = (LinearLayout.LayoutParams) trailingLayoutParams;
                Context context = (Context) this.first;
                trailingParams.setMarginStart(stacked ? 0 : DimenUtils.s(context, 8));
                // 8388613 is Gravity.END and 16 is CENTER_VERTICAL. When stacked, the trailing
                // view sits at the end with no start margin. In a row, it is centred vertically, 8
                // units after the main view.
                trailingParams.gravity = stacked ? 8388613 : 16;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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
