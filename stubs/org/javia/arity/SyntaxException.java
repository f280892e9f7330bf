// Stand-in for the arity expression library (org.javia.arity), which no registry serves:
// the error thrown when an expression cannot be parsed.
package org.javia.arity;

public class SyntaxException extends Exception {
    public final int position;

    public SyntaxException(String message, int position) {
        super(message + " at " + position);
        this.position = position;
    }
}
