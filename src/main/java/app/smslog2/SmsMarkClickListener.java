/*
 * Click listener tied to one holder and one journal entry; a click runs the holder's bind
 * callback, which passes the entry to the delegate's onItemClick.
 */
package app.smslog2;

import android.view.View;

import com.midabex.newhomebuh.domain.models.sms.JournalSMS;

public final class SmsMarkClickListener implements View.OnClickListener {
    public final SmsLogViewHolder f$0;
    public final JournalSMS f$1;

    public SmsMarkClickListener(SmsLogViewHolder smsLogViewHolder, JournalSMS journalSMS) {
        this.f$0 = smsLogViewHolder;
        this.f$1 = journalSMS;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SmsLogViewHolder.onBind$lambda$1$lambda$0(this.f$0, this.f$1);
    }
}
