/*
 * ReceiptState holding a nullable list of ReceiptItemUI; the constructor takes a raw ArrayList and
 * keeps that same reference, so later edits to it show through getItems.
 */
package app.budget.state;

import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItemUI;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ReceiptItemsAction extends ReceiptState {
    @Nullable
    private final List<ReceiptItemUI> items;

    public ReceiptItemsAction(@Nullable ArrayList receipt) {
        this.items = receipt;
    }

    @Nullable
    public final List<ReceiptItemUI> getItems() {
        return this.items;
    }
}
