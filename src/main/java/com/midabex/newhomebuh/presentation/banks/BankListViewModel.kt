/*
 * Drives the bank list screen state. It shows loading and asks the template sync to check for
 * updates. When the sync's onComplete callback fires, it turns HBApp.smsTemplateList into bank
 * names sorted alphabetically and posts ShowEmpty or ShowBanks. The loading flag stops a second
 * request from starting while one is running, and only the onComplete callback clears it.
 */
package com.midabex.newhomebuh.presentation.banks

import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.presentation.common.BaseViewModel
import com.midabex.newhomebuh.presentation.common.mvi.BankContract
import com.midabex.newhomebuh.presentation.common.mvi.BankState
import kotlinx.coroutines.launch
import app.sms2.ReceiptSyncContinuation
import app.sms2.SmsTemplateSync
import javax.inject.Inject

class BankListViewModel @Inject constructor(
    private val smsTemplatesImpl: SmsTemplateSync
) : BaseViewModel<BankState>(),
    BankContract {

    private var loading: Boolean = false

    init {
        loadInitialData()
        updateTemplates()
    }

    private fun loadInitialData() {
        if (loading) return
        loading = true

        viewState.setValue(BankState.ShowLoading)
        // Each load replaces onComplete. postValue inside the callback lets it deliver state from
        // any thread.
        smsTemplatesImpl.onComplete = {
            val displayNames = mutableListOf<String>()
            for (bank in HBApp.smsTemplateList) {
                displayNames.add(bank.bankname)
            }
            if (displayNames.size > 1) {
                displayNames.sort()
            }
            val state = if (displayNames.isEmpty()) BankState.ShowEmpty
            else BankState.ShowBanks(displayNames)
            viewState.postValue(state)
            loading = false
        }

        smsTemplatesImpl.checkTemplateUpdate()
    }

    fun updateTemplates() {
        // Returns at once while a load is running. When called from init right after
        // loadInitialData, it does nothing unless onComplete has already cleared the flag.
        if (loading) return
        loading = true
        viewState.setValue(BankState.ShowLoading)

        val key = smsTemplatesImpl.getTemplateLanguage()

        smsTemplatesImpl.scope.launch {
            ReceiptSyncContinuation(smsTemplatesImpl, key).run()
        }
    }
}
