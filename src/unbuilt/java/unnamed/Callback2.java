/*
 * Completion callback for a Job3, with one method for failure with an IOException and one for a
 * received Response.
 */
package unnamed;

import java.io.IOException;

public interface Callback2 {
    void onFailure(Job3 call, IOException e);

    void onResponse(Job3 call, Response response);
}
