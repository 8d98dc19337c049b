// Parked part of CallEventHandler: the types whose classes are not in the build yet (the waiting call, mic statuses).
// The built types stand in src/main/java/unnamed/CallEventHandler.java; paste these back into its
// switch when their classes compile.
            case 2:
                CallSession state = (CallSession) obj;
                // A null session skips the cancel but still reaches showWaiting.
                if (state != null) {
                    boolean foreground = CallActivity.inForeground;
                    if (CallActivity.inForeground) {
                        // The low 12 bits of the chat id's hash plus 7300 give an id in
                        // 7300..11395; a hash of 5000 gives 904 + 7300 = 8204, and negative hashes
                        // also land in that range.
                        int roomId = (state.chatId.hashCode() & 4095) + 7300;
                        CallActivity context = callActivity;
                        new CallCanceller(context).cancel(roomId);
                    }
                }
                boolean foregroundNow = CallActivity.inForeground;
                callActivity.showWaiting(state);
                return Unit.INSTANCE;
            case 3:
                MicStatus micStatus = (MicStatus) obj;
                NewMessagesOverlay newMessagesOverlay = callActivity.snackbarHost;
                if (newMessagesOverlay == null) {
                    Checks.requireInitialized("snackbarHost");
                    throw null;
                }
                micStatus.getClass();
                // Ordinal 0 shows the limit message, 1 the failure message, 2 the muted message;
                // any other ordinal is unexpected and throws.
                int ordinal = micStatus.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal == 2) {
                            statusIndex = 2;
                        } else {
                            ErrorUtils.unexpectedState(micStatus);
                            throw null;
                        }
                    } else {
                        statusIndex = 1;
                    }
                }
                int i = statusIndex == 0 ? R.string.call_mic_limit : statusIndex == 1 ? R.string.call_mic_failed : R.string.call_mic_muted;
                String string = callActivity.getString(i);
                string.getClass();
                NewMessagesOverlay.showSnackbar$default(newMessagesOverlay, string, null, null, 14);
                return Unit.INSTANCE;
