/*
 * SmsLogViewState that wraps the non-null JournalSMS it was built with. With no equals override,
 * instances compare by identity.
 */
package app.budget.state;

import com.midabex.newhomebuh.domain.models.sms.JournalSMS;

import org.jetbrains.annotations.NotNull;

public final class SmsJournalDetailState extends SmsLogViewState {
    @NotNull
    private final JournalSMS journal;

    @NotNull
    public final JournalSMS getJournal() {
        return this.journal;
    }

    public SmsJournalDetailState(@NotNull JournalSMS journal) {
        this.journal = journal;
    }
}
