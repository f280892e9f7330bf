/*
 * A bottom sheet that lists the filter periods, highlights the one it was given, and on a tap
 * reports the chosen FilterPeriodDate to the hosting OperationListActivity before closing. The
 * period is kept in the fragment arguments under SELECTED_PERIOD. onCreate picks the style from
 * the app's black-theme setting, onCreateView builds the binding, and onViewCreated then wires the
 * clicks and sets the colors.
 */
package operationlist.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import app.ui.binding.PeriodPickerBinding
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.midabex.melvevel.R
import com.midabex.newhomebuh.presentation.operation_list.enums.FilterPeriodDate as FilterPeriod

class PeriodPickerDialog() : BottomSheetDialogFragment() {

    /**
     * A null period is stored as well. It later leaves every row in the plain text color.
     */
    constructor(selectedPeriod: FilterPeriod?) : this() {
        arguments = bundleOf("SELECTED_PERIOD" to selectedPeriod)
    }

    // Android recreates the sheet through the constructor without arguments (after a rotation or a
    // process restore), so the choice goes to the hosting activity and the period is kept in the
    // arguments.
    private val activity get() = requireActivity() as OperationListActivity
    /**
     * This is null when there are no arguments or nothing was stored. The cast throws if a value
     * of another type sits under the key.
     */
    private val selectedPeriod get() = arguments?.getSerializable("SELECTED_PERIOD") as FilterPeriod?

    private var binding: PeriodPickerBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before onCreateDialog builds the dialog, so the theme is chosen
        // here. The cast throws if the application is not an HBApp.
        val app = context?.applicationContext as HBApp
        if (app.isBlackTheme()) {
            setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheet_Black)
        } else {
            setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheet_White)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog uses the theme set in onCreate. It opens fully expanded, and with
        // skipCollapsed a downward drag dismisses it instead of stopping at the collapsed height.
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.skipCollapsed = true
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated without attaching it to the container. Its root must be a
        // LinearLayoutCompat, or the cast below throws ClassCastException.
        val layout = inflater.inflate(R.layout.fragment_period_picker_dialog, container, false)

        // Every period view is required by the layout.
        fun requireTextView(id: Int): TextView =
            layout.findViewById<TextView>(id)
                ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(id))

        val monthView = requireTextView(R.id.period_month)
        val allTimeView = requireTextView(R.id.period_all_time)
        val yearView = requireTextView(R.id.period_year)
        val dayView = requireTextView(R.id.period_day)
        val anotherPeriodView = requireTextView(R.id.period_another_period)
        val weekView = requireTextView(R.id.period_week)
        val root = layout as LinearLayoutCompat
        binding = PeriodPickerBinding(root, monthView, allTimeView, yearView, dayView, anotherPeriodView, weekView)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding is never null at this point, because onCreateView always assigns it before this
        // method runs. Each row calls the companion helper for its own period.
        binding!!.monthView.setOnClickListener { selectMonth(this) }
        binding!!.allTimeView.setOnClickListener { selectAllTime(this) }
        binding!!.yearView.setOnClickListener { selectYear(this) }
        binding!!.anotherPeriodView.setOnClickListener { selectAnotherPeriod(this) }
        binding!!.dayView.setOnClickListener { selectDay(this) }
        binding!!.weekView.setOnClickListener { selectWeek(this) }

        // All six rows get the plain color first, and the when below then turns only the selected
        // row to the accent color.
        updateTextColors()

        when (selectedPeriod) {
            FilterPeriod.Month -> highlightSelected(binding!!.monthView)
            FilterPeriod.AllTime -> highlightSelected(binding!!.allTimeView)
            FilterPeriod.Year -> highlightSelected(binding!!.yearView)
            FilterPeriod.Day -> highlightSelected(binding!!.dayView)
            FilterPeriod.Week -> highlightSelected(binding!!.weekView)
            FilterPeriod.AnotherPeriod -> highlightSelected(binding!!.anotherPeriodView)
            // With no period, every row keeps the plain color from above. Any other enum value
            // falls to else and gets no highlight.
            null -> updateTextColors()
            else -> {}
        }
    }

    /**
     * Chooses the period text color for the black or white theme from the same HBApp setting used
     * in onCreate.
     */
    private fun updateTextColors() {
        val app = context?.applicationContext as HBApp
        val textColor = if (app.isBlackTheme()) {
            requireContext().getColor(R.color.black_statistics_period_text)
        } else {
            requireContext().getColor(R.color.white_statistics_period_text)
        }
        binding!!.monthView.setTextColor(textColor)
        binding!!.allTimeView.setTextColor(textColor)
        binding!!.yearView.setTextColor(textColor)
        binding!!.dayView.setTextColor(textColor)
        binding!!.anotherPeriodView.setTextColor(textColor)
        binding!!.weekView.setTextColor(textColor)
    }

    /**
     * This is the same accent color the currency drop-down uses for its selected row.
     */
    private fun highlightSelected(selectedView: TextView) {
        val color = requireContext().getColor(R.color.accent_color_dialog)
        selectedView.setTextColor(color)
    }

    /**
     * Each helper reports its period to the activity first and only then dismisses. The activity
     * property calls requireActivity, which throws once the fragment is detached.
     */
    companion object {
        @JvmStatic
        fun selectAllTime(dialog: PeriodPickerDialog) {
            dialog.activity.onSelectPeriod(FilterPeriod.AllTime)
            dialog.dismiss()
        }

        private fun selectMonth(dialog: PeriodPickerDialog) {
            dialog.activity.onSelectPeriod(FilterPeriod.Month)
            dialog.dismiss()
        }

        private fun selectYear(dialog: PeriodPickerDialog) {
            dialog.activity.onSelectPeriod(FilterPeriod.Year)
            dialog.dismiss()
        }

        @JvmStatic
        fun selectAnotherPeriod(dialog: PeriodPickerDialog) {
            dialog.activity.onSelectPeriod(FilterPeriod.AnotherPeriod)
            dialog.dismiss()
        }

        @JvmStatic
        fun selectDay(dialog: PeriodPickerDialog) {
            dialog.activity.onSelectPeriod(FilterPeriod.Day)
            dialog.dismiss()
        }

        private fun selectWeek(dialog: PeriodPickerDialog) {
            dialog.activity.onSelectPeriod(FilterPeriod.Week)
            dialog.dismiss()
        }
    }
}
