/*
 * Edits or creates a currency-exchange record, where an amount in one currency becomes an amount
 * in another, using three cursor-backed spinners (account, incoming currency, outgoing currency)
 * plus note, date and two amount fields. onCreate2 picks a mode from the intent action, fills the
 * form from the content provider, from defaults, or from saved instance state, and wires the
 * buttons. The save handler validates the form and then updates the record or inserts it through
 * the content resolver. Window insets are applied as padding to the scroll view and table layout.
 * Spinner cursors stay open for the activity's lifetime and are closed in onDestroy.
 */
package com.midabex.melvevel.ui.activity;

import app.callbacks.ActionClickListener;
import editor.EditorActionListener;
import app.melvevel.ui.ClickDispatcher3;
import app.textformat.AccountImageMapper;

import compat.AppUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import com.midabex.melvevel.AccountsContract;
import com.midabex.melvevel.CurrencyContract2;
import com.midabex.melvevel.R;
import com.midabex.melvevel.calculator2.Calculator;

import java.util.Calendar;
import java.util.Objects;

@SuppressLint("ApplySharedPref")
public class ExchangeEditor extends BaseActivity {

	// Identifiers for our menu items.
	private static final int DELETE_ID = Menu.FIRST + 16;

	private Spinner mCurrencyIn;
	private Spinner mCurrencyOut;
	private EditText mNote;
	private EditText mMoneyIn;
	private EditText mMoneyOut;
	/**
	 * Record being edited or copied; null for a fresh insert, and reset to null for a duplicate so
	 * that saving inserts instead of overwriting.
	 */
	private Uri mUri = null;
	// 0 - editing an existing record, 1 - inserting a new one
	private int mState;

	/**
	 * Column order matters: onCreate2 reads these by index (3 account id, 5 and 7 currency ids, 8
	 * date, 9 and 10 amounts, 11 note).
	 */
	private static final String[] PROJECTION = new String[]{
			"_id", // 0
			"Account", // 1
			"Image", // 2
			"Account_id", // 3
			"NumCurrencyIn", // 4
			"NumCurrencyIn_id", // 5
			"NumCurrencyOut", // 6
			"NumCurrencyOut_id", // 7
			"MyDate", // 8
			"MoneyIn", // 9
			"MoneyOut", // 10
			"Note", // 11
	};

	// Начальные отступы ScrollView
	private int initialScrollViewPaddingLeft;
	private int initialScrollViewPaddingRight;
	private int initialScrollViewPaddingTop;

	/**
	 * Captures each view's starting padding once, so every inset pass adds to the same base
	 * instead of piling up; with a top padding of 16 and a status bar of 24 the result stays 40 on
	 * every dispatch, not 64 and then 88.
	 */
	@SuppressLint("UseRequiresApi")
	public void applyWindowInsetsToViews(View content) {
		// Определяем ScrollView и TableLayout
		ScrollView scrollView = content.findViewById(R.id.scroll_layout);
		TableLayout tableLayout = content.findViewById(R.id.table_layout);

		// Обрабатываем отступы для ScrollView
		if (scrollView != null) {
			// Сохраняем начальные отступы для последующего применения
			initialScrollViewPaddingTop = scrollView.getPaddingTop();
			initialScrollViewPaddingLeft = scrollView.getPaddingLeft();
			initialScrollViewPaddingRight = scrollView.getPaddingRight();

			// Назначаем слушатель для ScrollView
			ViewCompat.setOnApplyWindowInsetsListener(scrollView, new WindowInsetsHolder(this,scrollView));
		}

		// Обрабатываем отступы для TableLayout
		if (tableLayout != null) {
			// Сохраняем начальные отступы TableLayout
			initialTableLayoutPaddingLeft = tableLayout.getPaddingLeft();
			initialTableLayoutPaddingRight = tableLayout.getPaddingRight();
			initialTableLayoutPaddingBottom = tableLayout.getPaddingBottom();

			// Назначаем слушатель для работы с insets
			ViewCompat.setOnApplyWindowInsetsListener(tableLayout, new InsetsGuardListener(this,tableLayout));
		}
	}

	// Реализация метода для обработки отступов ScrollView
	@SuppressLint("UseRequiresApi")
	private WindowInsetsCompat applyScrollInsetsImpl(ScrollView scrollView, View v, WindowInsetsCompat insets) {
		// Получаем системные отступы
		Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
		// Применяем отступы к ScrollView
		v.setPadding(
				initialScrollViewPaddingLeft + systemInsets.left,
				initialScrollViewPaddingTop + systemInsets.top,
				initialScrollViewPaddingRight + systemInsets.right,
				scrollView.getPaddingBottom() // Сохраняем нижний паддинг
		);
		// The scroll view takes left, top and right from the system bars and keeps its current
		// bottom, because the table layout below handles the bottom edge.
		return insets; // Передаем `insets`, чтобы дочерние элементы могли их обработать
	}

	// Начальные отступы TableLayout
	private int initialTableLayoutPaddingLeft;
	private int initialTableLayoutPaddingRight;
	private int initialTableLayoutPaddingBottom;

	// Реализация метода для обработки отступов TableLayout
	@SuppressLint("UseRequiresApi")
	private WindowInsetsCompat applyTableInsetsImpl(TableLayout tableLayout, View v, WindowInsetsCompat insets) {
		// Получаем системные отступы
		Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
		// Получаем отступы, занимаемые клавиатурой
		Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
		// Определяем максимальный нижний паддинг (для системных элементов или клавиатуры)
		int bottomInset = Math.max(systemInsets.bottom, imeInsets.bottom);
		// Применяем паддинг к левой, правой и нижней сторонам
		v.setPadding(
				initialTableLayoutPaddingLeft + systemInsets.left,
				tableLayout.getPaddingTop(), // Сохраняем верхний паддинг
				initialTableLayoutPaddingRight + systemInsets.right,
				initialTableLayoutPaddingBottom + bottomInset // Заменяем нижний паддинг
		);
		// The bottom uses whichever is larger, the navigation bar or the keyboard; with a bar of
		// 48 and an open keyboard of 800, 800 is added, so fields stay above the keyboard.
		return insets; // Передаем `insets` для обработки дочерними элементами
	}

	/**
	 * After the default back handling runs, the discard button's click handler is triggered
	 * programmatically.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		View cancelViewById = findViewById(R.id.exchangdicardbutton);
		cancelViewById.callOnClick();
	}

	@SuppressLint("ApplySharedPref")
	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		// Without a current currency the form has nothing to work with, so the activity closes
		// before any view is found; onSaveInstanceState guards against the null views this leaves.
		String cur = getCurrentCurrency();
		if (cur == null) {
			finish();
			return;
		}
		setTitle(R.string.exchange);
		// Keeps the keyboard hidden on entry; an amount field is only focused explicitly when
		// duplicating.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		final Intent intent = getIntent();
		setContentView(R.layout.exchange_edit);
		// Находим корневой контейнер
		View rootView = findViewById(android.R.id.content).getRootView();

		// Применяем обработку отступов для корневого контейнера и дочерних элементов
		if (rootView != null) {
			applyWindowInsetsToViews(rootView);
		}
		mAccount = findViewById(R.id.exchangespinnerAccount);
		mCurrencyIn = findViewById(R.id.exchangespinnerCurrencyIn);

		// With exactly two currencies, picking the one already chosen on the other side flips the
		// other spinner; for example, with In at 0, choosing 0 for Out moves In to 1, so the pair
		// never matches.
		mCurrencyIn
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View v,
							int position, long id) {
						if (mCurrencyIn.getAdapter().getCount() == 2
								&& position == mCurrencyOut
										.getSelectedItemPosition())
							mCurrencyOut.setSelection(position == 0 ? 1 : 0);
					}
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		mCurrencyOut = findViewById(R.id.exchangespinnerCurrencyOut);
		mCurrencyOut
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View v,
							int position, long id) {
						if (mCurrencyOut.getAdapter().getCount() == 2
								&& position == mCurrencyIn
										.getSelectedItemPosition())
							mCurrencyIn.setSelection(position == 0 ? 1 : 0);
					}
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		mNote = findViewById(R.id.exchangenote);
		mNote.setSelectAllOnFocus(true);
		mDate = findViewById(R.id.exchangedate);
		mDate.setSelectAllOnFocus(true);
		mMoneyIn = findViewById(R.id.exchangemoneyIn);
		mMoneyOut = findViewById(R.id.exchangemoneyOut);

		findViewById(R.id.exchangecalcIn).setOnClickListener(new ViewClickRouter(1, ExchangeEditor.this));

		findViewById(R.id.exchangecalcOut).setOnClickListener(new ClickDispatcher3(4, ExchangeEditor.this));
		// Each currency spinner gets its own query and cursor, so the two adapters never share a
		// position; all three cursors are closed in onDestroy.
		Cursor currencyCursorIn = getContentResolver().query(
				CurrencyContract2.contentUri, AppUtils.currencyColumns,
				null, null, null);
		SimpleCursorAdapter adaptercurrencyIn = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item, currencyCursorIn,
				new String[] { "NameFull" },
				new int[] { android.R.id.text1 });
		adaptercurrencyIn.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		mCurrencyIn.setAdapter(adaptercurrencyIn);
		Cursor currencyCursorOut = getContentResolver().query(
				CurrencyContract2.contentUri, AppUtils.currencyColumns,
				null, null, null);
		SimpleCursorAdapter adaptercurrencyOut = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item, currencyCursorOut,
				new String[] { "NameFull" },
				new int[] { android.R.id.text1 });
		adaptercurrencyOut
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mCurrencyOut.setAdapter(adaptercurrencyOut);
		Cursor accountCursor = getContentResolver().query(
				AccountsContract.contentUri, AppUtils.accountColumns,
				null, null, null);
		// Account rows draw an icon to the left of the name from the image column (index 2 of the
		// account cursor); a null image or an unmapped key gives no icon and no padding.
		SimpleCursorAdapter adapteraccount = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item, accountCursor,
				new String[] { "Account" },
				new int[] { android.R.id.text1 }) {
			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				TextView itemtext = (TextView) view;
				itemtext.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				// Padding of 3 scaled units rounded to the nearest pixel; with a scale of 2.0 this
				// is (int)(6.5) = 6 pixels.
				itemtext.setCompoundDrawablePadding(cursor.isNull(2) ? 0 : (int) (3 * scale + 0.5f));
				Drawable cd = cursor.isNull(2)
						|| AppUtils.getIconResId(AccountImageMapper.toImageKey(cursor.getInt(2))) == null
								? null
								: getResources().getDrawable(AppUtils
										.getIconResId(AccountImageMapper.toImageKey(cursor.getInt(2))),
												null);
				itemtext.setCompoundDrawablesWithIntrinsicBounds(cd, null, null,
						null);
				super.bindView(view, context, cursor);
			}
		};
		adapteraccount
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mAccount.setAdapter(adapteraccount);

		((ImageButton) findViewById(R.id.exhelpbutton)).setOnClickListener(new ActionClickListener(4, this));

		final String action = intent.getAction();
		// INSERT_OR_EDIT makes a copy: the source record's URI comes from an extra, the fields are
		// loaded from it, and the copy is saved as a new record.
		if (Intent.ACTION_INSERT_OR_EDIT.equals(action)) {
			// Requested to insert a new record prefilled from the given one.
			mState = 1;
			mUri = Uri.parse(intent.getStringExtra("dublicateUri"));
		} else if (Intent.ACTION_EDIT.equals(action)) {
			// Requested to edit: set that state, and the data being edited.
			mState = 0;
			mUri = intent.getData();
		} else if (Intent.ACTION_INSERT.equals(action)) {
			mState = 1;
		} else {
			// Whoops, unknown action! Bail.
			Log.e("MelveVel", "Unknown action, exiting");
			finish();
			return;
		}
		// Only EDIT and duplicate set a URI; a plain INSERT takes the defaults branch instead.
		if (mUri != null) {
			Cursor c = getContentResolver().query(mUri, PROJECTION, null, null,
					null);
			// A null cursor means the record can't be read, so the editor closes rather than
			// showing an empty form.
			if (c == null) {
				Log.e("MelveVel", "Record not found, exiting");
				finish();
				return;
			}
			try {
				if (c.moveToFirst()) {
					setSpinnerId(mAccount, c.getLong(3));
					setSpinnerId(mCurrencyOut, c.getLong(7));
					setSpinnerId(mCurrencyIn, c.getLong(5));
					if (!c.isNull(11)) mNote.setTextKeepState(c.getString(11));
					if (!c.isNull(8)) mDate.setText(AppUtils.formatDate(this,
							c.getLong(8)));
					// Each amount is shown with the decimal count of its own currency, the first
					// entry of the list returned for the currency id in column 5 or 7.
					if (!c.isNull(9)) mMoneyIn.setText(
							AppUtils.formatNumberWithDecimals((Integer) AppUtils
									.getCurrencyDecimals(this,
											c.getLong(5)).get(0),
									c.getDouble(9)));
					if (!c.isNull(10)) mMoneyOut.setText(
							AppUtils.formatNumberWithDecimals((Integer) AppUtils
									.getCurrencyDecimals(this,
											c.getLong(7)).get(0),
									c.getDouble(10)));
				}
			} finally {
				c.close();
			}
		} else {
			// A new record starts with today's date in the device's short date format and zero
			// amounts with two decimals.
			String dateFormat = android.text.format.DateFormat
					.getDateFormat(this)
					.format(Calendar.getInstance().getTime());
			mDate.setText(dateFormat);
			mMoneyIn.setText(AppUtils.formatNumberWithDecimals(2, 0));
			mMoneyOut.setText(AppUtils.formatNumberWithDecimals(2, 0));
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			// Preselects the account used in the last save, which the save handler stores under
			// this key; 0 means none was saved.
			long aid = preferences
					.getLong("savedexchangepaccountID", 0);
			if (aid > 0) setSpinnerId(mAccount, aid);
		}
		// Duplicating keeps the copied amounts, account and currencies but clears the URI and
		// resets the date to today, and focus goes to the outgoing amount.
		if (Intent.ACTION_INSERT_OR_EDIT.equals(action)) {
			mMoneyOut.requestFocus();
			mUri = null;
			String dateFormat = android.text.format.DateFormat
					.getDateFormat(this)
					.format(Calendar.getInstance().getTime());
			mDate.setText(dateFormat);
		}

		// Restored state is applied last, so after a rotation it overrides anything loaded from
		// the record or the defaults.
		if (savedInstanceState != null) {
			setSpinnerId(mAccount,
					savedInstanceState.getLong("account"));
			setSpinnerId(mCurrencyIn, savedInstanceState
					.getLong("currencyin"));
			setSpinnerId(mCurrencyOut, savedInstanceState
					.getLong("currencyout"));
			mNote.setTextKeepState(savedInstanceState
					.getString("note"));
			mDate.setTextKeepState(
					savedInstanceState.getString("mydate"));
			mMoneyIn.setTextKeepState(
					savedInstanceState.getString("moneyin"));
			mMoneyOut.setTextKeepState(
					savedInstanceState.getString("moneyout"));
			// Restores which amount field was the calculator target, from the flags written in
			// onSaveInstanceState.
			if (savedInstanceState.getBoolean("calcin",
					false))
				mMoney = mMoneyIn;
			if (savedInstanceState.getBoolean("calcout",
					false))
				mMoney = mMoneyOut;
		}

		final Button okButton = findViewById(R.id.saveTransaction);
		okButton.setOnClickListener(new EditorActionListener(1, this, intent));
		final Button cancelButton = findViewById(R.id.exchangdicardbutton);
		cancelButton.setOnClickListener(new EditorClickListener(1, this));
	}

	/**
	 * Delete is offered only when editing an existing record (state 0); inserts and duplicates
	 * have nothing to delete.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Build the menus that are shown when editing.
		if (mState == 0) {
			menu.add(0, DELETE_ID, 0, R.string.menu_delete)
					.setShortcut('1', 'd').setIcon(AppUtils.helpResId);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == DELETE_ID) {
			deleteRecord(mUri, this);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Static bridges: each forwards to a private implementation, so code outside the instance can
	 * reach it with just an editor reference.
	 */
	public static WindowInsetsCompat applyTableInsets(ExchangeEditor editor,
			TableLayout tableLayout, View v, WindowInsetsCompat insets) {
		return editor.applyTableInsetsImpl(tableLayout, v, insets);
	}

	public static void onCancelClick(ExchangeEditor editor, View v) {
		editor.onCancelClickImpl(v);
	}

	public static void onDialogClick(ExchangeEditor editor, View v) {
		editor.onDialogClickImpl(v);
	}

	public static void onSaveClick(ExchangeEditor editor, Intent intent, View v) {
		editor.onSaveClickImpl(intent, v);
	}

	public static void onCalcInClick(ExchangeEditor editor, View v) {
		editor.onCalcInClickImpl(v);
	}

	public static void onCalcOutClick(ExchangeEditor editor, View v) {
		editor.onCalcOutClickImpl(v);
	}

	public static WindowInsetsCompat applyScrollInsets(ExchangeEditor editor,
			ScrollView scrollView, View v, WindowInsetsCompat insets) {
		return editor.applyScrollInsetsImpl(scrollView, v, insets);
	}

	/**
	 * Marks the incoming field as the calculator target, then opens the calculator with request
	 * code 3, the field's text without grouping separators, and the decimal count of the selected
	 * currency.
	 */
	private void onCalcInClickImpl(View v) {
		mMoney = mMoneyIn;
		String money = AppUtils.stripGroupingSeparator(mMoneyIn.getText().toString().trim());

		// The selected item is the adapter's cursor; it is moved to the selected position before
		// column 2 is read as the decimals, and 2 is used when no currency is selected.
		Cursor cc = (Cursor) mCurrencyIn.getSelectedItem();
		int currENumber = 2;
		if (cc != null) {
			cc.moveToPosition(mCurrencyIn.getSelectedItemPosition());
			currENumber = cc.getInt(2);
		}
		// 3 - calculator request code
		launchSubActivity(Calculator.class, 3, money,
				null, new Intent().putExtra("valueDecimals", currENumber));
	}

	private void onCalcOutClickImpl(View v) {
		mMoney = mMoneyOut;
		String money = AppUtils.stripGroupingSeparator(mMoneyOut.getText().toString().trim());

		Cursor cc = (Cursor) mCurrencyOut.getSelectedItem();
		int currENumber = 2;
		if (cc != null) {
			cc.moveToPosition(mCurrencyOut.getSelectedItemPosition());
			currENumber = cc.getInt(2);
		}
		// 3 - calculator request code
		launchSubActivity(Calculator.class, 3, money,
				null, new Intent().putExtra("valueDecimals", currENumber));
	}

	private void onDialogClickImpl(View v) {
		showDialog(1);
	}

	/**
	 * Checks run in order (different currencies, amounts that parse, non-zero amounts) and the
	 * first failure shows an alert and returns without saving.
	 */
	private void onSaveClickImpl(Intent intent, View v) {
		// Compares row ids, so the check holds even if two currencies share a display name.
		if (mCurrencyIn.getSelectedItemId() == mCurrencyOut
				.getSelectedItemId()) {
			AlertDialog dlg = new AlertDialog.Builder(this)
					.setMessage(R.string.differentCurrencyError)
					.setNeutralButton(R.string.ok, null).show();
			dlg.setOwnerActivity(this);
			return;
		}
		double moneyIn;
		double moneyOut;
		Long dat;
		// Any parse failure in either amount or the date lands in the catch and shows the "not a
		// number" alert; a zero amount gets its own message and focus.
		try {
			moneyIn = AppUtils.parseLocalizedNumber(mMoneyIn.getText().toString());
			moneyOut = AppUtils.parseLocalizedNumber(mMoneyOut.getText().toString());
			dat = AppUtils.parseDate(this, mDate.getText().toString());
			if (moneyIn == 0) {
				mMoneyIn.requestFocus();
				AlertDialog dlg = new AlertDialog.Builder(this)
						.setMessage(R.string.notCorrectNumber)
						.setNeutralButton(R.string.ok, null).show();
				dlg.setOwnerActivity(this);
				return;
			}
			if (moneyOut == 0) {
				mMoneyOut.requestFocus();
				AlertDialog dlg = new AlertDialog.Builder(this)
						.setMessage(R.string.notCorrectNumber)
						.setNeutralButton(R.string.ok, null).show();
				dlg.setOwnerActivity(this);
				return;
			}
		} catch (Exception e) {
			AlertDialog dlg = new AlertDialog.Builder(this).setMessage(R.string.notaNumber)
					.setNeutralButton(R.string.ok, null).show();
			dlg.setOwnerActivity(this);
			return;
		}

		ContentValues values = new ContentValues();
		values.put("Account",
				mAccount.getSelectedItemId());
		values.put("NumCurrencyOut",
				mCurrencyOut.getSelectedItemId());
		values.put("NumCurrencyIn",
				mCurrencyIn.getSelectedItemId());
		values.put("MyDate", dat);
		values.put("MoneyIn", moneyIn);
		values.put("MoneyOut", moneyOut);
		// A note that is empty or only whitespace is stored as null, not as an empty string.
		if (mNote.getText().toString().trim().length() > 0)
			values.put("Note", mNote.getText().toString().trim());
		else
			values.putNull("Note");

		// State 0 updates the loaded record; otherwise a new row is inserted under the intent's
		// data URI, which must be present or requireNonNull throws.
		if (mState == 0) {
			getContentResolver().update(mUri, values, null, null);
		} else {
			mUri = getContentResolver().insert(Objects.requireNonNull(intent.getData()), values);
		}

		// The caller receives the saved record's URI string as the result action; if insert
		// returned null, no result is set.
		if (mUri != null)
			setResult(RESULT_OK, new Intent().setAction(mUri.toString()));
		// Stores the account so the next new exchange starts with it; commit writes synchronously
		// before finish.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferences.edit()
				.putLong("savedexchangepaccountID",
						mAccount.getSelectedItemId())
				.commit();
		finish();

	}

	private void onCancelClickImpl(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		closeAdapterCursor(mCurrencyIn);
		closeAdapterCursor(mCurrencyOut);
		closeAdapterCursor(mAccount);
		super.onDestroy();
	}

	/**
	 * Closes the cursor behind a spinner's SimpleCursorAdapter; views that are null, or have
	 * another adapter type or no cursor, are skipped.
	 */
	private static void closeAdapterCursor(AdapterView<?> view) {
		if (view != null && view.getAdapter() instanceof SimpleCursorAdapter) {
			Cursor c = ((SimpleCursorAdapter) view.getAdapter()).getCursor();
			if (c != null) c.close();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The null check covers onCreate2 exiting early before the views were found.
		if (mMoneyIn != null) {
			outState.putLong("currencyin",
					mCurrencyIn.getSelectedItemId());
			outState.putLong("currencyout",
					mCurrencyOut.getSelectedItemId());
			outState.putString("note", mNote.getText().toString());
			outState.putString("moneyin", mMoneyIn.getText().toString());
			outState.putString("moneyout", mMoneyOut.getText().toString());
			outState.putLong("account", mAccount.getSelectedItemId());
			outState.putString("mydate", mDate.getText().toString());
		}
		// Records which amount field the calculator was opened for, so the target survives
		// recreation.
		if (mMoney != null) {
			if (mMoney == mMoneyIn)
				outState.putBoolean("calcin", true);
			if (mMoney == mMoneyOut)
				outState.putBoolean("calcout", true);
		}
		super.onSaveInstanceState(outState);
	}

}
