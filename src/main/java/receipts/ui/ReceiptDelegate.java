/*
 * Turns receipt list adapter events into view model actions for the receipt list activity.
 * Selection mode is the static ReceiptListActivity.isMultiSelect flag, which is shared across all
 * instances. A long press turns it on, and while it is on, taps toggle items instead of opening
 * them. Load-more marks the state LOADING and then starts a retry of the current data source.
 */
package receipts.ui;

import app.budget.state.BundleAction;
import app.budget.state.EntityAction;
import app.budget.state.ShowActionModeAction;
import app.textformat.CoroutineLauncher;
import app.ui.base.CurrencyViewModel;

import android.os.Bundle;

import androidx.lifecycle.ViewModelKt;

import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptStatePaging;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.serialization.json.Json;

import com.midabex.newhomebuh.domain.models.qr.QRCodeModel;
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPI;
import com.midabex.newhomebuh.presentation.receipts.ReceiptListActivity;
import com.midabex.newhomebuh.presentation.receipts.adapter.ReceiptListAdapter;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

public final class ReceiptDelegate implements ReceiptListAdapter.Delegate {
    final ReceiptListActivity activity;

    public ReceiptDelegate(ReceiptListActivity receiptListActivity) {
        this.activity = receiptListActivity;
    }

    @Override // com.midabex.newhomebuh.presentation.receipts.adapter.ReceiptListAdapter.Delegate
    public final void loadMore() {
        ReceiptListViewModel viewModel = this.activity.getViewModel();
        // postValue can be called from any thread; observers receive LOADING later on the main
        // thread.
        viewModel.getLiveState().postValue(new EntityAction(ReceiptStatePaging.LOADING));
        CoroutineScope scope = ViewModelKt.getViewModelScope(viewModel);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // ClearCoroutine runs on the main dispatcher within the view model's scope, so it is
        // cancelled when the view model is cleared.
        CoroutineLauncher.launch(scope, Dispatchers.getMain(), new ClearCoroutine(viewModel, null), 2);
    }

    @Override // com.midabex.newhomebuh.presentation.receipts.adapter.ReceiptListAdapter.Delegate
    public final void onItemClick(@NotNull QRCodeModel model) {
        ReceiptListActivity.Companion.getClass();
        if (ReceiptListActivity.isMultiSelect) {
            ReceiptListActivity receiptListActivity = this.activity;
            receiptListActivity.getViewModel().toggleItem(model);
            return;
        }
        Bundle bundle = new Bundle();
        // The opened receipt is passed as its QR data encoded to JSON text under "code", with
        // "itemNum" fixed at 0.
        bundle.putString("code", Json.Default.encodeToString(QRAPI.Companion.serializer(), model.getQrJson()));
        bundle.putInt("itemNum", 0);
        CurrencyViewModel receiptListViewModel = this.activity.getViewModel();
        receiptListViewModel.getClass();
        receiptListViewModel.getLiveState().postValue(new BundleAction(bundle));
    }

    @Override // com.midabex.newhomebuh.presentation.receipts.adapter.ReceiptListAdapter.Delegate
    public final void onLongClick(@NotNull QRCodeModel model) {
        ReceiptListActivity.Companion.getClass();
        if (!ReceiptListActivity.isMultiSelect) {
            // Only the first long press switches selection on and may request the action mode;
            // later long presses just toggle.
            ReceiptListActivity.isMultiSelect = true;
            ReceiptListActivity receiptListActivity = this.activity;
            // setValue must run on the main thread; the action mode is requested only when none is
            // already shown, so a second one is not asked for.
            if (receiptListActivity.getActionMode() == null) {
                receiptListActivity.getViewModel().getLiveState().setValue(ShowActionModeAction.INSTANCE);
            }
        }
        ReceiptListActivity receiptListActivity2 = this.activity;
        // Every long press toggles the pressed item, including the press that starts selection.
        receiptListActivity2.getViewModel().toggleItem(model);
    }
}
