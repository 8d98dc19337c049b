/*
 * Reports a failed IntentSender launch to the result callback instead of throwing. run() builds an
 * Intent that carries the androidx intent-sender action and the SendIntentException as an extra.
 * It passes that Intent to launcher.a with requestCode and result code 0, the value of
 * Activity.RESULT_CANCELED.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;

public final class IntentSenderErrorReporter implements Runnable {
    public final qc launcher;
    public final int requestCode;
    public final IntentSender.SendIntentException exception;

    public IntentSenderErrorReporter(qc launcher, int requestCode, IntentSender.SendIntentException exception) {
        this.launcher = launcher;
        this.requestCode = requestCode;
        this.exception = exception;
    }

    @Override
    public void run() {
        Intent fillInIntent = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", this.exception);
        this.launcher.a(this.requestCode, 0, fillInIntent);
    }
}
