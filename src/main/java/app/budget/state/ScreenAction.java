/*
 * Empty abstract ViewState base extended by BundleAction, EntityAction and several fieldless
 * actions.
 */
package app.budget.state;

import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

public abstract class ScreenAction implements ViewState {
}
