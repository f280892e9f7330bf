/*
 * Wraps the activity's render method as a (FormEffect) -> Unit, so effects can be handed over as a
 * plain function value.
 */
package com.midabex.newhomebuh.presentation.expenses

import app.budget.state.FormEffect

internal class RenderFunctionReference(private val receiver: ExpensesEditorActivity) : (FormEffect) -> Unit {

    override fun invoke(formEffect: FormEffect) {
        receiver.render(formEffect)
    }
}
