/*
 * Empty abstract ViewState base shared by BudgetFinishState, ExistingBudgetState and other
 * fieldless states.
 */
package app.budget.state;

import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

public abstract class BudgetState implements ViewState {
}
