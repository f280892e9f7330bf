/*
 * Lets the user create or edit one account row, along with the card numbers linked to it and one
 * start balance per currency. onCreate2 reads the intent action to choose edit or insert mode,
 * loads the existing record and builds the icon and number spinners. It also adds one
 * start-balance row for each currency row and then restores any saved instance state over those
 * values. Card additions collect in addedCards through onDialogPositiveClick, and removals collect
 * in cardNumbersForDelete; both reach the provider only when saveAccount runs. The date dialog and
 * the calculator share mCurrent and mMoney, which are set before either opens and read back by
 * onDatePicked, onPrepareDialog and resultOk.
 */
package com.midabex.melvevel.ui.activity;

import app.melvevel.ui.AccountsListFragment;
import app.parcel.CardNumberEntry;
import app.textformat.AccountImageMapper;
import android.view.ContextThemeWrapper;

import compat.AppUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.R;
import com.midabex.melvevel.StartBalanceContract;
import com.midabex.melvevel.calculator2.Calculator;
import com.midabex.melvevel.interfaces.DialogClickListener;
import com.midabex.melvevel.AccountsContract;
import com.midabex.melvevel.AccountsContract2;
import com.midabex.melvevel.CardNumbersContract;
import com.midabex.melvevel.CurrencyContract2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

// Edits an account, its card numbers and its start balances.
@SuppressLint("NewApi")
public class AccountEditor extends BaseActivity implements View.OnClickListener, DialogClickListener {

	/**
	 * Column order matters: onCreate2 reads by index, with 1 Account, 2 Note, 3 Image, 4
	 * NumAccountUser and 5 Hidden.
	 */
	private static final String[] PROJECTION = new String[] { "_id", "Account", "Note", "Image", "NumAccountUser", "Hidden" };
	/**
	 * Index 0 is used as the currency key for start balances, index 1 as the label shown in each
	 * row, and index 2 as the decimal count for formatting.
	 */
	private static final String[] PROJECTION_CURRENCY = new String[] { "_id", "NameFull", "CurrencyDecimals" };
	
	/**
	 * Index 0 becomes StartBalanceItem.startbalance, index 1 is the stored amount and index 2 is
	 * the date as a long.
	 */
	private static final String[] PROJECTION_STARTBALANS = new String[] { "_id", "StartBalans", "MyDate" };
	
	/**
	 * Taken from the intent data in edit mode; in insert mode it stays null until saveAccount
	 * replaces it with the inserted row or with a reused row of the same name.
	 */
	private Uri mUri = null;
	// 0 - editing an existing account, 1 - inserting a new one
	private int mState;
	
	/**
	 * One item per currency row. It holds that row's views, plus the date and amount that
	 * saveAccount parses before writing. startbalance is the id of an existing start-balance row,
	 * or null; it decides between update/delete and insert.
	 */
	public static class StartBalanceItem {
		public String currency = null;
		public int currencyDecimals;
		public Long startbalance = null;
		public EditText mDate = null;
		public EditText mMoney = null;
		public ImageButton mDateEdit = null;
		public ImageButton mCalc = null;
		
		/**
		 * Filled only by the parse loop in saveAccount, so it is valid only after validation has
		 * passed.
		 */
		Long date;
		Double money;

		/**
		 * Instances are created only inside this activity, one per currency row.
		 */
		private StartBalanceItem() {}
	}
	
	/**
	 * Kept in currency-cursor order; saveAccount, the restore step and onSaveInstanceState all
	 * iterate it.
	 */
	List<StartBalanceItem> mSBList;
	
	/**
	 * Item whose date button was tapped last; the date dialog reads its date text and onDatePicked
	 * writes back to it.
	 */
	private StartBalanceItem mCurrent = null;

	// UI stuff
	private EditText mAccount;
	private EditText mNote;
	private Spinner mAccountNum;
	private Spinner mImage;
	private CheckBox mHidden;

	/**
	 * Container of the card-number buttons; removeCardNumber takes a button out of it.
	 */
	private LinearLayout cont;
 	/**
 	 * Last path segment of the account uri. Only cards whose accountId equals it get buttons, and
 	 * it is stored as AccountId on cards inserted at save.
 	 */
 	private String currentAccountId;

 	/**
 	 * Numbers whose buttons were removed. They are marked Deleted=1 only at the end of saveAccount
 	 * and are kept in the saved state across recreation.
 	 */
 	private final ArrayList<String> cardNumbersForDelete = new ArrayList<>();

	 private View scrollViewContent;

	 private View bottomButtonLayout;

	/**
	 * Captured before any insets are applied, so each inset callback adds to the layout padding
	 * instead of stacking on earlier insets.
	 */
	private Rect initialScrollViewContentPadding;

	private Rect initialBottomButtonLayoutPadding;
	/**
	 * Display density, used to turn the dp sizes of card buttons into pixels.
	 */
	private float factor;

	 /**
	  * Every card row of the current user across all accounts, deleted ones included; onCreate2
	  * filters it when creating buttons.
	  */
	 ArrayList<CardNumberEntry> listButtonsCardNumbers;

	/**
	 * Numbers added in this session, inserted into the provider at save.
	 */
	private ArrayList<String> addedCards;

	/**
	 * Hidden flag as loaded from the row; saveAccount clears Hidden first when this is true.
	 */
	Boolean isHidden = false;
	
	/**
	 * Resolves the account id from the last segment of newuri (a uri ending in /42 gives "42") and
	 * then handles each added number. A number already known for this user is updated: Deleted is
	 * set back to 0 and AccountId moves to this account. Otherwise a new row is inserted.
	 */
	private void _insertNewCardNumberToDb(List<String> addedCards, Uri newuri) {
		// вставка номера карты в БД
		if (newuri!=null){
			String[] arr = newuri.toString().split("/");
			String accountId = arr[arr.length-1];
			currentAccountId = accountId;
		}
		for (String strCardNumber : addedCards) {

			ContentValues values = new ContentValues();
			values.put("AccountId", currentAccountId);
			// isCardinDB reloads the sorted card list on every call, so each added number costs
			// one lookup.
			if (isCardinDB(strCardNumber)) {
				values.put("Deleted", 0);
				// итак, поставим в базе в записи об удалении пометку что она отменена (еще раз отмена)
				getContentResolver().update( CardNumbersContract.contentUri, values, "CardNumber = ? AND UserId=?", new String[]{strCardNumber, getCurrentUser()});

			} else {
				values.put("UserId",getCurrentUser());
				values.put("CardNumber", strCardNumber );
				getContentResolver().insert(CardNumbersContract.contentUri, values);
			}
		}
	}

	/**
	 * Size is 80x35 dp scaled by density, e.g. density 2.0 gives 160x70 px. The 10 px left margin
	 * is not scaled. Clicks go to onClick, which asks before removal.
	 */
	private Button createNewCardNumberButton(String inputStr) {
		Button buttonCardNumber = new Button(this);
		buttonCardNumber.setText(inputStr);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (80 * factor),
				(int) (35 * factor));
		params.setMargins(10, 0,0, 0);
		buttonCardNumber.setLayoutParams(params);
		buttonCardNumber.setTextSize(Dimension.SP, 13);
		buttonCardNumber.setPadding(2, 2, 2, 4);
		buttonCardNumber.setBackground(getDrawable(R.drawable.button_round_orange));
		buttonCardNumber.setOnClickListener(this);
		return buttonCardNumber;
	}

	/**
	 * Soft delete: rows stay in the table with Deleted=1 for the current user. This is why
	 * _insertNewCardNumberToDb can later revive a number by flipping the flag back.
	 */
	private void deleteCardNumbersFromDb() {
		if (cardNumbersForDelete.size() > 0) {
			for (String cardNumber: cardNumbersForDelete) {
				String[] args1 = new String[]{cardNumber };
				ContentValues values = new ContentValues();
				values.put("Deleted", 1);
				getContentResolver().update(CardNumbersContract.contentUri, values, "CardNumber= ? AND UserId=?", new String[]{args1[0], getCurrentUser()});
			}
		}
	}

	/**
	 * Clears the list and reloads every card row of the current user, deleted ones included.
	 * Nothing is loaded when there is no current user. Filtering by account and by the Deleted
	 * flag happens in onCreate2.
	 */
	private void fillCardNumbersListFromDb_() {

		listButtonsCardNumbers.clear();
		String userId = getCurrentUser();

		if (userId!=null) {

			Cursor crs = getContentResolver().query(CardNumbersContract.contentUri, CardNumbersContract.columns, "UserId=?", new String[]{userId}, null);

			// An empty cursor is closed in the else branch below, so both outcomes release it.
			if (crs != null && crs.getCount() != 0) {
				crs.moveToFirst();
				Log.d("card", "cursor = "+DatabaseUtils.dumpCursorToString(crs));
				int id;
				String accountId, userid, cardNumber;
				int deleted;
				do {// заполним список номерами счетов
					// DELETED имеет два значение
					// 0— счет не удален
					// 1 — счет удален
					// желательно отображать в списке только не удаленные

					id = crs.getInt(crs.getColumnIndex("_id"));
					accountId = crs.getString(crs.getColumnIndex("AccountId"));
					userid = crs.getString(crs.getColumnIndex("UserId"));
					cardNumber = crs.getString(crs.getColumnIndex("CardNumber"));
					deleted = crs.getInt(crs.getColumnIndex("Deleted"));
					CardNumberEntry cardNumberEntry = new CardNumberEntry(id, accountId, userid, cardNumber, deleted);
					listButtonsCardNumbers.add(cardNumberEntry);
				} while (crs.moveToNext());
				crs.close();
				Log.d("card", "listButtonsCardNumbers = "+ Arrays.toString(listButtonsCardNumbers.toArray()));
			} else if (crs != null) {
				crs.close();
			}
		}
	}

	/**
	 * Returns the _id of the first account row with this name whose Name column equals the current
	 * user id. It returns 0 when nothing matches or there is no user, and saveAccount treats 0 as
	 * "not found".
	 */
	private  int  isAccountInDB(String accName){
		// проверим, есть ли в базе счет с таким именем у текущего пользователя
		String userId = getCurrentUser();
		if (userId!=null) {
			Cursor crs = getContentResolver().query(AccountsContract2.contentUri, new String[]{"_id", "Account", "Name"}, "Account = ? AND Name = ?", new String[]{accName, getCurrentUser()}, null);
			if (crs != null && crs.getCount() > 0) {
				crs.moveToNext();
				int iid = crs.getInt(crs.getColumnIndexOrThrow("_id"));
				crs.close();
				return iid;
			} else {
				if (crs != null) crs.close();
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Linear scan with exact string equality over the list returned by getSortedListCardNumbers.
	 */
	private boolean isCardinDB(String strCardNumber) {
		boolean cardFound = false;
		List<CardNumberEntry> sortedListCardNumbers = getSortedListCardNumbers(getApplicationContext());
		for (CardNumberEntry cardNumberEntry : sortedListCardNumbers) {
			if (cardNumberEntry.cardNumber.equals(strCardNumber)) {
				cardFound = true;
				break;
			}
		}
		return cardFound;
	}

	/**
	 * Removes every in-memory entry with this number; iter.remove avoids a
	 * ConcurrentModificationException during the loop. Then it drops the tapped button and queues
	 * the number. The provider is untouched until saveAccount runs.
	 */
	private void removeCardNumber(String countCardNumber, View view, DialogInterface dialog, int which) {
		ListIterator<CardNumberEntry> iter = listButtonsCardNumbers.listIterator();
		if (iter.hasNext()) {
			do {
				CardNumberEntry next = iter.next();
				String cardNumber =  next.cardNumber;
				if (cardNumber!=null && cardNumber.equals(countCardNumber)) iter.remove();
			} while (iter.hasNext());
		}
		cont.removeView(view);
		cardNumbersForDelete.add(countCardNumber);
	}

	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	/**
	 * Adds system-bar insets to the remembered paddings. The scroll content gets all four sides;
	 * the bottom bar gets left, right and bottom but keeps its own top. For example, an initial
	 * bottom of 8 px plus a 48 px bar gives 56 px. The insets are returned unchanged.
	 */
	private WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
	    final Insets insetsContent = insets.getInsets(WindowInsetsCompat.Type.systemBars());

	    final Insets paddingScrollViewContent = insetsContent;
	    scrollViewContent.setPadding(
	            initialScrollViewContentPadding.left + paddingScrollViewContent.left,
	            initialScrollViewContentPadding.top + paddingScrollViewContent.top,
	            initialScrollViewContentPadding.right + paddingScrollViewContent.right,
	            initialScrollViewContentPadding.bottom + paddingScrollViewContent.bottom);
	    
	    final Insets paddingBottomButtonLayout = insetsContent;
	    bottomButtonLayout.setPadding(
	            initialBottomButtonLayoutPadding.left + paddingBottomButtonLayout.left,
	            initialBottomButtonLayoutPadding.top,
	            initialBottomButtonLayoutPadding.right + paddingBottomButtonLayout.right,
	            initialBottomButtonLayoutPadding.bottom + paddingBottomButtonLayout.bottom);
	    
	    return insets;
	}

 	/**
 	 * Used as the ViewBinder: it writes the string into the TextView, and returning true tells
 	 * SimpleAdapter to skip its own binding.
 	 */
 	private static boolean setTextFromValue(View view, Object data, String textRepresentation) {
		((TextView) view).setText(textRepresentation);
		return true;
	}

	/**
	 * Stores the target field in mMoney so that resultOk knows where to write. It sends the
	 * current text without grouping separators, plus the currency decimals. Request code 3 is the
	 * value resultOk checks for.
	 */
	private void openCalculator(StartBalanceItem item, View buttonView) {
		
		mMoney = (EditText)buttonView.getTag();
		
		launchSubActivity(Calculator.class, 3,
				AppUtils.stripGroupingSeparator(((EditText)buttonView.getTag()).getText().toString().trim()), null,
				new Intent().putExtra("valueDecimals", item.currencyDecimals));
		
	}

	/**
	 * Finds the item that owns the tapped date button and stores it in mCurrent before showing
	 * dialog id 1. onCreateDialog and onPrepareDialog read mCurrent.
	 */
	private void showStartBalanceDatePicker(View dateEditView) {

		for (StartBalanceItem item : mSBList) {
			if (dateEditView == item.mDateEdit) {
				mCurrent = item;
				final int DATE_PICKER = 1;
				showDialog(DATE_PICKER);
				break;
			}
		}
	}
	
	/**
	 * The order is validate name, check uniqueness, parse every start balance, then write. Any
	 * validation failure shows a dialog and returns with nothing written and the activity still
	 * open. After that come the account row, added cards, start balances, the hidden flag, card
	 * deletions and finish.
	 */
	private void saveAccount(Intent intent, View combo) {

		// Save the account back to the database
		String account = mAccount.getText().toString().trim();

		// Capitalize the first letter of the account name
		if (mState != 0) {
			// Only new accounts are capitalized; an edited name is saved as typed, apart from
			// trimming.
			account = BaseActivity.capitalize(account);
		}

		// Must have an account name
		if (account.length() < 1) {
			mAccount.requestFocus();
			new AlertDialog.Builder(this).setMessage(R.string.emptyAccountName).setNeutralButton(R.string.ok, null).show().setOwnerActivity(this);
			return;
		}

		// Check for existing accounts
		Cursor existingCursor = getContentResolver().query(AccountsContract.contentUri, new String[] { "_id" }, (mUri == null ? "" : "Accounts._id!=" + mUri.getLastPathSegment() + " AND ") + "Accounts.Account=? AND Users._id=" + this.getCurrentUser(), new String[] { account }, null);
		if (existingCursor != null) {
			try {
				if (existingCursor.moveToFirst()) {
					new AlertDialog.Builder(this).setMessage(R.string.alreadyExists).setNeutralButton(R.string.ok, null).show().setOwnerActivity(this);
					return;
				}
			} finally {
				existingCursor.close();
			}
		}

		// Parse start balance
		for (StartBalanceItem item : mSBList) {
			// A parse error in any currency row aborts the whole save before anything is written.
			try {

				item.money = AppUtils.parseLocalizedNumber(item.mMoney.getText().toString());
				item.date = AppUtils.parseDate(this, item.mDate.getText().toString());

			} catch(Exception e) {
				new AlertDialog.Builder(this).setMessage(R.string.invalidStartBalance).setNeutralButton(R.string.ok, null).show().setOwnerActivity(this);
				return;
			}
		}

		// Once validation has passed, an edited account that was hidden is unhidden first. If that
		// update does not touch exactly one row, the save stops silently. Hidden is set again at
		// the end if the box is still checked.
		if (mState == 0 && isHidden) {
			ContentValues values = new ContentValues();
			values.put("Hidden", 0);
			if (getContentResolver().update(mUri, values, null, null) != 1) {
				return;
			}
		}

		ContentValues values = new ContentValues();
		values.put("Account", account);

		// The spinner is 0-based and the column is 1-based: position 2 is stored as 3. onCreate2
		// reverses this when loading.
		values.put("NumAccountUser", mAccountNum.getSelectedItemPosition() + 1);
		if (mNote.getText().toString().trim().length() > 0) {
			values.put("Note", mNote.getText().toString().trim());
		} else {
			values.putNull("Note");
		}

		// Position 0 means no image and is stored as null; other positions go through
		// AccountImageMapper.
		if (mImage.getSelectedItemPosition() > 0) {
			values.put("Image", AccountImageMapper.mapImageToDb(mImage.getSelectedItemPosition()));
		} else {
			values.putNull("Image");
		}

		if (mState == 0) {
			getContentResolver().update(mUri, values, null, null);
		} else {
			// Ищем счет, под таким Именем, если он есть, то разведем дубликаты с удалением
			int oldAccountId = isAccountInDB(account);
			if (oldAccountId!=0) {
				Uri oldAccountUri = Uri.parse(AccountsContract.contentUri + "/" + oldAccountId );
				values.put("Deleted", 0);
				values.put("Hidden", 0);
				getContentResolver().update(oldAccountUri, values, null, null);
				mUri = oldAccountUri;
				this.setResult(RESULT_OK, (new Intent()).setAction(oldAccountUri.toString()));
			} else 	mUri = getContentResolver().insert(Objects.requireNonNull(intent.getData()), values);
		}

		// mUri is null only if the insert returned null. In that case only the card deletions run
		// before finish.
		if (mUri != null) {
			this.setResult(RESULT_OK, (new Intent()).setAction(mUri.toString()));
			// вставка новых карточек в БД
			if (addedCards.size() > 0) this._insertNewCardNumberToDb(addedCards, mUri);

			for (StartBalanceItem item : mSBList) {
				ContentValues values2 = new ContentValues();

				// AccountSB links the balance to the account through the account uri's last path
				// segment.
				values2.put("AccountSB", mUri.getLastPathSegment());
				values2.put("MyDate", item.date);
				values2.put("StartBalans", item.money);
				values2.put("NumCurrency", item.currency);

				// An existing row is deleted when the amount is 0 and updated otherwise. With no
				// existing row, only a nonzero amount is inserted, so 0 in a fresh row writes
				// nothing.
				if (item.startbalance != null) {
					if (0 == item.money) {
						getContentResolver().delete(ContentUris.withAppendedId(StartBalanceContract.contentUri, item.startbalance), null, null);
					} else {
						getContentResolver().update(ContentUris.withAppendedId(StartBalanceContract.contentUri, item.startbalance), values2, null, null);
					}
				} else {
					if (0 != item.money) {
						getContentResolver().insert(StartBalanceContract.contentUri, values2);
					}
				}
			}

			// Edit mode re-applies Hidden when the box is checked, after it was cleared above. In
			// insert mode the box is hidden, so new accounts are saved unhidden here.
			if (mState == 0 && mHidden.isChecked() == true) {
				ContentValues values3 = new ContentValues();
				values3.put("Hidden", 1);
				getContentResolver().update(mUri, values3, null, null);
			}

		}
		// Runs even when mUri is null, so queued card removals are always written before closing.
		deleteCardNumbersFromDb();
		finish();
	}

  private void cancelEditing(View view) {
        finish();
    }

	/**
	 * Formats the chosen day with the locale's date format, the same format AppUtils.parseDate
	 * reads at save. monthOfYear is 0-based, as Calendar.set expects.
	 */
	private void onDatePicked(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, monthOfYear, dayOfMonth);
		java.text.DateFormat fDate = android.text.format.DateFormat.getDateFormat(AccountEditor.this);
		String myDate = fDate.format(cal.getTime());
		if (mCurrent!=null) {
			if (mCurrent.mDate!=null) {
				mCurrent.mDate.setText(myDate);
			}
		}
		
	}

	// Back acts like the cancel button.
	@Override
	public void onBackPressed() {
		// Back is routed through the cancel button so both paths share cancelEditing.
		final Button cancel = findViewById(R.id.btnCancel);
		cancel.callOnClick();
	}

	 @Override
	 public void onClick(View v) {
		 // Each card button's text is its number; a confirmed dialog passes that number and the
		 // button to removeCardNumber.
		 String countCardNumber = (String) ((Button) v).getText();
			new AlertDialog.Builder(this).setTitle(R.string.delete_confirmation).setMessage(R.string.delete_confirmation_card)
				.setPositiveButton(R.string.ok, (dialog, which) -> removeCardNumber(countCardNumber, v, dialog, which) )
				.setCancelable(true)
				.setNegativeButton(R.string.cancel, AccountEditor::dismissDialog)
				.show();
	 }

    
    /**
     * Order matters here. The card list must exist before buttons are built, and the currency rows
     * must exist before saved state is restored into them. The edit or insert state must be set
     * before the record query and the start-balance queries use mUri.
     */
    @SuppressLint("InflateParams")
    @Override
	public void onCreate2(Bundle icicle) {
		super.onCreate2(icicle);
		Log.d("debug", "oncreate");

		 // так мы получаем масштаб экрана
		 factor = getResources().getDisplayMetrics().density;
		 this.addedCards = new ArrayList<>();
		// After recreation the saved list already includes additions and excludes removals, so it
		// replaces a fresh provider query.
		if (icicle != null) { // created by rotate
			listButtonsCardNumbers = icicle.getParcelableArrayList("list");
		}

		 if (this.listButtonsCardNumbers == null) {
			 listButtonsCardNumbers = new ArrayList<>();
			 this.fillCardNumbersListFromDb_();
		 }
		 
		setTitle(R.string.account);
		
		Intent intent = getIntent();

		if (intent != null) {
			if (intent.getData() != null) {
				String[] _uri = Objects.requireNonNull(intent.getData().getPath()).split("/");
				String accountId = _uri[_uri.length - 1];

				this.currentAccountId = accountId;
			}
		}
		
		setContentView(R.layout.account_editor);

		 scrollViewContent = findViewById(R.id.layout_scroll_view_content);
		 bottomButtonLayout = findViewById(R.id.layout_button_bottom);
		 // Insets are requested on the root view; applyWindowInsets pads the two inner layouts
		 // from it.
		 final View rootView = findViewById(android.R.id.content).getRootView();
		 
	     // remember the initial paddings, the window insets are added to them
		    initialScrollViewContentPadding =
		    	new Rect(
		        scrollViewContent.getPaddingLeft(),
		        scrollViewContent.getPaddingTop(),
		        scrollViewContent.getPaddingRight(),
		        scrollViewContent.getPaddingBottom()
		        );

		    initialBottomButtonLayoutPadding = 
		    	new Rect(
		        bottomButtonLayout.getPaddingLeft(),
		        bottomButtonLayout.getPaddingTop(),
		        bottomButtonLayout.getPaddingRight(),
		        bottomButtonLayout.getPaddingBottom()
		        );

			ViewCompat.setOnApplyWindowInsetsListener(rootView,
			(v, insets) -> applyWindowInsets(v,insets)
			);
    
        // Get the text view
		mAccount = findViewById(R.id.categoryName);
		mAccount.setSelectAllOnFocus(true);

		mNote = findViewById(R.id.close_report_note);
		mNote.setSelectAllOnFocus(true);
		mAccountNum = findViewById(R.id.account_numberuser);
		LinearLayout cont_sb = findViewById(R.id.account_start_balans_container);
		
		mImage = findViewById(R.id.accountImage);
		mHidden = findViewById(R.id.checkBoxHidden);
		
    	cont = findViewById(R.id.relativeLayoutCardNumbers);
		ImageButton newCardBtn = findViewById(R.id.imageButtonCardNumber);

		// A button is created only for entries of this account that are not deleted and whose
		// number does not contain the CARD_EMPTY_ marker.
		if (listButtonsCardNumbers != null && listButtonsCardNumbers.size() > 0) {
			for (CardNumberEntry currentItem : listButtonsCardNumbers) {
				String accountId = currentItem.accountId;
				String strNum = currentItem.cardNumber;

				if (accountId.equals(this.currentAccountId)  && currentItem.deleted == 0) {
					if (!strNum.contains("CARD_EMPTY_")) {
						Log.d("card", "номер карты текущего счета = " + strNum);
						Button newButton = createNewCardNumberButton(strNum);
						this.cont.addView(newButton);
					}
				}
			}
		}

		// Restores the pending add and delete lists so that saveAccount still writes them after
		// recreation. Added entries were already in the saved list, so their buttons were
		// recreated above.
		if (icicle != null) {
			// востановим список карт
			if (icicle.getStringArrayList("addedCards")!=null) this.addedCards = icicle.getStringArrayList("addedCards");
			if (icicle.getStringArrayList("cardNumbersForDelete")!=null) cardNumbersForDelete.addAll(icicle.getStringArrayList("cardNumbersForDelete"));
		}
		Log.d("debug","oncreate addedCards.size = "+(this.addedCards!=null?this.addedCards.size():"null"));

		newCardBtn.setOnClickListener(view -> {
		});
		
		// build data for image spinner
		List<Map<String, Integer>> buildImage = new ArrayList<>();
		// One spinner entry per icon, so the spinner position equals the icon index.
		for (int i = 0; i < AppUtils.iconResIds.length; i++) {
			Map<String, Integer> map = new HashMap<>();
			map.put("Icon", AppUtils.getIconResId(i));
			buildImage.add(map);
		}
		
		// Both view methods are overridden without calling super. The closed spinner shows an
		// ImageView icon, and dropdown rows show a TextView with the icon above and no text.
		SimpleAdapter image_adapter = new SimpleAdapter(this, buildImage, android.R.layout.simple_spinner_item, new String[] {"Icon"}, new int[]{android.R.id.text1}) {

			@SuppressLint("UseCompatLoadingForDrawables")
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {

				  float scale = getResources().getDisplayMetrics().density;
				  

				if (convertView == null) {
					TextView tv = new TextView(AccountEditor.this);
					convertView = tv;
					convertView.setLayoutParams(new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					// The +0.5 rounds the dp-to-pixel result: with density 1.5, 6*1.5+0.5 = 9.5,
					// which truncates to 9 px.
					int dp6 = (int) ((6 * scale) + 0.5f);
					convertView.setPadding(0, dp6, 0, dp6);
					((TextView) convertView).setGravity(Gravity.CENTER);
				}

				TextView tv = (TextView) convertView;
				tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(AppUtils.getIconResId(position),null), null, null);
				tv.setText(null);
				int dp10 = (int) ((10 * scale) + 0.5f);
				// Applied on every bind, so it replaces the padding set when the view was created.
				convertView.setPadding(0, dp10, 0, 0);
				return convertView;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				if (convertView == null) {

					convertView = new ImageView(AccountEditor.this);
					convertView.setLayoutParams(new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}

				((ImageView) convertView).setImageResource(AppUtils.getIconResId(position));
				return convertView;

			}
		};

		mImage.setAdapter(image_adapter);

		ArrayList<Map<String, String>> buildAccNum = new ArrayList<>();
		int iter_start = 1;
		// The number of entries equals the count of rows with a non-null Hidden value. If the
		// cursor is null it stays at 1. For example, 4 rows give the entries "1" to "4".
		Cursor results1 = getContentResolver().query(AccountsContract.contentUri, new String[]{"NumAccountUser"}, "Hidden is not null", null, null);

		if (results1!=null) {

			try {
				// Create the spinner adapter
		    	iter_start=results1.getCount();
			} finally {
				results1.close();
			}
		}

		for (int i = 0; i < iter_start; i++) {
			Map<String, String> map = new HashMap<>();
			map.put("Num", Integer.toString(i + 1));
			buildAccNum.add(map);
		}
			
		SimpleAdapter adapter_accnum = new SimpleAdapter(this, buildAccNum, android.R.layout.simple_spinner_item, new String[] {"Num"}, new int[]{android.R.id.text1});
		adapter_accnum.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mAccountNum.setAdapter(adapter_accnum);
		adapter_accnum.setViewBinder(AccountEditor::setTextFromValue);
		
    	// Determine the state for this editor
        Objects.requireNonNull(intent);
        // Only ACTION_EDIT and ACTION_INSERT are handled; any other action ends the activity
        // before the form is filled.
        final String action = intent.getAction();
        if (Intent.ACTION_EDIT.equals(action)) {
            // Requested to edit: set that state, and the data being edited.
            mState = 0;
            mUri = intent.getData();
        } else if (Intent.ACTION_INSERT.equals(action)) {
            // Requested to insert: set that state.
            mState = 1;
        } else {
            // Whoops, unknown action!  Bail.
        	Log.e("MelveVel", "Unknown action, exiting");
            finish();
            return;
        }
		
		// Load the existing account into the form.
		if (mUri != null) {		

			// A null cursor closes the editor; an empty cursor leaves the form blank.
			Cursor cursor = getContentResolver().query(mUri, PROJECTION, null, null, null);	
			if (cursor == null) {
				Log.e("MelveVel", "Record not found, exiting");
				finish();
				return;
			}
			try {
				if (cursor.moveToFirst()) {
					mAccount.setTextKeepState(cursor.getString(1));
					// Converts the stored 1-based number back to a position and clamps it to the
					// last entry. A stored 7 with 4 entries selects position 3.
					int selItemPos = cursor.getInt(4)-1; 
					if (selItemPos > (mAccountNum.getCount() - 1)) selItemPos = mAccountNum.getCount() - 1;
						mAccountNum.setSelection(selItemPos);		
								
					if (!cursor.isNull(2)) mNote.setTextKeepState(cursor.getString(2));	
					
					// Values outside the icon range, or null, fall back to position 0, which means
					// no image.
					if (!cursor.isNull(3) && cursor.getInt(3) >= 0 && cursor.getInt(3) < AppUtils.iconResIds.length)  mImage.setSelection(AccountImageMapper.mapImageFromDb(cursor.getInt(3)));
					else mImage.setSelection(0); 
					isHidden = cursor.getInt(5)!=0;
					mHidden.setChecked(cursor.getInt(5)!=0);
				}
			} finally {
				cursor.close();
			}			
		}
		else {
			// New account
			Map<String, String> map = new HashMap<>();
			map.put("Num", Integer.toString(buildAccNum.size() + 1));
			buildAccNum.add(map);
			adapter_accnum.notifyDataSetChanged();
			mAccountNum.setSelection(buildAccNum.size()-1);
			mHidden.setChecked(false);
			mHidden.setVisibility(View.GONE);
		}
		
		// Each currency row starts with today's date and zero, formatted with that currency's
		// decimals. In edit mode an existing balance overrides both and records its row id.
		mSBList = new ArrayList<>();
		// add start balance
		Cursor cursorCurrency = getContentResolver().query(CurrencyContract2.contentUri, PROJECTION_CURRENCY, null, null, null);
		if (cursorCurrency!=null) {
			try {
			while (cursorCurrency.moveToNext()) {
					
				StartBalanceItem item = new StartBalanceItem();
				mSBList.add(item);
				
				item.currency = cursorCurrency.getString(0);
				
				View startbalanceView = View.inflate(this, R.layout.account_start_balance_editor, null);
				cont_sb.addView(startbalanceView);
				
				item.currencyDecimals = cursorCurrency.getInt(2);
				
				item.mDate = startbalanceView.findViewById(R.id.edit_startbalance_date);
				item.mDate.setSelectAllOnFocus(true);
				
				item.mMoney = startbalanceView.findViewById(R.id.edit_startbalance_money);
				item.mCalc = startbalanceView.findViewById(R.id.calc_startbalance_money);
				
				// The tag carries the amount field so openCalculator can read its text from the
				// button.
				item.mCalc.setTag(item.mMoney);
				item.mCalc.setOnClickListener(view -> openCalculator(item, view));
				
				item.mDateEdit = startbalanceView.findViewById(R.id.account_start_balance_date_edit);
				item.mDateEdit.setOnClickListener(this::showStartBalanceDatePicker);

				TextView textView = startbalanceView.findViewById(R.id.account_start_balance_account_num);
				textView.setText(cursorCurrency.getString(1));
				
				java.text.DateFormat fDate = android.text.format.DateFormat.getDateFormat(AccountEditor.this);
				String myDate1 = fDate.format(Calendar.getInstance().getTime());
				item.mDate.setText(myDate1);
				
				item.mMoney.setText(AppUtils.formatNumberWithDecimals(cursorCurrency.getInt(2), 0));
				
				if (mState == 0) {
					
					// Matches this account and this currency; only the first matching row is used.
					Cursor cursorSB = getContentResolver() .query(StartBalanceContract.contentUri, PROJECTION_STARTBALANS,
								"AccountSB=" +  mUri.getLastPathSegment() + " AND NumCurrency=" + cursorCurrency.getString(0), null, null);
					
					if (cursorSB!=null) {
						try {
							if (cursorSB.moveToFirst()) {  
								item.mDate.setText(AppUtils.formatDate(this, Long.valueOf(cursorSB.getLong(2))));
								item.mMoney.setText(AppUtils.formatNumberWithDecimals(cursorCurrency.getInt(2), cursorSB.getDouble(1)));
								item.startbalance = cursorSB.getLong(0);
							}
						} finally  {
							cursorSB.close();
						}
					}
		
				}
		
			}
			} finally {
				cursorCurrency.close();
			}
		}
		else {
			// Without a currency cursor no start-balance rows can be built, so the editor closes.
			Log.e("MelveVel", "Currency not defined, exiting");
            finish();
            return;
		}
		
		// Restore state
		if (icicle != null) {
			mAccount.setTextKeepState(icicle.getString("account") == null ? "" : (icicle.getString("account")));
			
			
			mNote.setTextKeepState(icicle.getString("note"));

			mImage.setSelection(icicle.getInt("image"));
			mAccountNum.setSelection(icicle.getInt("accountnumuser"));
			if (icicle.containsKey("accounthidden")) mHidden.setChecked(icicle.getBoolean("accounthidden"));
			
			for (StartBalanceItem item : mSBList) {
				item.mDate.setTextKeepState(icicle.getString("start_balans_date" + item.currency));
				item.mMoney.setTextKeepState(icicle.getString("start_balans_money" + item.currency));
				
				if (icicle.getBoolean("calcMoney" + item.currency, false)) {
					mMoney = item.mMoney;
				}
			}
		}
		
		Button btnSaveAccount = findViewById(R.id.btnSave);
		// The intent is passed on so that insert mode can use its data uri as the insert target.
		btnSaveAccount.setOnClickListener(view -> saveAccount(intent, view));

		final Button btnCancel = findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this::cancelEditing);
	}

		@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case 1: {
			Calendar cal = Calendar.getInstance();
			
			try {
				java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(this);
				Date myDate2 = df.parse(mCurrent.mDate.getText().toString());
				Objects.requireNonNull(myDate2);
				cal.setTime(myDate2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		 	ContextWrapper dialogActivity = this;
			if (isBrokenSamsungDevice()) {
				dialogActivity = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
			}
			return	new DatePickerDialog(dialogActivity, this::onDatePicked, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
					
		}
	}
	// Other ids produce no dialog.
	return null;
}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		if (mState==0) {
			
			menu.add(0, 17, 0, R.string.delete).setIcon(AppUtils.helpResId);
		}
		return true;
	}

	@Override
	public void onDialogPositiveClick(String strCardNumber) {

		int max_id = -1;
		if (this.listButtonsCardNumbers.size() == 0) {
			max_id = 0;
		} else {
			for (CardNumberEntry currentItem : this.listButtonsCardNumbers) {
				if (currentItem.id > max_id) max_id = currentItem.id;
			}
		}

		if (max_id > -1) {
			addedCards.add(strCardNumber);
			this.listButtonsCardNumbers.add(new CardNumberEntry( max_id+1, this.currentAccountId, getCurrentUser(), strCardNumber, 0));
			Button newButtonCard = createNewCardNumberButton(strCardNumber);
			cont.addView(newButtonCard);
		}

	}

	/**
	 * Callback that is invoked when an option in the menu is selected.
	 *  
	 * @param item The selected Menu Item.
	 * @return Return <code>false</code> to allow normal menu processing to
	 *         proceed, <code>true</code> to consume it here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 17 opens the account delete dialog for mUri and then also reaches the superclass
		// handler, since the case has no return.
		switch (item.getItemId()) {
		case 17:
			new AccountsListFragment().showDeleteDialog(this, (ViewGroup)mAccount.getRootView(), mUri, true);
		default:
			return super.onOptionsItemSelected(item);
		}
	}

/**
 * Sets the date picker dialog to the date of the current start balance.
 */
@Override
public void onPrepareDialog(int id, Dialog dialog) {
	switch (id) {
	case 1: {
		// Managed dialogs are created once per id, so the date is re-read here each time the
		// dialog is shown again for another row.
		Calendar cal = Calendar.getInstance();
		
		try {
			java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(this);
			Date myDate2 = df.parse(mCurrent.mDate.getText().toString());
			Objects.requireNonNull(myDate2);
			cal.setTime(myDate2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DatePickerDialog setOnDateSetListener = ((DatePickerDialog) dialog);
		setOnDateSetListener .updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
		break;
		}
	}
}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Save away the original text, so we still have it if the activity
		// needs to be killed while paused.
		super.onSaveInstanceState(outState);
		Log.d("debug","saveinstance addedCards.size = "+(this.addedCards!=null?this.addedCards.size():"null"));
		if (this.addedCards != null && this.addedCards.size() > 0) outState.putStringArrayList("addedCards", this.addedCards);
		if (listButtonsCardNumbers != null && listButtonsCardNumbers.size() > 0) outState.putParcelableArrayList("list", listButtonsCardNumbers);
		outState.putStringArrayList("cardNumbersForDelete", cardNumbersForDelete);
		
		if (mAccountNum != null) {
			outState.putInt("accountnumuser", mAccountNum.getSelectedItemPosition());
		}
		
		if (mAccount != null) {
			outState.putString("account", mAccount.getText()
	                .toString());
		}
		if (mNote != null) {
			outState.putString("note", mNote.getText()
					                .toString());
		}
		if (mImage != null) { 
			outState.putInt("image", mImage.getSelectedItemPosition());
		}
		if (mSBList != null) {
			for (StartBalanceItem item : mSBList) {
				outState.putString("start_balans_date" + item.currency, item.mDate.getText().toString());
				outState.putString("start_balans_money" + item.currency, item.mMoney.getText().toString());
				
				// Identity comparison marks the one field that is waiting for a calculator result.
				if (mMoney == item.mMoney)
					outState.putBoolean("calcMoney" + item.currency, true);
			}
		}
		if (mHidden!=null) {
			outState.putBoolean("accounthidden", mHidden.isChecked());
		}
		
	}
	
	@Override
	public void resultOk(Intent intent, Integer statAction) {
		if (statAction != 3) {
			super.resultOk(intent, statAction);
			return;
		}
		
		if (mMoney == null) return;
		
		String operation = intent.getAction();
		// The decimal count sent by openCalculator comes back in the result extras and sets the
		// formatting of the written value.
		int decimals = intent.getExtras().getInt("valueDecimals");
		String money = operation;
		double moneyDouble = 0;
		try {
			double sign = 1;
			
			// The length check keeps a lone minus sign from being stripped to an empty string.
			if (money != null && money.length() > 1 && (money.charAt(0) == '\u2212' || money.charAt(0)=='-')) { 
				sign = -1;
				money = money.substring(1);
			}

			if (money != null) {
				moneyDouble = AppUtils.currencyFormat.parse(money).doubleValue() * sign;
				if (moneyDouble == Double.POSITIVE_INFINITY || moneyDouble == Double.NEGATIVE_INFINITY || Double.isNaN(moneyDouble)) throw new IllegalArgumentException("Zero money");
				if (Math.abs(moneyDouble) < 0.0001) {
					moneyDouble = 0;
				}
			}
			
		} catch (Exception e) {
			Log.e("MelveVel", e.toString());
			return;
		}

		mMoney.setText(AppUtils.formatNumberWithDecimals(decimals, moneyDouble));
	}
	
}
