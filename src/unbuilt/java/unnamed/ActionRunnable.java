// Parked part of ActionRunnable: the opcodes whose targets are not in the build yet.
// Opcode 3 stands in src/main/java/unnamed/ActionRunnable.java; paste these back into its switch
// when their classes compile.
            case 0:
                Cleanup.release((Cleanup) t);
                return;
            case 1: {
                DrawSynchronizer s = (DrawSynchronizer) t;
                Runnable r = s.pendingRunnable;
                // The pending runnable runs once and is then cleared. If it throws, the field
                // stays set. A runnable set during the run is overwritten with null.
                if (r != null) {
                    r.run();
                    s.pendingRunnable = null;
                }
                return;
            }
            case 2: {
                ChatComposerBar b = (ChatComposerBar) t;
                View msgInput = b.messageInput;
                // Focus moves even when no InputMethodManager is available.
                msgInput.requestFocus();
                Object sysService = b.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                android.view.inputmethod.InputMethodManager imm = sysService instanceof android.view.inputmethod.InputMethodManager
                        ? (android.view.inputmethod.InputMethodManager) sysService : null;
                if (imm != null) {
                    imm.showSoftInput(msgInput, 0);
                }
                return;
            }
            // Every other opcode hides the indicator view with GONE.
            default:
                ((LoadingIndicator) t).view.setVisibility(View.GONE);
