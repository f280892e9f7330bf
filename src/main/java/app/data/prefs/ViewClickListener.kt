package app.data.prefs

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.midabex.melvevel.filter.ClearDB
import com.midabex.melvevel.ui.activity.CyviNo
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity
import com.midabex.newhomebuh.presentation.qrcode.receipt.ReceiptActivity
import kotlin.jvm.internal.s_2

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
            0 -> ReceiptActivity.onPanelClicked(
                activity as ReceiptActivity,
                target as LinearLayout,
                view
            )
            1 -> BudgetListActivity.onActionClicked(
                activity as BudgetListActivity,
                target as ErrorHandler,
                view
            )
            2 -> CyviNo.onButtonClicked(activity as CyviNo, target as Intent, view)
            3 -> OperationListActivity.onViewClicked(
                activity as OperationListActivity,
                target as s_2,
                view
            )
            else -> {
                // Every kind outside 0–3 lands here, so an unexpected kind fails as a cast to
                // ClearDB.
                val clearDb = activity as ClearDB
                val dialog = target as AlertDialog
                // Закрывает текущий диалог и открывает диалог с id 8
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).callOnClick()
                clearDb.showDialog(8)
            }
        }
    }
}
