package data

/**
 * The component's module for the network side: ConstantFactory and ServiceFactory take it, as
 * Dagger's factories take their module.
 */
class DataModule
