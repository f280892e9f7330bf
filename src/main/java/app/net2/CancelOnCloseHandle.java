/*
 * A DelayedTask that, when run, calls cancel on the Call it was built with.
 */
package app.net2;

import galtadex.DelayedTask;

public final class CancelOnCloseHandle extends DelayedTask {
    public final Call call;

    public CancelOnCloseHandle(Call call) {
        this.call = call;
    }

    @Override
    public final void run() {
        call.cancel();
    }
}
