/*
 * Lets DiffUtil treat two receipt rows as the same item when their ids match, and as unchanged
 * when equals holds. An edited row is then rebound in place.
 */
package app.data.prefs;

import androidx.recyclerview.widget.DiffUtil;
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItemUI;

public final class ReceiptItemDiffCallback extends DiffUtil.ItemCallback<ReceiptItemUI> {
    @Override
    public final boolean areContentsTheSame(ReceiptItemUI obj, ReceiptItemUI obj2) {
        return ((ReceiptItemUI) obj).equals((ReceiptItemUI) obj2);
    }

    @Override
    public final boolean areItemsTheSame(ReceiptItemUI obj, ReceiptItemUI obj2) {
        return ((ReceiptItemUI) obj).getId() == ((ReceiptItemUI) obj2).getId();
    }
}
