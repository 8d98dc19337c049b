/*
 * Lets the signed-in user edit their display name and avatar. onCreate captures the account as
 * session, restores the draft name and avatar choice, builds the form, and then draws it, launches
 * a coroutine and starts loadProfile. updateViews is where the form is recomputed from the profile
 * state (used only when it belongs to the same user), the draft, the picked avatar and the two
 * jobs. It fills the name field while the name is untouched, picks the avatar source, and enables
 * controls only when nothing is loading or saving. profileJob and saveJob each allow one run at a
 * time and redraw the form when they complete. A prepared photo is discarded when it is replaced
 * or when the activity finishes.
 */
package org.miledex.android.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import org.miledex.android.R;

import unnamed.AccountInfo;
import unnamed.ActionButton;
import unnamed.AsyncTaskRunnerBuiltKt;
import unnamed.AppUtils2;
import unnamed.ButtonStyle;
import unnamed.ChatToolbar;
import unnamed.ActionReference;
import unnamed.CoreUtils;
import unnamed.DiffCallback;
import unnamed.FormTextField;
import unnamed.LoadingIndicator;
import unnamed.LocalizedActivity;
import unnamed.MediaPickerViewModel;
import unnamed.PhotoClear;
import unnamed.PhotoRow;
import unnamed.PhotoSetAction;
import unnamed.PreparedAvatarPhoto;
import unnamed.ProfileAction;
import unnamed.ProfileActivityCoroutine;
import unnamed.ProfileState;
import unnamed.SetPhoto;
import unnamed.SharedUtils;
import unnamed.StringUtils;
import unnamed.TaskFunction;
import unnamed.Session;
import unnamed.UsernameCard;
import unnamed.ErrorUtils;

public final class ProfileActivity extends LocalizedActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Account captured at creation. Profile and account state whose userId differs from this one
     * are ignored.
     */
    public AccountInfo session;
    public LoadingIndicator snackbar;
    public PhotoRow photoRow;
    public MediaPickerViewModel photoPicker;
    public FormTextField nameField;
    public ActionButton saveButton;
    /**
     * Null means the user has not edited the name, which lets updateViews overwrite the field with
     * the server name.
     */
    public String draftName;
    /**
     * Null means no change, PhotoClear removes the avatar, and SetPhoto holds a prepared photo
     * that is discarded through the session once it is no longer used.
     */
    public PhotoSetAction pickedAvatar;
    /**
     * Must be true for updateViews to enable any of the field, photo button or save button.
     */
    public boolean editable;
    public Job profileJob;
    public Job saveJob;

    // <editor-fold defaultstate="collapsed" desc="Layout builders">
    public static LinearLayout.LayoutParams createFullWidthParams() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Derived state">
    // Flag 2 takes "busy" from the profile job, flag 4 takes "uploading" from the save job.
    public static void updateViews(ProfileActivity activity, ProfileState state, boolean busy, boolean uploading, int flags) {
        // Example: flags 6 reads both values from the jobs. loadProfile passes 4 with busy true,
        // which forces busy before profileJob is assigned, while uploading still comes from
        // saveJob.
        boolean nextBusy = (flags & 2) != 0
                ? activity.profileJob != null && activity.profileJob.isActive()
                : busy;
        boolean nextUploading = (flags & 4) != 0
                ? activity.saveJob != null && activity.saveJob.isActive()
                : uploading;

        // With no matching profile state, the captured account's display name is used, and null
        // becomes an empty string.
        String serverName = state == null ? activity.session.displayName : state.displayName;

        if (serverName == null) {
            serverName = "";
        }

        // The field is overwritten only while the name is untouched and differs from the server
        // name. The length filter is cleared around setText and reapplied afterwards, so the
        // server name is set as it is and the 40-character limit applies only to typing.
        if (activity.draftName == null && !CoreUtils.areEqual(activity.nameField.getText(), serverName)) {
            activity.nameField.setInputFilters();
            activity.nameField.setText(serverName);
            activity.nameField.setInputFilters(new InputFilter.LengthFilter(40));
        }

        // Initials come from the display name, or from the username when the display name is
        // blank; the locale falls back to English.
        activity.photoRow.getAvatar().setInitials(
                activity.session.userId,
                StringUtils.isBlank(serverName) ? activity.session.username : serverName,
                activity.appLanguage.locale != null ? activity.appLanguage.locale : Locale.ENGLISH
        );

        PhotoSetAction choice = activity.pickedAvatar;

        // With no local choice, the remote avatar URL is shown, which is null when no matching
        // state exists. PhotoClear shows no image, and SetPhoto shows the preview file.
        if (choice == null) {
            activity.photoRow.getAvatar().bindImage(state != null ? state.avatarUrl : null, DiffCallback.lifecycleScope(activity), activity.getViewModel());
        } else if (choice.equals(PhotoClear.INSTANCE)) {
            activity.photoRow.getAvatar().setFilePath(null);
        } else if (choice instanceof SetPhoto) {
            activity.photoRow.getAvatar().setFilePath(((SetPhoto) choice).photo.previewFilePath);
        } else {
            ErrorUtils.throwUnexpected(choice);
            throw null;
        }

        // disabled means saving; locked means loading or the picker is busy. Example:
        // state.isLoading true with nothing saving gives editEnabled false and a loading button
        // with the checking label. Saving takes priority for the label.
        boolean disabled = nextUploading || (state != null && state.isSaving);
        boolean locked = nextBusy || (state != null && state.isLoading) || activity.photoPicker.busy;
        boolean editEnabled = activity.editable && !disabled && !locked;

        activity.nameField.setLocked(!editEnabled);
        activity.photoRow.getButton().setButtonEnabled(editEnabled);
        activity.saveButton.setButtonEnabled(editEnabled);
        activity.saveButton.setLoading(activity.getString(disabled ? R.string.common_busy_saving : R.string.common_busy_checking), disabled || locked);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Helpers">
    public final String getCurrentUsername() {
        // Returns the username only while the account state still belongs to the captured user;
        // otherwise it returns null.
        AccountInfo accountInfo = (AccountInfo) getViewModel().getAccountState().getValue();

        if (accountInfo != null) {
            accountInfo = CoreUtils.areEqual(accountInfo.userId, session.userId) ? accountInfo : null;

            if (accountInfo != null) {
                return accountInfo.username;
            }
        }

        return null;
    }

    public final void setPickedAvatar(PhotoSetAction choice) {
        PreparedAvatarPhoto photo;
        // A previous SetPhoto has its prepared photo discarded before the new choice is stored.
        SetPhoto removedChoice = pickedAvatar instanceof SetPhoto ? (SetPhoto) pickedAvatar : null;

        if (removedChoice != null) {
            photo = removedChoice.photo;
            getViewModel().discard(photo);
        }

        pickedAvatar = choice;

        // Flags 6 takes both the busy and the uploading state from the live jobs.
        updateViews(this, getOwnProfile(), false, false, 6);
    }

    public final Session getViewModel() {
        return getMileDexApplication().getSession();
    }

    public final void loadProfile() {
        // Only one load runs at a time; further calls return while the job is active.
        if (profileJob != null && profileJob.isActive()) {
            return;
        }

        // The form is drawn busy before the launch, because profileJob is not yet assigned and
        // flag 4 would not see it.
        updateViews(this, getOwnProfile(), true, false, 4);
        profileJob = BuildersKt.launch(DiffCallback.lifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProfileActivityCoroutine(this, null, (byte) 0));
        // The load's own last render still sees its job active (busy); once the job is over the views
        // are drawn again, or an unchanged profile would leave the form locked.
        profileJob.invokeOnCompletion(cause -> {
            if (!isFinishing()) {
                updateViews(this, getOwnProfile(), false, false, 6);
            }
            return Unit.INSTANCE;
        });
    }

    public final ProfileState getOwnProfile() {
        ProfileState state = (ProfileState) getViewModel().getProfileState().getValue();

        // A profile state belonging to a different account is treated as absent.
        if (state != null && CoreUtils.areEqual(state.userId, session.userId)) {
            return state;
        }

        return null;
    }

    /**
     * Save: one save at a time; the draft name (null when untouched) and the picked photo go to
     * updateProfileName, which finishes the screen on success.
     */
    public final void save() {
        if (saveJob != null && saveJob.isActive()) {
            return;
        }
        saveJob = BuildersKt.launch(DiffCallback.lifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> AsyncTaskRunnerBuiltKt.updateProfileName(this, draftName, continuation));
        // When the save job ends and the screen is not finishing, the form is redrawn so it
        // unlocks.
        saveJob.invokeOnCompletion(cause -> {
            if (!isFinishing()) {
                updateViews(this, getOwnProfile(), false, false, 6);
            }
            return Unit.INSTANCE;
        });
        // Redraw after the launch: the new job is already active, so flag 4 marks the form as
        // uploading and locks it.
        updateViews(this, getOwnProfile(), false, false, 6);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Lifecycle">
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AccountInfo accountInfo = (AccountInfo) getViewModel().getAccountState().getValue();

        // Without an account there is nothing to edit, so the activity finishes before any view is
        // built.
        if (accountInfo == null) {
            finish();
            return;
        }

        session = accountInfo;
        // The draft and the avatar choice survive recreation through the bundle that
        // onSaveInstanceState writes.
        draftName = savedInstanceState != null ? savedInstanceState.getString("draft_name") : null;
        pickedAvatar = savedInstanceState != null ? AppUtils2.readAvatarChange(savedInstanceState) : null;

        // A photo the picker delivers becomes a SetPhoto through setPickedAvatar, which discards
        // any earlier prepared photo.
        photoPicker = new MediaPickerViewModel(
                this,
                getViewModel(),
                savedInstanceState,
                photo -> { setPickedAvatar(new SetPhoto(photo)); return Unit.INSTANCE; },
                new ProfileAction(this, (byte) 0),
                new ProfileAction(this, (byte) 1),
                new ProfileAction(this, (byte) 2)
        );

        AppUtils2.setActivityStatusBar(this, false);

        snackbar = new LoadingIndicator(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(getColor(R.color.ql_surface));
        layout.setFocusableInTouchMode(true);
        ChatToolbar topBar = new ChatToolbar(
                this,
                getString(R.string.settings_profile_title),
                null,
                true,
                null,
                new ActionReference(0, this, ProfileActivity.class, "finish", "finish()V", 0, (byte) 27),
                244
        );

        LinearLayout.LayoutParams lpTopBar = createFullWidthParams();
        layout.addView(topBar, lpTopBar);

        LinearLayout surface = new LinearLayout(this);
        surface.setOrientation(LinearLayout.VERTICAL);
        surface.setPadding(
                SharedUtils.dpToPx(this, 16),
                SharedUtils.dpToPx(this, 24),
                SharedUtils.dpToPx(this, 16),
                SharedUtils.dpToPx(this, 12)
        );

        photoRow = new PhotoRow(this, null, new ProfileAction(this, (byte) 3));
        photoRow.getButton().setLabel(getString(R.string.common_change_photo));
        LinearLayout.LayoutParams lpPhotoRow = createFullWidthParams();
        lpPhotoRow.bottomMargin = SharedUtils.dpToPx(this, 8);
        surface.addView(photoRow, lpPhotoRow);
        nameField = new FormTextField(this, getString(R.string.common_label_your_name), getString(R.string.common_name_helper));
        nameField.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        String currentName = draftName;

        if (currentName == null) {
            currentName = "";
        }

        // The field starts with the draft or empty; updateViews later fills in the server name
        // when there is no draft.
        nameField.setText(currentName);
        // The same 40-character limit that updateViews reapplies after it sets the server name.
        nameField.setInputFilters(new InputFilter.LengthFilter(40));
        nameField.addTextListener(new TaskFunction(this, nameField));
        LinearLayout.LayoutParams lpName = createFullWidthParams();
        lpName.bottomMargin = SharedUtils.dpToPx(this, 20);
        surface.addView(nameField, lpName);
        UsernameCard usernameCard = new UsernameCard(this, true, true, new ProfileAction(this, (byte) 4), new ProfileAction(this, (byte) 5));
        usernameCard.setUsername(session.username);
        LinearLayout.LayoutParams lpUsernameCard = createFullWidthParams();
        surface.addView(usernameCard, lpUsernameCard);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(surface);
        layout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        saveButton = new ActionButton(this, ButtonStyle.FILLED, null, false, false, 56);
        saveButton.setLabel(getString(R.string.common_save));
        saveButton.setOnClickListener(v -> save());

        LinearLayout actionBar = new LinearLayout(this);
        actionBar.setPadding(
                SharedUtils.dpToPx(this, 16),
                SharedUtils.dpToPx(this, 12),
                SharedUtils.dpToPx(this, 16),
                SharedUtils.dpToPx(this, 12)
        );

        actionBar.addView(saveButton, createFullWidthParams());
        layout.addView(actionBar, createFullWidthParams());
        // With the container focusable in touch mode, focus starts on the container instead of the
        // name field.
        layout.requestFocus();
        snackbar.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(snackbar);
        // The form is drawn once before either job starts; the coroutine and loadProfile then keep
        // it up to date.
        updateViews(this, getOwnProfile(), false, false, 6);
        BuildersKt.launch(DiffCallback.lifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProfileActivityCoroutine(this, null, (byte) 3));
        loadProfile();
    }

    @Override
    public final void onDestroy() {
        MediaPickerViewModel viewModel = photoPicker;

        // The picker is released on every destroy, including recreation.
        if (viewModel != null) {
            viewModel.release();
        }

        // The prepared photo is discarded only when the activity is really finishing. On
        // recreation it is kept, because the choice was written to the bundle.
        if (isFinishing()) {
            PreparedAvatarPhoto removedChoice = null;

            if (pickedAvatar instanceof SetPhoto) {
                removedChoice = ((SetPhoto) pickedAvatar).photo;
            }

            if (removedChoice != null) {
                getViewModel().discard(removedChoice);
            }
        }

        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("draft_name", draftName);
        // The avatar choice and the picker's own state are saved next to the draft, so onCreate
        // can restore all three.
        AppUtils2.writeAvatarChange(outState, pickedAvatar);

        MediaPickerViewModel vm = photoPicker;

        if (vm != null) {
            vm.saveState(outState);
        }
    }
    // </editor-fold>
}
