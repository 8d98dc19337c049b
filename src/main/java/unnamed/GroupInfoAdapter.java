/*
 * Shows a group-member picker as a RecyclerView list. Row 0 is a wrap of chips for the users in
 * chips, row 1 is the invite-by-username action, row 2 is a section header, and each row from 3 on
 * shows one member. updateContent swaps both lists and the locked flag, and rebinds everything
 * only when one of them changed. While locked, the invite row and the member rows are bound as
 * disabled, and a member row is marked selected when its user id appears among the chips.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.miledex.android.R;

public final class GroupInfoAdapter extends RecyclerView.Adapter<PlainViewHolder> {
    /**
     * Set from isUpdating in updateContent; when true, the invite row is neither enabled nor
     * clickable and member rows are bound with enabled false.
     */
    public boolean locked;
    public final Locale locale;
    public final kotlin.jvm.functions.Function0 inviteHandler;
    public final ChatActionCallback2 callback;
    /**
     * Raw list of FoundUser shown from row 3 on; an index into this list is the adapter position
     * minus 3.
     */
    public List members;
    /**
     * FoundUser list drawn as chips in row 0 and also used to mark matching members as selected.
     */
    public List chips;

    public GroupInfoAdapter(Locale locale, kotlin.jvm.functions.Function0 handler, ChatActionCallback2 callback) {
        this.locale = locale;
        this.inviteHandler = handler;
        this.callback = callback;
        // Both lists start as the shared empty list, so an empty adapter still shows its three
        // fixed rows.
        this.chips = this.members = java.util.Collections.EMPTY_LIST;
    }

    @Override
    public final int getItemCount() {
        // Three fixed rows come before the members, e.g. two members give five rows and no members
        // still give three.
        return this.members.size() + 3;
    }

    // The first three rows have their own view types; every member row uses type 3.
    @Override
    public final int getItemViewType(int index) {
        return index < 3 ? index : 3;
    }

    @Override
    public final void onBindViewHolder(PlainViewHolder holder, int position) {
        PlainViewHolder holder2 = (PlainViewHolder) holder;
        View view = holder2.itemView;
        int type = position < 3 ? position : 3;
        if (type == 0) {
            view.getClass();
            FlowLayout2 chipGroup = (FlowLayout2) view;
            List chipList = this.chips;
            // 8 is View.GONE and 0 is View.VISIBLE, so the chip row takes no space when there are
            // no chips.
            chipGroup.setVisibility(chipList.isEmpty() ? 8 : 0);
            // Skips the rebuild when the flow layout already holds an equal list;
            // notifyDataSetChanged would otherwise rebuild every chip on each update.
            if (CoreUtils.areEqual(chipGroup.items, chipList)) {
                return;
            }
            // The list is stored before the views are rebuilt, so the next bind compares against
            // it.
            chipGroup.items = chipList;
            chipGroup.removeAllViews();
            Iterator chip = chipList.iterator();
            while (chip.hasNext()) {
                Object nextItem = chip.next();
                FoundUser foundUser = (FoundUser) nextItem;
                TextView textView = new TextView(chipGroup.getContext());
                TextStyles.applyTextStyle(textView, TextStyle2.SUPPORTING, 0, 0);
                textView.setText(foundUser.displayName);
                // 17 is Gravity.CENTER.
                textView.setGravity(17);
                textView.setMinimumHeight(SharedUtils.dpToPx(textView.getContext(), 36));
                int i = 12;
                textView.setPadding(SharedUtils.dpToPx(textView.getContext(), i), SharedUtils.dpToPx(textView.getContext(), 6), SharedUtils.dpToPx(textView.getContext(), i), SharedUtils.dpToPx(textView.getContext(), 6));
                Context context = textView.getContext();
                context.getClass();
                Context context2 = textView.getContext();
                context2.getClass();
                int color = context2.getColor(R.color.ql_surface);
                Context context3 = textView.getContext();
                context3.getClass();
                float dpToPixels = SharedUtils.dpToPixels(context3, 24.0f);
                Context context4 = textView.getContext();
                context4.getClass();
                int dpToPx = SharedUtils.dpToPx(context4, 1);
                Context context5 = textView.getContext();
                context5.getClass();
                textView.setBackground(SharedUtils.createRoundedBackground(context, color, dpToPixels, dpToPx, context5.getColor(R.color.ql_outline_variant)));
                chipGroup.addView(textView);
            }
            return;
        }
        if (type != 1) {
            // Type 2, the section header, gets its fixed text in onCreateViewHolder and needs no
            // binding.
            if (type != 3) {
                return;
            }
            // Adapter position 3 maps to members index 0.
            FoundUser member = (FoundUser) this.members.get(position - 3);
            view.getClass();
            ChatRowView row = (ChatRowView) view;
            boolean enabled = !this.locked;
            // A member counts as selected when one of the chips has the same user id.
            boolean selected = false;
            List selectedList = this.chips;
            if (!selectedList.isEmpty()) {
                Iterator iterator = selectedList.iterator();
                while (iterator.hasNext()) {
                    if (CoreUtils.areEqual(((FoundUser) iterator.next()).userId, member.userId)) {
                        selected = true;
                        break;
                    }
                }
            }
            ChatRowView.setData(row, member, this.locale, null, null, enabled, Boolean.valueOf(selected), null, this.callback, 76);
            return;
        }
        // Only the invite row reaches this point; its enabled and clickable state follows locked.
        view.setEnabled(!this.locked);
        view.setClickable(!this.locked);
    }

    @Override
    public final PlainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        final View view;
        // Type 0 builds the chip flow layout with 16dp side padding, type 1 builds the invite row
        // wired to inviteHandler, type 2 builds the section header, and any other type builds a
        // ChatRowView.
        if (viewType == 0) {
            view = new FlowLayout2(context);
            view.setPadding(SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 4), SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 8));
        } else if (viewType != 1) {
            if (viewType != 2) {
                view = new ChatRowView(context);
            } else {
                TextView placeholder = new SectionHeader(context);
                view = placeholder;
                placeholder.setText(R.string.person_people_in_groups);
            }
        } else {
            view = new LoadingRow(context, R.drawable.ic_person_add, context.getString(R.string.group_invite_by_username), this.inviteHandler);
        }
        // -1 and -2 are MATCH_PARENT for width and WRAP_CONTENT for height.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new PlainViewHolder(view);
    }

    public final void updateContent(List foundUsers, List joinedUsers, boolean isUpdating) {
        // Equal lists and an unchanged flag return early without notifying, so repeated identical
        // updates cause no rebind.
        if (this.members.equals(foundUsers) && this.chips.equals(joinedUsers) && this.locked == isUpdating) {
            return;
        }
        // joinedUsers becomes the chip list and isUpdating becomes the lock; notifyDataSetChanged
        // then rebinds every row, the fixed rows included.
        this.members = foundUsers;
        this.chips = joinedUsers;
        this.locked = isUpdating;
        notifyDataSetChanged();
    }
}
