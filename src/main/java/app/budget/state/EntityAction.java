/*
 * ScreenAction carrying one ReceiptStatePaging entity; the reference is stored as passed, with no
 * copy, so getEntity returns that same object.
 */
package app.budget.state;

import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptStatePaging;

import org.jetbrains.annotations.NotNull;

public final class EntityAction extends ScreenAction {
    @NotNull
    private final ReceiptStatePaging entity;

    public EntityAction(@NotNull ReceiptStatePaging entity) {
        this.entity = entity;
    }

    @NotNull
    public final ReceiptStatePaging getEntity() {
        return entity;
    }
}
