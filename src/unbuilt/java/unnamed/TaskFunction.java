// Parked part of TaskFunction: the kinds that do not compile with small mends.
// The built kinds (0, 1, 4 to 21, 23 and the default) stand in src/main/java/unnamed/TaskFunction.java,
// where 2, 3, 22 and 24 throw; paste these back into its switch when their classes compile:
// - 2 needs AppState.updateChatFlag, 3 ProfileSectionHeaderView and its context's handle, and 22
//   ContactRecord and MediaAssetRepository.findRoomRecord (a contact's alias, a member's
//   memberName): no file defines them;
// - 24 is the reaction chip's click (the built ChatTimelineAdapter gives a written lambda to
//   ChatDispatcher's invoke); MessageActionHandler.onMessageAction is that invoke, and the mend
//   would change as many of its lines as it restores.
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
                case 24: {
                    MessageActionHandler handler = (MessageActionHandler) context;
                    MessageItem messageItem = (MessageItem) target;
                    String text = (String) res;
                    text.getClass();
                    handler.onMessageAction(messageItem, text);
                    return bz0.a;
                }
