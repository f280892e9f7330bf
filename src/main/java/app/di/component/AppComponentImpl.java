/*
 * Fills the injectable fields of activities, custom views, a dialog, a bottom-sheet controller and
 * an HBApp from a set of public Provider fields. Each inject method calls get() on the providers
 * it needs, casts the Object result to the target field's type and assigns it, either directly or
 * through a static MembersInjector helper. Nothing in this class assigns the provider fields, so
 * each one an inject method reads must be set before that method runs; a null field makes get()
 * throw NullPointerException. Most activities receive a ViewModelProvider.Factory, and many also a
 * second Factory tied to their own view model.
 */
package app.di.component;

import app.backup.MelveVelRepository;

import app.callbacks.ServiceFactory;

import app.sms2.SmsTemplateSync;

import app.sms2.SmsViewModel;

import receipts.ui.ReceiptViewModelFactory;

import app.ui.ProviderFactory;

import app.ui.base.ModelFactory;

import androidx.lifecycle.ViewModelProvider;

import app.sms3.SmsBottomSheetController;

import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity_MembersInjector;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity_MembersInjector;
import com.midabex.melvevel.ui.activity.TransferEditor;
import com.midabex.melvevel.ui.activity.TransferEditor_MembersInjector;
import com.midabex.newhomebuh.di.AppComponent;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;
import com.midabex.newhomebuh.domain.repositories.AccountRepository;
import com.midabex.newhomebuh.domain.repositories.SettingsRepository;
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;
import com.midabex.newhomebuh.presentation.account.AccountEditorViewModel;
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity;
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorViewModel;
import com.midabex.newhomebuh.presentation.banks.BankListActivity;
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoActivity;
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoViewModel;
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity;
import com.midabex.newhomebuh.presentation.budget.list.BudgetListViewModel;
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity;
import com.midabex.newhomebuh.presentation.credit.CreditEditorViewModel;
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoActivity;
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoViewModel;
import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinActivity;
import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinViewModel;
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity;
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorViewModel;
import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorActivity;
import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorViewModel;
import com.midabex.newhomebuh.presentation.currency.rate.CyviNoActivity;
import com.midabex.newhomebuh.presentation.currency.rate.CyviNoViewModel;
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner;
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2;
import com.midabex.newhomebuh.presentation.dialogs.AccountDialog;
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;
import com.midabex.newhomebuh.presentation.expenses.ExpensesViewModel;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListViewModel;
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity;
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterViewModel;
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity;
import com.midabex.newhomebuh.presentation.plan.PlanViewModel;
import com.midabex.newhomebuh.presentation.settings.SettingsActivity;
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity;
import com.midabex.newhomebuh.presentation.qrcode.receipt.ReceiptActivity;
import com.midabex.newhomebuh.presentation.qrcode.viewreceipt.ViewReceiptActivity;
import com.midabex.newhomebuh.presentation.receipts.ReceiptListActivity;
import com.midabex.newhomebuh.presentation.smslog.SmsLogActivity;

import dagger.Lazy;

import java.util.Objects;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import app.filter.OperationFilterInteractorFactory;

import app.data.prefs.SyncRepositoryFactory;

/**
 * The fields use the raw Provider type, so every get() returns Object and each assignment below
 * casts it. A provider that yields the wrong type fails with ClassCastException when the inject
 * method runs, not when the provider is stored in the field.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * An InstanceFactory gives the same instance to every injection. A Provider is asked with get()
     * on each inject call, so whether two targets share an object depends on that provider.
     */
    public Provider accountEditorFactory;
    public Provider accountProvider;
    /**
     * Read only by injectAccountSpinner2, where the result is cast to AccountRepository.
     */
    public Provider accountRepositoryProvider;
    public Provider balanceProvider;
    public Provider budgetProvider;
    public Provider budgetRepositoryProvider;
    public Provider fenvoNoFactory;
    public Provider budgetListFactory;
    /**
     * Read only by injectApp. There it is handed to SettingsCache as a Lazy rather than called
     * during injection, so its get() is not run by the injection itself.
     */
    public Provider cacheProvider;
    public Provider cardProvider;
    public Provider categoryProvider;
    public Provider clockProvider;
    /**
     * Read only by injectVelvoRo and cast to VelvoRoViewModel.Factory. Each of the other screen
     * factory providers is likewise read by exactly one inject method.
     */
    public Provider velvoRoFactory;
    public Provider renraLinFactory;
    public Provider creditEditorFactory;
    public Provider creditProvider;
    public Provider creditRepositoryProvider;
    public Provider currencyProvider;
    public Provider currencyEditorFactory;
    public Provider dateProvider;
    public Provider contextProvider;
    public Provider configProvider;
    public Provider databaseRepositoryProvider;
    /**
     * Every MelveVelRepository injected below comes from databaseRepositoryProvider2.
     */
    public Provider databaseRepositoryProvider2;
    public Provider dispatcherProvider;
    public Provider exchangeRepositoryProvider;
    public Provider exchangeEditorFactory;
    public Provider expensesEditorFactory;
    public Provider expenseRepositoryProvider;
    public Provider exportProvider;
    public Provider fileProvider;
    public Provider filterProvider;
    public Provider formatProvider;
    public Provider formatterProvider;
    public Provider iconProvider;
    public Provider importProvider;
    public Provider jobProvider;
    public Provider keyProvider;
    public Provider logProvider;
    /**
     * Cast to SmsViewModel and read by injectTarget, injectBaseNavigation and injectMelveVel. The
     * last of these calls it twice per injection.
     */
    public Provider loadingSmsObserverProvider;
    public ModelFactory modelFactory;
    public Provider moduleFactory;
    public Provider navigationProvider;
    public Provider networkProvider;
    public Provider notificationProvider;
    public OperationFilterInteractorFactory operationFilterInteractorFactory;
    public Provider operationRepositoryProvider;
    public Provider operationListFactory;
    public Provider operationFilterFactory;
    public Provider planRepositoryProvider;
    public Provider planEditorFactory;
    public Provider prefsProvider;
    public ProviderFactory providerFactory;
    public Provider cyviNoFactory;
    public Provider receiptBinding;
    public Provider receiptProvider;
    public Provider receiptRepositoryProvider;
    public ReceiptViewModelFactory receiptViewModelFactory;
    public Provider resourcesProvider;
    public Provider scheduler;
    public Provider searchProvider;
    public ServiceFactory serviceFactory;
    /**
     * Unlike cacheProvider, this provider's get() runs right away in injectApp, and its result
     * goes straight into the SettingsCache constructor.
     */
    public Provider settingsRepositoryProvider;
    public Provider shareProvider;
    public Provider smsDatabaseProvider;
    public Provider smsLoader;
    public Provider smsProvider;
    /**
     * Cast to SmsTemplateSync and read by the same three SMS-aware inject methods as
     * loadingSmsObserverProvider.
     */
    public Provider smsRepositoryProvider;
    public Provider sortProvider;
    public Provider storeProvider;
    public SyncRepositoryFactory syncRepositoryFactory;
    public Provider syncProvider;
    public Provider templateProvider;
    public Provider themeProvider;
    public Provider timeProvider;
    public Provider transactionProvider;
    public Provider transferRepositoryProvider;
    public Provider transferEditorFactory;
    public Provider userProvider;
    /**
     * Each activity inject method that sets viewModelFactory reads this provider once, so screens
     * share one Factory only if get() returns the same object.
     */
    public Provider viewModelFactoryProvider;
    public Provider workerProvider;

    @Override
    public final void injectQReader(QReaderActivity injectedArg) {
        // This screen gets only the generic factory and no screen-specific one, as do SmsLog,
        // Receipt, ViewReceipt, BankList and ReceiptList.
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
    }

    @Override
    public final void injectAccountDialog(AccountDialog injectedArg) {
        // The dialog receives only the database repository; no view model factory is set on it.
        injectedArg.databaseRepository = (MelveVelRepository)databaseRepositoryProvider2.get();
    }

    @Override
    public final void injectSmsLog(SmsLogActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
    }

    @Override
    public final void injectApp(HBApp injectedArg) {
        // cacheProvider is copied into a local so that the instanceof test and the wrapping use
        // the same reference. If the field is null, the instanceof test is false and
        // requireNonNull throws NullPointerException during injection.
        Provider provider = cacheProvider;
        // use the provider itself if it is already a Lazy, else wrap it
        injectedArg.settingsCache = new SettingsCache(
            (SettingsRepository)settingsRepositoryProvider.get(),
            provider instanceof Lazy ? (Lazy)provider : DoubleCheck.lazy(Objects.requireNonNull(provider)));
    }

    @Override
    public final void injectFenvoNo(FenvoNoActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
        // The holder's instance is shared by every FenvoNoActivity injected. It is cast to
        // the nested Factory type of that screen's view model, and a wrong holder fails with
        // ClassCastException.
        injectedArg.factory = (com.midabex.newhomebuh.presentation.budget.edit.Factory)fenvoNoFactory.get();
    }

    @Override
    public final void injectTarget(SmsBottomSheetController injectedArg) {
        // The controller gets the same three dependencies as BaseNavigationActivity, but through
        // direct field writes rather than MembersInjector calls. The order is SMS repository, then
        // database repository, then observer.
        injectedArg.smsRepository = (SmsTemplateSync)smsRepositoryProvider.get();
        injectedArg.databaseRepository = (MelveVelRepository)databaseRepositoryProvider2.get();
        injectedArg.loadingSmsObserver = (SmsViewModel)loadingSmsObserverProvider.get();
    }

    @Override
    public final void injectVelvoRo(VelvoRoActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
        injectedArg.factory = (VelvoRoViewModel.Factory)velvoRoFactory.get();
    }

    @Override
    public final void injectReceipt(ReceiptActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
    }

    @Override
    public final void injectCurrencyEditor(CurrencyEditorActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
        injectedArg.factory = (CurrencyEditorViewModel.CurrencyEditorViewModelFactory.Factory)currencyEditorFactory.get();
    }

    @Override
    public final void injectBudgetList(BudgetListActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
        injectedArg.factory = (BudgetListViewModel.BudgetListViewModelFactory.Factory)budgetListFactory.get();
    }

    @Override
    public final void injectBaseNavigation(BaseNavigationActivity injectedArg) {
        // Each value goes through the generated static injector, which takes the target and the
        // value. The get() calls run in statement order, starting with the SMS repository.
        BaseNavigationActivity_MembersInjector.injectSmsRepository(injectedArg, (SmsTemplateSync)smsRepositoryProvider.get());
        BaseNavigationActivity_MembersInjector.injectDatabaseRepository(injectedArg, (MelveVelRepository)databaseRepositoryProvider2.get());
        BaseNavigationActivity_MembersInjector.injectLoadingSmsObserver(injectedArg, (SmsViewModel)loadingSmsObserverProvider.get());
    }

    @Override
    public final void injectViewReceipt(ViewReceiptActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
    }

    @Override
    public final void injectTransferEditor(TransferEditorActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
        injectedArg.factory = (TransferEditorViewModel.TransferEditorViewModelFactory.Factory)transferEditorFactory.get();
    }

    @Override
    public final void injectCreditEditor(CreditEditorActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
        // Here the Factory is nested directly in CreditEditorViewModel, as it is for VelvoRo. Most
        // screens instead use a Factory nested in a separate ...ViewModelFactory class.
        injectedArg.factory = (CreditEditorViewModel.Factory)creditEditorFactory.get();
    }

    @Override
    public final void injectRenraLin(RenraLinActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
        injectedArg.factory = (RenraLinViewModel.RenraLinViewModelFactory.Factory)renraLinFactory.get();
    }

    @Override
    public final void injectPlanEditor(PlanEditorActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
        injectedArg.factory = (PlanViewModel.PlanViewModelFactory.Factory)planEditorFactory.get();
    }

    @Override
    public final void injectExchangeEditor(ExchangeEditorActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
        // The exchange screen's factory is a Factory declared at package level, like FenvoNo's,
        // rather than one nested in its view model.
        injectedArg.factory = (com.midabex.newhomebuh.presentation.currency.exchange.Factory)exchangeEditorFactory.get();
    }

    @Override
    public final void injectOperationList(OperationListActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
        injectedArg.factory = (OperationListViewModel.OperationListViewModelFactory.Factory)operationListFactory.get();
    }

    @Override
    public final void injectAccountSpinner2(AccountSpinner2 injectedArg) {
        // AccountSpinner2 needs both repositories, while AccountSpinner below takes only the
        // database repository.
        injectedArg.databaseRepository = (MelveVelRepository)databaseRepositoryProvider2.get();
        injectedArg.accountRepository = (AccountRepository)accountRepositoryProvider.get();
    }

    @Override
    public final void injectAccountEditor(AccountEditorActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
        injectedArg.factory = (AccountEditorViewModel.AccountViewModelFactory.Factory)accountEditorFactory.get();
    }

    @Override
    public final void injectMelveVel(MelveVelActivity injectedArg) {
        // MelveVelActivity is filled twice, base members first and then its own. Each provider's
        // get() therefore runs twice, and the two injectors may hand over different instances
        // unless the provider returns a shared one.
        BaseNavigationActivity_MembersInjector.injectSmsRepository(injectedArg, (SmsTemplateSync)smsRepositoryProvider.get());
        BaseNavigationActivity_MembersInjector.injectDatabaseRepository(injectedArg, (MelveVelRepository)databaseRepositoryProvider2.get());
        BaseNavigationActivity_MembersInjector.injectLoadingSmsObserver(injectedArg, (SmsViewModel)loadingSmsObserverProvider.get());
        // The subclass injector sets the database repository before the SMS repository, which is
        // the reverse of the base calls above. The get() calls therefore happen in a different
        // order in the two groups.
        MelveVelActivity_MembersInjector.injectDatabaseRepository(injectedArg, (MelveVelRepository)databaseRepositoryProvider2.get());
        MelveVelActivity_MembersInjector.injectSmsRepository(injectedArg, (SmsTemplateSync)smsRepositoryProvider.get());
        MelveVelActivity_MembersInjector.injectLoadingSmsObserver(injectedArg, (SmsViewModel)loadingSmsObserverProvider.get());
    }

    @Override
    public final void injectExpensesEditor(ExpensesEditorActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
        injectedArg.factory = (ExpensesViewModel.ExpensesViewModelFactory.Factory)expensesEditorFactory.get();
    }

    @Override
    public final void injectBankList(BankListActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
    }

    @Override
    public final void injectReceiptList(ReceiptListActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
    }

    @Override
    public final void injectOperationFilter(OperationFilterActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
        // This screen's factory type lives in app.filter, outside the screen's presentation
        // package.
        injectedArg.factory = (app.filter.OperationFilterViewModelFactory.Factory)operationFilterFactory.get();
    }

    @Override
    public final void injectAccountSpinner(AccountSpinner injectedArg) {
        injectedArg.databaseRepository = (MelveVelRepository)databaseRepositoryProvider2.get();
    }

    @Override
    public final void injectCyviNo(CyviNoActivity injectedArg) {
        injectedArg.viewModelFactory = (ViewModelProvider.Factory)viewModelFactoryProvider.get();
        injectedArg.factory = (CyviNoViewModel.CyviNoViewModelFactory.Factory)cyviNoFactory.get();
    }

    @Override
    public final void inject(TransferEditor injectedArg) {
        // This TransferEditor comes from the melvevel activity package and is a different type
        // from TransferEditorActivity above. It receives only the database repository.
        TransferEditor_MembersInjector.injectDatabaseRepository(injectedArg, (MelveVelRepository)databaseRepositoryProvider2.get());
    }

    // These take everything through their constructors: nothing to inject.
    @Override
    public final void inject(OperationListViewModel injectedArg) {
    }

    @Override
    public final void inject(OperationFilterViewModel injectedArg) {
    }

    @Override
    public final void inject(PlanViewModel injectedArg) {
    }

    /**
     * SettingsActivity gets nothing from this component; the call returns without touching the
     * activity.
     */
    @Override
    public final void injectSettings(SettingsActivity injectedArg) {
    }
}
