package com.midabex.newhomebuh.presentation.customview.calculator

import android.view.View
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Calls CalculatorView.action with the clicked view; receiver must be a CalculatorView or
 * the cast throws.
 */
internal class CalculatorViewRefE(arity: Int, ownerE: Any, funcNameE: Class<*>, overridden: String, signature: String, modifiers: Int)
    : FunctionReferenceImpl(arity, ownerE,  funcNameE,  overridden,  signature,  modifiers), (View) -> Any? {
    override fun invoke(p1: View) {
        (receiver as CalculatorView).action(p1)
    }

}
