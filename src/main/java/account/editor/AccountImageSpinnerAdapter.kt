/*
 * Adapts a list of icon maps for an account icon spinner. The icon for each row comes only from
 * AppUtils.getIconResId(position), while the list given to SimpleAdapter sets how many rows there
 * are. The closed spinner shows a bare ImageView and the open list shows a TextView with the icon
 * at its start. Both methods reuse the recycled view when one is passed in.
 */
package account.editor

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SimpleAdapter
import android.widget.TextView
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity
import compat.AppUtils

class AccountImageSpinnerAdapter(
    private val activity: AccountEditorActivity,
   images : List<MutableMap<String,Any?>>,
   from: Array<String>,
    to: IntArray,
    private val resources: Resources
) : SimpleAdapter(activity, images, android.R.layout.simple_spinner_item, from, to) {


    override fun getDropDownView(position: Int, view: View?, parent: ViewGroup): View {
        val density = resources.displayMetrics.density
        val textView = view as TextView? ?: run {
            val textView = TextView(activity)
            textView.layoutParams = AbsListView.LayoutParams(-1, -2)
            // Converts dp to pixels, rounding to nearest: at density 2.0, 6dp gives 12.5 and so 12
            // px.
            val padding = (6 * density + 0.5f).toInt()
            textView.setPadding(0, padding, 0, padding)
            textView.gravity = 8388611
            textView
        }

        // The !! throws if getIconResId has no resource for this position.
        val iconDrawable = resources.getDrawable(AppUtils.getIconResId(position)!!, null)
        textView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null)
        // Text is cleared so a recycled row shows only the icon.
        textView.text = null
        val padding = (10 * density + 0.5f).toInt()
        // This padding replaces the 6dp vertical padding set when the view was created, so every
        // row ends with 10dp on left, top and bottom.
        textView.setPadding(padding, padding, 0, padding)
        return textView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val imageView = convertView as ImageView? ?: run {
            val imageView = ImageView(activity)
            // 60 by 60 is in raw pixels and is not scaled by density.
            imageView.layoutParams = LinearLayout.LayoutParams(60, 60)
            imageView
        }
        imageView.setImageResource(AppUtils.getIconResId(position)!!)
        return imageView
    }

}
