/*
 * Tells DiffUtil that two SMS journal entries are the same item when their ids match, and have
 * unchanged contents when equals holds.
 */
package app.smslog2;

import androidx.recyclerview.widget.DiffUtil;
import com.midabex.newhomebuh.domain.models.sms.JournalSMS;

public final class SmsDiffCallback extends DiffUtil.ItemCallback<JournalSMS> {
    @Override
    public final boolean areContentsTheSame(JournalSMS obj, JournalSMS obj2) {
        return ((JournalSMS) obj).equals((JournalSMS) obj2);
    }

    @Override
    public final boolean areItemsTheSame(JournalSMS obj, JournalSMS obj2) {
        return ((JournalSMS) obj).getId() == ((JournalSMS) obj2).getId();
    }
}
