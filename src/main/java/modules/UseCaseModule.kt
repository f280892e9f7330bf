package modules

/**
 * The component's module for the validation use cases; the factories in app.di build them.
 */
class UseCaseModule
