// Parked part of CallControlsClickListener: kind 3 (the mic), whose classes are not in the build yet.
// The built kinds (waiting call, switch, people, the leave prompt) stand in
// src/main/java/unnamed/CallControlsClickListener.java; paste this back into its switch when it compiles.
            case 3:
                boolean z4 = CallActivity.inForeground;
                CallActivity callActivity5 = this.activity;
                CallState callState = (CallState) CallService.currentCall.c.h();
                // With no current call the mic counts as not blocked; otherwise the flag comes
                // from the call's micBlocked state.
                boolean micBlocked = callState != null && ((Boolean) callState.micBlocked.c.h()).booleanValue();
                Object micValue = ((CallViewModel) callActivity5.callViewModel().a()).micController.state.c.h();
                MicState micState;
                if (micValue instanceof MicState) {
                    micState = (MicState) micValue;
                } else {
                    micState = null;
                }
                // The tap does nothing when the mic state is unknown, blocked, pending or in ASKED
                // mode.
                if (micState != null && !micBlocked && !micState.pending) {
                    MicMode mode = micState.mode;
                    if (mode != MicMode.ASKED) {
                        if (mode == MicMode.ON) {
                            ((CallViewModel) callActivity5.callViewModel().a()).micController.setEnabled(false);
                        } else if (DimenUtils.n(callActivity5, "android.permission.RECORD_AUDIO") == 0) {
                            ((CallViewModel) callActivity5.callViewModel().a()).micController.setEnabled(true);
                        } else if (!callActivity5.getSharedPreferences("miledex_call_mic_prefs", 0)
                                .getBoolean("call_mic_permission_asked", false)) {
                            // Any earlier mic dialog is dismissed first, so micDialog refers to at
                            // most one open dialog.
                            Dialog micDialog = callActivity5.micDialog;
                            if (micDialog != null) {
                                micDialog.dismiss();
                            }
                            ConfirmDialog micConfirmDialog = new ConfirmDialog(callActivity5, (String) Objects.requireNonNull(callActivity5.getString(R.string.chat_mic_title)), (String) Objects.requireNonNull(callActivity5.getString(R.string.call_mic_text)), (String) Objects.requireNonNull(callActivity5.getString(R.string.chat_mic_continue)), callActivity5.getString(R.string.chat_mic_not_now), false, new CallDialogAction(callActivity5, (byte) 1), new CallDialogAction(callActivity5, (byte) 2), 96);
                            micConfirmDialog.setOnDismissListener(new DialogDismissListener(callActivity5, micConfirmDialog, (byte) 0));
                            callActivity5.micDialog = micConfirmDialog;
                            micConfirmDialog.show();
                        } else {
                            SnackbarHostView snackbarHost = callActivity5.snackbarHost;
                            if (snackbarHost == null) {
                                // snackbarHost must be set before this branch runs; otherwise
                                // zb0.Q is called and a null throw follows.
                                zb0.Q("snackbarHost");
                                throw null;
                            }
                            String string = callActivity5.getString(R.string.chat_mic_off);
                            // The snackbar offers the chat_mic_off_settings action, which
                            // CallDialogAction kind 0 handles.
                            SnackbarHostView.show$default(snackbarHost, string, callActivity5.getString(R.string.chat_mic_off_settings), new CallDialogAction(callActivity5, (byte) 0), 8);
                        }
                    }
                }
                return;
