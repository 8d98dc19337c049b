// Parked part of ActionRunnable (ActionRunnable.java): opcodes 0 and 1, copies of androidx.activity's
// ComponentActivity internals (opcode 0 a static lambda body of ComponentActivity, opcode 1 the
// posted run of ReportFullyDrawnExecutorImpl.execute: the pending runnable run once and cleared);
// the real androidx.activity does that work, and its private members are out of reach. Opcodes 2,
// 3 and the default (the snackbar hidden) are built; paste these back into run()'s switch when
// their classes compile.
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
