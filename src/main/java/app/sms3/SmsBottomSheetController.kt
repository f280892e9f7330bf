/*
 * Sets up two SMS bottom sheets and decides, when constructed, whether to fetch SMS templates
 * first or go straight to loading SMS. Construction injects dependencies, resets the shared
 * SmsViewModel display state, then starts either a template check or refreshSmsLoading. Two
 * coroutines follow: one feeds the view model's state into a BudgetItemBinder, and the other hooks
 * the template sync's completion back to refreshSmsLoading. Each sheet view that is present gets
 * click listeners, is moved to the hidden state and is then made visible.
 */
package app.sms3

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.backup.MelveVelRepository
import app.melvevel.ui.MenuClickListener
import app.melvevel.ui.ViewClickListener
import app.listeners.ClickDispatcher
import app.sms2.DisplayMode
import app.sms2.SmsTemplateSync
import app.sms2.SmsViewModel
import app.textformat.CoroutineLauncher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import javax.inject.Inject

class SmsBottomSheetController(
	val app: HBApp,
	val activity: AppCompatActivity,
	mainSheetView: View?,
	secondarySheetView: View?
) {

	/* ================================
	 * Fields
	 * ================================ */
	@Inject
	lateinit var smsRepository: SmsTemplateSync

	@Inject
	lateinit var loadingSmsObserver: SmsViewModel

	@Inject
	lateinit var databaseRepository: MelveVelRepository

	var mainBottomSheet: BottomSheetBehavior<View>? = null
	var secondaryBottomSheet: BottomSheetBehavior<View>? = null

	init {
		// Injection has to run first, because every lateinit field below is read later in this
		// block and would throw if it were still unset.
		HBApp.appComponent.injectTarget(this)

		// Reset state to "check"
		SmsViewModel.currentState = DisplayMode.STATE_CHECK

		// With parsing on but no template yet, loading waits for the template check and is started
		// later by the onComplete callback set below.
		if (app.isParse() && app.getTemplate().isEmpty()) {
			smsRepository.checkTemplateUpdate()
		} else {
			refreshSmsLoading()
		}

		CoroutineLauncher.launch(loadingSmsObserver.scope, null, {
			loadingSmsObserver.state.collect(BudgetItemBinder(this@SmsBottomSheetController))
		}, 3)

		CoroutineLauncher.launch(smsRepository.scope, null, {
			// Assigning onComplete replaces any earlier handler, so only this controller's refresh
			// runs when the sync finishes.
			smsRepository.onComplete = { refreshSmsLoading() }
		}, 3)

		// Configure the main bottom sheet
		if (mainSheetView != null) {
			mainBottomSheet = BottomSheetBehavior.from(mainSheetView)

			val closeButton = mainSheetView.findViewById<TextView>(R.id.btnSmsClose)
			closeButton?.setOnClickListener(ClickDispatcher(2, this))

			val openParserButton = mainSheetView.findViewById<TextView>(R.id.btnOpenParser)
			openParserButton?.setOnClickListener(ViewClickListener(2, this))

			// The sheet goes to the hidden state before its view is made visible, so it becomes
			// visible already hidden.
			hideSheet(mainBottomSheet)

			mainSheetView.visibility = View.VISIBLE
		}

		// Configure the secondary bottom sheet
		if (secondarySheetView != null) {
			secondaryBottomSheet = BottomSheetBehavior.from(secondarySheetView)

			val secondaryCloseButton = secondarySheetView.findViewById<TextView>(R.id.btnSmsClose)
			// The lookup is scoped to the secondary view, so it finds that sheet's own close
			// button even though the id is the same as the main sheet's.
			secondaryCloseButton?.setOnClickListener(MenuClickListener(3, this))

			hideSheet(secondaryBottomSheet)

			secondarySheetView.visibility = View.VISIBLE
		}
	}

	/* ================================
	 * Sheet visibility
	 * ================================ */
	fun hideSheet(sheetBehavior: BottomSheetBehavior<*>?) {
		// Null is tolerated so callers can pass a sheet that was never built because its view was
		// null.
		if (sheetBehavior == null) return
		sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
	}

	/* ================================
	 * SMS loading sync
	 * ================================ */
	fun refreshSmsLoading() {
		val user = app.currentUser
		val hasSmsPermission =
			activity.checkCallingOrSelfPermission(Manifest.permission.READ_SMS) ==
					PackageManager.PERMISSION_GRANTED

		// Without a current user or the READ_SMS permission nothing happens, and the sheets keep
		// their current state.
		if (user != null && hasSmsPermission) {
			if (app.isParse()) {
				// An empty SMS store triggers a full refresh, while existing records lead to an
				// ordinary load.
				if (databaseRepository.hasNoSmsRecords()) {
					loadingSmsObserver.startRefreshing()
				} else {
					loadingSmsObserver.startLoading()
				}
			} else {
				// With parsing off, both sheets are hidden, and any that were never built are
				// skipped by hideSheet.
				hideSheet(mainBottomSheet)
				hideSheet(secondaryBottomSheet)
			}
		}
	}
}
