/*
 * Shows account icons in a spinner-style list. The closed view is a fixed 60x60-pixel ImageView,
 * and each drop-down row is a text-less TextView with the icon as its left drawable. Both
 * overrides pick the icon by position from AccountFormatter.ACCOUNT_IMAGES_GET and build their own
 * views, so these overrides never read the maps and from/to bindings handed to SimpleAdapter; that
 * data still sets the item count.
 */
package com.midabex.newhomebuh.presentation.account.adapters

import android.content.Context
import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SimpleAdapter
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import util.AccountFormatter
import java.util.HashMap

class CustomSimpleAdapter(
    private val context: Context,
    images: List<HashMap<String, Any>>,
    resource: Int,
    from: Array<String>,
    to: IntArray,
    private val resources: Resources
) : SimpleAdapter(context, images, resource, from, to) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val dp = resources.displayMetrics.density
        if (view == null) {
            view = TextView(context)
            view.layoutParams = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT
            )
            // Converts dp to pixels with rounding: at density 2.0, 6 * 2 + 0.5 = 12.5, which
            // truncates to 12 px.
            val p = (6 * dp + 0.5f).toInt()
            view.setPadding(0, p, 0, p)
            view.gravity = Gravity.START
        }
        view as TextView
        val drawable = ResourcesCompat.getDrawable(resources, AccountFormatter.ACCOUNT_IMAGES_GET(position), null)
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        // Cleared so that the row shows only the icon.
        view.text = null
        // Reapplied on every call, replacing the creation padding with 10dp on the left, top and
        // bottom; at density 2.0 that is 20 px.
        val p = (10 * dp + 0.5f).toInt()
        view.setPadding(p, p, 0, p)
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = ImageView(context)
            view.layoutParams = LinearLayout.LayoutParams(60, 60)
        }
        view as ImageView
        view.setImageResource(AccountFormatter.ACCOUNT_IMAGES_GET(position))
        return view
    }
}
