/*
 * Abstract base that groups loading-progress view states under the ViewState type.
 */
package app.budget.state;

import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

public abstract class LoadingState implements ViewState {
}
