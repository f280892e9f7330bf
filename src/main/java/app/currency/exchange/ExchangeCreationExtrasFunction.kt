/*
 * Supplies the activity's default ViewModel creation extras, reading the property again on every
 * call instead of capturing it once.
 */
package app.currency.exchange

import androidx.lifecycle.viewmodel.CreationExtras
import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorActivity

class ExchangeCreationExtrasFunction(private val editorActivity: ExchangeEditorActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return editorActivity.defaultViewModelCreationExtras
    }
}
