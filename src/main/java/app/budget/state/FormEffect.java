/*
 * Empty abstract ViewState base extended by FinishFormEffect and the other fieldless effect
 * values.
 */
package app.budget.state;

import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

public abstract class FormEffect implements ViewState {
}
