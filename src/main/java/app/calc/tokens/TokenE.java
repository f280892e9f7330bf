/*
 * Singleton token of the AbstractTokenA family, used through its INSTANCE field.
 */
package app.calc.tokens;

public final class TokenE extends AbstractTokenA {
    public static final TokenE INSTANCE = new TokenE();
}
