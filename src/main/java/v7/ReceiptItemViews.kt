package v7

/**
 * The views of one receipt_item row, filled in by the adapter once it has found them all.
 */
class ReceiptItemViews(val viewType: Int) {
    var layout: Any? = null
    var numberText: Any? = null
    var nameText: Any? = null
    var quantityText: Any? = null
    var sumText: Any? = null
}
