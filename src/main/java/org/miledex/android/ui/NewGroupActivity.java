/*
 * Runs the create-a-group flow: a NAME step (group name plus optional photo), a PEOPLE step
 * (search and pick contacts) and a USERNAME page for finding one person by username, with all
 * views built in code in onCreate. The draft lives in Session's new-group state flow rather than
 * in the activity. Fields and the people adapter send edits to Session through references that
 * name Session setters, and renderState and renderSearch apply a NewGroupState snapshot back onto
 * the views. Moving between steps only changes the step in Session; renderState then shows the
 * matching page, and on a step change it resets focus and restarts the people-search job. Lookup,
 * creation and people search run as coroutines, and the lookup and search jobs are kept in fields
 * so that back, cancel and destroy can stop them.
 */
package org.miledex.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlinx.coroutines.Job;

import org.miledex.android.R;

import unnamed.AccountStatus;
import unnamed.ActionButton;
import unnamed.ActionReference;
import unnamed.ActivityFinisher;
import unnamed.ChatToolbar;
import unnamed.Session;
import unnamed.AppUtils2;
import unnamed.ArrayUtils;
import unnamed.ButtonStyle;
import unnamed.Success;
import unnamed.ContactsState;
import unnamed.CombinedAdapter;
import unnamed.CommonUtils;
import unnamed.Errors;
import unnamed.Failure;
import unnamed.FormTextField;
import unnamed.FoundCardRow;
import unnamed.FoundUser;
import unnamed.MatrixError;
import unnamed.GroupInfoAdapter;
import unnamed.InsertStatus;
import unnamed.ListUtils;
import unnamed.LocalizedActivity;
import unnamed.MediaPickerViewModel;
import kotlinx.coroutines.flow.MutableStateFlow;
import unnamed.NameMatcher;
import unnamed.NewGroupActivityCoroutine;
import unnamed.NewGroupActivityRunnable;
import unnamed.NewGroupClickListener;
import unnamed.NewGroupFunctionRef;
import unnamed.NewGroupState;
import unnamed.UnauthorizedError;
import unnamed.PhotoRow;
import unnamed.PreparedAvatarPhoto;
import unnamed.SearchBarView;
import unnamed.SearchField;
import unnamed.SharedUtils;
import unnamed.LoadingIndicator;
import unnamed.SortComparator;
import unnamed.SortKeySelector;
import unnamed.StringUtils;
import unnamed.TextStyle2;

/**
 * Most view fields stay null until onCreate builds them, and every read checks for null and calls
 * CommonUtils.throwUninitialized with the field's name. onDestroy and onSaveInstanceState instead
 * test photoPicker for null, because they can run after an onCreate that finished early.
 */
public final class NewGroupActivity extends LocalizedActivity {

    public static final int INITIAL_STATE;

    public ChatToolbar topBar;
    /**
     * Root content view: onCreate inserts the whole page column into it at child index 0 and then
     * passes it to setContentView.
     */
    public LoadingIndicator snackbar;
    public ActionButton nextButton;
    public ActionButton findButton;
    public ActionButton createButton;
    public LinearLayout namePage;
    public LinearLayout peoplePage;
    public ScrollView usernamePage;
    public FormTextField nameField;
    public SearchBarView searchBox;
    public TextView invitationHint;
    public FormTextField usernameField;
    /**
     * Card that shows the person found by a username lookup; renderState shows it only on the
     * USERNAME page.
     */
    public FoundCardRow foundCard;
    public PhotoRow photoRow;
    /**
     * renderSearch returns early while this is null, so a render that arrives before onCreate has
     * built the adapter leaves the people page untouched.
     */
    public GroupInfoAdapter peopleAdapter;

    // Step that was shown by the last render; focus and jobs are reset when it changes.
    public SearchField shownStep;

    /**
     * Username lookup started by findPerson. While it is active, a second findPerson call does
     * nothing, and handleBack, cancelAndFinish and onDestroy cancel it.
     */
    public Job lookupJob;

    /**
     * Job launched when the PEOPLE step is entered. It is cancelled on every step change, in
     * cancelAndFinish and in onDestroy.
     */
    public Job peopleSearchJob;
    /**
     * Built in onCreate. While its busy flag is set, the photo button and Next are disabled and
     * continueToPeople does nothing.
     */
    public MediaPickerViewModel photoPicker;

    /**
     * Set once renderState has started ChatActivity, so later renders return at once and the chat
     * is not opened a second time.
     */
    public boolean navigatedToChat;

    /**
     * MATCH_PARENT width (-1) and WRAP_CONTENT height (-2). Each call returns a new object, so
     * callers can set margins on it without changing anyone else's layout.
     */
    public static LinearLayout.LayoutParams createMatchWidthParams() {
        return new LinearLayout.LayoutParams(-1, -2);
    }

    /**
     * Advances from NAME to PEOPLE only by setting the step in Session; renderState then swaps the
     * visible page. It does nothing while the photo picker is busy, while there is no draft, or
     * while the name fails isNameValid.
     */
    public final void continueToPeople() {
        MediaPickerViewModel mediaPickerViewModel = photoPicker;
        if (mediaPickerViewModel == null) {
            // If throwUninitialized returns, the throw null that follows still throws, so
            // execution never continues with a null picker.
            CommonUtils.throwUninitialized("photoPicker");
            throw null;
        }
        if (mediaPickerViewModel.busy) {
            return;
        }
        NewGroupState newGroupState = getViewModel().getNewGroupState().getValue();
        if (newGroupState != null && newGroupState.isNameValid()) {
            getViewModel().setNewGroupStep(SearchField.PEOPLE);
        }
    }

    /**
     * Allows at most one lookup at a time: a lookupJob that is still active makes the call a
     * no-op. The new job is stored so that back, cancel and destroy can stop it.
     */
    public final void findPerson() {
        Job job = this.lookupJob;
        if (job == null || !job.isActive()) {
            NewGroupState newGroupState = getViewModel().getNewGroupState().getValue();
            String username;
            if (newGroupState != null) {
                username = newGroupState.username;
            } else {
                username = null;
            }
            // A null or blank username launches nothing. For example, "  " is ignored, while "ann"
            // hides the keyboard and launches the coroutine tagged 1.
            if (username != null && !StringUtils.isBlank(username)) {
                hideKeyboard();
                this.lookupJob = CommonUtils.launch(AppUtils2.lifecycleScope(this), null, null,
                        new NewGroupActivityCoroutine(this, null, (byte) 1), 3);
            }
        }
    }

    /** "Create" (NG1): ignored while a creation or a lookup runs, or while the name is invalid. */
    public final void createGroup() {
        NewGroupState newGroupState = getViewModel().getNewGroupState().getValue();
        if (newGroupState == null || newGroupState.isCreating || newGroupState.isFinding || !newGroupState.isNameValid()) {
            return;
        }
        hideKeyboard();
        // Unlike the lookup, this job is not kept in a field, so only the state checks above keep
        // repeated taps from starting a second creation.
        CommonUtils.launch(AppUtils2.lifecycleScope(this), null, null, new NewGroupActivityCoroutine(this, null, (byte) 0), 3);
    }

    /**
     * The isFinishing guard makes a second call after finish() a no-op. The call cancels both
     * tracked jobs, clears the new-group draft in Session and then finishes the activity.
     */
    public final void cancelAndFinish() {
        if (isFinishing()) {
            return;
        }
        Job job = this.lookupJob;
        if (job != null) {
            job.cancel(null);
        }
        Job job2 = this.peopleSearchJob;
        if (job2 != null) {
            job2.cancel(null);
        }
        getViewModel().clearNewGroup();
        finish();
    }

    /**
     * Vertical column with 16dp padding on the sides and 20dp at top and bottom, used for the NAME
     * and USERNAME pages.
     */
    public final LinearLayout createPageLayout() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        int pVar = SharedUtils.dp(this, 16);
        int pVar2 = SharedUtils.dp(this, 20);
        linearLayout.setPadding(pVar, pVar2, pVar, pVar2);
        return linearLayout;
    }

    /**
     * Returns the application's Session, fetched from the application again on each call; no copy
     * is kept in the activity.
     */
    public final Session getViewModel() {
        return getMileDexApplication().getSession();
    }

    /**
     * With no draft at all it just finishes and clears nothing here. While a creation is running,
     * back abandons the draft through cancelAndFinish. Otherwise it steps back one page.
     */
    public final void handleBack() {
        NewGroupState newGroupState = getViewModel().getNewGroupState().getValue();
        if (newGroupState == null) {
            finish();
            return;
        }
        if (!newGroupState.isCreating) {
            // Any running lookup is cancelled whatever the step, so a lookup does not keep running
            // after the user moves away from the username page.
            Job job = this.lookupJob;
            if (job != null) {
                job.cancel(null);
            }
            SearchField searchField = newGroupState.step;
            // Branches on the step's ordinal. Ordinal 0 leaves the flow, ordinal 1 returns to
            // NAME, ordinal 2 returns to PEOPLE, and any other value reaches noWhenBranch and
            // throws.
            int ordinal = searchField.ordinal();
            if (ordinal == 0) {
                cancelAndFinish();
                return;
            } else {
                if (ordinal == 1) {
                    getViewModel().setNewGroupStep(SearchField.NAME);
                    return;
                }
                if (ordinal == 2) {
                    getViewModel().setNewGroupStep(SearchField.PEOPLE);
                    return;
                }
                Errors.noWhenBranch(searchField);
                throw null;
            }
        }
        // Reached only when isCreating is true: the tracked jobs are cancelled, the draft is
        // cleared and the activity closes.
        cancelAndFinish();
    }

    /**
     * Looks up the input method service by name and hides the keyboard for the decor view's window
     * token. If the service is missing or is not an InputMethodManager, only the hide is skipped;
     * focus is still cleared from whatever view holds it.
     */
    public final void hideKeyboard() {
        InputMethodManager inputMethodManager;
        Object systemService = getSystemService("input_method");
        if (systemService instanceof InputMethodManager) {
            inputMethodManager = (InputMethodManager) systemService;
        } else {
            inputMethodManager = null;
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
    }

    /**
     * Rewrites every view from the snapshot on each call, so the result depends only on the state
     * passed in. The only one-off effects are opening the chat and the step-change block at the
     * end.
     */
    public final void renderState(NewGroupState newGroupState) {
        if (isFinishing() || this.navigatedToChat) {
            return;
        }
        String str = newGroupState.createdChatId;
        // A created chat id takes precedence over everything else: the id is passed as "chat_id"
        // to ChatActivity, this activity finishes, and navigatedToChat stops any later render.
        if (str != null) {
            this.navigatedToChat = true;
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("chat_id", str);
            startActivity(intent);
            finish();
            return;
        }
        SearchField searchField = newGroupState.step;
        String str2 = newGroupState.name;
        String str4 = newGroupState.username;
        InsertStatus insertStatus = newGroupState.usernameError;
        boolean z = newGroupState.isFinding;
        boolean z2 = newGroupState.isCreating;
        PreparedAvatarPhoto preparedAvatarPhoto = newGroupState.photo;

        LinearLayout linearLayout = this.namePage;
        if (linearLayout == null) {
            CommonUtils.throwUninitialized("namePage");
            throw null;
        }
        // Exactly one of the three pages is shown: VISIBLE (0) for the current step and GONE (8)
        // for the others.
        linearLayout.setVisibility(searchField == SearchField.NAME ? 0 : 8);
        LinearLayout linearLayout2 = this.peoplePage;
        if (linearLayout2 == null) {
            CommonUtils.throwUninitialized("peoplePage");
            throw null;
        }
        linearLayout2.setVisibility(searchField == SearchField.PEOPLE ? 0 : 8);
        ScrollView scrollView = this.usernamePage;
        if (scrollView == null) {
            CommonUtils.throwUninitialized("usernamePage");
            throw null;
        }
        SearchField searchField2 = SearchField.USERNAME;
        scrollView.setVisibility(searchField == searchField2 ? 0 : 8);
        ChatToolbar topBar = this.topBar;
        if (topBar == null) {
            CommonUtils.throwUninitialized("topBar");
            throw null;
        }
        // The USERNAME page has its own title; the NAME and PEOPLE steps share the new-group
        // title.
        String string = getString(searchField == searchField2 ? R.string.group_invite_by_username
                : R.string.group_new_group);
        topBar.setTitle(string);
        ChatToolbar topBar2 = this.topBar;
        if (topBar2 == null) {
            CommonUtils.throwUninitialized("topBar");
            throw null;
        }
        // The subtitle reads as step N of 2, with NAME as 1 and PEOPLE as 2. For example, PEOPLE
        // formats common_step with (2, 2). The USERNAME page gets a null subtitle.
        topBar2.setSubtitle(searchField == searchField2 ? null
                : getString(R.string.common_step, Integer.valueOf(searchField == SearchField.NAME ? 1 : 2),
                Integer.valueOf(2)));
        FormTextField formTextField = this.nameField;
        if (formTextField == null) {
            CommonUtils.throwUninitialized("nameField");
            throw null;
        }
        // Uses setTextSilently rather than plain text setting because text flows in two
        // directions: state goes from Session into the field here, while the field's listener
        // sends the user's edits back to Session.setNewGroupName.
        formTextField.setTextSilently(str2);
        FormTextField formTextField2 = this.nameField;
        if (formTextField2 == null) {
            CommonUtils.throwUninitialized("nameField");
            throw null;
        }
        formTextField2.setLocked(z2);
        FormTextField formTextField3 = this.nameField;
        if (formTextField3 == null) {
            CommonUtils.throwUninitialized("nameField");
            throw null;
        }
        // The error appears only once something is typed. An empty name is invalid but shows no
        // error, while a non-empty name that fails isNameValid shows group_error_name_required.
        formTextField3.setError(str2.length() > 0 && !newGroupState.isNameValid()
                ? getString(R.string.group_error_name_required) : null);
        PhotoRow photoRow = this.photoRow;
        if (photoRow == null) {
            CommonUtils.throwUninitialized("photoRow");
            throw null;
        }
        // Shows the prepared photo's preview file, or passes null when no photo has been chosen.
        photoRow.getAvatar().setFilePath(preparedAvatarPhoto != null ? preparedAvatarPhoto.previewFilePath : null);
        PhotoRow photoRow2 = this.photoRow;
        if (photoRow2 == null) {
            CommonUtils.throwUninitialized("photoRow");
            throw null;
        }
        ActionButton button = photoRow2.getButton();
        // The label reads "add photo" until a photo is prepared and "change photo" after that.
        String string3 = getString(preparedAvatarPhoto == null ? R.string.group_add_photo
                : R.string.common_change_photo);
        button.setLabel(string3);
        PhotoRow photoRow3 = this.photoRow;
        if (photoRow3 == null) {
            CommonUtils.throwUninitialized("photoRow");
            throw null;
        }
        ActionButton photoButton = photoRow3.getButton();
        boolean z3;
        // The photo button works only when no creation is running and the picker is idle.
        if (!z2) {
            MediaPickerViewModel mediaPickerViewModel = this.photoPicker;
            if (mediaPickerViewModel == null) {
                CommonUtils.throwUninitialized("photoPicker");
                throw null;
            }
            z3 = !mediaPickerViewModel.busy;
        } else {
            z3 = false;
        }
        photoButton.setButtonEnabled(z3);
        ActionButton actionButton = this.nextButton;
        if (actionButton == null) {
            CommonUtils.throwUninitialized("nextButton");
            throw null;
        }
        boolean nextEnabled;
        // Next needs a valid name, no creation running and an idle picker; continueToPeople
        // repeats the name and picker checks itself.
        if (newGroupState.isNameValid() && !z2) {
            MediaPickerViewModel mediaPickerViewModel2 = this.photoPicker;
            if (mediaPickerViewModel2 == null) {
                CommonUtils.throwUninitialized("photoPicker");
                throw null;
            }
            nextEnabled = !mediaPickerViewModel2.busy;
        } else {
            nextEnabled = false;
        }
        actionButton.setButtonEnabled(nextEnabled);
        FormTextField formTextField4 = this.usernameField;
        if (formTextField4 == null) {
            CommonUtils.throwUninitialized("usernameField");
            throw null;
        }
        formTextField4.setTextSilently(str4);
        FormTextField formTextField5 = this.usernameField;
        if (formTextField5 == null) {
            CommonUtils.throwUninitialized("usernameField");
            throw null;
        }
        // The username cannot be edited during a lookup or a creation.
        formTextField5.setLocked(z || z2);
        FormTextField formTextField6 = this.usernameField;
        if (formTextField6 == null) {
            CommonUtils.throwUninitialized("usernameField");
            throw null;
        }
        String usernameError;
        // A null status clears the error, NOT_FOUND and ALREADY_IN get their own messages, and any
        // other enum value reaches noWhenBranch and throws.
        if (insertStatus == null) {
            usernameError = null;
        } else {
            switch (insertStatus) {
                case NOT_FOUND:
                    usernameError = getString(R.string.group_error_username_not_found);
                    break;
                case ALREADY_IN:
                    usernameError = getString(R.string.group_error_already_in);
                    break;
                default:
                    Errors.noWhenBranch(insertStatus);
                    throw null;
            }
        }
        formTextField6.setError(usernameError);
        ActionButton actionButton2 = this.findButton;
        if (actionButton2 == null) {
            CommonUtils.throwUninitialized("findButton");
            throw null;
        }
        actionButton2.setLoading(getString(R.string.group_busy_finding), z);
        ActionButton actionButton3 = this.findButton;
        if (actionButton3 == null) {
            CommonUtils.throwUninitialized("findButton");
            throw null;
        }
        // Find needs a non-blank username and no creation running. It stays enabled during a
        // lookup, but findPerson ignores taps while lookupJob is active.
        actionButton3.setButtonEnabled(!StringUtils.isBlank(str4) && !z2);
        FoundUser foundUser = newGroupState.foundPerson;
        // The found person is shown only on the USERNAME page; on other steps the card is hidden
        // even if the state still holds a result.
        if (searchField != searchField2) {
            foundUser = null;
        }
        FoundCardRow foundCardRow = this.foundCard;
        if (foundCardRow == null) {
            CommonUtils.throwUninitialized("foundCard");
            throw null;
        }
        foundCardRow.setVisibility(foundUser == null ? 8 : 0);
        if (foundUser != null) {
            FoundCardRow foundCardRow2 = this.foundCard;
            if (foundCardRow2 == null) {
                CommonUtils.throwUninitialized("foundCard");
                throw null;
            }
            // Binds the person together with whether they are already selected. The locale comes
            // from the app language and falls back to English when none is set.
            boolean invited = newGroupState.isFoundPersonSelected();
            Locale locale = appLanguage.locale;
            if (locale == null) {
                locale = Locale.ENGLISH;
            }
            foundCardRow2.bindItem(foundUser, invited, locale);
        }
        FoundCardRow foundCardRow3 = this.foundCard;
        if (foundCardRow3 == null) {
            CommonUtils.throwUninitialized("foundCard");
            throw null;
        }
        String avatarUrl = foundUser != null ? foundUser.avatarUrl : null;
        // Called even when no user is shown: the card's Select is locked while busy.
        foundCardRow3.setLocked(z || z2);
        // The people page is refreshed on every render, whichever step is showing.
        renderSearch(newGroupState);
        // Runs once per step change, including the first render, because shownStep starts out
        // null. It hides the keyboard, cancels the previous search job, records the new step and
        // then either focuses the step's field or starts its work.
        if (this.shownStep != searchField) {
            hideKeyboard();
            Job job = this.peopleSearchJob;
            if (job != null) {
                job.cancel(null);
            }
            this.shownStep = searchField;
            int ordinal = searchField.ordinal();
            if (ordinal == 0) {
                FormTextField focusField = this.nameField;
                if (focusField == null) {
                    CommonUtils.throwUninitialized("nameField");
                    throw null;
                }
                focusField.getEditText().requestFocus();
                return;
            }
            if (ordinal == 1) {
                // Entering ordinal 1 launches the coroutine tagged 7 and keeps it in
                // peopleSearchJob, so leaving that step cancels it.
                this.peopleSearchJob = CommonUtils.launch(AppUtils2.lifecycleScope(this), null, null,
                        new NewGroupActivityCoroutine(this, null, (byte) 7), 3);
                return;
            }
            if (ordinal == 2) {
                FormTextField focusField = this.usernameField;
                if (focusField == null) {
                    CommonUtils.throwUninitialized("usernameField");
                    throw null;
                }
                focusField.getEditText().requestFocus();
                return;
            }
            Errors.noWhenBranch(searchField);
            throw null;
        }
    }

    /**
     * Refreshes the people page: search text, lock, selection hint, Create button and list rows.
     * It returns early before onCreate has built the adapter, and also once the activity is
     * finishing.
     */
    public final void renderSearch(NewGroupState newGroupState) {
        String str = newGroupState.searchQuery;
        if (this.peopleAdapter == null || isFinishing()) {
            return;
        }
        SearchBarView searchBarView = this.searchBox;
        if (searchBarView == null) {
            CommonUtils.throwUninitialized("searchBox");
            throw null;
        }
        String obj = searchBarView.getEditText().getText().toString();
        List list = newGroupState.selectedPeople;
        boolean z = newGroupState.isCreating;
        // The query is written back only when it differs from the field's text, so a render caused
        // by the user's own typing leaves the field alone.
        if (!CommonUtils.areEqual(obj, str)) {
            SearchBarView searchBarView2 = this.searchBox;
            if (searchBarView2 == null) {
                CommonUtils.throwUninitialized("searchBox");
                throw null;
            }
            searchBarView2.setQuerySilently(str);
        }
        SearchBarView searchBarView3 = this.searchBox;
        if (searchBarView3 == null) {
            CommonUtils.throwUninitialized("searchBox");
            throw null;
        }
        searchBarView3.setLocked(z);
        int size = list.size();
        TextView textView = this.invitationHint;
        if (textView == null) {
            CommonUtils.throwUninitialized("invitationHint");
            throw null;
        }
        String string;
        // No selected people uses the plain hint. Otherwise the plural resource is used with the
        // count as both quantity and argument; for example, 3 selected gives quantity 3 and the
        // argument 3.
        if (size == 0) {
            string = getString(R.string.group_invite_hint_none);
        } else {
            string = getResources().getQuantityString(R.plurals.group_invite_hint, size, Integer.valueOf(size));
        }
        textView.setText(string);
        ActionButton actionButton = this.createButton;
        if (actionButton == null) {
            CommonUtils.throwUninitialized("createButton");
            throw null;
        }
        actionButton.setLoading(getString(R.string.group_busy_creating), z);
        ActionButton actionButton2 = this.createButton;
        if (actionButton2 == null) {
            CommonUtils.throwUninitialized("createButton");
            throw null;
        }
        // Create stays enabled while creating, because createGroup itself ignores those taps and
        // setLoading shows progress, but it is disabled during a lookup.
        actionButton2.setButtonEnabled(newGroupState.isNameValid() && !newGroupState.isFinding);
        GroupInfoAdapter groupInfoAdapter2 = this.peopleAdapter;
        if (groupInfoAdapter2 == null) {
            CommonUtils.throwUninitialized("peopleAdapter");
            throw null;
        }
        // The rows are built from Session's current state, not from the argument, while the
        // selected list and busy flag handed to the adapter come from the argument. With no draft,
        // the adapter gets an empty list.
        Session viewModel = getViewModel();
        NewGroupState newGroupState2 = viewModel.getNewGroupState().getValue();
        List data;
        if (newGroupState2 == null) {
            data = java.util.Collections.emptyList();
        } else {
            String query = newGroupState2.searchQuery;
            // Known contacts plus already invited people, without duplicate ids.
            ArrayList combined = ListUtils.plus(((ContactsState) viewModel.getContactsState().getValue()).people,
                    newGroupState2.selectedPeople);
            // Keeps the first entry for each userId in combined order, so a person who appears
            // both as a contact and as a selected person is listed once.
            HashSet hashSet = new HashSet<>();
            ArrayList arrayList = new ArrayList<>();
            for (Object obj2 : combined) {
                if (hashSet.add(((FoundUser) obj2).userId)) {
                    arrayList.add(obj2);
                }
            }
            ArrayList arrayList2 = new ArrayList<>();
            for (Object obj3 : arrayList) {
                FoundUser foundUser = (FoundUser) obj3;
                // A person stays in the list if NameMatcher accepts either their display name or
                // their username for the current query.
                if (!NameMatcher.matches(foundUser.displayName, query)
                        && !NameMatcher.matches(foundUser.username, query)) {
                    continue;
                }
                arrayList2.add(obj3);
            }
            // Orders the filtered people with a comparator built from the key selector tagged 2
            // and then wrapped again with tag 3.
            SortKeySelector keySelector = new SortKeySelector((byte) 2);
            SortComparator comparator = new SortComparator(keySelector, (byte) 2);
            data = ListUtils.sortedWith(arrayList2, new SortComparator(comparator, (byte) 3));
        }
        // The adapter receives the filtered rows, the selected list and the creating flag
        // together, so row state and lock come from one update.
        groupInfoAdapter2.updateContent(data, list, z);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Builds the screen only for an ACTIVE account whose organizer-group flag is set;
        // otherwise it skips straight to finish() without creating any views.
        super.onCreate(bundle);
        Object status = getViewModel().getAccountStatus().getValue();
        AccountStatus active = AccountStatus.ACTIVE;
        if (status == active && getViewModel().getHasOrganizerGroupState().getValue()) {
            // A fresh draft is made on a first launch, and also on a restore when Session no
            // longer holds a draft. A restored draft is reused as it is.
            if (bundle == null || getViewModel().getNewGroupState().getValue() == null) {
                // Start a fresh new-group draft unless one is being restored.
                Session viewModel = getViewModel();
                Object result;
                // The checks are repeated under Session's new-group lock, so the reset is based on
                // the account state at the moment the draft is replaced.
                synchronized (viewModel.getNewGroupLock()) {
                    if (!viewModel.isClosed() && viewModel.getSession() != null
                            && viewModel.getAccountStatus().getValue() == active) {
                        if (!viewModel.getHasOrganizerGroupState().getValue()) {
                            // A missing organizer flag gives a 403 M_FORBIDDEN failure, and a
                            // closed session or inactive account gives UnauthorizedError. Either
                            // failure finishes the activity.
                            result = new Failure(new MatrixError(403, "M_FORBIDDEN"));
                        } else {
                            NewGroupState newGroupState = viewModel.getNewGroupState().getValue();
                            if (newGroupState != null) {
                                // The old draft's photo is released before the draft is replaced,
                                // except when that draft is mid-creation, in which case its photo
                                // is left alone.
                                if (newGroupState.isCreating) {
                                    newGroupState = null;
                                }
                                if (newGroupState != null) {
                                    PreparedAvatarPhoto preparedAvatarPhoto = newGroupState.photo;
                                    if (preparedAvatarPhoto != null) {
                                        viewModel.releasePhoto(preparedAvatarPhoto);
                                    }
                                }
                            }
                            // Each fresh draft bumps the generation by one; for example, 4 becomes
                            // 5.
                            viewModel.setNewGroupGeneration(viewModel.getNewGroupGeneration() + 1L);
                            MutableStateFlow<NewGroupState> stateFlow = viewModel.getNewGroupState();
                            // The new draft starts at the NAME step with an empty people list,
                            // empty strings for its text fields and false or null for the rest.
                            NewGroupState freshState = new NewGroupState("", SearchField.NAME, java.util.Collections.emptyList(),
                                    false, null, "", "", null, null, false, null);
                            stateFlow.setValue(freshState);
                            result = new Success(Unit.INSTANCE);
                        }
                    } else {
                        result = new Failure(UnauthorizedError.INSTANCE);
                    }
                }
                if (result instanceof Failure) {
                    finish();
                    return;
                }
            }
            Session viewModel2 = getViewModel();
            Session viewModel3 = getViewModel();
            // The picker passes prepared photos to Session.setNewGroupPhoto through this
            // reference. It also takes the three runnables tagged 0 to 2 as further callbacks, and
            // it receives the saved bundle that its own saveState filled.
            NewGroupFunctionRef setPhotoReference = new NewGroupFunctionRef(1, viewModel3, Session.class,
                    "setNewGroupPhoto", "setNewGroupPhoto(Lorg/miledex/android/engine/PreparedAvatarPhoto;)V", 0,
                    (byte) 14);
            NewGroupActivityRunnable runnable0 = new NewGroupActivityRunnable(this, (byte) 0);
            NewGroupActivityRunnable runnable1 = new NewGroupActivityRunnable(this, (byte) 1);
            NewGroupActivityRunnable runnable2 = new NewGroupActivityRunnable(this, (byte) 2);
            this.photoPicker = new MediaPickerViewModel(this, viewModel2, bundle, setPhotoReference, runnable0,
                    runnable1, runnable2);
            AppUtils2.configureWindow(this, false);
            this.snackbar = new LoadingIndicator(this);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(1);
            linearLayout.setBackgroundColor(getColor(R.color.ql_surface));
            String string = getString(R.string.group_new_group);
            // The toolbar's navigation action is a reference to handleBack.
            ActionReference actionReference = new ActionReference(0, this, NewGroupActivity.class, "handleBack",
                    "handleBack()V", 0, (byte) 23);
            ChatToolbar topBar = new ChatToolbar(this, string, null, true, null, actionReference, 116);
            this.topBar = topBar;
            linearLayout.addView(topBar, new LinearLayout.LayoutParams(-1, -2));
            FrameLayout frameLayout = new FrameLayout(this);
            LinearLayout linearLayout2 = new LinearLayout(this);
            linearLayout2.setOrientation(1);
            LinearLayout createPageLayout = createPageLayout();
            TextView textView = new TextView(this);
            TextStyle2 headline = TextStyle2.HEADLINE;
            CommonUtils.styleText(textView, headline, 0, 6);
            textView.setText(R.string.group_title_name);
            LinearLayout.LayoutParams createMatchWidthParams = createMatchWidthParams();
            createMatchWidthParams.bottomMargin = SharedUtils.dp(this, 24);
            createPageLayout.addView(textView, createMatchWidthParams);
            PhotoRow photoRow = new PhotoRow(this, Integer.valueOf(R.drawable.ic_add_photo),
                    new NewGroupActivityRunnable(this, (byte) 5));
            this.photoRow = photoRow;
            LinearLayout.LayoutParams createMatchWidthParams2 = createMatchWidthParams();
            createMatchWidthParams2.bottomMargin = SharedUtils.dp(this, 24);
            createPageLayout.addView(photoRow, createMatchWidthParams2);
            FormTextField formTextField = new FormTextField(this, getString(R.string.group_label_name), null);
            // Names are cut at 50 characters. Input type 16385 is text class (1) plus the
            // sentence-capitalisation flag (16384).
            formTextField.setInputFilters(new InputFilter.LengthFilter(50));
            formTextField.getEditText().setInputType(16385);
            formTextField.addTextListener(new NewGroupFunctionRef(1, getViewModel(), Session.class,
                    "setNewGroupName", "setNewGroupName(Ljava/lang/String;)V", 0, (byte) 10));
            // IME action 5 is Next, and pressing it calls continueToPeople, which checks the same
            // rules as the Next button.
            formTextField.setImeAction(5, new ActionReference(0, this, NewGroupActivity.class, "continueToPeople",
                    "continueToPeople()V", 0, (byte) 24));
            this.nameField = formTextField;
            createPageLayout.addView(formTextField, createMatchWidthParams());
            ScrollView scrollView = new ScrollView(this);
            scrollView.setFillViewport(true);
            scrollView.addView(createPageLayout, new ViewGroup.LayoutParams(-1, -2));
            // Zero height with weight 1 lets the scrolling form take the leftover space, so the
            // bar holding Next stays at the bottom.
            linearLayout2.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
            LinearLayout linearLayout3 = new LinearLayout(this);
            int p2 = SharedUtils.dp(this, 16);
            int p3 = SharedUtils.dp(this, 12);
            linearLayout3.setPadding(p2, p3, p2, p3);
            ButtonStyle filled = ButtonStyle.FILLED;
            ActionButton actionButton = new ActionButton(this, filled, null, false, false, 56);
            actionButton.setLabel(getString(R.string.common_next));
            actionButton.setOnClickListener(new NewGroupClickListener(this, (byte) 2));
            this.nextButton = actionButton;
            linearLayout3.addView(actionButton, createMatchWidthParams());
            linearLayout2.addView(linearLayout3, createMatchWidthParams());
            this.namePage = linearLayout2;
            LinearLayout linearLayout4 = new LinearLayout(this);
            linearLayout4.setOrientation(1);
            // With large fonts the title and hint scroll with the list instead of staying fixed.
            boolean largeFont = getResources().getConfiguration().fontScale > 1.3f;
            TextView textView2 = new TextView(this);
            CommonUtils.styleText(textView2, headline, 0, 6);
            textView2.setText(R.string.group_title_invite_people);
            ViewGroup.MarginLayoutParams createMatchWidthParams3 = createMatchWidthParams();
            int p4 = SharedUtils.dp(this, 16);
            createMatchWidthParams3.setMargins(p4, p4, p4, 0);
            // At normal font sizes the title sits above the search bar; with large fonts it goes
            // into the list header instead.
            if (!largeFont) {
                linearLayout4.addView(textView2, createMatchWidthParams3);
            }
            String searchHint = getString(R.string.person_search_name);
            NewGroupFunctionRef searchReference = new NewGroupFunctionRef(1, getViewModel(), Session.class,
                    "setNewGroupSearch", "setNewGroupSearch(Ljava/lang/String;)V", 0, (byte) 11);
            SearchBarView searchBarView = new SearchBarView(this, searchHint, searchReference);
            this.searchBox = searchBarView;
            ViewGroup.MarginLayoutParams createMatchWidthParams4 = createMatchWidthParams();
            int p5 = SharedUtils.dp(this, 12);
            int p6 = SharedUtils.dp(this, 8);
            createMatchWidthParams4.setMargins(p5, p6, p5, p6);
            linearLayout4.addView(searchBarView, createMatchWidthParams4);
            Locale locale = appLanguage.locale;
            if (locale == null) {
                locale = Locale.ENGLISH;
            }
            // Rows use the app locale, take the runnable tagged 4, and toggle a person in the
            // draft through Session.toggleNewGroupPerson.
            this.peopleAdapter = new GroupInfoAdapter(locale, new NewGroupActivityRunnable(this, (byte) 4),
                    new NewGroupFunctionRef(1, getViewModel(), Session.class, "toggleNewGroupPerson",
                            "toggleNewGroupPerson(Ljava/lang/String;)V", 0, (byte) 12));
            TextView textView3 = new TextView(this);
            CommonUtils.styleText(textView3, TextStyle2.SUPPORTING, R.color.ql_on_surface_variant, 2);
            textView3.setGravity(17);
            this.invitationHint = textView3;
            RecyclerView chatsRecyclerView = new RecyclerView(this);
            chatsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            RecyclerView.Adapter listAdapter;
            // ConcatAdapter puts the header adapter's view, holding the title and hint, ahead of
            // the people rows. Each of these two views is added in exactly one branch, because a
            // view can have only one parent.
            if (largeFont) {
                Context context = chatsRecyclerView.getContext();
                LinearLayout linearLayout5 = new LinearLayout(context);
                linearLayout5.setOrientation(1);
                linearLayout5.addView(textView2, createMatchWidthParams3);
                TextView textView4 = this.invitationHint;
                if (textView4 == null) {
                    CommonUtils.throwUninitialized("invitationHint");
                    throw null;
                }
                ViewGroup.MarginLayoutParams createMatchWidthParams5 = createMatchWidthParams();
                int p7 = SharedUtils.dp(this, 16);
                createMatchWidthParams5.setMargins(p7, SharedUtils.dp(this, 8), p7, SharedUtils.dp(this, 10));
                linearLayout5.addView(textView4, createMatchWidthParams5);
                CombinedAdapter headerAdapter = new CombinedAdapter(linearLayout5);
                GroupInfoAdapter groupInfoAdapter = this.peopleAdapter;
                if (groupInfoAdapter == null) {
                    CommonUtils.throwUninitialized("peopleAdapter");
                    throw null;
                }
                RecyclerView.Adapter[] adapters = {headerAdapter, groupInfoAdapter};
                listAdapter = new ConcatAdapter(adapters);
            } else {
                listAdapter = this.peopleAdapter;
                if (listAdapter == null) {
                    CommonUtils.throwUninitialized("peopleAdapter");
                    throw null;
                }
            }
            chatsRecyclerView.setAdapter(listAdapter);
            // No item animator, so rows change without animation when each render replaces the
            // list.
            chatsRecyclerView.setItemAnimator(null);
            linearLayout4.addView(chatsRecyclerView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
            LinearLayout linearLayout6 = new LinearLayout(this);
            linearLayout6.setOrientation(1);
            int p8 = SharedUtils.dp(this, 16);
            int p9 = SharedUtils.dp(this, 12);
            linearLayout6.setPadding(p8, p9, p8, p9);
            // At normal font sizes the selection hint sits in the bottom bar just above Create.
            if (!largeFont) {
                TextView textView5 = this.invitationHint;
                if (textView5 == null) {
                    CommonUtils.throwUninitialized("invitationHint");
                    throw null;
                }
                LinearLayout.LayoutParams createMatchWidthParams6 = createMatchWidthParams();
                createMatchWidthParams6.bottomMargin = SharedUtils.dp(this, 10);
                linearLayout6.addView(textView5, createMatchWidthParams6);
            }
            ActionButton actionButton2 = new ActionButton(this, filled, null, false, false, 56);
            actionButton2.setLabel(getString(R.string.group_create));
            actionButton2.setOnClickListener(new NewGroupClickListener(this, (byte) 1));
            this.createButton = actionButton2;
            linearLayout6.addView(actionButton2, createMatchWidthParams());
            linearLayout4.addView(linearLayout6, createMatchWidthParams());
            this.peoplePage = linearLayout4;
            LinearLayout createPageLayout2 = createPageLayout();
            FormTextField formTextField2 = new FormTextField(this, getString(R.string.common_label_username),
                    getString(R.string.group_username_helper));
            // Input type 524289 is text class (1) plus the no-suggestions flag (524288), and
            // usernames are cut at 32 characters.
            formTextField2.getEditText().setInputType(524289);
            formTextField2.setInputFilters(new InputFilter.LengthFilter(32));
            formTextField2.addTextListener(new NewGroupFunctionRef(1, getViewModel(), Session.class,
                    "setNewGroupUsername", "setNewGroupUsername(Ljava/lang/String;)V", 0, (byte) 13));
            // IME action 3 is Search, and pressing it calls findPerson.
            formTextField2.setImeAction(3, new ActionReference(0, this, NewGroupActivity.class, "findPerson",
                    "findPerson()V", 0, (byte) 25));
            this.usernameField = formTextField2;
            createPageLayout2.addView(formTextField2, createMatchWidthParams());
            ActionButton actionButton3 = new ActionButton(this, ButtonStyle.TONAL, null, false, false, 56);
            actionButton3.setLabel(getString(R.string.group_find));
            actionButton3.setOnClickListener(new NewGroupClickListener(this, (byte) 0));
            this.findButton = actionButton3;
            LinearLayout.LayoutParams createMatchWidthParams7 = createMatchWidthParams();
            createMatchWidthParams7.topMargin = SharedUtils.dp(this, 20);
            createPageLayout2.addView(actionButton3, createMatchWidthParams7);
            FoundCardRow foundCardRow = new FoundCardRow(this, new NewGroupActivityRunnable(this, (byte) 3));
            this.foundCard = foundCardRow;
            LinearLayout.LayoutParams createMatchWidthParams8 = createMatchWidthParams();
            createMatchWidthParams8.topMargin = SharedUtils.dp(this, 20);
            createPageLayout2.addView(foundCardRow, createMatchWidthParams8);
            ScrollView scrollView2 = new ScrollView(this);
            scrollView2.setFillViewport(true);
            scrollView2.addView(createPageLayout2, new ViewGroup.LayoutParams(-1, -2));
            this.usernamePage = scrollView2;
            LinearLayout linearLayout7 = this.namePage;
            if (linearLayout7 == null) {
                CommonUtils.throwUninitialized("namePage");
                throw null;
            }
            LinearLayout linearLayout8 = this.peoplePage;
            if (linearLayout8 == null) {
                CommonUtils.throwUninitialized("peoplePage");
                throw null;
            }
            // All three pages start GONE and fill the frame on top of one another; renderState
            // makes one of them visible.
            Iterator it = ArrayUtils.listOf(new ViewGroup[]{linearLayout7, linearLayout8, scrollView2}).iterator();
            while (it.hasNext()) {
                View view = (ViewGroup) it.next();
                view.setVisibility(8);
                frameLayout.addView(view, new FrameLayout.LayoutParams(-1, -1));
            }
            linearLayout.addView(frameLayout, new LinearLayout.LayoutParams(-1, 0, 1.0f));
            LoadingIndicator snackbar2 = this.snackbar;
            if (snackbar2 == null) {
                CommonUtils.throwUninitialized("snackbar");
                throw null;
            }
            // Inserting at index 0 places the page column before any other children of the
            // indicator, so those are drawn over it.
            snackbar2.addView(linearLayout, 0, new ViewGroup.LayoutParams(-1, -1));
            LoadingIndicator snackbar = this.snackbar;
            if (snackbar == null) {
                CommonUtils.throwUninitialized("snackbar");
                throw null;
            }
            setContentView(snackbar);
            getOnBackPressedDispatcher().addCallback(this, new ActivityFinisher(this, (byte) 6));
            // This coroutine is launched without keeping its Job, so the explicit cancels in
            // cancelAndFinish and onDestroy do not reach it.
            CommonUtils.launch(AppUtils2.lifecycleScope(this), null, null,
                    new NewGroupActivityCoroutine(this, null, (byte) 6), 3);
            return;
        }
        // Finishing here leaves every view field null, and onDestroy copes with that because it
        // only null-checks the jobs and the picker.
        finish();
    }

    @Override
    public final void onDestroy() {
        // Stops both tracked jobs and releases the picker. The draft is cleared only when the
        // activity is really finishing, so on recreation the restore check in onCreate finds the
        // draft and keeps it.
        Job job = this.lookupJob;
        if (job != null) {
            job.cancel(null);
        }
        Job job2 = this.peopleSearchJob;
        if (job2 != null) {
            job2.cancel(null);
        }
        MediaPickerViewModel mediaPickerViewModel = this.photoPicker;
        if (mediaPickerViewModel != null) {
            mediaPickerViewModel.release();
        }
        if (isFinishing()) {
            getViewModel().clearNewGroup();
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Adds the picker's state to the bundle that onCreate later passes back into the new
        // MediaPickerViewModel.
        super.onSaveInstanceState(bundle);
        MediaPickerViewModel mediaPickerViewModel = this.photoPicker;
        if (mediaPickerViewModel != null) {
            mediaPickerViewModel.saveState(bundle);
        }
    }

    static {
        // The only assignment of INITIAL_STATE, which fixes it at 0.
        INITIAL_STATE = 0;
    }
}
