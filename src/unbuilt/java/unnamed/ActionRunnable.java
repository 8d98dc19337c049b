// Parked part of ActionRunnable: the opcodes whose targets are not in the build yet.
// Opcodes 2 and 3 stand in src/main/java/unnamed/ActionRunnable.java; paste these back into its switch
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
            // Every other opcode hides the indicator view with GONE.
            default:
                ((LoadingIndicator) t).view.setVisibility(View.GONE);
