/*
 * Carries one immutable ledger entry: time bounds, creation time, amount, recurrence flag, rate,
 * balance, an optional parent link and a label, each final and assigned once in the constructor.
 */
package app.model;

import android.net.Uri;

public final class LedgerRow {
    public final long rowId;
    public final long startMillis;
    public final long endMillis;
    public final long createdMillis;
    public final double amount;
    public final boolean isRecurring;
    public final double rate;
    public final double balance;
    /**
     * Boxed so that a row can have no parent. Nothing here checks that the id refers to an
     * existing row.
     */
    public final Long parentId;
    public final String label;

    public LedgerRow(
        long rowId,
        long startMillis,
        long endMillis,
        long createdMillis,
        double amount,
        long unused_periodStartMillis,
        boolean isRecurring,
        double rate,
        double balance,
        Long parentId,
        String label,
        String unused_icon,
        Uri unused_image
    ) {
        // Values are stored exactly as passed, with no check that startMillis comes before
        // endMillis.
        this.rowId = rowId;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.createdMillis = createdMillis;
        this.amount = amount;
        this.isRecurring = isRecurring;
        this.rate = rate;
        this.balance = balance;
        this.parentId = parentId;
        this.label = label;
        // unused_periodStartMillis, unused_icon and unused_image are accepted but not stored.
    }
}
