/*
 * Lets the user pick a "from" month and a "to" month and choose expense and/or income budgets,
 * then sends those months through contentResolver.update to each chosen contract's copy URI. The
 * two dates are held as Date fields read in UTC. onCreate fills them with a default, then the
 * intent's period, then saved state. It then shows them through updatePeriod. The month pickers
 * overwrite a date and call updatePeriod again, and confirmCopy reads both dates when OK is
 * pressed. Window-inset listeners add system-bar and keyboard sizes to padding and margin base
 * values stored once.
 */
package com.midabex.melvevel.ui.activity

import android.annotation.SuppressLint
import android.content.ContentValues
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.google.android.material.appbar.AppBarLayout
import com.midabex.melvevel.BudgetExpContract
import com.midabex.melvevel.BudgetIncContract
import com.midabex.melvevel.R
import com.midabex.newhomebuh.presentation.common.mvi.BaseContract
import com.midabex.newhomebuh.presentation.common.mvi.ViewState
import app.ui.base.BaseMviActivity
import com.whiteelephant.monthpicker.MonthPickerDialog
import compat.AppUtils

import java.util.Calendar
import java.util.Date
import java.util.Locale

class BudgetCopyActivity : BaseMviActivity<ViewState, BaseContract<ViewState>>() {
    /**
     * Both lateinit fields are assigned in onCreate before updatePeriod first writes to them.
     */
    private lateinit var mPeriodFrom: EditText
    private lateinit var mPeriodTo: EditText
    @JvmField
    var mCopyExp: SwitchCompat? = null
    @JvmField
    var mCopyInc: SwitchCompat? = null
    /**
     * The intent and picker paths set these to the first day of a month at 00:00 UTC, and every
     * reader extracts year and month in UTC.
     */
    @JvmField
    var myDateFrom: Date? = null
    @JvmField
    var myDateTo: Date? = null

    /**
     * These are the base values captured before any insets arrive. Listeners add inset sizes to
     * them rather than to the current values, so repeated inset dispatches do not add up.
     */
    private var initialAppBarPaddingTop = 0
    private var initialScrollViewPaddingLeft = 0
    private var initialScrollViewPaddingRight = 0
    private var initialBtnOkMarginBottom = 0
    private var initialBtnCancelMarginBottom = 0
    private var initialBtnOkMarginLeft = 0
    private var initialBtnOkMarginRight = 0
    private var initialBtnCancelMarginLeft = 0
    private var initialBtnCancelMarginRight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(false)
        val intent = intent
        setContentView(R.layout.activity_budgetcopy)

        // --- Apply Edge-to-Edge ---
        val rootView = findViewById<View>(android.R.id.content)!!.rootView
        // Listeners are only registered here. They run later, whenever insets are dispatched to
        // each view.
        rootView?.let {
            applyWindowInsetsToViews(it)
        }

        val today = AppUtils.getUtcTodayCalendar()

        myDateFrom = today.time
        // Field 2 is Calendar.MONTH, so the default range is this month to one month later.
        today.add(2, 1)
        myDateTo = today.time

        mPeriodFrom = findViewById(R.id.period_from)!!
        mPeriodFrom.setOnClickListener { showFromDatePicker(it) }
        mPeriodTo = findViewById(R.id.period_to)!!
        mPeriodTo.setOnClickListener { showToDatePicker(it) }
        mCopyExp = findViewById<SwitchCompat>(R.id.copyexp)!!
        mCopyInc = findViewById<SwitchCompat>(R.id.copyinc)!!
        // This runs only on a fresh start with extras. The passed millis are read in the device
        // zone, and their year and month are rebuilt as day 1, 00:00:00 UTC.
        if (savedInstanceState == null && intent.extras != null) {
            val selPeriod = intent.extras!!.getLong(PERIOD_FROM_CONTENT)
            val selPeriodDate = Calendar.getInstance()
            selPeriodDate.timeInMillis = selPeriod

            val myCalendar = Calendar.getInstance(AppUtils.utcTimeZone)
            myCalendar.clear()
            // The indexed set maps to Calendar.set(year, month, date, hour, minute, second). For
            // example, a December period gives from = December 1, and the add on the next line
            // rolls "to" into January of the next year.
            myCalendar[selPeriodDate[Calendar.YEAR], selPeriodDate[Calendar.MONTH], 1, 0, 0] = 0
            myDateFrom = myCalendar.time
            myCalendar.add(Calendar.MONTH, 1)
            myDateTo = myCalendar.time
        }

        // Restored state wins over both the default and the intent, so a rotation keeps the user's
        // picks and switch states.
        if (savedInstanceState != null) {
            myDateFrom = Date(savedInstanceState.getLong(PERIOD_FROM_CONTENT))
            myDateTo = Date(savedInstanceState.getLong(PERIOD_TO_CONTENT))
            mCopyExp!!.isChecked = savedInstanceState.getBoolean(COPY_EXP_CONTENT)
            mCopyInc!!.isChecked = savedInstanceState.getBoolean(COPY_INC_CONTENT)
        }
        updatePeriod()

        findViewById<View>(R.id.btn_cancel)!!.setOnClickListener { view -> cancelCopy(view) }
        findViewById<View>(R.id.btn_ok)!!.setOnClickListener { view -> confirmCopy(view) }
    }

    /**
     * The same keys as the intent extra are reused, so PERIOD_FROM_CONTENT means the "from" date
     * in both bundles.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        if (myDateFrom != null) outState.putLong(
            PERIOD_FROM_CONTENT, myDateFrom!!.time
        )
        if (myDateTo != null) outState.putLong(PERIOD_TO_CONTENT, myDateTo!!.time)
        if (mCopyExp != null) outState.putBoolean(COPY_EXP_CONTENT, mCopyExp!!.isChecked)
        if (mCopyInc != null) outState.putBoolean(COPY_INC_CONTENT, mCopyInc!!.isChecked)
        super.onSaveInstanceState(outState)
    }

    private fun showFromDatePicker(v: View?) {
        buildAndShowDateDialog(true)
    }

    private fun showToDatePicker(v: View?) {
        buildAndShowDateDialog(false)
    }

    /**
     * The picker opens on the stored month and year, which are read in UTC. A device zone behind
     * UTC therefore still shows the stored month and not the previous one.
     */
    private fun buildAndShowDateDialog(from: Boolean) {
        val pickerCalendar = Calendar.getInstance()
        val curCalendar = Calendar.getInstance(AppUtils.utcTimeZone)
        curCalendar.time = if (from) myDateFrom!! else myDateTo!!
        pickerCalendar.clear()
        pickerCalendar[Calendar.YEAR] = curCalendar[Calendar.YEAR]
        pickerCalendar[Calendar.MONTH] = curCalendar[Calendar.MONTH]
        // The callback treats the month as zero-based, the same as Calendar.MONTH. It stores day 1
        // at 00:00 UTC of the chosen month into whichever date this dialog was opened for.
        val builder = MonthPickerDialog.Builder(
            this,
            { selectedMonth, selectedYear ->
                val date = Calendar.getInstance(AppUtils.utcTimeZone)
                date.clear()
                date[Calendar.YEAR] = selectedYear
                date[Calendar.MONTH] = selectedMonth
                if (from) myDateFrom = date.time else myDateTo = date.time
                updatePeriod()
            }, pickerCalendar[Calendar.YEAR], pickerCalendar[Calendar.MONTH]
        )
        builder.setActivatedMonth(pickerCalendar[Calendar.MONTH])
        builder.setActivatedYear(pickerCalendar[Calendar.YEAR])
        // Only years from 1900 to 2100 can be chosen.
        builder.setMinYear(1900)
        builder.setMaxYear(2100)
        builder.build().show()
    }

    /**
     * The values hold the years and the one-based months, so Calendar.MONTH 0 is sent as 1. Each
     * checked switch gets its own update with the same values. If neither is checked, no update is
     * made, but the activity still returns RESULT_OK.
     */
    private fun confirmCopy(v: View) {
        val values = ContentValues()
        val calendarUtc = Calendar.getInstance(AppUtils.utcTimeZone)
        calendarUtc.time = myDateFrom!!
        values.put("yearfrom", calendarUtc[Calendar.YEAR])
        values.put("monthfrom", calendarUtc[Calendar.MONTH] + 1)
        calendarUtc.time = myDateTo!!
        values.put("yearto", calendarUtc[Calendar.YEAR])
        values.put("monthto", calendarUtc[Calendar.MONTH] + 1)
        if (mCopyExp!!.isChecked) contentResolver.update(
            BudgetExpContract.contentUriCopy, values, null, null
        )
        if (mCopyInc!!.isChecked) contentResolver.update(
            BudgetIncContract.contentUriCopy, values, null, null
        )
        setResult(RESULT_OK, null)
        finish()
    }

    private fun cancelCopy(v: View?) {
        finish()
    }

    @SuppressLint("SetTextI18n")
    fun updatePeriod() {
        val calendarUtc = Calendar.getInstance(AppUtils.utcTimeZone)
        calendarUtc.time = myDateFrom!!
        var tmp = calendarUtc[Calendar.YEAR]
        var strTitle =
            AppUtils.cachedNames!![calendarUtc[Calendar.MONTH]]
                .substring(0, 1).uppercase(Locale.getDefault()) + AppUtils.cachedNames!![calendarUtc[Calendar.MONTH]]
                .substring(1)
        mPeriodFrom.setText("$strTitle $tmp")
        calendarUtc.time = myDateTo!!
        tmp = calendarUtc[Calendar.YEAR]
        strTitle =
            AppUtils.cachedNames!![calendarUtc[Calendar.MONTH]]
                .substring(0, 1).uppercase(Locale.getDefault()) + AppUtils.cachedNames!![calendarUtc[Calendar.MONTH]]
                .substring(1)
        mPeriodTo.setText("$strTitle $tmp")
    }

    /**
     * There is no view model: this screen keeps its state in fields, so render has nothing to do
     * and viewModel is never set.
     */
    override lateinit var viewModel: BaseContract<ViewState>

    override fun render(state: ViewState) {
    }

    // =========================================================================
    // ==== Методы для Edge-to-Edge ====
    // =========================================================================

    fun applyWindowInsetsToViews(rootView: View) {
        // Each view is optional. A view missing from the layout gets no listener and keeps its
        // base values.
        val appBarLayout: AppBarLayout? = rootView.findViewById(R.id.appbarlayout)
        val scrollView: ScrollView? = rootView.findViewById(R.id.scrollview_content)
        val btnOk: View? = rootView.findViewById(R.id.btn_ok)
        val btnCancel: View? = rootView.findViewById(R.id.btn_cancel)

        // --- Применяем insets к AppBarLayout ---
        appBarLayout?.let {
            // Сохраняем ИСХОДНЫЙ paddingTop
            initialAppBarPaddingTop = it.getPaddingTop()

            // Only the top padding changes: base plus the status-bar height. For example, base 8
            // with a 24 status bar gives 32 on every dispatch, never 56.
            ViewCompat.setOnApplyWindowInsetsListener(
                it,
                OnApplyWindowInsetsListener { v: View, insets: WindowInsetsCompat ->
                    val statusBarInsets =
                        insets.getInsets(WindowInsetsCompat.Type.statusBars())

                    v.setPadding(
                        v.paddingLeft,
                        initialAppBarPaddingTop + statusBarInsets.top,
                        v.paddingRight,
                        v.paddingBottom
                    )

                    // Insets are returned unconsumed, so every view's listener sees the same
                    // values.
                    insets
                })
        }

        // --- Применяем insets к ScrollView (горизонтальные и нижний) ---
        scrollView?.let {
            // Сохраняем исходные paddings
            initialScrollViewPaddingLeft = it.getPaddingLeft()
            initialScrollViewPaddingRight = it.getPaddingRight()
            // The bottom base is local and captured by the listener. The bottom padding uses only
            // the keyboard inset and ignores the navigation bar.
            val initialScrollViewPaddingBottom = it.getPaddingBottom()

            ViewCompat.setOnApplyWindowInsetsListener(
                it,
                OnApplyWindowInsetsListener { v: View, insets: WindowInsetsCompat ->
                    val systemBarInsets =
                        insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

                    // Расчитываем ИТОГОВЫЕ paddings
                    val newPaddingLeft = initialScrollViewPaddingLeft + systemBarInsets.left
                    val newPaddingRight = initialScrollViewPaddingRight + systemBarInsets.right
                    val newPaddingBottom = initialScrollViewPaddingBottom + imeInsets.bottom

                    // Padding by the keyboard height keeps the scroll content reachable above the
                    // keyboard.
                    v.setPadding(
                        newPaddingLeft,
                        v.paddingTop,  // Верхний отступ не меняем
                        newPaddingRight,
                        newPaddingBottom
                    )


                    insets
                })
        }

        // --- Применяем insets к кнопкам (нижние и боковые) ---
        btnOk?.let {
            // The cast requires the parent to give the button margin layout params; otherwise it
            // throws here.
            val initialLP = it.layoutParams as ViewGroup.MarginLayoutParams
            // Сохраняем исходные margin
            initialBtnOkMarginBottom = initialLP.bottomMargin
            initialBtnOkMarginLeft = initialLP.leftMargin
            initialBtnOkMarginRight = initialLP.rightMargin


            ViewCompat.setOnApplyWindowInsetsListener(
                it,
                OnApplyWindowInsetsListener { v: View, insets: WindowInsetsCompat ->
                    val systemBarInsets =
                        insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                    // Нижний отступ — больший из системных панелей и клавиатуры
                    val bottomInset = maxOf(systemBarInsets.bottom, imeInsets.bottom)

                    val lp = v.layoutParams as ViewGroup.MarginLayoutParams
                    lp.bottomMargin = initialBtnOkMarginBottom + bottomInset
                    // This button adds only the left system-bar inset. Its right margin is left as
                    // it was.
                    lp.leftMargin = initialBtnOkMarginLeft + systemBarInsets.left
                    // Reassigning layoutParams makes the view request a new layout, so the margin
                    // change takes effect.
                    v.layoutParams = lp

                    insets
                })
        }

        btnCancel?.let {
            val initialLP = it.layoutParams as ViewGroup.MarginLayoutParams
            // Сохраняем исходные margin
            initialBtnCancelMarginBottom = initialLP.bottomMargin
            initialBtnCancelMarginLeft = initialLP.leftMargin
            initialBtnCancelMarginRight = initialLP.rightMargin

            ViewCompat.setOnApplyWindowInsetsListener(
                it,
                OnApplyWindowInsetsListener { v: View, insets: WindowInsetsCompat ->
                    val systemBarInsets =
                        insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                    // Нижний отступ — больший из системных панелей и клавиатуры
                    val bottomInset = maxOf(systemBarInsets.bottom, imeInsets.bottom)

                    val lp = v.layoutParams as ViewGroup.MarginLayoutParams
                    lp.bottomMargin = initialBtnCancelMarginBottom + bottomInset
                    // This mirrors the OK button, but only the right margin follows the system bar
                    // here.
                    lp.rightMargin = initialBtnCancelMarginRight + systemBarInsets.right
                    v.layoutParams = lp

                    insets
                })
        }

    }


    /**
     * These are bundle keys. PERIOD_FROM_CONTENT is also the key of the intent extra holding the
     * period to start from.
     */
    companion object {
        const val PERIOD_FROM_CONTENT = "period_from"
        const val PERIOD_TO_CONTENT = "period_to"
        const val COPY_EXP_CONTENT = "copyexp"
        const val COPY_INC_CONTENT = "copyinc"
    }
}
