package velvoro

import app.viewmodel.b_2
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoActivity

class CreationExtrasAccessor(
    private val activity: VelvoRoActivity
) :  () -> b_2 {
    /**
     * The extras are read on every call, not captured when this accessor is built.
     */
    override fun invoke(): b_2 = activity.defaultViewModelCreationExtras
}
