/*
 * Singleton token of the AbstractTokenA family, used through its INSTANCE field.
 */
package app.calc.tokens;

public final class TokenD extends AbstractTokenA {
    public static final TokenD INSTANCE = new TokenD();
}
