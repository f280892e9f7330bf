/*
 * Click listener tied to one holder and one journal entry; a click runs the open callback, which
 * reports the entry through the delegate's onItemClick when a delegate exists.
 */
package app.smslog2;

import android.view.View;

import com.midabex.newhomebuh.domain.models.sms.JournalSMS;

public final class SmsOpenClickListener implements View.OnClickListener {
    public final SmsLogViewHolder f$0;
    public final JournalSMS f$1;

    public SmsOpenClickListener(SmsLogViewHolder smsLogViewHolder, JournalSMS journalSMS) {
        this.f$0 = smsLogViewHolder;
        this.f$1 = journalSMS;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SmsLogViewHolder.open$lambda$4(this.f$0, this.f$1);
    }
}
