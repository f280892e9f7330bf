package renralin

import app.viewmodel.b_2
import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinActivity

class RenraLinCreationExtrasAccessor(
    private val activity: RenraLinActivity
) : () -> b_2 {
    /**
     * The extras are read on every call, not captured at construction.
     */
    override fun invoke(): b_2 = activity.defaultViewModelCreationExtras
}
