/*
 * Pads a view by the system bar insets plus fixed extra padding given at construction. The bottom
 * edge uses the larger of the bar and keyboard insets: a 48 px bar and an 800 px keyboard give 800
 * plus paddingBottom.
 */
package app.ui.base

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import kotlin.math.max

class PaddingInsetsListener(
    val paddingLeft: Int,
    val paddingTop: Int,
    val paddingRight: Int,
    val paddingBottom:Int
    ) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val types: Int = WindowInsetsCompat.Type.systemBars()
        val systemBars: Insets = windowInsets.getInsets(types)
        val ime: Insets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
        v.setPadding(
            systemBars.left + paddingLeft, systemBars.top + paddingTop,
            systemBars.right + paddingRight,
            max(systemBars.bottom, ime.bottom) + paddingBottom
        )
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets
    }

}
