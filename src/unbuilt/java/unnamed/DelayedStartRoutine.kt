/*
 * Waits at most 3000 ms on the call state, then starts the call screen and the optional callback
 * only when the holder returns true.
 */
package unnamed

suspend fun delayedStart(
    activityHolder: ActionCallback,
    context: BaseActivity,
    phoneNumber: String,
    isVideo: Boolean,
    callback: ActionCallback?,
    callState: AppComponent,
) {
    AppHelpers.withTimeoutOrNull(3000L, ActivityActions(callState, null, 1))
    if (activityHolder.invoke() as Boolean) {
        context.startActivity(ErrorUtils.buildCallIntent(context, phoneNumber, true, isVideo))
        callback?.invoke()
    }
}
