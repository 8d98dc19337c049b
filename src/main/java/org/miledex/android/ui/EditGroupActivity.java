/*
 * Lets a member edit a group's name, description and photo, as far as the chat's flags allow.
 * onCreate checks that the session's current chat is the one named by the "chat_id" extra, takes
 * the starting name and description, builds the form and photo picker, binds the chat once and
 * launches EditGroupSuspend. bindChat redraws the form from a chat and a busy flag. refreshChat
 * derives that flag from the chatState job, and setPhotoState rebinds after changing photoState.
 * Drafts, starting values, the pending photo change and the picker state go into the
 * saved-instance bundle and are read back in onCreate, while a prepared photo is discarded when it
 * is replaced or when the activity finishes.
 */
package org.miledex.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Locale;
import java.util.Objects;

import kotlinx.coroutines.Job;

import org.miledex.android.R;

import unnamed.ActionButton;
import unnamed.AccountStatus;
import unnamed.ActionHandler;
import unnamed.ActionReference;
import unnamed.AppScopes;
import unnamed.AvatarView;
import unnamed.Chat;
import unnamed.ButtonStyle;
import unnamed.ChatToolbar;
import unnamed.Coroutines;
import unnamed.EditGroupCallback;
import unnamed.EditGroupSuspend;
import unnamed.ErrorUtils;
import unnamed.FormTextField;
import unnamed.LoadingIndicator;
import unnamed.LocalizedActivity;
import unnamed.MediaPickerViewModel;
import unnamed.PhotoClear;
import unnamed.PhotoRow;
import unnamed.PhotoSetAction;
import unnamed.PreparedAvatarPhoto;
import unnamed.SetPhoto;
import unnamed.Session;
import unnamed.SharedUtils;
import unnamed.ViewClickAction;

public final class EditGroupActivity extends LocalizedActivity {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Id of the chat being edited. It is set once in onCreate and compared by getChat against each
     * new chat value.
     */
    public String chatId;
    /**
     * Pending photo change: null for none, PhotoClear to remove the photo, or SetPhoto holding a
     * prepared photo that this activity discards once it is no longer used.
     */
    public PhotoSetAction photoState;
    /**
     * Name and description as they stood when editing began, kept across recreation through the
     * saved bundle.
     */
    public String initialName;
    public String initialDescription;
    /**
     * While this job is active, refreshChat binds the form as busy.
     */
    public Job chatState;
    public LoadingIndicator snackbar;
    public FormTextField nameField;
    public FormTextField descriptionField;
    public PhotoRow photoRow;
    public ActionButton saveButton;
    public MediaPickerViewModel photoPicker;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Chat initial = getViewModel().getRoomInfoFlow().getValue();
        if (getViewModel().getAccountStatus().getValue() != AccountStatus.ACTIVE
                || initial == null) {
            finish();
            return;
        }

        // Only an editable group matching the requested chat can be edited here
        String intentChatId = getIntent().getStringExtra("chat_id");
        // Closes unless the chat has the requested id, the user is a member, and at least one of
        // the name, description or photo may be changed.
        if (!Coroutines.areEqual(initial.id, intentChatId) || !initial.isMember
                || !(initial.showName || initial.showDescription || initial.canChangePhoto)) {
            finish();
            return;
        }
        chatId = initial.id;

        // A restored bundle supplies the starting name saved earlier instead of the chat's current
        // name. With neither, the name starts empty.
        String initialNameFallback = savedInstanceState != null ? savedInstanceState.getString("initial_name") : null;
        if (initialNameFallback == null) {
            initialNameFallback = initial.name;
            if (initialNameFallback == null) {
                initialNameFallback = "";
            }
        }

        initialName = initialNameFallback;

        String initialDescriptionFallback = savedInstanceState != null ? savedInstanceState.getString("initial_description") : null;
        if (initialDescriptionFallback == null) {
            initialDescriptionFallback = initial.description;
        }

        initialDescription = initialDescriptionFallback;

        // A fresh start has no pending photo change.
        photoState = savedInstanceState != null ? AppScopes.readAvatarChange(savedInstanceState) : null;

        // Built before the first bind, because bindChat reads the picker's busy flag and throws
        // while the picker is null.
        photoPicker = new MediaPickerViewModel(this, getViewModel(), savedInstanceState, new ActionHandler(this, (byte) 4),
                new EditGroupCallback(this, (byte) 0), new EditGroupCallback(this, (byte) 1),
                new EditGroupCallback(this, (byte) 2));
        AppScopes.setActivityStatusBar(this, false);
        snackbar = new LoadingIndicator(this);

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(getColor(R.color.ql_surface));
        container.setFocusableInTouchMode(true);

        String toolbarTitle = getString(R.string.group_edit_title);
        ChatToolbar toolbar = new ChatToolbar(this, Objects.requireNonNull(toolbarTitle), null, true, null,
                new ActionReference(0, this, EditGroupActivity.class, "finish", "finish()V", 0, (byte) 12), 244);

        container.addView(toolbar, createFullWidthParams());

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        int padding24 = SharedUtils.dpToPx(this, 24);
        int padding16 = SharedUtils.dpToPx(this, 16);
        int padding12 = SharedUtils.dpToPx(this, 12);
        content.setPadding(padding16, padding24, padding16, padding12);

        photoRow = new PhotoRow(this, null, new EditGroupCallback(this, (byte) 3));
        ActionButton changePhotoButton = photoRow.getButton();
        String changePhotoLabel = getString(R.string.common_change_photo);
        changePhotoButton.setLabel(changePhotoLabel);

        LinearLayout.LayoutParams photoParams = createFullWidthParams();
        photoParams.bottomMargin = SharedUtils.dpToPx(this, 8);
        content.addView(photoRow, photoParams);

        FormTextField nameInput =
                new FormTextField(this, Objects.requireNonNull(getString(R.string.group_label_name)), null);
        nameInput.getEditText().setInputType(16385);

        // A saved draft wins over the starting name, so text typed before recreation comes back.
        String draftName = savedInstanceState != null ? savedInstanceState.getString("draft_name") : null;
        if (draftName == null) {
            draftName = initialName;
            if (draftName == null) {
                Coroutines.throwUninitialized("initialName");
                throw null;
            }
        }

        nameInput.setText(draftName);
        // Names are cut at 50 characters; descriptions are cut at 500 below.
        nameInput.setInputFilters(new InputFilter.LengthFilter(50));
        nameInput.addTextListener(new ActionHandler(nameInput, (byte) 5));

        nameField = nameInput;

        LinearLayout.LayoutParams nameParams = createFullWidthParams();
        nameParams.bottomMargin = SharedUtils.dpToPx(this, 20);
        content.addView(nameInput, nameParams);

        FormTextField descriptionInput = new FormTextField(this, Objects.requireNonNull(getString(R.string.group_label_description)), null);
        Context descriptionContext = descriptionInput.getContext();
        int minHeight = SharedUtils.dpToPx(descriptionContext, 96);
        LinearLayout inputContainer = descriptionInput.inputContainer;
        inputContainer.setMinimumHeight(minHeight);
        inputContainer.setGravity(48);
        // The 14dp inset serves as both the edit text's top and bottom margin and as part of its
        // size: with the 96dp container minimum, the text gets 96 - 2 × 14 = 68dp.
        int inset = SharedUtils.dpToPx(descriptionInput.getContext(), 14);
        // Multi-line input fills the container minus its vertical insets
        int editTextHeight = inputContainer.getMinimumHeight() - (inset << 1);
        EditText editText = descriptionInput.editText;
        editText.setMinimumHeight(editTextHeight);
        editText.setSingleLine(false);
        editText.setInputType(147457);
        editText.setImeOptions(1073741824);
        editText.setGravity(8388659);
        // The cast assumes the edit text's params are LinearLayout params; any other kind would
        // throw ClassCastException.
        LinearLayout.LayoutParams descFormParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
        descFormParams.topMargin = inset;
        descFormParams.bottomMargin = inset;
        editText.setLayoutParams(descFormParams);

        String draftDescription = savedInstanceState != null ? savedInstanceState.getString("draft_description") : null;
        if (draftDescription == null) {
            draftDescription = initialDescription;
            if (draftDescription == null) {
                Coroutines.throwUninitialized("initialDescription");
                throw null;
            }
        }

        descriptionInput.setText(draftDescription);
        descriptionInput.setInputFilters(new InputFilter.LengthFilter(500));
        descriptionField = descriptionInput;

        content.addView(descriptionInput, createFullWidthParams());

        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        // Height 0 with weight 1 gives the scroll view the space between the toolbar and the save
        // footer.
        container.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0F));

        LinearLayout footer = new LinearLayout(this);
        padding16 = SharedUtils.dpToPx(this, 16);
        padding12 = SharedUtils.dpToPx(this, 12);
        footer.setPadding(padding16, padding12, padding16, padding12);

        ActionButton button = new ActionButton(this, ButtonStyle.FILLED, null, false, false, 56);
        String saveLabel = getString(R.string.common_save);
        button.setLabel(saveLabel);
        button.setOnClickListener(new ViewClickAction(this, (byte) 4));
        saveButton = button;

        footer.addView(button, createFullWidthParams());
        container.addView(footer, createFullWidthParams());
        // Together with setFocusableInTouchMode on the container, this lets the container hold
        // focus at start instead of the name field.
        container.requestFocus();
        snackbar.addView(container, 0, new ViewGroup.LayoutParams(-1, -1));
        setContentView(snackbar);

        // The first bind runs synchronously with the chat checked above, before the coroutine
        // starts.
        refreshChat(this, initial);
        EditGroupSuspend activitySuspend = new EditGroupSuspend(this, null, (byte) 2);
        Coroutines.launch(AppScopes.getOrStart(this), null, null, activitySuspend, 3);
    }

    /**
     * Fields and buttons are locked while a save runs or while an edit is pending. The save
     * button also waits for the photo picker. While either applies, it shows a loading label:
     * "saving" when locked and "checking" otherwise.
     */
    public final void bindChat(Chat chat, boolean busy) {
        // A pending edit on the chat locks the form just as a running save does.
        boolean locked = busy || chat.pendingEdit != null;
        MediaPickerViewModel mediaPicker = photoPicker;
        if (mediaPicker == null) {
            Coroutines.throwUninitialized("photoPicker");
            throw null;
        }
        boolean pickerBusy = mediaPicker.busy;

        PhotoRow row = photoRow;
        if (row == null) {
            Coroutines.throwUninitialized("photoRow");
            throw null;
        }
        AvatarView avatar = row.getAvatar();
        String chatId = this.chatId;
        if (chatId == null) {
            Coroutines.throwUninitialized("chatId");
            throw null;
        }
        String title = chat.title;
        boolean canChangePhoto = chat.canChangePhoto;

        Locale locale = this.appLanguage.locale;
        if (locale == null) {
            locale = Locale.ENGLISH;
        }
        // Initials come from the chat id and title, in the app language's locale or English when
        // it has none.
        avatar.setInitials(chatId, title, locale);
        PhotoSetAction pendingAvatarChange = photoState;
        // When the photo may not be changed, any pending change is ignored and the chat's own
        // avatar URL is shown.
        PhotoSetAction photoChange = canChangePhoto ? pendingAvatarChange : null;
        if (photoChange == null) {
            row.getAvatar().bindImage(chat.avatarUrl, AppScopes.getOrStart(this), getViewModel());
        } else if (photoChange.equals(PhotoClear.INSTANCE)) {
            row.getAvatar().setFilePath(null);
        } else {
            if (!(photoChange instanceof SetPhoto)) {
                ErrorUtils.throwUnexpected(photoChange);
                throw null;
            }
            row.getAvatar().setFilePath(((SetPhoto) photoChange).photo.previewFilePath);
        }

        View photoButton = row.getButton();
        photoButton.setVisibility(canChangePhoto ? View.VISIBLE : View.GONE);
        // The photo and save buttons follow one rule: both are off while the form is locked or the
        // picker is busy.
        row.getButton().setButtonEnabled(!locked && !pickerBusy);
        FormTextField name = nameField;
        if (name == null) {
            Coroutines.throwUninitialized("nameField");
            throw null;
        }
        name.setVisibility(chat.showName ? 0 : 8);
        FormTextField description = descriptionField;
        if (description == null) {
            Coroutines.throwUninitialized("descriptionField");
            throw null;
        }
        description.setVisibility(chat.showDescription ? 0 : 8);
        name.setLocked(locked);
        description.setLocked(locked);

        ActionButton save = saveButton;
        if (save == null) {
            Coroutines.throwUninitialized("saveButton");
            throw null;
        }
        save.setButtonEnabled(!locked && !pickerBusy);
        // The loading state is on exactly when the save button is disabled. For example, busy
        // false, no pending edit and a busy picker give a disabled button with the checking label.
        String loadingText = getString(locked ? R.string.common_busy_saving : R.string.common_busy_checking);
        boolean loading = !locked && !pickerBusy ? false : true;
        save.setLoading(loadingText, loading);
    }

    public static LinearLayout.LayoutParams createFullWidthParams() {
        return new LinearLayout.LayoutParams(-1, -2);
    }

    /**
     * Replaces the pending photo change, then rebinds only when getChat still returns the edited
     * chat; otherwise only the state is stored.
     */
    public final void setPhotoState(PhotoSetAction action) {
        PhotoSetAction local = photoState;
        SetPhoto pending;
        if (local instanceof SetPhoto) {
            pending = (SetPhoto) local;
        } else {
            pending = null;
        }

        // Release the previously prepared photo before replacing it
        if (pending != null) {
            PreparedAvatarPhoto photo = pending.photo;
            getViewModel().discard(photo);
        }

        photoState = action;
        Chat chat = getChat();
        if (chat != null) {
            refreshChat(this, chat);
        }
    }

    /**
     * Returns the session's current chat only while it has the edited id and the user is still a
     * member, and null otherwise.
     */
    public final Chat getChat() {
        Chat chat = getViewModel().getRoomInfoFlow().getValue();
        if (chat != null) {
            String id = chat.id;
            String current = chatId;
            if (current == null) {
                Coroutines.throwUninitialized("chatId");
                throw null;
            }
            if (Coroutines.areEqual(id, current) && chat.isMember) {
                return chat;
            }
        }
        return null;
    }

    public final Session getViewModel() {
        return getMileDexApplication().getSession();
    }

    /**
     * Binds as busy while the chatState job exists and is active; a null or completed job binds as
     * idle.
     */
    public static void refreshChat(EditGroupActivity activity, Chat chat1) {
        Job job = activity.chatState;
        activity.bindChat(chat1, job != null && job.isActive());
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only an instance that passed onCreate's checks has built the form, so an activity that
        // finished early saves nothing.
        if (nameField != null) {
            String name = initialName;
            if (name == null) {
                Coroutines.throwUninitialized("initialName");
                throw null;
            }
            // These keys match the ones onCreate reads back, with saved values taking precedence
            // over the chat's.
            outState.putString("initial_name", name);
            String description = initialDescription;
            if (description == null) {
                Coroutines.throwUninitialized("initialDescription");
                throw null;
            }
            outState.putString("initial_description", description);
            FormTextField nameField = this.nameField;
            if (nameField == null) {
                Coroutines.throwUninitialized("nameField");
                throw null;
            }
            outState.putString("draft_name", nameField.getText());

            FormTextField descField = this.descriptionField;
            if (descField == null) {
                Coroutines.throwUninitialized("descriptionField");
                throw null;
            }
            outState.putString("draft_description", descField.getText());
            // The pending photo change and the picker state go into the same bundle, so a
            // recreated activity restores both.
            AppScopes.writeAvatarChange(outState, photoState);


            MediaPickerViewModel mediaPicker = this.photoPicker;
            if (mediaPicker == null) {
                Coroutines.throwUninitialized("photoPicker");
                throw null;
            }
            mediaPicker.saveState(outState);
        }
    }

    @Override
    public final void onDestroy() {
        MediaPickerViewModel mediaPicker = photoPicker;
        if (mediaPicker != null) {
            // The picker is released on every destroy, recreation included, since the new instance
            // builds its own from the saved bundle.
            mediaPicker.release();
        }

        // Only a finishing activity discards the prepared photo, because on recreation the
        // SetPhoto was written to the bundle and is still needed.
        if (isFinishing()) {
            PhotoSetAction state = photoState;
            SetPhoto pending;
            if (state instanceof SetPhoto) {
                pending = (SetPhoto) state;
            } else {
                pending = null;
            }
            if (pending != null) {
                PreparedAvatarPhoto photo = pending.photo;
                getViewModel().discard(photo);
            }
        }
        super.onDestroy();
    }
}
