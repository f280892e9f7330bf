// Stand-in for the arity expression library (org.javia.arity), which no registry serves:
// turns a result into text, rounded to the given number of significant digits.
package org.javia.arity;

import java.math.BigDecimal;
import java.math.MathContext;

public class Util {
    public static String doubleToString(double value, int roundingDigits) {
        if (Double.isNaN(value)) {
            return "NaN";
        }
        if (Double.isInfinite(value)) {
            return value > 0 ? "Infinity" : "-Infinity";
        }
        if (value == 0) {
            return "0";
        }
        BigDecimal rounded = new BigDecimal(value).round(new MathContext(roundingDigits)).stripTrailingZeros();
        int exponent = rounded.precision() - rounded.scale() - 1;
        if (exponent < -5 || exponent >= roundingDigits) {
            return rounded.toString().replace("E+", "E");
        }
        return rounded.toPlainString();
    }
}
