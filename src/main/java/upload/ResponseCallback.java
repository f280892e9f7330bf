/*
 * Collects the outcome of an asynchronous call under this object's lock and wakes all threads
 * waiting on it with notifyAll. Which field gets set, failure or response, depends on which
 * callback runs.
 */
package upload;

import java.io.IOException;

import okhttp3.Callback;

import http.ReceiptResponse;

public final class ResponseCallback implements Callback {
    public Object call;
    public Object failure;
    public Object response;

    @Override
    public final synchronized void onFailure(IOException iOException) {
        this.failure = iOException;
        // call must already hold an AsyncRequestBody; closing its pipe on failure makes a thread
        // still writing the body get an IOException instead of blocking.
        AsyncRequestBody asyncRequestBody = (AsyncRequestBody) this.call;
        asyncRequestBody.close();
        notifyAll();
    }

    @Override
    public final synchronized void a(final ReceiptResponse response) {
        this.response = response;
        notifyAll();
    }
}
