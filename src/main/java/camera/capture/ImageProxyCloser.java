/*
 * Closes the held ImageProxy when the future fails and ignores success, so imageProxy must be set
 * before a failure arrives.
 */
package camera.capture;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.utils.futures.FutureCallback;

public final class ImageProxyCloser
implements FutureCallback {

    public Object imageProxy;

    @Override
    public void onFailure(Throwable error) {
        ((ImageProxy) this.imageProxy).close();
    }

    @Override
    public void onSuccess(Object result) {
    }
}
