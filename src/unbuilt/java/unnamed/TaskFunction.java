// Parked part of TaskFunction: the kinds whose classes are not in the build yet.
// The kinds that are built stand in src/main/java/unnamed/TaskFunction.java; paste these back
// into its switch (and the imports into the class) when their classes compile. Case 6 and its
// constructor (the profile name field) are built, and case 5 (the media cache's finished jobs).
import java.io.File;
import java.io.IOException;
import org.miledex.android.ui.ChangePasswordActivity;
import org.miledex.android.ui.ChatActivity;
                case 0: {
                    FormTextField formTextField = (FormTextField) context;
                    ChangePasswordActivity changePasswordActivity = (ChangePasswordActivity) target;
                    String text = (String) res;
                    int defaultFlags = ChangePasswordActivity.DEFAULT_FLAGS;
                    // getClass() is used as a null check. A null text throws NullPointerException
                    // before any state changes.
                    text.getClass();
                    // An error shown on the field is cleared as soon as the text changes. It is
                    // cleared only when one is set.
                    if (formTextField.errorText != null) {
                        formTextField.setError(null);
                    }
                    // The change button is re-evaluated from the current operation state, not from
                    // the text, so it stays in step with the view model.
                    changePasswordActivity.updateChangeButton((PasswordOperation) changePasswordActivity.getViewModel().operationState.stateFlow.getValue());
                    return bz0.a;
                }
                case 1: {
                    ChatActivity chatActivity = (ChatActivity) context;
                    MessageItem messageItem = (MessageItem) target;
                    String text = (String) res;
                    int zero = ChatActivity.ZERO;
                    text.getClass();
                    String messageId = messageItem.id;
                    // The coroutine receives the message id and the new text, both captured now,
                    // so later changes to messageItem do not affect it.
                    vw.w(AppUtils2.getOrStart(chatActivity), null, null, new ActivityTaskCoroutine(chatActivity, messageId, text, null, (byte) 2), 3);
                    return bz0.a;
                }
                case 2:
                    ((AppState) context).updateChatFlag((String) target, (Boolean) res);
                    return bz0.a;
                case 3: {
                    ProfileSectionHeaderView headerView = (ProfileSectionHeaderView) context;
                    Listener listener = (Listener) target;
                    ((FoundUser) res).getClass();
                    headerView.context.handle(listener);
                    return bz0.a;
                }
                case 4: {
                    lt dispatcher = (lt) context;
                    ChatRunnable chatRunnable = (ChatRunnable) target;
                    // The cause is not inspected. The runnable is removed whether the work
                    // finished or failed.
                    Throwable cause = (Throwable) res;
                    dispatcher.d.removeCallbacks(chatRunnable);
                    return bz0.a;
                }
                case 22: {
                    // Returns true only when no usable name is found. A contact with a display
                    // name stops the checks early, and the member lookup runs only when the alias
                    // also fails the Q0 check.
                    Repository repository = (Repository) context;
                    String scope = (String) target;
                    String key = (String) res;
                    key.getClass();
                    MediaAssetRepository source = repository.source;
                    ContactRecord contact = source.findRoomRecord(key);
                    boolean needsLookup = false;
                    if (contact == null || contact.displayName == null) {
                        String alias = contact != null ? contact.alias : null;
                        if (alias == null || kr0.Q0(alias)) {
                            ChatMember member = source.findSessionByName(scope, key);
                            String memberName = member != null ? member.memberName : null;
                            if (memberName == null || kr0.Q0(memberName)) {
                                needsLookup = true;
                            }
                        }
                    }
                    return needsLookup;
                }
                case 23: {
                    BinaryOperation operation = (BinaryOperation) context;
                    ChatEntry current = (ChatEntry) target;
                    ChatEntry other = (ChatEntry) res;
                    other.getClass();
                    // Merges the two entries with the captured operation. A null other is rejected
                    // first.
                    return (ChatEntry) operation.apply(current, other);
                }
                case 24: {
                    MessageActionHandler handler = (MessageActionHandler) context;
                    MessageItem messageItem = (MessageItem) target;
                    String text = (String) res;
                    text.getClass();
                    handler.onMessageAction(messageItem, text);
                    return bz0.a;
                }
                default: {
                    // Any caseId outside 0 to 24, including negative values, lands here and
                    // classifies an IOException from writing file.
                    InstallRequirement installRequirement = (InstallRequirement) context;
                    File file = (File) target;
                    Throwable exception = (IOException) res;
                    exception.getClass();
                    File parentFile = file.getParentFile();
                    installRequirement.getClass();
                    String empty = "";
                    String message = exception.getMessage();
                    // A null message is treated as empty. Either marker string matching through J0
                    // means STORAGE_FULL.
                    if (!kr0.J0(message == null ? "" : message, "ENOSPC", true)) {
                        String messageAgain = exception.getMessage();
                        if (!kr0.J0(messageAgain != null ? messageAgain : empty, "No space left", true)
                                && (parentFile == null || parentFile.getUsableSpace() != 0L)) {
                            return SaveFileResult.INTERRUPTED;
                        }
                    }
                    return SaveFileResult.STORAGE_FULL;
                }
