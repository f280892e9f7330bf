/*
 * Immutable record of one payment: a primitive id, nullable fromId, toId, parentId and targetId,
 * the doubles amount, sum, rate and discount, a date, recurring and active flags, a title, a note
 * and an image Uri. The constructor keeps these, getters expose them, and toPaymentSummary copies
 * the subset a PaymentSummary holds. Values are stored without checks.
 */
package app.budget.state;

import android.net.Uri;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PaymentRecord {
    /**
     * The only non-nullable id; every other id is a boxed Long that may be null.
     */
    private final long id;
    @Nullable
    private final Long fromId;
    @Nullable
    private final Long parentId;
    @Nullable
    private final Long toId;
    @Nullable
    private final Long targetId;
    private final double amount;
    private final double discount;
    private final double rate;
    private final double sum;
    @Nullable
    private final Uri imageUri;
    @Nullable
    private final String note;
    @Nullable
    private final String title;
    /**
     * Boxed Long, so null stands for no date, distinct from 0.
     */
    @Nullable
    private final Long date;
    private final boolean recurring;
    private final boolean active;

    // fromCurrency and toTitle are accepted but not stored
    public PaymentRecord(long id, @Nullable Long fromId,
                         @Nullable Long toId,
                         @Nullable String fromCurrency,
                         @Nullable Long parentId,
                         @Nullable String toTitle, double amount,
                         @Nullable Long targetId, boolean recurring,
                         double sum, double rate,
                         double discount, @Nullable Long date,
                         boolean active, @Nullable String title,
                         @Nullable String note, @Nullable Uri imageUri) {
        // Assignment order here has no effect since the fields are independent finals; what
        // callers must match is the positional parameter list, where sum, rate and discount are
        // adjacent doubles and a swap compiles silently.
        this.id = id;
        this.fromId = fromId;
        this.toId = toId;
        this.parentId = parentId;
        this.amount = amount;
        this.targetId = targetId;
        this.recurring = recurring;
        this.sum = sum;
        this.rate = rate;
        this.discount = discount;
        this.date = date;
        this.active = active;
        this.title = title;
        this.note = note;
        this.imageUri = imageUri;
    }

    public final long getId() {
        return id;
    }

    @Nullable
    public final Long getToId() {
        return toId;
    }

    @Nullable
    public final Long getFromId() {
        return fromId;
    }

    @Nullable
    public final Long getParentId() {
        return parentId;
    }

    @Nullable
    public final Long getTargetId() {
        return targetId;
    }

    public final boolean isRecurring() {
        return recurring;
    }

    public final double getSum() {
        return sum;
    }

    public final double getRate() {
        return rate;
    }

    public final double getDiscount() {
        return discount;
    }

    public final double getAmount() {
        return amount;
    }

    @Nullable
    public final Long getDate() {
        return date;
    }

    public final boolean isActive() {
        return active;
    }

    @Nullable
    public final String getTitle() {
        return title;
    }

    @Nullable
    public final String getNote() {
        return note;
    }

    @Nullable
    public final Uri getImageUri() {
        return imageUri;
    }

    /**
     * Passes fromId, toId, amount, targetId, recurring, sum and rate in PaymentSummary's own
     * parameter order; id, parentId, discount, date, active, title, note and imageUri are dropped.
     */
    @NotNull
    public final PaymentSummary toPaymentSummary() {
        return new PaymentSummary(fromId, toId, amount, targetId, recurring, sum, rate);
    }
}
