package app.data.prefs

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import com.midabex.melvevel.filter.ClearDB

/**
 * Общий обработчик нажатий: kind выбирает экран, которому передаётся нажатие.
 */
class ViewClickListener(
    val activity: Activity,
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // kind must agree with the activity and target types; a mismatch only shows as a
        // ClassCastException on click.
        when (kind) {
            else -> {
                // Kinds 0–3 served screens whose handlers no class has; every kind lands here, so an
                // unexpected kind fails as a cast to ClearDB.
                val clearDb = activity as ClearDB
                val dialog = target as AlertDialog
                // Закрывает текущий диалог и открывает диалог с id 8
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).callOnClick()
                clearDb.showDialog(8)
            }
        }
    }
}
