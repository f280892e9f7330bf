package app.data.prefs;

import com.google.android.gms.internal.mlkit_vision_barcode.J4_2;
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItemUI;

public final class ReceiptItemDiffCallback extends J4_2 {
    @Override
    public final boolean a(Object obj, Object obj2) {
        return ((ReceiptItemUI) obj).equals((ReceiptItemUI) obj2);
    }

    @Override
    public final boolean b(Object obj, Object obj2) {
        return ((ReceiptItemUI) obj).getId() == ((ReceiptItemUI) obj2).getId();
    }
}
