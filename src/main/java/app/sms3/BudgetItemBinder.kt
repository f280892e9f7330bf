package app.sms3

import app.sms2.DisplayMode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Shows the SMS import's progress in the controller's sheets: the second sheet while messages are
 * being read, the first one when new bank messages were found, neither when there is nothing new.
 */
class BudgetItemBinder(private val controller: SmsBottomSheetController) : FlowCollector<DisplayMode> {
    override suspend fun emit(value: DisplayMode) = withContext(Dispatchers.Main) {
        when (value) {
            DisplayMode.STATE_LOADING -> controller.secondaryBottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
            DisplayMode.STATE_LOADED -> controller.hideSheet(controller.secondaryBottomSheet)
            DisplayMode.SHOW_ALL, DisplayMode.SHOW_ONLY_RECOGNIZED, DisplayMode.SHOW_ONLY_ADDED ->
                controller.mainBottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
            else -> {
                controller.hideSheet(controller.mainBottomSheet)
                controller.hideSheet(controller.secondaryBottomSheet)
            }
        }
    }
}
