/*
 * Empty abstract ViewState base for DeleteSelectedItemsState and DeleteSelectedItemsFinishState.
 */
package app.budget.state;

import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

public abstract class DeleteState implements ViewState {
}
