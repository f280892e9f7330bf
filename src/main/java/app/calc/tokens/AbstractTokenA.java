/*
 * Abstract BaseToken subtype shared by TokenA through TokenE as their common parent.
 */
package app.calc.tokens;

import app.textformat.BaseToken;

public abstract class AbstractTokenA extends BaseToken {
}
