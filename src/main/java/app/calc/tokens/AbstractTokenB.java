/*
 * Abstract BaseToken subtype shared by TokenH, TokenI and TokenJ as their common parent.
 */
package app.calc.tokens;

import app.textformat.BaseToken;

public abstract class AbstractTokenB extends BaseToken {
}
