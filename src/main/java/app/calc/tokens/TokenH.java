/*
 * Singleton token of the AbstractTokenB family, used through its INSTANCE field.
 */
package app.calc.tokens;

public final class TokenH extends AbstractTokenB {
    public static final TokenH INSTANCE = new TokenH();
}
