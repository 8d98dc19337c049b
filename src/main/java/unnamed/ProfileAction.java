/*
 * Runs one of several ProfileActivity actions as a no-argument callback, chosen by the kind byte
 * given at construction, and returns Unit on every normal path. Kind 0 marks the avatar to be
 * cleared, 1 shows the failure snackbar, and 2 redraws the views from the own profile. Kind 3
 * tells the photo picker whether a photo is present, 4 copies the current username to the
 * clipboard, and any other value opens that username externally.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.miledex.android.R;
import org.miledex.android.ui.ProfileActivity;

public final class ProfileAction implements Function0<Object> {
    /**
     * Selects the action in invoke; every value outside 0 to 4 takes the default branch.
     */
    public final byte kind;
    public final ProfileActivity activity;

    public ProfileAction(ProfileActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        PhotoClear clearPhoto = PhotoClear.INSTANCE;
        boolean pickEnabled = false;
        Unit unit = Unit.INSTANCE;
        ProfileActivity profileActivity = this.activity;
        switch (kind) {
            case 0: {
                int defaultIndex = ProfileActivity.DEFAULT_INDEX;
                profileActivity.setPickedAvatar(clearPhoto);
                return unit;
            }
            case 1: {
                LoadingIndicator loadingIndicator = profileActivity.snackbar;
                // A snackbar that was never assigned ends in a throw instead of a silent no-op.
                if (loadingIndicator == null) {
                    Coroutines.throwUninitializedProperty("snackbar");
                    throw null;
                }
                String string = profileActivity.getString(R.string.common_snackbar_failed);
                loadingIndicator.show(string);
                return unit;
            }
            case 2: {
                int defaultIndex = ProfileActivity.DEFAULT_INDEX;
                ProfileActivity.updateViews(profileActivity, profileActivity.getOwnProfile(), false, false, 6);
                return unit;
            }
            case 3: {
                MediaPickerViewModel mediaPickerViewModel = profileActivity.photoPicker;
                if (mediaPickerViewModel == null) {
                    Coroutines.throwUninitializedProperty("photoPicker");
                    throw null;
                }
                ProfileState ownProfile = profileActivity.getOwnProfile();
                String avatarUrl = ownProfile != null ? ownProfile.avatarUrl : null;
                PhotoSetAction photoSetAction = profileActivity.pickedAvatar;
                // A pending SetPhoto counts as having a photo. A pending clear counts as none,
                // even when a saved avatar URL exists. With nothing pending, the answer depends on
                // the saved avatar URL being non-null and non-blank. Any other PhotoSetAction
                // subtype goes to noWhenBranch.
                if (!(photoSetAction instanceof SetPhoto)) {
                    if (!CoreUtils.areEqual(photoSetAction, clearPhoto)) {
                        if (photoSetAction != null) {
                            Errors.noWhenBranch(photoSetAction);
                            throw null;
                        }
                        if (avatarUrl != null && !StringUtils.isBlank(avatarUrl)) {
                            pickEnabled = true;
                        }
                    }
                } else {
                    pickEnabled = true;
                }
                mediaPickerViewModel.setHasPhoto(pickEnabled);
                return unit;
            }
            case 4: {
                int defaultIndex = ProfileActivity.DEFAULT_INDEX;
                String currentUsername = profileActivity.getCurrentUsername();
                // Without a current username, neither the copy here nor the external open in the
                // default branch happens.
                if (currentUsername != null) {
                    LoadingIndicator loadingIndicator = profileActivity.snackbar;
                    if (loadingIndicator == null) {
                        Coroutines.throwUninitializedProperty("snackbar");
                        throw null;
                    }
                    CursorColumns.copyToClipboard(profileActivity, currentUsername, loadingIndicator);
                }
                return unit;
            }
            default: {
                int defaultIndex = ProfileActivity.DEFAULT_INDEX;
                String currentUsername = profileActivity.getCurrentUsername();
                if (currentUsername != null) {
                    CursorColumns.openExternally(profileActivity, currentUsername);
                }
                return unit;
            }
        }
    }
}
