/*
 * Receipt state that carries one int position and does not override equals, so instances compare
 * by identity, not by value.
 */
package app.budget.state;

public final class PositionState extends ReceiptState {
    private final int position;

    public final int getPosition() {
        return this.position;
    }

    public PositionState(int position) {
        this.position = position;
    }
}
