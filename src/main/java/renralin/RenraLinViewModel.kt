/*
 * Holds the RenraLin list screen's state in a SavedStateHandle, which it also passes to
 * CurrencyViewModel together with 2.
 */
package renralin

import androidx.lifecycle.SavedStateHandle
import app.budget.state.DeleteEvent
import app.ui.base.CurrencyViewModel
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.credit.back.list.RenraLinChildModel

class RenraLinViewModel(
    savedStateHandle: SavedStateHandle,
    private val renraLinWorkGroup: RenraLinWorkGroup,
) : CurrencyViewModel<DeleteEvent>(savedStateHandle, 2) {
    /**
     * The value is read from key creditId once, at construction. Later writes to this var are not
     * written back to the handle.
     */
    var creditId: String? = savedStateHandle.get<String?>("creditId")

    /**
     * This LiveData is backed by the handle under creditBackItems, so a value set on it is kept in
     * saved state.
     */
    val creditBackItems = savedStateHandle.getLiveData<Pair<String, List<RenraLinChildModel>>?>("creditBackItems")

    init {
        HBApp.appComponent.inject(this)
    }
}
