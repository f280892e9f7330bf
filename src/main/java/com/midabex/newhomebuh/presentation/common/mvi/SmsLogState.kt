/*
 * Sealed set of ViewState values for the SMS journal screen. Each subclass covers one view change:
 * empty, loading or list display, action mode, the show and close pairs for several dialogs,
 * category choice, and opening editors with a JournalSMS entry.
 */
package com.midabex.newhomebuh.presentation.common.mvi

import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.presentation.smslog.paging.StateSMS

sealed class SmsLogState: ViewState {
    data object SmsLogEmpty: SmsLogState()
    data object SmsLogLoading: SmsLogState()
    data object ShowSmsList: SmsLogState()
    /**
     * Passes the paging StateSMS on to the list adapter.
     */
    class UpdateStateAdapter(val state: StateSMS): SmsLogState()
    data object ShowDeleteDialog: SmsLogState()
    data object CloseDeleteDialog: SmsLogState()
    /**
     * Dialog states with data are plain classes, so each instance compares by identity and not by
     * its journalItem.
     */
    class ShowSelectDialog(val journalItem: JournalSMS): SmsLogState()
    data object CloseSelectDialog: SmsLogState()
    data object ShowActionMode: SmsLogState()
    class ShowAccountDialog(val journalItem: JournalSMS): SmsLogState()
    data object CloseAccountDialog: SmsLogState()
    data object ShowCategoryDialog: SmsLogState()
    data object CloseCategoryDialog: SmsLogState()
    class SetCategory(val category: String): SmsLogState()
    class SetSubCategory(val subcategory: String): SmsLogState()
    /**
     * Carries the selected entry together with a record count.
     */
    class OpenCurrencyEditor(val journalItem: JournalSMS, val recordCount: Int): SmsLogState()
    /**
     * Bundles the entry, its text and template version details for the dialog.
     */
    class OpenUnknownDialog(
        val journalItem: JournalSMS,
        val text: String,
        val templatesVersion: Int,
        val versionName: String
    ): SmsLogState()
    data object CloseUnknownDialog: SmsLogState()
}
