/*
 * Singleton token of the AbstractTokenB family, used through its INSTANCE field.
 */
package app.calc.tokens;

public final class TokenI extends AbstractTokenB {
    public static final TokenI INSTANCE = new TokenI();
}
