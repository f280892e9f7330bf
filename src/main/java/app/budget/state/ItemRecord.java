/*
 * Immutable record of one item: a primitive id, nullable Long fields parentId, budgetId,
 * dateValue, startDate, endDate and remindAt, the doubles amount, tax, rate and discount, flags,
 * text fields and a Uri. The constructor stores every argument, getters read most of them back,
 * and toItemSummary copies a subset into a smaller ItemSummary. Nothing validates the values, so
 * nulls and any double, including negatives or NaN, pass straight through.
 */
package app.budget.state;

import android.net.Uri;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemRecord {
    @Nullable
    private final Long parentId;
    @Nullable
    private final Long budgetId;
    @Nullable
    private final Long dateValue;
    /**
     * Primitive long, so unlike the nullable Long ids it always has a value.
     */
    private final long id;
    private final boolean active;
    @Nullable
    private final Long endDate;
    @Nullable
    private final String description;
    @Nullable
    private final Long startDate;
    private final double amount;
    private final double rate;
    private final double discount;
    private final double tax;
    @Nullable
    private final String title;
    @Nullable
    private final Uri uri;
    @Nullable
    private final Long remindAt;
    @Nullable
    private final String note;
    /**
     * Boxed Boolean, so it has three states: true, false and null.
     */
    @Nullable
    private final Boolean flag;

    /**
     * Argument order differs from field order: id, parentId, budgetId, title, dateValue, amount,
     * startDate, endDate, remindAt, tax, rate, discount, flag, note, description, uri, active;
     * tax, rate and discount are adjacent doubles, so a swap compiles silently.
     */
    public ItemRecord(long id,
                      @Nullable Long parentId,
                      @Nullable Long budgetId,
                      @Nullable String title,
                      @Nullable Long dateValue,
                      double amount,
                      @Nullable Long startDate,
                      @Nullable Long endDate,
                      @Nullable Long remindAt,
                      double tax,
                      double rate,
                      double discount,
                      @Nullable Boolean flag,
                      @Nullable String note,
                      @Nullable String description,
                      @Nullable Uri uri,
                      boolean active) {
        this.parentId = parentId;
        this.budgetId = budgetId;
        this.dateValue = dateValue;
        this.active = active;
        this.amount = amount;
        this.id = id;
        this.endDate = endDate;
        this.description = description;
        this.startDate = startDate;
        this.rate = rate;
        this.discount = discount;
        this.tax = tax;
        this.flag = flag;
        this.remindAt = remindAt;
        this.note = note;
        this.uri = uri;
        this.title = title;
    }

    @Nullable
    public final Long getParentId() {
        return parentId;
    }

    public final long getId() {
        return id;
    }

    @Nullable
    public final Boolean getFlag() {
        return flag;
    }

    @Nullable
    public final Long getBudgetId() {
        return budgetId;
    }

    @Nullable
    public final Long getDateValue() {
        return dateValue;
    }

    @Nullable
    public final Long getStartDate() {
        return startDate;
    }

    public final double getDiscount() {
        return discount;
    }

    public final double getTax() {
        return tax;
    }

    @Nullable
    public final Long getEndDate() {
        return endDate;
    }

    @Nullable
    public final Long getRemindAt() {
        return remindAt;
    }

    @Nullable
    public final String getNote() {
        return note;
    }

    public final double getAmount() {
        return amount;
    }

    @Nullable
    public final String getDescription() {
        return description;
    }

    @Nullable
    public final Uri getUri() {
        return uri;
    }

    public final double getRate() {
        return rate;
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * Passes parentId, title, dateValue, amount, startDate, discount, tax and active to
     * ItemSummary's constructor in that positional order; id, budgetId, endDate, remindAt, rate,
     * flag, note, description and uri are not carried over.
     */
    @NotNull
    public final ItemSummary toItemSummary() {
        return new ItemSummary(parentId, title, dateValue, amount, startDate, discount, tax, active);
    }
}
