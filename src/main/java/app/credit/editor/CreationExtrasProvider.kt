package app.credit.editor

import app.viewmodel.BaseCreationExtras
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity
import kotlin.jvm.functions.Function0

internal class CreationExtrasProvider( private val activity: CreditEditorActivity )

    :  Function0<BaseCreationExtras>{

    /**
     * Reads the activity's extras on each call rather than capturing them at construction.
     */
    override fun invoke(): BaseCreationExtras {

        return activity.defaultViewModelCreationExtras

    }
}
