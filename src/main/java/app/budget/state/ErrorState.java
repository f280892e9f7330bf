/*
 * Abstract base that groups error view states under the ViewState type.
 */
package app.budget.state;

import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

public abstract class ErrorState implements ViewState {
}
