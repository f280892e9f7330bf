package receipts.ui

import com.midabex.newhomebuh.domain.models.qr.QRCodeModel
import receipts.data.ReceiptStore

class ClearReceiptPagesCoroutine(private val viewModel: ReceiptListViewModel) {

    suspend operator fun invoke() {
        (viewModel.receiptDataFactory.storeLiveData().value as ReceiptStore?)?.invalidate()
        viewModel.selectedItems.value = mutableListOf<QRCodeModel>()
    }

}
