/*
 * Singleton token of the AbstractTokenB family, used through its INSTANCE field.
 */
package app.calc.tokens;

public final class TokenJ extends AbstractTokenB {
    public static final TokenJ INSTANCE = new TokenJ();
}
