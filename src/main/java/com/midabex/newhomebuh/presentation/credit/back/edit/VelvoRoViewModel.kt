package com.midabex.newhomebuh.presentation.credit.back.edit

import android.content.Context
import android.net.Uri
import androidx.lifecycle.D_2
import androidx.lifecycle.N_2
import androidx.savedstate.SavedStateRegistryOwner
import com.google.android.gms.internal.mlkit_vision_barcode.z4_2
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.credit.back.edit.CreditBackModel
import com.midabex.newhomebuh.domain.models.currency.rate.RateModel
import com.midabex.newhomebuh.presentation.common.BaseActivityViewModel
import app.textformat.CoroutineLauncher
import velvoro.VelvoRoViewModelFactory
import velvoro.VelvoRoWorkGroup
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import app.backup.MelveVelRepository
import app.budget.state.AlertState

/**
 * Editor state for one credit repayment record. A null editUri means there is no record to load.
 */
class VelvoRoViewModel(
    savedStateHandle: N_2,
    private val editUri: Uri?,
    context: Context,
    databaseRepository: MelveVelRepository,
    internal val velvoRoWorkGroup: VelvoRoWorkGroup
) :
    BaseActivityViewModel<AlertState>(context = context, databaseRepository = databaseRepository) {

    /**
     * The caller supplies the saved-state owner and the uri when creating the factory; everything
     * else is injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted savedStateRegistryOwner: SavedStateRegistryOwner,
            @Assisted uri: Uri?
        ): VelvoRoViewModelFactory
    }

    val creditBackInfoState: D_2<CreditBackModel?>
    val rateState: D_2<RateModel?>

    init {
        // Loads the edited record, if a uri was given, to seed the saved state
        var creditBackInfo: CreditBackModel? = null
        CoroutineLauncher.launch(z4_2.a(this)) {
            creditBackInfo = editUri?.let {
                velvoRoWorkGroup.getCreditBack(it)
            }
        }
        creditBackInfoState = savedStateHandle.c("creditBackInfo", true, creditBackInfo)

        rateState = savedStateHandle.c("rate", false, null)
        // Injection runs after both state fields are assigned, so injected members cannot be used
        // by the code above it.
        HBApp.appComponent.inject(this)
    }

}
