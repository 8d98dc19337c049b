/*
 * Builds a horizontal, rounded search field in code: a decorative search icon, a spacer, an
 * EditText that takes the remaining width, and a 48dp clear button that starts hidden. Text
 * changes and editor actions go to SearchTextWatcher and SearchEditorActionListener.
 * updateForQuery shows or hides the clear button and switches the field between wrapping and a
 * single scrolling line. setQuerySilently replaces the text while suppressTextChange is raised,
 * and setLocked disables input and hides the keyboard.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.miledex.android.R;

public final class SearchBarView extends LinearLayout {
   public final int verticalPadding;
   public final EditText editText;
   public final CircleIconButton clearButton;
   public final Function1 listener;
   public boolean suppressTextChange;

   public SearchBarView(LocalizedActivity context, String hintText, Function1 listener) {
      super(context);
      this.listener = listener;
      LayoutInflater inflater = LayoutInflater.from(context);
      View inflated = inflater.inflate(R.layout.ql_edit_text, this, false);
      inflated.getClass();
      this.editText = (EditText)inflated;
      // Above 1.3x font scale the bar gets 4dp of top and bottom padding, otherwise none.
      // updateForQuery reuses this value whenever it resets the padding.
      boolean scaleBoost = this.getResources().getConfiguration().fontScale > 1.3F;
      this.verticalPadding = scaleBoost ? SharedUtils.dpToPx((Context)context, 4) : 0;
      // Orientation 0 is horizontal, and gravity 16 centers the children vertically.
      this.setOrientation(0);
      this.setGravity(16);
      this.setMinimumHeight(SharedUtils.dpToPx((Context)context, 48));
      int vPad = this.verticalPadding;
      this.setPadding(SharedUtils.dpToPx((Context)context, 16), vPad, SharedUtils.dpToPx((Context)context, 16), vPad);
      Context ctx = (Context)context;
      // Ripple background in the dim surface color with a 24dp corner radius.
      Drawable bg = SharedUtils.createRipple(ctx, ctx.getColor(R.color.ql_surface_dim), SharedUtils.dpToPixels((Context)context, 24.0F), 0, 0);
      this.setBackground(bg);
      ImageView searchIcon = new ImageView(context);
      searchIcon.setImageResource(R.drawable.ic_search);
      searchIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
      ColorStateList iconColor = ColorStateList.valueOf(context.getColor(R.color.ql_on_surface_variant));
      searchIcon.setImageTintList(iconColor);
      // Value 2 keeps the icon out of accessibility services.
      searchIcon.setImportantForAccessibility(2);
      LayoutParams iconParams = new LayoutParams(SharedUtils.dpToPx((Context)context, 24), SharedUtils.dpToPx((Context)context, 24));
      this.addView((View)searchIcon, (android.view.ViewGroup.LayoutParams)iconParams);
      Space gap = new Space(context);
      LayoutParams gapParams = new LayoutParams(SharedUtils.dpToPx((Context)context, 10), -2);
      this.addView((View)gap, (android.view.ViewGroup.LayoutParams)gapParams);
      TextView et = this.editText;
      et.setId(R.id.new_chat_search_input);
      TextStyles.applyTextStyle(et, TextStyle2.BODY, 400, R.color.ql_on_surface);
      et.setHint((CharSequence)hintText);
      et.setHintTextColor(context.getColor(R.color.ql_on_surface_variant));
      et.setGravity(16);
      et.setMinimumHeight(SharedUtils.dpToPx((Context)context, 48));
      et.setSingleLine(true);
      et.setInputType(1);
      // Overrides the single-line limit so a long hint can wrap while the query is empty;
      // updateForQuery switches to one scrolling line once there is text.
      et.setMaxLines(Integer.MAX_VALUE);
      et.setHorizontallyScrolling(false);
      // IME option 3 puts a search action on the keyboard, delivered to the editor-action listener
      // set below.
      et.setImeOptions(3);
      et.addTextChangedListener(new SearchTextWatcher(this, (byte) 1));
      et.setOnEditorActionListener(new SearchEditorActionListener(this, (byte) 0));
      // Width 0 with weight 1 gives the field all the space left after the icon, the gap and the
      // clear button.
      LayoutParams etParams = new LayoutParams(0, -2, 1.0F);
      this.addView((View)et, (android.view.ViewGroup.LayoutParams)etParams);
      String clearLabel = context.getString(R.string.a11y_clear_search);
      CircleIconButton clear = new CircleIconButton(
         (Context)context,
         R.drawable.ic_close,
         Objects.requireNonNull(clearLabel),
         R.color.ql_on_surface_variant,
         new Task(this, (byte) 17)
      );
      clear.setId(R.id.new_chat_search_clear);
      // Hidden (8 is GONE) until updateForQuery sees non-empty text.
      clear.setVisibility(8);
      this.clearButton = clear;
      LayoutParams clearParams = new LayoutParams(SharedUtils.dpToPx((Context)context, 48), SharedUtils.dpToPx((Context)context, 48));
      this.addView((View)this.clearButton, (android.view.ViewGroup.LayoutParams)clearParams);
   }

   public final void hideKeyboard() {
      Context context = this.getContext();
      // If the service is missing or is not an InputMethodManager, focus is cleared but no
      // keyboard call is made.
      Object service = context.getSystemService("input_method");
      if (!(service instanceof InputMethodManager)) {
         service = null;
      }

      TextView editText = this.editText;
      if (service != null) {
         ((InputMethodManager)service).hideSoftInputFromWindow(editText.getWindowToken(), 0);
      }

      editText.clearFocus();
   }

   public final void updateForQuery(String query) {
      // Work happens only when the button's visibility must change, so repeated calls with the
      // same emptiness leave the layout alone. Example: going from empty to "ab" shows the button,
      // limits the field to one horizontally scrolling line and cuts the end padding from 16dp to
      // 4dp, next to the 48dp button.
      boolean hasText = query.length() > 0;
      int targetVisibility = hasText ? 0 : 8;
      CircleIconButton clear = this.clearButton;
      if (clear.getVisibility() != targetVisibility) {
         clear.setVisibility(targetVisibility);
         TextView input = this.editText;
         input.setMaxLines(hasText ? 1 : Integer.MAX_VALUE);
         input.setHorizontallyScrolling(hasText);
         int end = hasText ? 4 : 16;
         Context context = this.getContext();
         context.getClass();
         int start = SharedUtils.dpToPx(context, 16);
         context = this.getContext();
         context.getClass();
         end = SharedUtils.dpToPx(context, end);
         this.setPadding(start, this.verticalPadding, end, this.verticalPadding);
      }

   }

   public final EditText getEditText() {
      return this.editText;
   }

   /**
    * Unlocking re-enables the controls but does not show the keyboard again.
    */
   public final void setLocked(boolean locked) {
      this.editText.setEnabled(!locked);
      View clear = this.clearButton;
      clear.setEnabled(!locked);
      clear.setClickable(!locked);
      clear.setFocusable(!locked);
      if (locked) {
         this.hideKeyboard();
      }

   }

   public final void setQuerySilently(String query) {
      query.getClass();
      // suppressTextChange is true only while setText and setSelection run. updateForQuery is then
      // called directly, so the clear button and padding still follow the new text.
      this.suppressTextChange = true;
      EditText input = this.editText;
      input.setText((CharSequence)query);
      // Places the cursor at the end of the new text.
      input.setSelection(query.length());
      this.suppressTextChange = false;
      this.updateForQuery(query);
   }
}
