package currency.viewmodel;

/** Which currency name, if any, is blank when a currency is saved (see CurrencyEditorWorkGroup.resolveImport). */
public abstract class ImportNameState {
}
