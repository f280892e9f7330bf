/*
 * Singleton token of the AbstractTokenA family, used through its INSTANCE field.
 */
package app.calc.tokens;

public final class TokenB extends AbstractTokenA {
    public static final TokenB INSTANCE = new TokenB();
}
