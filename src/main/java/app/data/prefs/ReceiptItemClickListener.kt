package app.data.prefs

import android.view.View
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItemUI
import com.midabex.newhomebuh.presentation.qrcode.receipt.ReceiptActivity
import com.midabex.newhomebuh.presentation.qrcode.receipt.ReceiptAdapter.Delegate

/**
 * Тап на позицию в списке распознанных позиций чека. Передаёт позицию
 * delegate (ReceiptActivity), если цена позиции больше нуля.
 */
class ReceiptItemClickListener(
    val model: ReceiptItemUI,
    activity: ReceiptActivity?
) : View.OnClickListener {

    /**
     * With a null activity the delegate is null and taps do nothing.
     */
    val delegate: Delegate? = activity

    override fun onClick(v: View) {
        // Items with zero or negative price are not clickable; NaN also fails this check.
        if (model.price > 0.0) {
            delegate?.onItemClick(model)
        }
    }
}
