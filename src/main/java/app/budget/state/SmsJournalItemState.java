/*
 * SmsLogViewState that carries the non-null JournalSMS it was built with. Equality is by identity,
 * since equals is not overridden.
 */
package app.budget.state;

import com.midabex.newhomebuh.domain.models.sms.JournalSMS;

import org.jetbrains.annotations.NotNull;

public final class SmsJournalItemState extends SmsLogViewState {
    @NotNull
    private final JournalSMS journal;

    @NotNull
    public final JournalSMS getJournal() {
        return this.journal;
    }

    public SmsJournalItemState(@NotNull JournalSMS journal) {
        this.journal = journal;
    }
}
