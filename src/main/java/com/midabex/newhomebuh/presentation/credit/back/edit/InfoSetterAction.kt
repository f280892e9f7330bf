/*
 * Passes a non-null credit repayment model to the activity's setInfo. A null value is ignored, so
 * the screen keeps its current contents.
 */
package com.midabex.newhomebuh.presentation.credit.back.edit

import com.midabex.newhomebuh.domain.models.credit.back.edit.CreditBackModel

internal class InfoSetterAction(private val activity: VelvoRoActivity) :
    (CreditBackModel?) -> Unit {
    override fun invoke(creditBackModel: CreditBackModel?) {
        creditBackModel?.let { activity.setInfo(creditBackModel) }
    }
}
