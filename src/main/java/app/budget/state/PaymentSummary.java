/*
 * Immutable subset of a payment, as PaymentRecord.toPaymentSummary builds it: nullable fromId,
 * toId and targetId, the amount, sum and rate doubles, and the recurring flag.
 */
package app.budget.state;


import org.jetbrains.annotations.Nullable;

public final class PaymentSummary {
    /**
     * Boxed Long ids may be null; nothing here rejects that.
     */
    @Nullable
    private final Long fromId;
    @Nullable
    private final Long targetId;
    private final double amount;
    private final double rate;
    private final double sum;
    @Nullable
    private final Long toId;
    private final boolean recurring;

    /**
     * Parameters run fromId, toId, amount, targetId, recurring, sum, rate; sum and rate are
     * adjacent doubles, so swapping them compiles but silently changes meaning.
     */
    public PaymentSummary(@Nullable Long fromId,
                          @Nullable Long toId,
                          double amount,
                          @Nullable Long targetId,
                          boolean recurring,
                          double sum,
                          double rate) {
        this.fromId = fromId;
        this.targetId = targetId;
        this.amount = amount;
        this.rate = rate;
        this.sum = sum;
        this.toId = toId;
        this.recurring = recurring;
    }

    @Nullable
    public final Long getFromId() {
        return fromId;
    }

    @Nullable
    public final Long getToId() {
        return toId;
    }

    @Nullable
    public final Long getTargetId() {
        return targetId;
    }

    public final double getSum() {
        return sum;
    }

    public final double getRate() {
        return rate;
    }

    public final double getAmount() {
        return amount;
    }

    public final boolean isRecurring() {
        return recurring;
    }
}
