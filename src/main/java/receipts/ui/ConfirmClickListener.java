package receipts.ui;

import app.textformat.CoroutineLauncher;

import android.content.DialogInterface;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Starts DeleteMarkedReceiptsCoroutine on the default dispatcher in the view model's scope. It ignores
 * which button was pressed, so attach it only to the confirming button.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ReceiptListViewModel viewModel;

    public ConfirmClickListener(ReceiptListViewModel receiptListViewModel) {
        this.viewModel = receiptListViewModel;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        ReceiptListViewModel receiptListViewModel = this.viewModel;
        CoroutineScope scope = ViewModelKt.getViewModelScope(receiptListViewModel);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        CoroutineLauncher.launch(scope, defaultDispatcher, (s, c) -> new DeleteMarkedReceiptsCoroutine(receiptListViewModel).invoke(c), 2);
    }
}
