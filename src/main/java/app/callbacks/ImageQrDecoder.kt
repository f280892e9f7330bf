package app.callbacks

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import app.qrcode.QrCodeReader
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * Reads a QR code from a picture the user picked and hands its text to the delegate. A picture
 * that can't be read or holds no QR code is passed over silently.
 */
class ImageQrDecoder {

    interface Delegate {
        fun onScannedByImage(data: String)
    }

    private var listener: Delegate? = null

    fun setDelegate(delegate: Delegate) {
        listener = delegate
    }

    fun scan(context: Context, uri: Uri) {
        val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        val text = try {
            QrCodeReader().decode(image, mapOf(DecodeHintType.TRY_HARDER to true)).text
        } catch (e: ReaderException) {
            return
        }
        listener?.onScannedByImage(text)
    }
}
