// Parked part of AppLifecycleCallbacks (AppLifecycleCallbacks.java): the end of
// onActivityResumed, which launches the app job and sends a screen to UpdateActivity while an
// update is required. It goes back when MainActivity and UpdateActivity are in the build.
            // The first resume with no appJob launches it and returns, which skips the update
            // redirect on that pass.
            if (mileDexApplication.appJob == null) {
                mileDexApplication.appJob = CommonUtils.launch(mileDexApplication.coroutineScope, null, null, new ActivityActionContinuation(mileDexApplication, null, (byte) 6), 3);
                return;
            }
            // While an update is required, any screen other than MainActivity and UpdateActivity
            // is replaced by UpdateActivity.
            if (((UpdateState) mileDexApplication.getSession().updateStatus.state.getValue()).isRequired && !(localizedActivity instanceof MainActivity) && !(localizedActivity instanceof UpdateActivity)) {
                if (localizedActivity.isFinishing()) {
                    return;
                }
                int i2 = UpdateActivity.MODE;
                // 268468224 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK, so the old task
                // is cleared first.
                Intent intentAddFlags = new Intent(localizedActivity, (Class<?>) UpdateActivity.class).putExtra("required", true).addFlags(268468224);
                intentAddFlags.getClass();
                localizedActivity.startActivity(intentAddFlags);
                localizedActivity.finish();
            }
