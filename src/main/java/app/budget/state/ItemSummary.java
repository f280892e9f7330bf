/*
 * Immutable, reduced view of an item such as ItemRecord.toItemSummary produces: nullable parentId,
 * budgetId, title and date, plus amount, discount, tax and the active flag, all set once and only
 * read back.
 */
package app.budget.state;


import org.jetbrains.annotations.Nullable;

public final class ItemSummary {
    @Nullable
    private final Long date;
    @Nullable
    private final Long parentId;
    @Nullable
    private final Long budgetId;
    @Nullable
    private final String title;
    private final double amount;
    private final double discount;
    private final double tax;
    /**
     * Primitive, so it is always set, unlike the boxed fields above.
     */
    private final boolean active;

    /**
     * Constructor order is parentId, title, budgetId, amount, date, discount, tax, active, which
     * differs from the field order; parentId, budgetId and date are all nullable Long, so passing
     * them in the wrong slots still compiles.
     */
    public ItemSummary(@Nullable Long parentId,
                       @Nullable String title,
                       @Nullable Long budgetId,
                       double amount,
                       @Nullable Long date,
                       double discount,
                       double tax,
                       boolean active) {
        this.parentId = parentId;
        this.title = title;
        this.budgetId = budgetId;
        this.amount = amount;
        this.date = date;
        this.discount = discount;
        this.tax = tax;
        this.active = active;
    }

    @Nullable
    public final Long getParentId() {
        return parentId;
    }

    @Nullable
    public final Long getBudgetId() {
        return budgetId;
    }

    @Nullable
    public final String getTitle() {
        return title;
    }

    public final double getDiscount() {
        return discount;
    }

    public final double getTax() {
        return tax;
    }

    public final double getAmount() {
        return amount;
    }

    public final boolean isActive() {
        return active;
    }

    @Nullable
    public final Long getDate() {
        return date;
    }
}
