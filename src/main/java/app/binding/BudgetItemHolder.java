/*
 * Holds the seven views of one budget row as final references, set once in the constructor. There
 * is no logic here, and the row's listeners read the views straight from these fields.
 */
package app.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

/** The views of one budget row (layout budget_item) that the row's listeners work on. */
public final class BudgetItemHolder {
    @NonNull public final TextView factSumText;
    @NonNull public final ConstraintLayout budgetItemLayout;
    @NonNull public final TextView categoryText;
    @NonNull public final TextView execText;
    @NonNull public final AppCompatCheckBox checkBox;
    @NonNull public final TextView noteText;
    @NonNull public final TextView moneyView;

    public BudgetItemHolder(@NonNull TextView factSumText, @NonNull ConstraintLayout budgetItemLayout,
            @NonNull TextView categoryText, @NonNull TextView execText, @NonNull AppCompatCheckBox checkBox,
            @NonNull TextView noteText, @NonNull TextView moneyView) {
        this.factSumText = factSumText;
        this.budgetItemLayout = budgetItemLayout;
        this.categoryText = categoryText;
        this.execText = execText;
        this.checkBox = checkBox;
        this.noteText = noteText;
        this.moneyView = moneyView;
    }
}
