package app.melvevel.ui

import android.view.View
import com.midabex.melvevel.ui.activity.BaseListActivity
import com.midabex.melvevel.ui.activity.CurrencyEditor

/**
 * One listener class serves several screens. kind picks the handler, and target must be the type
 * that handler casts to, or onClick throws ClassCastException: 0 adds a row to an expandable list,
 * 4 closes the old currency editor.
 */
class ClickDispatcher(
    val kind: Int,
    val target : Any
) : View.OnClickListener
{
    override fun onClick(v: View?) {
        when(kind){
            0 -> {
                (target as CursorTreeListFragment).onOptionsItemSelected(BaseListActivity.MenuItemAbstract(2))
            }
            4 -> {
                CurrencyEditor.cancelEditing(target as CurrencyEditor, v)
            }
            // The other kinds served screens that now set their own click handlers.
        }
    }
}
