package receipts.ui;

import dispatchers.AppDispatchers;

import scheduling.DefaultDispatcher;
import scheduling.CoroutineDispatcherType;

import app.textformat.CoroutineLauncher;

import android.content.DialogInterface;

import com.google.android.gms.internal.mlkit_vision_barcode.z4_2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Starts FillInitialDataReference on the default dispatcher in the view model's scope. It ignores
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
        CoroutineScope scope = z4_2.a(receiptListViewModel);
        DefaultDispatcher defaultDispatcher = AppDispatchers.DEFAULT;
        CoroutineLauncher.launch(scope, CoroutineDispatcherType.DEFAULT, new FillInitialDataReference(receiptListViewModel, null), 2);
    }
}
