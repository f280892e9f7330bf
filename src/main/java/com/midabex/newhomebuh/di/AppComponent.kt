/*
 * Dagger singleton component that fills the @Inject members of screens, views, dialogs and other
 * objects it does not construct itself. Each method takes an instance that already exists and
 * injects it. Because no modules are listed, bindings come from @Inject constructors, and
 * @Singleton-scoped ones are shared across one component instance. An object should be injected
 * before it reads its injected fields, for example at the start of onCreate for an activity.
 */
package com.midabex.newhomebuh.di

import app.sms3.SmsBottomSheetController
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity
import com.midabex.newhomebuh.presentation.banks.BankListActivity
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoActivity
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoActivity
import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinActivity
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity
import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorActivity
import com.midabex.newhomebuh.presentation.currency.rate.CyviNoActivity
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2
import com.midabex.newhomebuh.presentation.dialogs.AccountDialog
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity
import com.midabex.newhomebuh.presentation.operation_list.OperationListViewModel
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterViewModel
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity
import com.midabex.newhomebuh.presentation.plan.PlanViewModel
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity
import com.midabex.newhomebuh.presentation.qrcode.receipt.ReceiptActivity
import com.midabex.newhomebuh.presentation.qrcode.viewreceipt.ViewReceiptActivity
import com.midabex.newhomebuh.presentation.receipts.ReceiptListActivity
import com.midabex.newhomebuh.presentation.settings.SettingsActivity
import com.midabex.newhomebuh.presentation.smslog.SmsLogActivity
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component
interface AppComponent {

    /**
     * The platform creates the application object, so its fields can only be filled through this
     * call.
     */
    fun injectApp(target: com.midabex.melvevel.HBApp)

    fun injectMelveVel(target: com.midabex.melvevel.ui.activity.MelveVelActivity)

    fun injectBaseNavigation(target: com.midabex.melvevel.ui.activity.BaseNavigationActivity)

    fun injectOperationFilter(target: OperationFilterActivity)

    fun injectOperationList(target: OperationListActivity)


    /**
     * The layout system inflates custom views, not Dagger, so each view type calls its own method;
     * there are two because injection follows the static type.
     */
    fun injectAccountSpinner(target: AccountSpinner)
    fun injectAccountSpinner2(target: AccountSpinner2)

    fun injectAccountDialog(target: AccountDialog)

    fun injectAccountEditor(target: AccountEditorActivity)

    fun injectExpensesEditor(target: ExpensesEditorActivity)

    fun injectTransferEditor(target: TransferEditorActivity)


    fun injectCreditEditor(target: CreditEditorActivity)

    fun injectVelvoRo(target: VelvoRoActivity)

    fun injectRenraLin(target: RenraLinActivity)


    fun injectBankList(target: BankListActivity)

    fun injectReceiptList(target: ReceiptListActivity)

    fun injectTarget(target: SmsBottomSheetController)


    fun injectFenvoNo(target: FenvoNoActivity)

    fun injectBudgetList(target: BudgetListActivity)


    fun injectQReader(target: QReaderActivity)

    fun injectReceipt(target: ReceiptActivity)

    fun injectViewReceipt(target: ViewReceiptActivity)

    fun injectSmsLog(target: SmsLogActivity)

    fun injectPlanEditor(target: PlanEditorActivity)

    fun injectCurrencyEditor(target: CurrencyEditorActivity)

    fun injectCyviNo(target: CyviNoActivity)

    fun injectExchangeEditor(target: ExchangeEditorActivity)

    /**
     * The methods named inject are overloads that Kotlin and Dagger tell apart by parameter type,
     * so the caller's static type picks which members get filled.
     */
    fun inject(target: com.midabex.melvevel.ui.activity.TransferEditor)

    /**
     * The view models and the settings screen call these too; they take everything through their
     * constructors, so nothing is injected.
     */
    fun inject(target: OperationListViewModel)
    fun inject(target: OperationFilterViewModel)
    fun inject(target: PlanViewModel)
    fun injectSettings(target: SettingsActivity)
}
