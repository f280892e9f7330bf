/*
 * Singleton token of the AbstractTokenA family, used through its INSTANCE field.
 */
package app.calc.tokens;

public final class TokenA extends AbstractTokenA {
    public static final TokenA INSTANCE = new TokenA();
}
