/*
 * Abstract ViewState base for EmptyState, ListLoadingState and StringListState.
 */
package app.budget.state;

import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

abstract public class ListViewState implements ViewState {

}
