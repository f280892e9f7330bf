/*
 * Abstract ViewState base for QR states, extended by QrApiState.
 */
package app.budget.state;

import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

abstract public class QrViewState implements ViewState {

}
