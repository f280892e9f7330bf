/*
 * Creates AccountEditorViewModel through Dagger assisted injection: accountName, fileUri and owner
 * are given per call, workGroup comes from the graph, and owner also goes to b_2.
 */
package app.accounteditor

import android.net.Uri
import androidx.lifecycle.N_2
import androidx.lifecycle.a0_2
import androidx.lifecycle.b_2
import androidx.savedstate.SavedStateRegistryOwner
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class AccountEditorViewModelFactory @AssistedInject constructor(
    @Assisted private val accountName: String,
    @Assisted private val fileUri: Uri,
    @Assisted private val owner: SavedStateRegistryOwner,
    private val workGroup: AccountEditorWorkGroup
) :
    b_2(owner) {

    override fun <T : a0_2> create(key: String, modelClass: Class<T>, handle: N_2): T {
        // Any other class fails here with IllegalArgumentException, so the cast below always
        // matches T.
        require(modelClass == AccountEditorViewModel::class.java)

        @Suppress("UNCHECKED_CAST")
        return AccountEditorViewModel(accountName, fileUri, handle, workGroup) as T
    }
}
