/*
 * On run, hands a stored failure to a credential callback, rewrapped as a clear-credential unknown
 * exception.
 */
package app.callbacks2;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.ClearCredentialUnknownException;

public final class ErrorCallbackRunnable implements Runnable {
    public final CredentialManagerCallback callback;
    public final Exception error;

    public ErrorCallbackRunnable(CredentialManagerCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        // Only the message is carried over; the original exception's type and stack trace are not
        // passed on.
        Exception e = new ClearCredentialUnknownException(this.error.getMessage());
        callback.onError(e);
    }
}
