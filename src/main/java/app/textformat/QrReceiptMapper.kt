/*
 * Maps a QRAPI to a UI Receipt: totals and user fields are copied, the timestamp is brought to
 * milliseconds, and items are numbered by position. A null user or INN becomes an empty string.
 */
package app.textformat

import com.midabex.newhomebuh.domain.models.qr.qrui.Receipt
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItem

object QrReceiptMapper {
    fun toReceipt(qr: com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPI): Receipt {
        val user = qr.user
        val inn = qr.userInn
        val sum = qr.totalSum

        var dateMillis = qr.dateTime
        val s = dateMillis.toString()
        // A value with fewer than 13 digits is treated as seconds; for example, 1700000000 (10
        // digits) becomes 1700000000000.
        if (s.length < 13) { // seconds
            dateMillis *= 1000 // convert seconds to milliseconds
        }

        val itemsList = mutableListOf<ReceiptItem>()
        for (i in qr.items.indices) {
            val item = qr.items[i]
            // ids are list positions, 0 to n-1, so they are unique within one receipt.
            val model = ReceiptItem(
                id = i,
                name = item.name,
                price = item.price,
                quantity = item.quantity,
                sum = item.sum
            )
            itemsList.add(model)
        }

        return Receipt(
            dateTime = dateMillis,
            items = itemsList,
            sum = sum,
            user = user ?: "",
            userInn = inn ?: ""
        )
    }
}
