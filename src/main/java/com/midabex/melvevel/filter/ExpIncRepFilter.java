/*
 * Runs the report filter screen on top of AccountFilter. onCreate2 sets the layout once and fills
 * the spinners with adapters whose ids are positions. It collects the password-protected other
 * users into items, restores the choices from the saved state or the intent extras, and then wires
 * the listeners. onCreateDialog builds the month picker and the password and remind dialogs, which
 * read selectedItem. onSaveInstanceState writes back the same keys that onCreate2 reads, and the
 * listener classes share the public fields.
 */
package com.midabex.melvevel.filter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.midabex.melvevel.CustomDateSliderDialog;
import com.midabex.melvevel.R;
import com.midabex.melvevel.UsersContract;
import com.midabex.melvevel.ui.activity.AccountFilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.filter.listeners.ExpIncRepAmountConfirmListener;
import app.filter.listeners.ExpIncRepClearErrorListener;
import app.filter.listeners.ExpIncRepCompareListener;
import app.filter.listeners.ExpIncRepDialogButtonListener;
import app.filter.listeners.ExpIncRepErrorDismissListener;
import app.filter.listeners.ExpIncRepResetListener;
import app.filter.listeners.ExpIncRepShowDialogListener;
import app.filter.listeners.ExpIncRepStatusDismissListener;
import app.filter.listeners.ExpIncRepSubmitListener;
import app.filter.listeners.ExpIncRepToggleListener;
import app.filter.listeners.PeriodSelectionListener;
import app.filter.listeners.ScheduledItem;
import app.filter.listeners.SimpleTextViewBinder;
import compat.AppUtils;

/**
 * The expenses and incomes report's filter: the period (none, a month, this week, today or the
 * dates), the user (the current one or all; the other users' passwords are asked once each), the
 * report currency and what the report groups by.
 */
public class ExpIncRepFilter extends AccountFilter {
	public Spinner periodSpinner;
	public Spinner userSpinner;
	public Spinner currencySpinner;
	public CheckBox accountCheckBox;
	public CheckBox categoryCheckBox;
	public CheckBox subcategoryCheckBox;
	public CheckBox unitCheckBox;
	public CheckBox creditorsCheckBox;
	public CheckBox skipDoneCheckBox;
	public View customDateLayout;
	public View dateRangeLayout;
	public View dateRangeButtonsLayout;
	public Button periodButton;
	public Date periodDate;
	/**
	 * Set in onCreate2 to true only when the restored period type id is 4, which is the fifth
	 * entry (rep_period_dates) of periodSpinner's adapter.
	 */
	public Boolean skipNextDateReset = false;
	/** The other users with a password, one item each; done once their password was given. */
	public ArrayList<ScheduledItem> items = new ArrayList<>();
	/**
	 * The user that dialogs 7 and 8 read their name, question and password from, without a null
	 * check, so it must be set before either dialog is created. It is saved as selected_user and
	 * found again by id on restore.
	 */
	public ScheduledItem selectedItem;
	/**
	 * A boxed Boolean that is reset to null each time dialog 7 is created.
	 */
	public Boolean amountMatches;
	/**
	 * Reset to null each time dialog 8 is created.
	 */
	public String errorMessage;
	/** The table's paddings before any insets (the insets listeners add to these). */
	public int initialPaddingLeft, initialPaddingRight, initialPaddingBottom;

	@Override public void onCreate2(Bundle savedInstanceState) {
		// The flag is set before super.onCreate2 runs, so this layout is applied once. A subclass
		// that set the flag first keeps its own layout, which must still contain every id looked
		// up below.
		if (!skipSetContentView) {
			skipSetContentView = true;
			setContentView(R.layout.filter_exp_inc_rep);
		}
		super.onCreate2(savedInstanceState);
		setTitle(R.string.repExpenses);
		// The paddings are read after super.onCreate2 has run, so the layout is already in place.
		View table = findViewById(R.id.accountfilter_table);
		initialPaddingLeft = table.getPaddingLeft();
		initialPaddingRight = table.getPaddingRight();
		initialPaddingBottom = table.getPaddingBottom();

		customDateLayout = findViewById(R.id.custom_date_layout);
		dateRangeLayout = findViewById(R.id.date_range_layout);
		dateRangeButtonsLayout = findViewById(R.id.date_range_buttons_layout);
		periodButton = findViewById(R.id.period);
		periodButton.setOnClickListener(new ExpIncRepShowDialogListener(this));
		periodSpinner = findViewById(R.id.rep_period_type);
		// Each item's id is its position: none 0, month 1, week 2, today 3, dates 4. The saved
		// state and the intent extras store these ids, so reordering the titles changes what
		// stored values select.
		periodSpinner.setAdapter(idAdapter(R.string.rep_period_none, R.string.rep_period_month, R.string.rep_period_week,
				R.string.rep_period_today, R.string.rep_period_dates));
		userSpinner = findViewById(R.id.rep_user);
		userSpinner.setAdapter(idAdapter(R.string.rep_user_current, R.string.rep_user_all));
		currencySpinner = findViewById(R.id.rep_currency);
		currencySpinner.setAdapter(idAdapter(R.string.rep_cur_each, R.string.rep_cur_default));
		accountCheckBox = findViewById(R.id.use_account);
		categoryCheckBox = findViewById(R.id.use_category);
		subcategoryCheckBox = findViewById(R.id.use_subcategory);
		unitCheckBox = findViewById(R.id.use_unit);
		creditorsCheckBox = findViewById(R.id.use_credits);
		skipDoneCheckBox = findViewById(R.id.skip_done_credits);
		creditorsCheckBox.setOnCheckedChangeListener(new ExpIncRepToggleListener(this));

		// Users are collected only when PIN mode is off. A user is kept when PassExists is 1 and
		// its _id string differs from getCurrentUser(). The password, remind question and remind
		// answer go into the item's note, account and category fields. A null cursor leaves items
		// empty.
		Cursor users = getContentResolver().query(UsersContract.contentUri, null, null, null, null);
		if (users != null) {
			while (users.moveToNext()) {
				String id = users.getString(users.getColumnIndex("_id"));
				if (!AppUtils.isPinEnabled() && users.getInt(users.getColumnIndex("PassExists")) == 1 && !id.equals(getCurrentUser())) {
					ScheduledItem item = new ScheduledItem();
					item.id = users.getLong(users.getColumnIndex("_id"));
					item.name = users.getString(users.getColumnIndex("Name"));
					item.done = false;
					item.note = users.getString(users.getColumnIndex("Password"));
					item.account = users.getString(users.getColumnIndex("RemindQuestion"));
					item.category = users.getString(users.getColumnIndex("RemindAnswer"));
					items.add(item);
				}
			}
			users.close();
		}

		// The items are rebuilt on every create, so the selection is matched again by id. If no
		// item has the saved id, selectedItem stays null.
		if (savedInstanceState != null && savedInstanceState.containsKey("selected_user")) {
			for (ScheduledItem item : items) {
				if (item.id == savedInstanceState.getLong("selected_user")) selectedItem = item;
			}
		}
		// A saved state takes precedence over the intent extras, and both use the keys written in
		// onSaveInstanceState. Missing keys read as 0 or false, so with no "user" key setSpinnerId
		// gets id 0, the current user.
		Bundle state = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
		// The default comes from AppUtils.getUtcTodayCalendar and is replaced only when rep_period
		// is present.
		periodDate = AppUtils.getUtcTodayCalendar().getTime();
		if (state != null) {
			if (state.containsKey("rep_period")) periodDate = new Date(state.getLong("rep_period"));
			if (state.containsKey("rep_period_type")) {
				// This is set before the spinner is positioned. PeriodSelectionListener is
				// attached only at the end of onCreate2, after both are in place.
				skipNextDateReset = state.getLong("rep_period_type") == 4;
				setSpinnerId(periodSpinner, state.getLong("rep_period_type"));
			}
			setSpinnerId(userSpinner, state.getLong("user"));
			setSpinnerId(currencySpinner, state.getLong("rep_cur"));
			accountCheckBox.setChecked(state.getBoolean("useacc"));
			categoryCheckBox.setChecked(state.getBoolean("usecat"));
			subcategoryCheckBox.setChecked(state.getBoolean("usesubcat"));
			unitCheckBox.setChecked(state.getBoolean("useunit"));
			creditorsCheckBox.setChecked(state.getBoolean("usecred"));
			skipDoneCheckBox.setChecked(state.getBoolean("skip done cred"));
		}
		// This is set explicitly because restoring usecred fires ExpIncRepToggleListener only when
		// the checked state actually changes, and with no state nothing is restored at all.
		skipDoneCheckBox.setEnabled(creditorsCheckBox.isChecked());
		updatePeriod();
		periodSpinner.setOnItemSelectedListener(new PeriodSelectionListener(this));
		findViewById(R.id.applyButton).setOnClickListener(new ExpIncRepSubmitListener(this));
	}

	/** A spinner adapter whose item ids are the positions 0, 1, 2... */
	public final SimpleAdapter idAdapter(int... titles) {
		// Each title becomes one map, with its text under "spinner" and its position as a long
		// under "_id". For example, titles (current, all) give ids 0 and 1, the values userSpinner
		// saves under "user".
		ArrayList<Map<String, Object>> data = new ArrayList<>();
		for (int i = 0; i < titles.length; i++) {
			Map<String, Object> m = new HashMap<>();
			m.put("spinner", getText(titles[i]));
			m.put("_id", (long) i);
			data.add(m);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, data, android.R.layout.simple_spinner_item,
				new String[] {"spinner"}, new int[] {android.R.id.text1});
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.setViewBinder(new SimpleTextViewBinder());
		return adapter;
	}

	/** The month of periodDate on its button. */
	public final void updatePeriod() {
		// The calendar uses the UTC zone, so the month shown matches the UTC midnight stored in
		// periodDate. "LLLL" is the standalone month name, followed by the four-digit year.
		Calendar calendar = Calendar.getInstance(AppUtils.utcTimeZone);
		calendar.setTime(periodDate);
		periodButton.setText(android.text.format.DateFormat.format("LLLL yyyy", calendar));
	}

	@Override public Dialog onCreateDialog(int id) {
		switch (id) {
			// The month picker opens at periodDate, read in UTC.
			case 5: {
				Calendar calendar = Calendar.getInstance(AppUtils.utcTimeZone);
				calendar.setTime(periodDate);
				return new CustomDateSliderDialog(this, (view, selectedDate) -> {
					// The first day of the chosen month at midnight UTC.
					Calendar month = Calendar.getInstance(AppUtils.utcTimeZone);
					// clear() drops the time fields, so the result is exactly midnight; picking
					// the 17th of a month stores the 1st of that month at 00:00 UTC.
					month.clear();
					month.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), 1);
					periodDate = month.getTime();
					updatePeriod();
				}, calendar);
			}
			// The password prompt for selectedItem. The remind button is hidden when either the
			// question (account) or the answer (category) is null or empty.
			case 7: {
				View view = LayoutInflater.from(this).inflate(R.layout.pass_confirm, null);
				EditText password = view.findViewById(R.id.dialogEditText);
				Button remind = view.findViewById(R.id.remindPass);
				if (selectedItem.account == null || selectedItem.account.isEmpty() || selectedItem.category == null || selectedItem.category.isEmpty())
					remind.setVisibility(View.GONE);
				((TextView) view.findViewById(R.id.dialogpass_username)).setText(String.format(getText(R.string.dialogpass_message).toString(), selectedItem.name));
				// Cleared each time the dialog is built, so a result from an earlier showing does
				// not carry over.
				amountMatches = null;
				AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.dialogpass_title).setView(view)
						.setPositiveButton(R.string.neutral_ok, new ExpIncRepCompareListener(this, password))
						.setNegativeButton(R.string.cancel, new ExpIncRepResetListener(this)).create();
				dialog.setOnDismissListener(new ExpIncRepStatusDismissListener(this));
				remind.setOnClickListener(new ExpIncRepDialogButtonListener(this, dialog));
				return dialog;
			}
			case 8: {
				// The remind form shows selectedItem.account, which holds the RemindQuestion
				// column, and passes the answer field to ExpIncRepAmountConfirmListener.
				View view = LayoutInflater.from(this).inflate(R.layout.remind_passform, null);
				((TextView) view.findViewById(R.id.dialogpass_question)).setText(selectedItem.account);
				errorMessage = null;
				AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.dialogpass_remind_title).setView(view)
						.setPositiveButton(R.string.neutral_ok, new ExpIncRepAmountConfirmListener(this, view.findViewById(R.id.remindEditText)))
						.setNegativeButton(R.string.cancel, new ExpIncRepClearErrorListener(this)).create();
				dialog.setOnDismissListener(new ExpIncRepErrorDismissListener(this));
				return dialog;
			}
			default:
				// Any other dialog id is left to AccountFilter.
				return super.onCreateDialog(id);
		}
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		// Writes the keys onCreate2 reads back, with the spinner ids being positions.
		// selected_user is written only when a user is selected, so a restore then skips the id
		// match.
		outState.putLong("rep_period_type", periodSpinner.getSelectedItemId());
		outState.putLong("rep_period", periodDate.getTime());
		outState.putLong("user", userSpinner.getSelectedItemId());
		outState.putLong("rep_cur", currencySpinner.getSelectedItemId());
		outState.putBoolean("useacc", accountCheckBox.isChecked());
		outState.putBoolean("usecat", categoryCheckBox.isChecked());
		outState.putBoolean("usesubcat", subcategoryCheckBox.isChecked());
		outState.putBoolean("useunit", unitCheckBox.isChecked());
		outState.putBoolean("usecred", creditorsCheckBox.isChecked());
		outState.putBoolean("skip done cred", skipDoneCheckBox.isChecked());
		if (selectedItem != null) outState.putLong("selected_user", selectedItem.id);
		super.onSaveInstanceState(outState);
	}
}
