package com.midabex.newhomebuh.presentation.expenses

import Y1.v3_2
import android.content.Context
import android.net.Uri
import androidx.lifecycle.D_2
import backup.DatabaseRepository
import com.google.android.gms.internal.mlkit_vision_barcode.z4_2
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.domain.repositories.RateRepository
import com.midabex.newhomebuh.domain.repositories.UnitRepository
import com.midabex.newhomebuh.presentation.common.BaseActivityViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import app.expenses.di.ExpensesViewModelFactory
import app.expenses.di.ExpensesWorkGroup
import app.ui.base.CategoryStore
import kotlinx.coroutines.CoroutineScope
import app.listeners.PlanImportUseCase
import app.planevent.PlanEventUriUseCase
import app.budget.state.FormEffect
import usecases.GetExpenseDataUseCase
import java.util.Calendar
import javax.inject.Inject

/**
 * View model for the expenses editor; the constructor takes the listed dependencies, and init
 * injects more through the app component.
 */
class ExpensesViewModel @Inject constructor(
    isEditMode: Boolean, activityContext: Context, categoryHelper: CategoryStore,
    private val expWorkGroup: ExpensesWorkGroup,
    private val dataRepository: DatabaseRepository,
    unitRepository: UnitRepository,
    currencyRepository: CurrencyRepository,
    private val planEventGroup: PlanEventUriUseCase,
    private val planWorkGroup: PlanImportUseCase,
    private val rateRepository: RateRepository,

    private val getExpenseDataUseCase: GetExpenseDataUseCase
) : BaseActivityViewModel<FormEffect>(
    isEditMode, activityContext, categoryHelper, dataRepository, unitRepository, currencyRepository
) {
    @AssistedFactory
    interface Factory {
        fun create(@Assisted isEditMode: Boolean): ExpensesViewModelFactory
    }


    private var journalSms: JournalSMS? = null
    private var pendingUri: Uri? = null

    val expensesLiveData = D_2()
    val planLiveData = D_2()


    /**
     * Does nothing while pendingUri is null; otherwise launches PlanUriJob with the given URI and
     * start date.
     */
    fun savePlan(planUri: Uri, startCalendar: Calendar) {
        if (pendingUri==null) {
            return
        }

        v3_2.b(z4_2.a(this), null, PlanUriJob(this, planUri, startCalendar, null), 3)
    }

    fun isNameTaken(qrName: String?): Boolean {
        // Throws if the count comes back null; a name counts as taken when it is used at least
        // once.
        return dataRepository.countQrCodeUsage(qrName)!! >= 1
    }

    fun setJournalSms(journalSms: JournalSMS) {
        this.journalSms = journalSms
    }

    init {
        // Runs after the constructor properties are stored, so injected fields are not yet set
        // while those initialisers run.
        HBApp.appComponent.inject(this)
    }

    /**
     * The lookup runs as a launched job, so the result never comes from the return value, which is
     * always null.
     */
    override fun resolveCategorySelection(
        categoryId: Long?,
        subcategoryId: Long?
    ): Pair<Long?, Long?>? {
        val scope: CoroutineScope = z4_2.a(this)
        v3_2.b(scope, T6.d_2.c, CategorySelectionJob(this, categoryId, subcategoryId, null), 2)
        return null
    }
}
