// Stand-in for the camera binder of the QR scanner. The camera is a device this host does not
// have: binding, unbinding and the torch do nothing, and no camera frame ever reaches the
// delegate. Codes are read from pictures by app.callbacks.ImageQrDecoder, which decodes for real.
package app.callbacks

import android.content.Context
import androidx.camera.view.PreviewView

class QrCameraBinder(val context: Context, val previewView: PreviewView, val delegate: Delegate) {

    interface Delegate {
        fun onDetectedByCamera(data: String?)
    }

    fun bindUseCases() {}

    fun unbind() {}

    fun enableTorch(enabled: Boolean) {}
}
