// Stand-in for the arity expression library (org.javia.arity), which no registry serves:
// evaluates an arithmetic expression (numbers, + - * / ^, the signs − × ÷, ∞, parentheses, unary signs).
package org.javia.arity;

public class Symbols {
    private String text;
    private int pos;

    /**
     * Only numbers, ∞, operators, unary signs and parentheses are read here, so a name such as sin
     * or pi makes this stub throw SyntaxException, unlike arity, whose Symbols also evaluates
     * built-in functions and constants.
     */
    public synchronized double eval(String expression) throws SyntaxException {
        text = expression;
        pos = 0;
        double value = sum();
        skipSpaces();
        if (pos < text.length()) {
            throw new SyntaxException("unexpected '" + text.charAt(pos) + "'", pos);
        }
        return value;
    }

    private double sum() throws SyntaxException {
        double value = product();
        while (true) {
            char c = peek();
            if (c == '+') {
                pos++;
                value += product();
            } else if (c == '-' || c == '\u2212') {
                pos++;
                value -= product();
            } else {
                return value;
            }
        }
    }

    private double product() throws SyntaxException {
        double value = unary();
        while (true) {
            char c = peek();
            if (c == '*' || c == '\u00d7') {
                pos++;
                value *= unary();
            } else if (c == '/' || c == '\u00f7') {
                pos++;
                value /= unary();
            } else {
                return value;
            }
        }
    }

    private double unary() throws SyntaxException {
        char c = peek();
        if (c == '-' || c == '\u2212') {
            pos++;
            return -unary();
        }
        if (c == '+') {
            pos++;
            return unary();
        }
        return power();
    }

    private double power() throws SyntaxException {
        double base = primary();
        if (peek() == '^') {
            pos++;
            return Math.pow(base, unary());
        }
        return base;
    }

    private double primary() throws SyntaxException {
        char c = peek();
        if (c == '(') {
            pos++;
            double value = sum();
            if (peek() != ')') {
                throw new SyntaxException("expected ')'", pos);
            }
            pos++;
            return value;
        }
        if (c == '\u221e') {
            pos++;
            return Double.POSITIVE_INFINITY;
        }
        int start = pos;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            pos++;
        }
        if (pos < text.length() && (text.charAt(pos) == 'E' || text.charAt(pos) == 'e') && pos > start) {
            int mark = pos++;
            if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                pos++;
            }
            int digits = pos;
            while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                pos++;
            }
            if (pos == digits) {
                pos = mark;
            }
        }
        if (pos == start) {
            throw new SyntaxException(pos < text.length() ? "unexpected '" + c + "'" : "unexpected end", pos);
        }
        try {
            return Double.parseDouble(text.substring(start, pos));
        } catch (NumberFormatException e) {
            throw new SyntaxException("bad number", start);
        }
    }

    private char peek() {
        skipSpaces();
        return pos < text.length() ? text.charAt(pos) : '\0';
    }

    private void skipSpaces() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }
}
