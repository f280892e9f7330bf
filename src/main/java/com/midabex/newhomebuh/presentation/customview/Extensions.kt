/*
 * Small String and Toolbar helpers. One finds every case-insensitive match position of a
 * substring. One rescales the toolbar title text by the app's font scale. One cuts a number string
 * at its separator.
 */
package com.midabex.newhomebuh.presentation.customview

import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.midabex.melvevel.HBApp

fun String.getIndexesFromString(text: String): ArrayList<Int> {
    val indexes: ArrayList<Int> = ArrayList()
    var index = -1
    do {
        // Each search starts one past the previous hit, so overlapping matches all count: "aaa"
        // searched for "aa" gives [0, 1].
        index = this.indexOf(text, startIndex = if (index >= 0) index + 1 else 0, ignoreCase = true)
        if (index != -1) {
            indexes.add(index)
        }
    } while (index != -1)
    return indexes
}

fun Toolbar.setTittleFontScale(application: Context) {
    (application as? HBApp)?.getFontScale()?.also { scale ->
        for (i in 0 until childCount) {
            (getChildAt(i) as? TextView)?.let { view ->
                if (view.text == title) {
                    view.textScaleX = scale
                    view.scaleY = scale

                    return
                }
            }
        }
    }
}

fun String.substringBeforeSeparator(): String {
    // "12,50" gives "12". "12.50" has no comma, so substringBefore returns it whole and it comes
    // back unchanged. The dot split runs only when the text before the first comma is blank.
    return this.substringBefore(",").ifBlank { this.substringBefore(".") }
}
