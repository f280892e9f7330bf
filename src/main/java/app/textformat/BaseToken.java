package app.textformat;

/**
 * Common base of the calculator's token singletons (app.calc.tokens).
 */
public abstract class BaseToken {
}
