/*
 * Shows a bottom sheet where the user picks one of six filter periods and passes the choice to the
 * hosting activity. The current period lives in the fragment arguments. On view creation the
 * layout is inflated, each required TextView is looked up and wrapped in a binding, click
 * listeners are wired, and the current period's label is tinted blue while the others get a
 * theme-dependent default color. Every click hands the matching FilterPeriodDate to the activity's
 * Delegate and then dismisses the sheet. The theme style chosen in onCreate and the label colors
 * both follow HBApp.isBlackTheme().
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf

import databinding.DatePeriodPickerBinding
import app.textformat.ViewFinder

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.newhomebuh.presentation.operation_list.enums.FilterPeriodDate

class DatePeriodPickerBottomSheet() : BottomSheetDialogFragment() {

    /**
     * A null period is stored as a null entry, so it reads back as null and no label is
     * highlighted.
     */
    constructor(selectedPeriod: FilterPeriodDate?) : this() {
        arguments = bundleOf("SELECTED_PERIOD" to selectedPeriod)
    }

    // Android recreates the sheet through the constructor without arguments (after a rotation or a
    // process restore), so the delegate is the hosting activity and the period is kept in the
    // arguments.
    val delegate get() = requireActivity() as Delegate
    /**
     * Reads the arguments again on every access, so it yields null when the sheet was built with
     * the no-argument constructor.
     */
    private val selectedPeriod get() = arguments?.getSerializable("SELECTED_PERIOD") as FilterPeriodDate?

    private var _binding: DatePeriodPickerBinding? = null

    /**
     * Throws until onCreateView has assigned _binding, so listener and color setup must run after
     * it.
     */
    private val binding get() = _binding!!

    companion object {
        /**
         * Does the same as calling the secondary constructor directly.
         */
        fun newInstance(date: FilterPeriodDate?) =
            DatePeriodPickerBottomSheet(date)
    }

    /**
     * Each label maps to exactly one period, and each listener is attached once per view creation.
     */
    private fun initButtons() {
        binding.tvAllTime.setOnClickListener { onAllTimeClicked(it) }
        binding.tvAnotherPeriod.setOnClickListener { onAnotherPeriodClicked(it) }
        binding.tvDay.setOnClickListener { onDayClicked(it) }
        binding.tvMonth.setOnClickListener { onMonthClicked(it) }
        binding.tvWeek.setOnClickListener { onWeekClicked(it) }
        binding.tvYear.setOnClickListener { onYearClicked(it) }
    }

    private fun initViews() {

        setTextColorButton()

    }

    /**
     * All six labels get the same color, so any earlier highlight is cleared before a new one is
     * applied.
     */
    private fun setDefaultColors() {

        val color = if ((context?.applicationContext as HBApp).isBlackTheme()) {
            requireContext().getColor(R.color.hb_24)
        } else {
            requireContext().getColor(R.color.hb_white)
        }

        binding.tvAllTime.setTextColor(color)
        binding.tvAnotherPeriod.setTextColor(color)
        binding.tvDay.setTextColor(color)
        binding.tvMonth.setTextColor(color)
        binding.tvWeek.setTextColor(color)
        binding.tvYear.setTextColor(color)
    }

    /**
     * Resets every label first and then tints only the one that matches the argument. For example,
     * Week turns tvWeek blue and leaves the other five in the default color, while null highlights
     * none.
     */
    private fun setTextColorButton() {
        setDefaultColors()
        when (selectedPeriod) {
            null -> setDefaultColors()
            FilterPeriodDate.AnotherPeriod -> {
                setTextColorForPeriod(binding.tvAnotherPeriod)
            }
            FilterPeriodDate.AllTime -> {
                setTextColorForPeriod(binding.tvAllTime)
            }
            FilterPeriodDate.Day -> {
                setTextColorForPeriod(binding.tvDay)
            }
            FilterPeriodDate.Week -> {
                setTextColorForPeriod(binding.tvWeek)
            }
            FilterPeriodDate.Month -> {
                setTextColorForPeriod(binding.tvMonth)
            }
            FilterPeriodDate.Year -> {
                setTextColorForPeriod(binding.tvYear)
            }
            else -> {}
        }
    }

    private fun setTextColorForPeriod(textColorForPeriod: TextView) {
        textColorForPeriod.setTextColor(
            requireContext().getColor(
                R.color.blue
            )
        )
    }

    /**
     * The style has to be set here, before onCreateDialog reads it through theme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if ((context?.applicationContext as HBApp).isBlackTheme()) {
            setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogThemePicker)
        } else
            setStyle(
                BottomSheetDialogFragment.STYLE_NORMAL,
                R.style.BottomSheetDialogThemePickerWhite
            )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Opening fully expanded with skipCollapsed means that dragging down hides the sheet
        // instead of leaving it part-way open.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.skipCollapsed = true
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.date_period_picker, container, false)
        // Every child view is required; the id of the first missing one is reported
        var missingId = R.id.tv_all_time
        // The lookups are nested, and missingId is moved forward before each step. If tvDay is
        // null, control falls through to the throw with missingId equal to R.id.tv_day.
        val tvAllTime = ViewFinder.findChildViewById(R.id.tv_all_time, view) as TextView?
        if (tvAllTime != null) {
            missingId = R.id.tv_another_period
            val tvAnotherPeriod = ViewFinder.findChildViewById(R.id.tv_another_period, view) as TextView?
            if (tvAnotherPeriod != null) {
                missingId = R.id.tv_day
                val tvDay = ViewFinder.findChildViewById(R.id.tv_day, view) as TextView?
                if (tvDay != null) {
                    missingId = R.id.tv_month
                    val tvMonth = ViewFinder.findChildViewById(R.id.tv_month, view) as TextView?
                    if (tvMonth != null) {
                        missingId = R.id.tv_week
                        val tvWeek = ViewFinder.findChildViewById(R.id.tv_week, view) as TextView?
                        if (tvWeek != null) {
                            missingId = R.id.tv_year
                            val tvYear = ViewFinder.findChildViewById(R.id.tv_year, view) as TextView?
                            if (tvYear != null) {
                                // The cast assumes the layout's root view is a LinearLayoutCompat.
                                _binding = DatePeriodPickerBinding(
                                    view as LinearLayoutCompat,
                                    tvAllTime,
                                    tvAnotherPeriod,
                                    tvDay,
                                    tvMonth,
                                    tvWeek,
                                    tvYear
                                )
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null, and it turns the id into a readable
        // resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initButtons()
        initViews()
    }

    /**
     * The delegate is notified before dismissing, and requireActivity throws if the sheet is no
     * longer attached.
     */
    private fun onAllTimeClicked(view: View) {
        delegate.onSelectPeriod(FilterPeriodDate.AllTime)
        dismiss()
    }

    private fun onAnotherPeriodClicked(view: View) {
        delegate.onSelectPeriod(FilterPeriodDate.AnotherPeriod)
        dismiss()
    }

    private fun onDayClicked(view: View) {
        delegate.onSelectPeriod(FilterPeriodDate.Day)
        dismiss()
    }

    private fun onWeekClicked(view: View) {
        delegate.onSelectPeriod(FilterPeriodDate.Week)
        dismiss()
    }

    private fun onMonthClicked(view: View) {
        delegate.onSelectPeriod(FilterPeriodDate.Month)
        dismiss()
    }

    private fun onYearClicked(view: View) {
        delegate.onSelectPeriod(FilterPeriodDate.Year)
        dismiss()
    }

    /**
     * Implemented by the hosting activity, which always receives a non-null period.
     */
    interface Delegate {
        fun onSelectPeriod(period: FilterPeriodDate)
    }
}
