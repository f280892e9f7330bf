/*
 * Holds one credit's list of credit backs and drives its loading and bulk deletion. The list lives
 * in the SavedStateHandle. loadItems fills it on the IO dispatcher, and deleteSelectedItems passes
 * the current selection to RenraLinWorkGroup and then posts a finish state. The nested factory
 * builds the view model with the handle it is given.
 */
package com.midabex.newhomebuh.presentation.credit.back.list

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import com.midabex.newhomebuh.domain.models.credit.back.list.RenraLinChildModel
import com.midabex.newhomebuh.presentation.common.BaseViewModel
import com.midabex.newhomebuh.presentation.common.mvi.RenraLinState
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RenraLinViewModel(
    savedStateHandle: SavedStateHandle,
    private val renraLinWorkGroup: RenraLinWorkGroup,
) : BaseViewModel<RenraLinState>(savedStateHandle) {

    /**
     * Read once from saved state, so later assignments are not written back to the handle.
     */
    var creditId: String? = savedStateHandle["creditId"]

    /**
     * A posted list is stored in the handle under this key.
     */
    private val _items = savedStateHandle.getLiveData<List<RenraLinChildModel>?>("creditBackItems")
    val items: LiveData<List<RenraLinChildModel>?>
        get() = _items

    fun deleteSelectedItems(currentLastUri: Uri?, activity: AppCompatActivity) {
        // Without a uri nothing is launched and no finish state is posted.
        currentLastUri ?: return
        viewModelScope.launch {
            // selectedItems.value is forced non-null, so it must be set before this call.
            renraLinWorkGroup.deleteSelectedItems(currentLastUri, activity, selectedItems.value!!)
            viewState.postValue(RenraLinState.DeleteSelectedItemsFinish)
        }
    }

    fun showAlertForDeleteSelectedItems() {
        viewState.postValue(RenraLinState.DeleteSelectedItems)
    }

    fun loadItems() {
        viewModelScope.launch(Dispatchers.IO) {
            // A null creditId skips the repository and posts null, which clears any earlier list.
            _items.postValue(creditId?.let { renraLinWorkGroup.getItems(it) })
        }
    }

    class RenraLinViewModelFactory @AssistedInject constructor(
        @Assisted private val owner: SavedStateRegistryOwner,
        private val renraLinWorkGroup: RenraLinWorkGroup,
    ) :
        AbstractSavedStateViewModelFactory(owner, null) {

        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle,
        ): T {
            // Any other class throws IllegalArgumentException.
            require(modelClass == RenraLinViewModel::class.java)

            return RenraLinViewModel(handle, renraLinWorkGroup) as T
        }

        @AssistedFactory
        interface Factory {
            fun create(@Assisted owner: SavedStateRegistryOwner): RenraLinViewModelFactory
        }
    }
}
