/*
 * BaseToken with a single shared INSTANCE, extending BaseToken directly, not a family.
 */
package app.calc.tokens;

import app.textformat.BaseToken;

public final class EmptyToken extends BaseToken {
    public static final EmptyToken INSTANCE = new EmptyToken();
}
