/*
 * Shows a filter screen where the user picks an account from a spinner and a from/to date range,
 * and each of the three filters is switched on by its own checkbox. onCreate2 inflates the layout,
 * attaches inset listeners, fills the spinner from the accounts content provider and sets both
 * dates to today. It then restores the checkboxes and values from saved state or the intent extras
 * under "account", "mydatefrom" and "mydateto". The date buttons open managed dialogs 2 and 3, and
 * the dialog callbacks seed the picker from the field text. Confirm validates the dates and
 * returns the enabled filters as result extras under the same keys.
 */
package com.midabex.melvevel.ui.activity;

import compat.AppUtils;

import app.textformat.AccountImageMapper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.AccountsContract;
import com.midabex.melvevel.R;

import java.util.Calendar;

@SuppressLint("NewApi")
public class AccountFilter extends BaseActivity {
	/**
	 * Stays null when the layout has no account spinner, because it is only assigned inside that
	 * branch of onCreate2.
	 */
	public CheckBox mUseAccount;
	public EditText mDateFrom = null;
	public EditText mDateTo = null;
	public CheckBox mUseDateFrom;
	public CheckBox mUseDateTo;
	/**
	 * When true, onCreate2 keeps the content view already set instead of inflating the
	 * accountfilter layout, but it still looks up the same view ids.
	 */
	public Boolean skipSetContentView = false;

	/**
	 * These hold the paddings captured once in applyWindowInsetsToViews. Each insets pass adds the
	 * current insets to these original values, so repeated passes do not stack padding.
	 */
	private int initialScrollViewPaddingTop, initialScrollViewPaddingLeft, initialScrollViewPaddingRight;
	private int initialTableLayoutPaddingLeft, initialTableLayoutPaddingRight, initialTableLayoutPaddingBottom;

	/**
	 * Enables or disables the from-date text and its picker button together, so the picker is only
	 * reachable while the filter is on.
	 */
	void onDateFromToggled(CompoundButton view, boolean checked) {
		mDateFrom.setEnabled(checked);
		findViewById(R.id.bb_date_from).setEnabled(checked);
	}

	/**
	 * Routes both date buttons by view id to managed dialog ids 2 (from) and 3 (to), which
	 * onCreateDialog and onPrepareDialog switch on.
	 */
	View.OnClickListener onAnyDateClicked = view -> {
		if (view.getId() == R.id.bb_date_from) {
			showDialog(2);
		}  else if (view.getId() == R.id.bb_date_to) {
			showDialog(3);
		}
	};

	/** The date buttons' clicks as the shared click routers call them. */
	public static void showDateFromDialog(AccountFilter filter, View view) { filter.showDialog(2); }
	public static void showDateToDialog(AccountFilter filter, View view) { filter.showDialog(3); }

	// Pads the table by the system bars at the sides and by the larger of system bars and IME at the bottom
	private WindowInsetsCompat applyTableLayoutInsets(TableLayout tableLayout, View root, WindowInsetsCompat insets) {
		Insets insetsTop = insets.getInsets(WindowInsetsCompat.Type.systemBars());
		Insets insetsBottom = insets.getInsets(WindowInsetsCompat.Type.ime());
		// For example, a 48 px navigation bar with a 700 px keyboard gives 700; with the keyboard
		// hidden the IME bottom is 0, so it gives 48.
		int insetsBottomVal = Math.max(insetsTop.bottom, insetsBottom.bottom);

		int left = initialTableLayoutPaddingLeft + insetsTop.left;
		int right = initialTableLayoutPaddingRight + insetsTop.right;
		int bottom = initialTableLayoutPaddingBottom + insetsBottomVal;

		// Here root is the view the listener was attached to, which is the table itself. Its top
		// padding is left as it currently is.
		root.setPadding(
				left,
				tableLayout.getPaddingTop(),
				right,
				bottom
		);
		// The insets are returned unchanged, so they are still passed on after this padding is
		// applied.
		return insets;
	}

	public void applyWindowInsetsToViews(View rootView) {
		ScrollView scrollView = null;

		// Takes the scroll view as the root's first child or else by id. If rootView is not a
		// ViewGroup, no scroll view is used and only the table lookup runs.
		if (rootView instanceof ViewGroup) {
			if (((ViewGroup) rootView).getChildCount() > 0 && ((ViewGroup) rootView).getChildAt(0) instanceof ScrollView) {
				scrollView = (ScrollView)((ViewGroup) rootView).getChildAt(0);
			} else {
				scrollView = rootView.findViewById(R.id.accountfilter_scroll);
			}
		}

		TableLayout tableLayout = rootView.findViewById(R.id.accountfilter_table);

		if (scrollView != null) {
			initialScrollViewPaddingTop = scrollView.getPaddingTop();
			initialScrollViewPaddingLeft = scrollView.getPaddingLeft();
			initialScrollViewPaddingRight = scrollView.getPaddingRight();

			ScrollView sv = scrollView;
			// The scroll view takes the top and side system-bar insets and keeps its current
			// bottom padding. The bottom is padded by the table listener, which also accounts for
			// the keyboard.
			ViewCompat.setOnApplyWindowInsetsListener(scrollView, (v, insets) -> {
				Insets systemBarsScroll = insets.getInsets(WindowInsetsCompat.Type.systemBars());
				v.setPadding(
						initialScrollViewPaddingLeft + systemBarsScroll.left,
						initialScrollViewPaddingTop + systemBarsScroll.top,
						initialScrollViewPaddingRight + systemBarsScroll.right,
						sv.getPaddingBottom()
				);
				return insets;
			});
		}

		if (tableLayout != null) {
			initialTableLayoutPaddingLeft = tableLayout.getPaddingLeft();
			initialTableLayoutPaddingRight = tableLayout.getPaddingRight();
			initialTableLayoutPaddingBottom = tableLayout.getPaddingBottom();

			ViewCompat.setOnApplyWindowInsetsListener(tableLayout, (v, insets) -> applyTableLayoutInsets(tableLayout, v, insets));
		}
	}

	@Override
	public void fillAccount() {
		// Close previous cursor
		if (mAccount != null) {
			// Swapping in a null cursor closes the cursor from an earlier fill, so calling
			// fillAccount again does not leak it.
			android.widget.CursorAdapter spinnerAdapter = ((android.widget.SimpleCursorAdapter) mAccount.getAdapter());
			if (spinnerAdapter != null) spinnerAdapter.changeCursor(null);
		}
		;

		// Queries all accounts with no selection or sort order; column index 2 of the result is
		// read below as the icon value.
		Cursor c = getContentResolver().query(AccountsContract.contentUri, AppUtils.accountColumns, null, null, null);
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, c, new String[]{"Account"},
				new int[]{android.R.id.text1}) {
			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				TextView text = (TextView) view;
				text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				// When column 2 is null, the row gets no icon and zero padding. Otherwise the
				// padding is 3 scaled and rounded, for example 3 × 2.0 + 0.5 = 6.5, which gives 6
				// px. The icon is mapped through the image index to a resource id, and a null id
				// also shows no drawable.
				text.setCompoundDrawablePadding(cursor.isNull(2) ? 0 : (int) (3 * scale + 0.5f));
				text.setCompoundDrawablesWithIntrinsicBounds(cursor.isNull(2) ? null
						: (AppUtils.getIconResId(AccountImageMapper.toImageIndex(cursor.getInt(2))) == null ? null : getResources().getDrawable(AppUtils.getIconResId(AccountImageMapper.toImageIndex(cursor.getInt(2))))), null, null,
						null);
				// The base binding then writes the "Account" column into text1.
				super.bindView(view, context, cursor);
			}
		};
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mAccount.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clicking cancel afterwards runs onCancelClicked, so anything that overrides it also runs
		// on back.
		findViewById(R.id.bb_cancel).callOnClick();
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		setTitle(R.string.display_opt_title);

		// Keeps the soft keyboard hidden when the screen opens, even though the screen contains
		// text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Intent intent = getIntent();
		Bundle extras = null;

		if(!skipSetContentView) {
			setContentView(R.layout.accountfilter);
		}

		// Синхронизируемся с системными полосами
		View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
		if (contentView instanceof ViewGroup && ((ViewGroup)contentView).getChildCount() > 0) {
			applyWindowInsetsToViews(((ViewGroup)contentView).getChildAt(0));
		}

		mAccount = findViewById(R.id.bb_account);
		if (mAccount != null) {
			// The spinner starts disabled, and the checkbox listener keeps its enabled state
			// matching the box.
			mAccount.setEnabled(false);
			mUseAccount = (CheckBox) findViewById(R.id.bb_use_account);
			mUseAccount.setOnCheckedChangeListener((buttonView, isChecked) -> {
				mAccount.setEnabled(isChecked);
			});

			fillAccount();
		}

		mDateFrom = (EditText) findViewById(R.id.bb_date_from_val);
		mDateFrom.setSelectAllOnFocus(true);
		if (mDateFrom != null) {
			// The date field and its button start disabled until the matching checkbox is checked.
			mDateFrom.setEnabled(false);
			findViewById(R.id.bb_date_from).setEnabled(false);
			mUseDateFrom = (CheckBox) findViewById(R.id.bb_use_date_from);
			mUseDateFrom.setOnCheckedChangeListener(this::onDateFromToggled);
			findViewById(R.id.bb_date_from).setOnClickListener(onAnyDateClicked);
		}

		mDateTo = (EditText) findViewById(R.id.bb_date_to_val);
		mDateTo.setSelectAllOnFocus(true);
		if (mDateTo != null) {
			mDateTo.setEnabled(false);
			findViewById(R.id.bb_date_to).setEnabled(false);
			mUseDateTo = (CheckBox) findViewById(R.id.bb_use_date_to);
			mUseDateTo.setOnCheckedChangeListener((buttonView, isChecked) -> {
				mDateTo.setEnabled(isChecked);
				findViewById(R.id.bb_date_to).setEnabled(isChecked);
			});
			findViewById(R.id.bb_date_to).setOnClickListener(onAnyDateClicked);
		}

		// After recreation the saved bundle is used; otherwise the launching intent's extras are
		// used. If both are null, nothing is restored and every box stays unchecked.
		if (savedInstanceState == null) {
			extras = intent.getExtras();
		}
		else {
			extras = savedInstanceState;
		}

		java.text.DateFormat df = DateFormat.getDateFormat(this);
		Calendar cal = Calendar.getInstance();
		// Both dates default to today in the device's short date format and are overwritten below
		// when the extras carry a value.
		final String currentDateString = df.format(cal.getTime());
		if (mDateFrom != null) {
			mDateFrom.setText(currentDateString);
		}
		if (mDateTo != null) {
			mDateTo.setText(currentDateString);
		}

		if (extras != null) {
			if (mUseAccount != null) {
				// Whether the key is present, not its value, decides the checkbox. Checking it
				// fires the listener that enables the spinner.
				if (extras.containsKey("account")) {
					mUseAccount.setChecked(true);
					setSpinnerId(mAccount, extras.getLong("account"));
				} else {
					mUseAccount.setChecked(false);
				}
			}

			if (mDateFrom != null) {
				if (extras.containsKey("mydatefrom")) {
					mUseDateFrom.setChecked(true);
					// setTextKeepState replaces the text while keeping the field's cursor and
					// selection state.
					mDateFrom.setTextKeepState(extras.getString("mydatefrom"));
				}
				else {
					mUseDateFrom.setChecked(false);
				};
			};

			if (mDateTo != null) {
				if (extras.containsKey("mydateto")) {
					mUseDateTo.setChecked(true);
					mDateTo.setTextKeepState(extras.getString("mydateto"));
				}
				else {
					mUseDateTo.setChecked(false);
				};
			};
		}

		(findViewById(R.id.bb_confirm)).setOnClickListener(v -> onConfirmClicked());
		(findViewById(R.id.bb_cancel)).setOnClickListener(v -> onCancelClicked());
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// If the field text does not parse, the exception is printed and cal stays at now, so the
		// picker opens on today's date.
		switch (id) {
			case 2: {
				Calendar cal = Calendar.getInstance();
				try {
					cal.setTime(DateFormat.getDateFormat(this).parse(mDateFrom.getText().toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Devices flagged by isBrokenSamsungDevice get the picker wrapped in the Holo
				// light dialog theme; other devices use the activity's own context.
				return new DatePickerDialog(isBrokenSamsungDevice() ? new android.view.ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog) : this, (view, year, monthOfYear, dayOfMonth) -> {
					Calendar ccal = Calendar.getInstance();
					// The picked date is written back in the same locale date format that is used
					// for parsing, so the text can be parsed again later.
					ccal.set(year, monthOfYear, dayOfMonth);
					java.text.DateFormat dateFormat = DateFormat.getDateFormat(AccountFilter.this);
					mDateFrom.setText(dateFormat.format(ccal.getTime()));
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			}
			case 3: {
				Calendar cal = Calendar.getInstance();
				try {
					cal.setTime(DateFormat.getDateFormat(this).parse(mDateTo.getText().toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return new DatePickerDialog(isBrokenSamsungDevice() ? new android.view.ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog) : this, (view, year, monthOfYear, dayOfMonth) -> {
					Calendar ccal = Calendar.getInstance();
					ccal.set(year, monthOfYear, dayOfMonth);
					java.text.DateFormat dateFormat = DateFormat.getDateFormat(AccountFilter.this);
					mDateTo.setText(dateFormat.format(ccal.getTime()));
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			}
			default:
				return super.onCreateDialog(id);
		}
	}

	@Override
	public void onDestroy() {
		if (mAccount != null) {
			android.widget.CursorAdapter spinnerAdapter = ((android.widget.SimpleCursorAdapter) mAccount.getAdapter());
			if (spinnerAdapter != null) spinnerAdapter.changeCursor(null);
		}
		super.onDestroy();
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		Calendar cal;

		switch (id) {
		case 2: {
			cal = Calendar.getInstance();
			try {
				cal.setTime(DateFormat.getDateFormat(this).parse(mDateFrom.getText().toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			DatePickerDialog da = (DatePickerDialog) dialog;
			da.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			break;
		}
		case 3: {
			cal = Calendar.getInstance();
			try {
				cal.setTime(DateFormat.getDateFormat(this).parse(mDateTo.getText().toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			DatePickerDialog da = (DatePickerDialog) dialog;
			da.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps key presence equal to each checkbox's state, which is exactly what onCreate2 reads
		// back to decide whether to check the box again.
		if (mUseAccount != null && !mUseAccount.isChecked()) {
			outState.remove("account");
		}
		if (mUseDateFrom != null && mUseDateFrom.isChecked()) {
			outState.putString("mydatefrom", mDateFrom.getText().toString());
		}
		if (mUseDateTo != null && mUseDateTo.isChecked()) {
			outState.putString("mydateto", mDateTo.getText().toString());
		}
	}

	protected void onCancelClicked() {
		finish();
	};

	protected void onConfirmClicked() {
		// Validate date formatting
		long start = 0;
		// Unchecked dates stay 0. A checked date is left out of the result below if it parses to
		// 0.
		long end = 0;
		try {
			if (mUseDateFrom.isChecked()) start = AppUtils.parseDate(this, mDateFrom.getText().toString());
			if (mUseDateTo.isChecked()) end = AppUtils.parseDate(this, mDateTo.getText().toString());
		} catch (Exception e) {
			// A parse failure shows an error dialog and returns, leaving the screen open without a
			// result.
			AlertDialog.Builder dlg = new AlertDialog.Builder(this).setMessage(R.string.date_format_error).setNeutralButton(R.string.ok, null);
			AlertDialog alert = dlg.show();
			alert.setOwnerActivity(this);
			return;
		}

		Bundle extras = new Bundle();
		// For the cursor-backed spinner, the selected item id is the row id of the chosen account.
		if (mUseAccount.isChecked()) extras.putLong("account", mAccount.getSelectedItemId());
		if (mUseDateFrom.isChecked() && start != 0) extras.putString("mydatefrom", mDateFrom.getText().toString());
		if (mUseDateTo.isChecked() && end != 0) extras.putString("mydateto", mDateTo.getText().toString());
		// The result uses the same keys as the input extras, so the caller can pass them back in
		// to reopen the screen with these selections.
		setResult(RESULT_OK, new Intent().putExtras(extras));
		finish();
	};

}
