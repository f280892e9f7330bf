package app.smslog2;

import com.google.android.gms.internal.mlkit_vision_barcode.J4_2;
import com.midabex.newhomebuh.domain.models.sms.JournalSMS;

/**
 * Two records count as the same item by id, and as unchanged only if they are fully equal.
 */
public final class SmsDiffCallback extends J4_2 {
    @Override // com.google.android.gms.internal.mlkit_vision_barcode.J4_2
    public final boolean a(Object obj, Object obj2) {
        return ((JournalSMS) obj).equals((JournalSMS) obj2);
    }

    @Override // com.google.android.gms.internal.mlkit_vision_barcode.J4_2
    public final boolean b(Object obj, Object obj2) {
        return ((JournalSMS) obj).getId() == ((JournalSMS) obj2).getId();
    }
}
