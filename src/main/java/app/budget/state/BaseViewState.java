/*
 * Abstract base that groups general view states under the ViewState type.
 */
package app.budget.state;

import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

public abstract class BaseViewState implements ViewState {
}
