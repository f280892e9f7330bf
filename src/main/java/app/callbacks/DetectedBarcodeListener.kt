/*
 * Passes each barcode the camera detects to the binder's delegate and calls unbind after every
 * one, so three barcodes unbind three times.
 */
package app.callbacks

import barcode.source.BarcodeSourceHolder

class DetectedBarcodeListener(private val outer: QrCameraBinder) : Function1<List<BarcodeSourceHolder>, Unit> {
    override fun invoke(barcodes: List<BarcodeSourceHolder>) {
        barcodes.forEach {
            outer.delegate.onDetectedByCamera(it.barcodeSource.barcode)
            outer.unbind()
        }
    }
}
