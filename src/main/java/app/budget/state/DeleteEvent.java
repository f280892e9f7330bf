/*
 * Abstract base that groups deletion-related events under the ViewState type.
 */
package app.budget.state;

import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

public abstract class DeleteEvent implements ViewState {
}
