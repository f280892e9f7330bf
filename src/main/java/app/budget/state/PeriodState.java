/*
 * Abstract base that groups period-related states under the ViewState type.
 */
package app.budget.state;

import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

public abstract class PeriodState implements ViewState {
}
