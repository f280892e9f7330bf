/*
 * Receipt state that wraps the non-null Receipt it was built with. Without an equals override,
 * instances compare by identity.
 */
package app.budget.state;

import com.midabex.newhomebuh.domain.models.qr.qrui.Receipt;

import org.jetbrains.annotations.NotNull;

public final class ReceiptLoaded extends ReceiptState {
    @NotNull
    private final Receipt receipt;

    public ReceiptLoaded(@NotNull Receipt receipt) {
        this.receipt = receipt;
    }

    @NotNull
    public final Receipt getReceipt() {
        return this.receipt;
    }
}
