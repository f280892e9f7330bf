/*
 * Immutable holder for one double, set once in the constructor.
 */
package app.budget.state;

public final class Amount {
    private final double value;

    public Amount(double amount) {
        this.value = amount;
    }

    public final double getValue() {
        return value;
    }
}
