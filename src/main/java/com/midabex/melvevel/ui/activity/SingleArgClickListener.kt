package com.midabex.melvevel.ui.activity

import android.view.View

import com.midabex.newhomebuh.presentation.currency.rate.CyviNoActivity

/**
 * Routes a click by kind to the static handler of one of four screens, passing the clicked view.
 * Any other kind invokes target as a (View) -> Unit. A target of the wrong type makes the cast
 * throw.
 */
class SingleArgClickListener(val kind: Int, val target: Any): View.OnClickListener {
    override fun onClick(v: View) {
        val receiver = target
        when(kind) {
            0 -> AboutMelvevelActivity.onPremiumClick(receiver as AboutMelvevelActivity, v)
            1 -> CreditorsEditor.onViewClick(receiver as CreditorsEditor, v)
            2 -> PremiumActivity.onViewClick(receiver as PremiumActivity, v)
            3 -> CyviNoActivity.onSaveClick(receiver as CyviNoActivity, v)
            else -> (receiver as (v: View) -> Unit).invoke(v)
        }
    }
}
