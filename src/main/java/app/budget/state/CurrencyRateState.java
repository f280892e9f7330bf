/*
 * Empty abstract ViewState base for ImageUriState and IncorrectCurrencyRateState.
 */
package app.budget.state;

import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

public abstract class CurrencyRateState implements ViewState {
}
