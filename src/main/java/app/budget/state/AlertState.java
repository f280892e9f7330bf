/*
 * Abstract base that groups alert-type view states under the ViewState type.
 */
package app.budget.state;

import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

public abstract class AlertState implements ViewState {
}
