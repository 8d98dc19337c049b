package unnamed;

import java.io.IOException;

/**
 * Declares a call that can be executed, cancelled, asked for its request and notified of failures.
 */
public interface HttpCall { 
	void cancel();
    RequestInfo request();
    void notifyFailure(Job3 job, IOException e);
    void execute();
}
