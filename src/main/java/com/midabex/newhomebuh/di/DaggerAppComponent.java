/*
 * Builds the app component in one pass: builder().appModule(m).build() fills every provider field
 * of a new AppComponentImpl in dependency order. Almost every provider is a lambda that reads
 * other providers only when get is called, so nothing is built until first use;
 * operationFilterFactory's instance and the view-model map are made during build itself. The
 * context provider feeds every repository. The screens' assisted factories take the shared
 * repositories plus fresh use cases, and a class-keyed map of view-model creators ends up in one
 * ViewModelFactory.
 */
package com.midabex.newhomebuh.di;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;
import androidx.preference.PreferenceManager;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import app.backup.AccountRepositoryImpl;
import app.backup.AccountTransferStore;
import app.backup.BudgetListStore;
import app.backup.BudgetStore;
import app.backup.ContentRateRepository;
import app.backup.CreditBackStore;
import app.backup.CreditRepositoryImpl;
import app.backup.ExchangeDbRepository;
import app.backup.ExpensesOrIncomesRepositoryImpl;
import app.backup.FilterPreferencesRepository;
import app.backup.MelveVelRepository;
import app.backup.OperationFilterRepositoryImpl;
import app.backup.OperationListRepositoryImpl;
import app.backup.PlanDbRepository;
import app.backup.PlanEventDbRepository;
import app.backup.RenraLinStore;
import app.backup.SettingsProviderRepository;
import app.backup.SmsJournal;
import app.backup.VersionFetcher;
import app.callbacks.AnalyzerDepsFactory;
import app.callbacks.QRReaderPresenter;
import app.common.ViewModelFactory;
import app.data.prefs.ReceiptViewModel;
import app.data.prefs.SyncRepositoryFactory;
import app.data.network.CurrencyRepositoryImpl;
import app.data.network.UnitRepositoryImpl;
import app.di.ConstantFactory;
import app.di.HBAppFactory;
import app.di.OkHttpClientFactory;
import app.di.PreferencesStoreFactory;
import app.di.ResultHolder;
import app.di.appmodules.AppModule;
import app.di.component.AppComponentImpl;
import app.filter.OperationFilterInteractorFactory;
import app.filter.OperationFilterViewModelCreator;
import app.filter.OperationFilterViewModelFactoryImpl;
import app.sms.SmsTemplateHolder;
import app.sms2.ReceiptFetcher;
import app.sms2.SmsImporter;
import app.sms2.SmsTemplateSync;
import app.sms2.SmsViewModel;
import app.smslog.SmsLogInteractor;
import app.smslog.SmsLogViewModel;
import app.ui.base.CategoryStore;
import app.ui.base.ModelFactory;
import com.midabex.newhomebuh.data.remote.retrofit.services.ReceiptApi;
import com.midabex.newhomebuh.data.remote.retrofit.services.SmsTemplatesService;
import com.midabex.newhomebuh.data.encryption.Decoder;
import com.midabex.newhomebuh.data.repository.ConstantsRepositoryImpl;
import com.midabex.newhomebuh.presentation.account.AccountEditorViewModel_AccountViewModelFactory_Factory;
import com.midabex.newhomebuh.presentation.account.AccountEditorViewModel_AccountViewModelFactory_Factory_Impl;
import com.midabex.newhomebuh.presentation.account.AccountEditorWorkGroup_Factory;
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorViewModel_TransferEditorViewModelFactory_Factory;
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorViewModel_TransferEditorViewModelFactory_Factory_Impl;
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorWorkGroup_Factory;
import com.midabex.newhomebuh.presentation.banks.BankListViewModel;
import com.midabex.newhomebuh.presentation.banks.BankListViewModel_Factory;
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoViewModel_FenvoNoViewModelFactory_Factory;
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoViewModel_FenvoNoViewModelFactory_Factory_Impl;
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoWorkGroup_Factory;
import com.midabex.newhomebuh.presentation.budget.list.BudgetListViewModel_BudgetListViewModelFactory_Factory;
import com.midabex.newhomebuh.presentation.budget.list.BudgetListViewModel_BudgetListViewModelFactory_Factory_Impl;
import com.midabex.newhomebuh.presentation.budget.list.BudgetListWorkGroup_Factory;
import com.midabex.newhomebuh.presentation.common.CategoryHelper_Factory;
import com.midabex.newhomebuh.presentation.credit.CreditEditorViewModel_CreditEditorViewModelFactory_Factory;
import com.midabex.newhomebuh.presentation.credit.CreditEditorViewModel_CreditEditorViewModelFactory_Factory_Impl;
import com.midabex.newhomebuh.presentation.credit.CreditWorkGroup_Factory;
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoViewModel_VelvoRoViewModelFactory_Factory;
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoViewModel_VelvoRoViewModelFactory_Factory_Impl;
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoWorkGroup_Factory;
import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinViewModel_RenraLinViewModelFactory_Factory;
import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinViewModel_RenraLinViewModelFactory_Factory_Impl;
import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinWorkGroup_Factory;
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorViewModel_CurrencyEditorViewModelFactory_Factory;
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorViewModel_CurrencyEditorViewModelFactory_Factory_Impl;
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorWorkGroup_Factory;
import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorViewModel_ExchangeEditorViewModelFactory_Factory;
import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorViewModel_ExchangeEditorViewModelFactory_Factory_Impl;
import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorWorkGroup_Factory;
import com.midabex.newhomebuh.presentation.currency.rate.CyviNoViewModel_CyviNoViewModelFactory_Factory;
import com.midabex.newhomebuh.presentation.currency.rate.CyviNoViewModel_CyviNoViewModelFactory_Factory_Impl;
import com.midabex.newhomebuh.presentation.currency.rate.CyviNoWorkGroup_Factory;
import com.midabex.newhomebuh.presentation.expenses.ExpensesViewModel_ExpensesViewModelFactory_Factory;
import com.midabex.newhomebuh.presentation.expenses.ExpensesViewModel_ExpensesViewModelFactory_Factory_Impl;
import com.midabex.newhomebuh.presentation.expenses.ExpensesWorkGroup_Factory;
import com.midabex.newhomebuh.presentation.operation_list.OperationListViewModel_OperationListViewModelFactory_Factory;
import com.midabex.newhomebuh.presentation.operation_list.OperationListViewModel_OperationListViewModelFactory_Factory_Impl;
import com.midabex.newhomebuh.presentation.operation_list.OperationListWorkGroup_Factory;
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterWorkGroup_Factory;
import com.midabex.newhomebuh.presentation.plan.PlanViewModel_PlanViewModelFactory_Factory;
import com.midabex.newhomebuh.presentation.plan.PlanViewModel_PlanViewModelFactory_Factory_Impl;
import com.midabex.newhomebuh.presentation.plan.PlanWorkGroup_Factory;
import com.midabex.newhomebuh.presentation.plan.event.PlanEventWorkGroup_Factory;
import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptDataSourceFactory_Factory;
import com.midabex.newhomebuh.presentation.smslog.paging.SmsDataSourceFactory;
import data.DataModule;
import network.RepositoryHolder;
import network.ServiceFactory;
import receipts.ui.ReceiptListViewModel;
import receipts.ui.ReceiptViewModelFactory;
import retrofit2.Retrofit;
import usecase.InsertCreditUseCase;
import usecases.AccountNameExistUseCase;
import usecases.AccountsSameUseCase;
import usecases.GetExpenseDataUseCase;
import usecases.InsertExpenseOrIncomeUseCase;
import usecases.NameEmptyUseCase;
import usecases.ValidateSumWithSupportZeroUseCase;
import usecase.DateTimeEmptyUseCase;
import usecase.FdEmptyUseCase;
import usecase.FiscalNumberEmptyUseCase;
import usecase.FiscalPrintDataEmptyUseCase;
import usecase.TotalEmptyUseCase;
import usecase.TypeOperationEmptyUseCase;
import validation.ValidateAccountUseCase;
import validation.ValidateCategoryEnteredUseCase;
import validation.ValidateCategoryUseCase;
import validation.ValidateCurrencyRateUseCase;
import validation.ValidateCurrencyUseCase;
import validation.ValidateDiscountUseCase;
import validation.ValidateNameCreditorsEnteredUseCase;
import validation.ValidatePeriodUseCase;
import validation.ValidateQuantityUseCase;
import validation.ValidateSubcategoryEnteredUseCase;
import validation.ValidateSubcategoryUseCase;
import validation.ValidateSumUseCase;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

/**
 * Builds the application's component: an AppComponentImpl whose providers are made here from the
 * module's application. Repositories and the SMS objects are singletons held by DoubleCheck, as
 * Dagger does; use cases and work groups are made anew for each screen.
 */
public final class DaggerAppComponent {
    /**
     * Only the static builder is used; this class is never instantiated.
     */
    private DaggerAppComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /** One instance for the component's life, as Dagger's @Singleton. */
    private static Provider single(Provider provider) {
        // DoubleCheck calls the wrapped provider at most once, on the first get, under
        // double-checked locking, and hands back that cached object on every later get.
        return DoubleCheck.provider(provider);
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            // Fails at once with a NullPointerException on null, rather than later in build.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public AppComponent build() {
            // Throws IllegalStateException if appModule was never set, so build needs appModule
            // called first.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            AppComponentImpl c = new AppComponentImpl();
            c.contextProvider = new HBAppFactory(new ResultHolder(appModule.getApp()));
            // The lambda reads c.contextProvider at each get, not at build, so the singletons
            // below resolve the application context only when they are first used.
            Provider<Context> ctx = () -> (Context) c.contextProvider.get();
            // The default SharedPreferences are fetched once and shared by credit, credit back,
            // expenses or incomes, constants and the receipt settings store.
            c.cacheProvider = single(() -> PreferenceManager.getDefaultSharedPreferences(ctx.get()));
            Provider<SharedPreferences> prefs = () -> (SharedPreferences) c.cacheProvider.get();
            c.settingsRepositoryProvider = single(() -> new SettingsProviderRepository(ctx.get()));
            c.accountRepositoryProvider = single(() -> new AccountRepositoryImpl(ctx.get()));

            // repositories over the provider
            c.databaseRepositoryProvider = single(() -> new MelveVelRepository(ctx.get()));
            // A second, separate MelveVelRepository singleton. Consumers split between the two: db
            // goes to the SMS journal, the template sync and the screens, while melve goes to the
            // importer, the SMS view model, the expenses repository and the filter screen.
            c.databaseRepositoryProvider2 = single(() -> new MelveVelRepository(ctx.get()));
            c.currencyProvider = single(() -> new CurrencyRepositoryImpl(ctx.get()));
            // Raw Provider aliases, so every use casts the result of get to its concrete type.
            Provider db = c.databaseRepositoryProvider, melve = c.databaseRepositoryProvider2, currency = c.currencyProvider;
            // One rate repository shared by credit, credit back, expenses or incomes and the rate
            // work groups; the first get of any of them creates it.
            Provider rate = single(() -> new ContentRateRepository(ctx.get()));
            Provider unit = single(() -> new UnitRepositoryImpl(ctx.get()));
            Provider operationList = single(() -> new OperationListRepositoryImpl(ctx.get()));
            Provider filterPrefs = single(() -> new FilterPreferencesRepository(AppModule.provideFilterPreferences(ctx.get())));
            Provider operationFilter = single(() -> new OperationFilterRepositoryImpl(ctx.get()));
            // Getting credit for the first time also creates rate, if that was not already done,
            // because the lambda calls rate.get inside.
            Provider credit = single(() -> new CreditRepositoryImpl(ctx.get(), prefs.get(), (ContentRateRepository) rate.get()));
            Provider creditBack = single(() -> new CreditBackStore(ctx.get(), prefs.get(), (ContentRateRepository) rate.get()));
            Provider budget = single(() -> new BudgetStore(ctx.get()));
            Provider budgetList = single(() -> new BudgetListStore(ctx.get()));
            Provider renraLin = single(() -> new RenraLinStore(ctx.get()));
            Provider accountTransfer = single(() -> new AccountTransferStore(ctx.get()));
            Provider exchange = single(() -> new ExchangeDbRepository(ctx.get()));
            Provider plan = single(() -> new PlanDbRepository(ctx.get()));
            Provider planEvent = single(() -> new PlanEventDbRepository(ctx.get()));
            Provider expensesOrIncomes = single(() -> new ExpensesOrIncomesRepositoryImpl(ctx.get(), prefs.get(),
                    (MelveVelRepository) melve.get(), (ContentRateRepository) rate.get()));

            // the SMS journal, import and template download, shared by the old screens and the new ones
            Provider smsJournal = single(() -> new SmsJournal(ctx.get(), (MelveVelRepository) db.get()));
            // The ServiceFactory is built and asked for its RepositoryHolder inside this
            // singleton's lambda, so that happens only once, on the importer's first get.
            Provider smsImporter = single(() -> new SmsImporter(ctx.get(),
                    (RepositoryHolder) new ServiceFactory(ctx, melve).get(), (MelveVelRepository) melve.get(), (SmsJournal) smsJournal.get()));
            // The SMS view model is a singleton too, so the SMS log screen shares it with any
            // other holder of this provider.
            c.loadingSmsObserverProvider = single(() -> new SmsViewModel((MelveVelRepository) melve.get(), (SmsImporter) smsImporter.get()));
            // Not wrapped by single, but constants is, so the decoder is asked for only once, when
            // constants is first built.
            Provider decoder = new ConstantFactory(new DataModule());
            Provider constants = single(() -> new ConstantsRepositoryImpl(prefs.get(), (Decoder) decoder.get(), ctx.get()));
            // Here single wraps a ServiceFactory object rather than a lambda; the Retrofit
            // instance is shared by the template service and the receipt API below.
            Provider retrofit = single(new ServiceFactory(new DataModule(), new OkHttpClientFactory(), constants));
            // The service interface is created once from the shared Retrofit and reused by the
            // template sync.
            Provider templateService = single(() -> ((Retrofit) retrofit.get()).create(SmsTemplatesService.class));
            c.smsRepositoryProvider = single(() -> new SmsTemplateSync(
                    new VersionFetcher(new SmsTemplateHolder((SmsTemplatesService) templateService.get())),
                    ctx.get(), (SmsJournal) smsJournal.get(), (MelveVelRepository) db.get()));

            // use cases: none holds state, so each is made anew
            Provider validateAccount = ValidateAccountUseCase::new, validateSum = ValidateSumUseCase::new,
                    validateCurrency = ValidateCurrencyUseCase::new, validateRate = ValidateCurrencyRateUseCase::new,
                    validateCategory = ValidateCategoryUseCase::new, validateCategoryEntered = ValidateCategoryEnteredUseCase::new,
                    nameEmpty = NameEmptyUseCase::new;
            // Not wrapped by single: as a Dagger factory, each get builds a new helper over the
            // shared db repository.
            Provider categoryHelper = CategoryHelper_Factory.create(db);
            Provider operationFilterWorkGroup = OperationFilterWorkGroup_Factory.create(db, operationFilter, filterPrefs);
            // The list work group takes the helper and filter work-group providers, so each list
            // work group gets its own helper and filter work group.
            Provider operationListWorkGroup = OperationListWorkGroup_Factory.create(operationList, filterPrefs, categoryHelper, operationFilterWorkGroup);

            // the screens' own factories (assisted injection): one shared instance each
            c.accountEditorFactory = AccountEditorViewModel_AccountViewModelFactory_Factory_Impl.create(
                    AccountEditorViewModel_AccountViewModelFactory_Factory.create(
                            AccountEditorWorkGroup_Factory.create(nameEmpty, AccountNameExistUseCase::new, c.accountRepositoryProvider)));
            // The transfer screen gets both the currency and db repositories, and a work group
            // with four fresh validators plus the transfer store and the account repository.
            c.transferEditorFactory = TransferEditorViewModel_TransferEditorViewModelFactory_Factory_Impl.create(
                    TransferEditorViewModel_TransferEditorViewModelFactory_Factory.create(ctx, currency, db,
                            TransferEditorWorkGroup_Factory.create(validateAccount, validateSum, AccountsSameUseCase::new, validateCurrency,
                                    accountTransfer, c.accountRepositoryProvider, db)));
            c.fenvoNoFactory = FenvoNoViewModel_FenvoNoViewModelFactory_Factory_Impl.create(
                    FenvoNoViewModel_FenvoNoViewModelFactory_Factory.create(ctx, categoryHelper, db, currency,
                            FenvoNoWorkGroup_Factory.create(budget, validateCategory, ValidateSumWithSupportZeroUseCase::new)));
            c.budgetListFactory = BudgetListViewModel_BudgetListViewModelFactory_Factory_Impl.create(
                    BudgetListViewModel_BudgetListViewModelFactory_Factory.create(currency,
                            BudgetListWorkGroup_Factory.create(budgetList, operationList)));
            // InsertCreditUseCase is made anew on each get, but always over the same credit
            // repository singleton.
            Provider creditWorkGroup = CreditWorkGroup_Factory.create(validateAccount, ValidateNameCreditorsEnteredUseCase::new,
                    validateCategoryEntered, validateSum, validateCurrency, validateRate, ValidatePeriodUseCase::new,
                    () -> new InsertCreditUseCase((CreditRepositoryImpl) credit.get()), db, currency, credit, rate);
            c.creditEditorFactory = CreditEditorViewModel_CreditEditorViewModelFactory_Factory_Impl.create(
                    CreditEditorViewModel_CreditEditorViewModelFactory_Factory.create(ctx, creditWorkGroup, db, currency));
            c.velvoRoFactory = VelvoRoViewModel_VelvoRoViewModelFactory_Factory_Impl.create(
                    VelvoRoViewModel_VelvoRoViewModelFactory_Factory.create(ctx, db,
                            VelvoRoWorkGroup_Factory.create(creditBack, rate, validateAccount, validateSum, validateRate)));
            c.renraLinFactory = RenraLinViewModel_RenraLinViewModelFactory_Factory_Impl.create(
                    RenraLinViewModel_RenraLinViewModelFactory_Factory.create(RenraLinWorkGroup_Factory.create(renraLin, operationList)));
            c.currencyEditorFactory = CurrencyEditorViewModel_CurrencyEditorViewModelFactory_Factory_Impl.create(
                    CurrencyEditorViewModel_CurrencyEditorViewModelFactory_Factory.create(ctx,
                            CurrencyEditorWorkGroup_Factory.create(currency, nameEmpty)));
            c.exchangeEditorFactory = ExchangeEditorViewModel_ExchangeEditorViewModelFactory_Factory_Impl.create(
                    ExchangeEditorViewModel_ExchangeEditorViewModelFactory_Factory.create(ctx, db, currency,
                            ExchangeEditorWorkGroup_Factory.create(exchange, validateAccount, validateCurrency, validateSum)));
            c.cyviNoFactory = CyviNoViewModel_CyviNoViewModelFactory_Factory_Impl.create(
                    CyviNoViewModel_CyviNoViewModelFactory_Factory.create(ctx, currency, CyviNoWorkGroup_Factory.create(rate, validateRate)));
            // Both the insert and the get-data use cases wrap the same expenses or incomes
            // repository singleton, so they see one shared state.
            c.expensesEditorFactory = ExpensesViewModel_ExpensesViewModelFactory_Factory_Impl.create(
                    ExpensesViewModel_ExpensesViewModelFactory_Factory.create(ctx, categoryHelper,
                            ExpensesWorkGroup_Factory.create(validateAccount, validateCategory, ValidateSubcategoryUseCase::new,
                                    validateCategoryEntered, ValidateSubcategoryEnteredUseCase::new, validateSum, validateCurrency,
                                    validateRate, ValidateDiscountUseCase::new, ValidateQuantityUseCase::new,
                                    () -> new InsertExpenseOrIncomeUseCase((ExpensesOrIncomesRepositoryImpl) expensesOrIncomes.get())),
                            db, unit, currency, PlanEventWorkGroup_Factory.create(planEvent), PlanWorkGroup_Factory.create(plan), rate,
                            () -> new GetExpenseDataUseCase((ExpensesOrIncomesRepositoryImpl) expensesOrIncomes.get())));
            c.operationListFactory = OperationListViewModel_OperationListViewModelFactory_Factory_Impl.create(
                    OperationListViewModel_OperationListViewModelFactory_Factory.create(operationListWorkGroup, currency, db));
            // Unlike the others, this factory instance is built here, during build, and its
            // CategoryStore is made over melve, not db.
            c.operationFilterFactory = InstanceFactory.create(new OperationFilterViewModelFactoryImpl(new OperationFilterViewModelCreator(
                    () -> new CategoryStore((MelveVelRepository) melve.get()), new OperationFilterInteractorFactory(melve, operationFilter, filterPrefs))));
            c.planEditorFactory = PlanViewModel_PlanViewModelFactory_Factory_Impl.create(
                    PlanViewModel_PlanViewModelFactory_Factory.create(ctx, categoryHelper, db, unit, currency));

            // the view models the screens ask ViewModelProvider for by class
            PreferencesStoreFactory noteSettings = new PreferencesStoreFactory(prefs);
            // One ModelFactory over db; the SMS log entry calls its get each time it creates a
            // view model.
            ModelFactory categoryStore = new ModelFactory(db);
            // Values are cast to raw Provider so the differently typed factories fit the
            // Provider<ViewModel> value type.
            Map<Class<?>, Provider<ViewModel>> creators = new LinkedHashMap<>();
            creators.put(BankListViewModel.class, (Provider) BankListViewModel_Factory.create(c.smsRepositoryProvider));
            // The receipt fetcher is made anew on each get, over a ReceiptApi created from the
            // shared Retrofit and the shared constants repository.
            creators.put(QRReaderPresenter.class, (Provider) new app.callbacks.ServiceFactory(ctx, () -> new ReceiptFetcher(
                    ((Retrofit) retrofit.get()).create(ReceiptApi.class), (ConstantsRepositoryImpl) constants.get(), ctx.get()), db,
                    new AnalyzerDepsFactory(DateTimeEmptyUseCase::new, FdEmptyUseCase::new, FiscalNumberEmptyUseCase::new,
                            FiscalPrintDataEmptyUseCase::new, TotalEmptyUseCase::new, TypeOperationEmptyUseCase::new), noteSettings));
            creators.put(ReceiptViewModel.class, (Provider) new SyncRepositoryFactory(db, noteSettings, categoryStore));
            // Fully qualified because it shares its simple name with
            // app.data.prefs.ReceiptViewModel; the two are different keys.
            creators.put(welvaro.ReceiptViewModel.class, welvaro.ReceiptViewModel::new);
            creators.put(ReceiptListViewModel.class, (Provider) new ReceiptViewModelFactory(ReceiptDataSourceFactory_Factory.create(db), db));
            // Each get makes a new SmsLogViewModel and a new data-source factory, over the
            // singleton journal, importer, SMS view model, db repository and template sync.
            creators.put(SmsLogViewModel.class, () -> new SmsLogViewModel(new SmsLogInteractor(
                    new SmsDataSourceFactory((SmsJournal) smsJournal.get()), (SmsViewModel) c.loadingSmsObserverProvider.get(),
                    (SmsJournal) smsJournal.get(), (SmsImporter) smsImporter.get(), (MelveVelRepository) db.get(), categoryStore.get()),
                    (SmsTemplateSync) c.smsRepositoryProvider.get()));
            ViewModelFactory viewModelFactory = new ViewModelFactory(creators);
            // InstanceFactory always returns this same ViewModelFactory, built over the map filled
            // above.
            c.viewModelFactoryProvider = InstanceFactory.create(viewModelFactory);
            // Every field of c is set by now; only the providers that were already resolved during
            // build hold objects yet.
            return c;
        }
    }
}
