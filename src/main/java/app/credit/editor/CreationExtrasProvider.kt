/*
 * Supplies the editor activity's default view-model creation extras whenever it is invoked as a
 * zero-argument function.
 */
package app.credit.editor

import androidx.lifecycle.viewmodel.CreationExtras
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity

internal class CreationExtrasProvider( private val activity: CreditEditorActivity )

    :  Function0<CreationExtras>{

    override fun invoke(): CreationExtras {

        return activity.defaultViewModelCreationExtras

    }
}
