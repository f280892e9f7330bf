package app.textformat

import android.view.View
import androidx.activity.OnBackPressedDispatcherOwner

object ViewBackPressedBinder {
    /**
     * Stored as a view tag; calling again replaces the earlier owner.
     */
    fun View.setBackPressedOwner(owner: OnBackPressedDispatcherOwner) {
        setTag(R.id.view_tag_on_back_pressed_dispatcher_owner, owner)
    }
}
