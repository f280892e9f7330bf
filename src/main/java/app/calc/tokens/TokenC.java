/*
 * Singleton token of the AbstractTokenA family, used through its INSTANCE field.
 */
package app.calc.tokens;

public final class TokenC extends AbstractTokenA {
    public static final TokenC INSTANCE = new TokenC();
}
