/*
 * Produces QReaderWorkGroup objects for Dagger from six use-case providers, one per constructor
 * parameter. The providers are captured at construction and left untouched until get(). get()
 * pulls one value from each provider and passes them by position through newInstance to the
 * QReaderWorkGroup constructor. QReaderWorkGroup is also one of the constructor arguments that
 * QReaderViewModel_Factory passes to QReaderViewModel.
 */
package com.midabex.newhomebuh.presentation.qrcode.qreader;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import usecase.DateTimeEmptyUseCase;
import usecase.FdEmptyUseCase;
import usecase.FiscalNumberEmptyUseCase;
import usecase.FiscalPrintDataEmptyUseCase;
import usecase.TotalEmptyUseCase;
import usecase.TypeOperationEmptyUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class QReaderWorkGroup_Factory implements Factory<QReaderWorkGroup> {
  private final Provider<DateTimeEmptyUseCase> dateTimeEmptyUseCaseProvider;

  private final Provider<FdEmptyUseCase> fdEmptyUseCaseProvider;

  private final Provider<FiscalNumberEmptyUseCase> fnEmptyUseCaseProvider;

  private final Provider<FiscalPrintDataEmptyUseCase> fpdEmptyUseCaseProvider;

  private final Provider<TotalEmptyUseCase> totalEmptyUseCaseProvider;

  private final Provider<TypeOperationEmptyUseCase> typeOperationEmptyUseCaseProvider;

  /**
   * Only assigns the six providers, so no use case is requested until get().
   */
  public QReaderWorkGroup_Factory(Provider<DateTimeEmptyUseCase> dateTimeEmptyUseCaseProvider,
      Provider<FdEmptyUseCase> fdEmptyUseCaseProvider,
      Provider<FiscalNumberEmptyUseCase> fnEmptyUseCaseProvider,
      Provider<FiscalPrintDataEmptyUseCase> fpdEmptyUseCaseProvider,
      Provider<TotalEmptyUseCase> totalEmptyUseCaseProvider,
      Provider<TypeOperationEmptyUseCase> typeOperationEmptyUseCaseProvider) {
    this.dateTimeEmptyUseCaseProvider = dateTimeEmptyUseCaseProvider;
    this.fdEmptyUseCaseProvider = fdEmptyUseCaseProvider;
    this.fnEmptyUseCaseProvider = fnEmptyUseCaseProvider;
    this.fpdEmptyUseCaseProvider = fpdEmptyUseCaseProvider;
    this.totalEmptyUseCaseProvider = totalEmptyUseCaseProvider;
    this.typeOperationEmptyUseCaseProvider = typeOperationEmptyUseCaseProvider;
  }

  @Override
  public QReaderWorkGroup get() {
    // Arguments are evaluated left to right, so the use cases are requested in declaration order.
    // Each call yields a new QReaderWorkGroup, even if the providers hand back shared use cases.
    return newInstance(dateTimeEmptyUseCaseProvider.get(), fdEmptyUseCaseProvider.get(), fnEmptyUseCaseProvider.get(), fpdEmptyUseCaseProvider.get(), totalEmptyUseCaseProvider.get(), typeOperationEmptyUseCaseProvider.get());
  }

  public static QReaderWorkGroup_Factory create(
      Provider<DateTimeEmptyUseCase> dateTimeEmptyUseCaseProvider,
      Provider<FdEmptyUseCase> fdEmptyUseCaseProvider,
      Provider<FiscalNumberEmptyUseCase> fnEmptyUseCaseProvider,
      Provider<FiscalPrintDataEmptyUseCase> fpdEmptyUseCaseProvider,
      Provider<TotalEmptyUseCase> totalEmptyUseCaseProvider,
      Provider<TypeOperationEmptyUseCase> typeOperationEmptyUseCaseProvider) {
    return new QReaderWorkGroup_Factory(dateTimeEmptyUseCaseProvider, fdEmptyUseCaseProvider, fnEmptyUseCaseProvider, fpdEmptyUseCaseProvider, totalEmptyUseCaseProvider, typeOperationEmptyUseCaseProvider);
  }

  /**
   * Each parameter has a distinct type, so passing the use cases in the wrong order fails to
   * compile rather than mixing them up at run time.
   */
  public static QReaderWorkGroup newInstance(DateTimeEmptyUseCase dateTimeEmptyUseCase,
      FdEmptyUseCase fdEmptyUseCase, FiscalNumberEmptyUseCase fnEmptyUseCase,
      FiscalPrintDataEmptyUseCase fpdEmptyUseCase, TotalEmptyUseCase totalEmptyUseCase,
      TypeOperationEmptyUseCase typeOperationEmptyUseCase) {
    return new QReaderWorkGroup(dateTimeEmptyUseCase, fdEmptyUseCase, fnEmptyUseCase, fpdEmptyUseCase, totalEmptyUseCase, typeOperationEmptyUseCase);
  }
}
