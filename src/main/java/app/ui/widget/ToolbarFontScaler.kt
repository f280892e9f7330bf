/*
 * Scales the toolbar's title text by the app's font scale, and cuts a numeric string at its first
 * comma.
 */
package app.ui.widget

import android.app.Application
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.midabex.melvevel.HBApp

object ToolbarFontScaler {
    fun applyFontScale(toolbar: Toolbar, application: Application) {
        // Does nothing unless the application is an HBApp.
        val fontScale = (application as? HBApp)?.getFontScale() ?: return

        for (i in 0 until toolbar.childCount) {
            val view = toolbar.getChildAt(i)
            // Only the first child whose text equals the title is scaled.
            if (view is TextView && view.text == toolbar.title) { scaleTitleText(fontScale, view)
                break
            }
        }
    }

    private fun scaleTitleText(fontScale: Float, view: TextView) {
        view.textScaleX = fontScale
        view.scaleY = fontScale
    }

    fun normalizeDecimalSeparator(item: String): String {
        // "12,50" gives "12"; with no comma the whole string is kept, so "12.50" stays as is, and
        // only a blank part before the comma, as in ",5", falls back to the text before the first
        // dot.
        return item.substringBefore(",").ifBlank {
            item.substringBefore(".")
        }
    }
}
