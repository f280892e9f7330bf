/*
 * Long-click listener bound to one holder and one journal entry that forwards the press to the
 * holder's long-click callback.
 */
package app.smslog2;

import android.view.View;

import com.midabex.newhomebuh.domain.models.sms.JournalSMS;

public final class SmsLongClickListener implements View.OnLongClickListener {
    public final SmsLogViewHolder f$0;
    public final JournalSMS f$1;

    public SmsLongClickListener(SmsLogViewHolder smsLogViewHolder, JournalSMS journalSMS) {
        this.f$0 = smsLogViewHolder;
        this.f$1 = journalSMS;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        SmsLogViewHolder.handleLongClick$lambda$2(this.f$0, this.f$1);
        // Reports the press as handled even when the holder has no delegate.
        return true;
    }
}
