/*
 * Holds a copy of a Rect's four edges with value equality over all four, so two Bounds taken from
 * equal rectangles compare equal.
 */
package app.window.core

import android.graphics.Rect

class Bounds(bounds: Rect) {

    public val left: Int
    public val top: Int
    public val right: Int
    public val bottom: Int

    init {
        left = bounds.left
        top = bounds.top
        right = bounds.right
        bottom = bounds.bottom
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null) {
            return false
        }
        if (this::class.java != other::class.java) {
            return false
        }
        other as Bounds

        if (left != other.left) {
            return false
        }
        if (top != other.top) {
            return false
        }
        if (right != other.right) {
            return false
        }
        return bottom == other.bottom
    }

    override fun hashCode(): Int {
        // Example: edges 1, 2, 3, 4 give ((1·31+2)·31+3)·31+4 = 31810.
        return ((left * 31 + top) * 31 + right) * 31 + bottom
    }

    override fun toString(): String {
        // Prints, for example, "Bounds { [1,2,3,4] }".
        return this::class.java.simpleName + " { " + "[" + left + "," + top + "," + right + "," +
                bottom + "]" + " }"
    }
}
