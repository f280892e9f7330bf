/*
 * Abstract ViewState base for SmsLogLoadingState and ShowDataState.
 */
package app.budget.state;

import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

abstract public class SmsLogViewState implements ViewState {
}
