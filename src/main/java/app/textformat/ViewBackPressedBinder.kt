/*
 * Stores owner under the view-tree back-pressed dispatcher owner tag, where lookups from this view
 * and its descendants find it.
 */
package app.textformat

import android.view.View
import androidx.activity.OnBackPressedDispatcherOwner

object ViewBackPressedBinder {
    fun View.setBackPressedOwner(owner: OnBackPressedDispatcherOwner) {
        setTag(androidx.activity.R.id.view_tree_on_back_pressed_dispatcher_owner, owner)
    }
}
