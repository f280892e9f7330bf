/*
 * Handles clicks for several screens in one listener type. The constructor id picks the action,
 * and the captured object is cast to the type that action needs, so a mismatched id and object
 * pair throws ClassCastException.
 */
package app.listeners

import android.content.ContentValues
import android.view.View
import app.sms3.SmsBottomSheetController
import app.ui.binding.CreditBackItemBinding
import com.google.android.material.search.SearchView
import com.midabex.melvevel.SmsJournalContract
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity

// id selects which click action runs on the captured object.
class ClickDispatcher(val id: Int, val activity: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (id) {
            0 -> PlanEditorActivity.onSaveAndAddMoreClicked(activity as PlanEditorActivity, v)
            1 -> TransferEditorActivity.onBackButtonClick(activity as TransferEditorActivity, v)
            // Runs in order: the loading observer starts refreshing, the main sheet is hidden, and
            // then the journal rows are updated.
            2 -> {
                val controller = activity as SmsBottomSheetController
                controller.loadingSmsObserver.startRefreshing()

                controller.hideSheet(controller.mainBottomSheet)

                ContentValues().apply {
                    put("IsShowSms", 1)
                }.let {
                    // Sets IsShowSms to 1 on every journal row where it is currently 0, through
                    // the activity's content resolver. Rows already at 1 are not matched.
                    controller.activity.contentResolver.update(
                        SmsJournalContract.contentUri,
                        it,
                        "IsShowSms = ?",
                        arrayOf("0")
                    )
                }
            }
            // Id 3 closes the search view. Any other unlisted id falls through to the branch
            // below, which forwards the click as a long click on the binding's root view.
            3 -> (activity as SearchView).hide()
            else -> (activity as CreditBackItemBinding).root.performLongClick()
        }
    }
}
