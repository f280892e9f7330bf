/*
 * SmsLogViewState that pairs a non-null JournalSMS with an int position, both fixed at
 * construction. Without an equals override, two instances holding the same journal and position
 * are still unequal.
 */
package app.budget.state;

import com.midabex.newhomebuh.domain.models.sms.JournalSMS;

import org.jetbrains.annotations.NotNull;

public final class SmsJournalPositionState extends SmsLogViewState {
    @NotNull
    private final JournalSMS journal;
    private final int position;

    @NotNull
    public final JournalSMS getJournal() {
        return this.journal;
    }

    public final int getPosition() {
        return this.position;
    }

    public SmsJournalPositionState(@NotNull JournalSMS journal, int position) {
        this.journal = journal;
        this.position = position;
    }
}
