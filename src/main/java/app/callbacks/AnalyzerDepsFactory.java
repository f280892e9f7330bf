/*
 * Builds a ReceiptInputValidator on demand from six injected use-case providers for the Dagger
 * graph. Each call to get pulls one value from every provider and passes them to a newly created
 * validator, so this factory keeps and reuses no validator instance.
 */
package app.callbacks;

import usecase.DateTimeEmptyUseCase;
import usecase.FdEmptyUseCase;
import usecase.FiscalNumberEmptyUseCase;
import usecase.FiscalPrintDataEmptyUseCase;
import usecase.TotalEmptyUseCase;
import usecase.TypeOperationEmptyUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AnalyzerDepsFactory implements Factory<ReceiptInputValidator> {
  /**
   * The six providers are only stored; none is read until get runs, so creating the factory
   * creates no use case.
   */
  private final Provider<DateTimeEmptyUseCase> validator1Provider;

  private final Provider<FdEmptyUseCase> validator2Provider;

  private final Provider<FiscalNumberEmptyUseCase> validator3Provider;

  private final Provider<FiscalPrintDataEmptyUseCase> validator4Provider;

  private final Provider<TotalEmptyUseCase> validator5Provider;

  private final Provider<TypeOperationEmptyUseCase> validator6Provider;

  public AnalyzerDepsFactory(Provider<DateTimeEmptyUseCase> validator1Provider,
      Provider<FdEmptyUseCase> validator2Provider,
      Provider<FiscalNumberEmptyUseCase> validator3Provider,
      Provider<FiscalPrintDataEmptyUseCase> validator4Provider,
      Provider<TotalEmptyUseCase> validator5Provider,
      Provider<TypeOperationEmptyUseCase> validator6Provider) {
    this.validator1Provider = validator1Provider;
    this.validator2Provider = validator2Provider;
    this.validator3Provider = validator3Provider;
    this.validator4Provider = validator4Provider;
    this.validator5Provider = validator5Provider;
    this.validator6Provider = validator6Provider;
  }

  @Override
  public ReceiptInputValidator get() {
    // Arguments are positional, validator1 to validator6 in the order DateTime, Fd, FiscalNumber,
    // FiscalPrintData, Total, TypeOperation; any reordering here must match the validator's
    // constructor.
    return new ReceiptInputValidator(validator1Provider.get(), validator2Provider.get(), validator3Provider.get(), validator4Provider.get(), validator5Provider.get(), validator6Provider.get());
  }
}
