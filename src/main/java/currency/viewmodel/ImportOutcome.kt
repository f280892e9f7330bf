package currency.viewmodel

/** What CurrencyEditorWorkGroup.resolveImport gives back: a blank-name state or the saved currency. */
abstract class ImportOutcome
