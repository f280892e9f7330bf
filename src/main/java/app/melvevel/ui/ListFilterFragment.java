/*
 * Drives a list screen that shows a cursor in a ListView, turns a filter Bundle into a SQL
 * selection plus filter chips, and deletes transactions while keeping the account balance tables
 * in step. onAttach and onCreateView bind the host BaseActivity and build the views. loadFilter
 * restores filterArgs from saved state or SharedPreferences and passes them to applyFilter, which
 * rebuilds selection and rewrites those preferences. setListCursor takes a ready cursor, swaps it
 * into the adapter and calls onDataUpdated. Deletion goes from confirmDelete to deleteTransaction
 * and then updateAccountBalances, all through the attached activity's content resolver.
 */
package app.melvevel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.parcel.ParcelItem;
import com.midabex.melvevel.AccountsDetailsByDateContract;
import com.midabex.melvevel.AccountsDetailsContract;
import com.midabex.melvevel.AccountsDetailsDatesContract;
import com.midabex.melvevel.CurrencyContract2;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;
import com.midabex.melvevel.SmsJournalContract;
import com.midabex.melvevel.SmsMatchContract;
import com.midabex.melvevel.provider.ProjectionUtil;
import com.midabex.melvevel.ui.activity.BaseActivity;
import com.midabex.melvevel.ui.activity.BaseListActivity;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;
import com.melnykov.fab.FloatingActionButton;
import compat.AppUtils;
import com.midabex.newhomebuh.presentation.operation_list.adapters.OperationFilterAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * Subclasses adjust behaviour through the overridable hooks onDataUpdated, onResultRefresh,
 * onSubResultHook and getPrefsName, while the final methods are shared unchanged; onCreateView
 * also switches the footer off for several subclass types it tests with instanceof.
 */
public class ListFilterFragment extends ListFragment {

	/**
	 * Set in onAttach and again in onCreateView, and cleared in onDetach; every method here that
	 * reaches the content resolver, preferences or application dereferences it, so they must run
	 * while the fragment is attached.
	 */
	public BaseActivity activity = null;

	/**
	 * Rebuilt on each onCreateView around a FlingGestureListener bound to this fragment.
	 */
	public GestureDetector gestureDetector;

	public View rootView = null; // the actual fragment view
	public ListView listView = null; // the inner list view of the fragment
	/**
	 * Used as the notification URI for every cursor passed to setListCursor; it survives
	 * recreation as the "intentData" string written in onSaveInstanceState and parsed back in
	 * onCreateView.
	 */
	public Uri intentUri = null;

	/**
	 * Receives the chip labels that applyFilter collects; it is created in onCreateView, so
	 * applyFilter must not run before the view exists.
	 */
	public OperationFilterAdapter recyclerAdapter; // adapter для фильтр списка

	/**
	 * A second adapter whose cursor onDestroy detaches, apart from the one returned by
	 * getListAdapter.
	 */
	public SimpleCursorAdapter cursorAdapter = null;

	public View contentView = null;

	public FloatingActionButton fab = null;

	/**
	 * onCreateView sets both flags to true and may then clear showFooter; the add button stays
	 * visible only when both are true, and showAddButton also picks the empty-list text.
	 */
	public Boolean showAddButton = false;
	public Boolean showFooter = false;
	/**
	 * Read from the alwaysShowListFooter preference (default true); the footer container is shown
	 * only when this is true and the list has at least one row.
	 */
	public Boolean showListFooter = false;

	public LinearLayout footerContainer = null;

	/**
	 * Created once with the fragment and attached to each new ListView in onCreateView.
	 */
	public final ListScrollListener scrollListener = new ListScrollListener(this);

	/**
	 * WHERE clause text without the keyword, built by applyFilter from the filter Bundle; null
	 * means no filter, and setListCursor also uses it to choose the empty-list message.
	 */
	public String selection = null;
	/**
	 * Last filter Bundle; saved under "listFilter" in onSaveInstanceState and replaced by the
	 * extras of a result with code 2.
	 */
	public Bundle filterArgs = null;
    /**
     * Substituted into the confirm_delete message shown by confirmDelete.
     */
    public String itemName = "";

	/**
	 * Reset to 0 on every pause.
	 */
	public Long pausedTime = 0L;

	public int checkedPosition = -1;
 /**
  * A new value from Random.nextInt on each onCreateView, so it can be negative and is not
  * guaranteed unique.
  */
 public int randomId = 0;

 @Override
 public final void onAttach(Context context) {
  super.onAttach(context);
  if (context instanceof BaseActivity) {
	  activity = (BaseActivity) context;
         activity.baseListFragment = this;
  }
 }

 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup _this, Bundle savedInstanceState) {

     FlingGestureListener listener = new FlingGestureListener(this);
     gestureDetector = new GestureDetector(getActivity(), listener);

     ((HBApp) getActivity().getApplicationContext()).handleEvent(this.getClass().getSimpleName());

     randomId = new Random().nextInt();

     // Reads back the URI that onSaveInstanceState stored as a string; without saved state
     // intentUri keeps its current value.
     if (savedInstanceState != null && savedInstanceState.containsKey("intentData")) {
         intentUri = Uri.parse(savedInstanceState.getString("intentData"));
     }

     // Throws ClassCastException if the host is not a BaseActivity, and overwrites the value
     // onAttach stored.
     activity = (BaseActivity) getActivity();

     // attachToRoot is false because the fragment framework adds the returned view to the
     // container itself.
     rootView = inflater.inflate(R.layout.fragment_content_list, _this, false);
     activity.setDefaultKeyMode(Activity.DEFAULT_KEYS_SHORTCUT);

     // Both flags start as true, and the instanceof chain below can only clear showFooter, so the
     // add button disappears just for those subclass types.
     this.showFooter = true;
     this.showAddButton = true;
     PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("alwaysShowRemoveFilter", true);
     boolean longClickQRDefault = AppUtils.isNotRussianLocale(activity);
     Boolean.parseBoolean(SettingsCache.Companion.getInstance().getString("longClickQR", String.valueOf(longClickQRDefault)));

     this.showListFooter = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("alwaysShowListFooter", true);

     if (this instanceof ExpenseSyncTask
             || this instanceof AccountsDetailsFragment
             || this instanceof BackupFragment
             || this instanceof ScheduleFragment
             || this instanceof ReportListFragment) {
         this.showFooter = false;
     }
     if (this instanceof BudgetListFragment
             || this instanceof CategoryListFragment
             || this instanceof CreditorsListFragment
             || this instanceof CurrencyListFragment
             || this instanceof ExchangeListFragment2
             || this instanceof RateListFragment
             || this instanceof UnitListFragment
             || this instanceof CurrencyListFragment
             || this instanceof ReportListFragment) {
     }


     // May be null if the layout lacks the container; addFooterView checks for that, while
     // setListCursor uses it directly.
     footerContainer = (LinearLayout) rootView.findViewById(R.id.list_footer_container);
     Button buttonQR = (Button) rootView.findViewById(R.id.button_qr);
     // The QR button is optional in the layout, so its click dispatcher is attached only when the
     // button is found.
     if (buttonQR != null) {
         buttonQR.setOnClickListener(new ClickDispatcher2(0, this));
     }

     this.listView = (ListView) rootView.findViewById(android.R.id.list);
     this.fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
     // The add button is hidden when either flag is false, but its click listener is still
     // installed below.
     if (!this.showAddButton || !this.showFooter)
         this.fab.hide(false);

     this.fab.setOnClickListener(new ActionClickListener(0, this));

     // Routes long presses on list rows to this fragment's context menu callbacks.
     this.listView.setOnCreateContextMenuListener(this);

     ((HBApp) activity.getApplication()).getCurrentCurrency();


     this.setHasOptionsMenu(true);

     // The chip adapter gets a FilterDelegateListener bound to this fragment and is attached to
     // the filter_chips RecyclerView, which applyFilter later shows or hides through
     // filter_container.
     recyclerAdapter = new OperationFilterAdapter(new FilterDelegateListener(0, this));
     ((RecyclerView) rootView.findViewById(R.id.filter_chips)).setAdapter(recyclerAdapter);

     this.listView.setOnScrollListener(this.scrollListener);


     return rootView;
 }


    /**
     * Empty hook, called by setListCursor after a new cursor has been swapped into a
     * SimpleCursorAdapter.
     */
    public void onDataUpdated(){}

    /**
     * Takes ownership of the cursor: it is closed when the fragment is not added or the adapter is
     * not a SimpleCursorAdapter, and otherwise handed to the adapter.
     */
    public void setListCursor(Cursor cursor) {
        // A detached fragment has no activity to display the cursor, so the cursor is closed here
        // to release it.
        if (!isAdded()) {
            cursor.close();
            return;
        }
        TextView empty = activity.getEmpty(this);
        if (empty != null) {
            // Four messages: with a filter, the text says to add or change the filter, or only to
            // change it when adding is off; without a filter, it says to add, or that the list is
            // empty.
            if (selection != null) {
                if (showAddButton) {
                    empty.setText(R.string.list_add_or_filter_press);
                } else {
                    empty.setText(R.string.list_filter_press);
                }
            } else {
                if (showAddButton) {
                    empty.setText(R.string.add_press);
                } else {
                    empty.setText(R.string.empty_list);
                }
            }
        }

        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one, normally the main thread.
        cursor.registerContentObserver(new DataChangeObserver(this, new Handler()));
        // Changes announced on intentUri will now notify this cursor and its DataChangeObserver.
        cursor.setNotificationUri(activity.getContentResolver(), intentUri);
        ListAdapter current_adapter = getListAdapter();
        // SimpleCursorAdapter.changeCursor closes the previous cursor, so the old one must not be
        // used after this swap.
        if (current_adapter instanceof SimpleCursorAdapter) {
            ((SimpleCursorAdapter) current_adapter).changeCursor(cursor);

            // The footer is shown only when showListFooter is set and the new cursor has at least
            // one row, so an empty list always hides it.
            footerContainer.setVisibility(showListFooter && cursor.getCount() > 0 ? View.VISIBLE : View.GONE);

            onDataUpdated();
        } else
            cursor.close();
    }

    /**
     * Escapes a term for a single-quoted LIKE literal that uses ESCAPE '\'; for example 50%_a'b
     * becomes 50\%\_a''b.
     */
    public static String escapeLike(String _term){
        // Backslashes are doubled first, so the backslashes added for _ and % below are not
        // doubled a second time.
        String term = _term.replace("\\", "\\\\");
        term = term.replace("_","\\_");
        // Doubling a quote keeps it inside the SQL string literal instead of ending it.
        term = term.replace("'","''");
        term = term.replace("%","\\%");
        return term;
    }


    public void addEmptyView(int stringId) {
        // Builds a centred medium-text label with weight 1 that starts hidden; ListView shows it
        // only when its adapter is empty.
        TextView empty = new TextView(activity);

        empty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) 1));
        empty.setText(stringId);
        empty.setVisibility(View.GONE);
        // Given android.R.id.empty and placed in the list's parent at the list's own index, which
        // pushes the list one position later.
        empty.setId(android.R.id.empty);
        empty.setGravity(Gravity.CENTER);
        empty.setTextAppearance(android.R.style.TextAppearance_Medium);

        ((ViewGroup) listView.getParent()).addView(empty, ((ViewGroup) listView
                .getParent()).indexOfChild(listView));
        listView.setEmptyView(empty);
    }


    /**
     * Adds a view to the footer container and sets its visibility from the adapter's current row
     * count; setListCursor recomputes it on each new cursor.
     */
    public void addFooterView(View v) {
        if (footerContainer != null) {
            footerContainer.setVisibility(showListFooter && getListAdapter() != null && getListAdapter().getCount() > 0 ? View.VISIBLE : View.GONE);
            footerContainer.addView(v);
        }
    }

    /**
     * Copies only the row the cursor is on into a one-row MatrixCursor with the same column names,
     * so the cursor must already be positioned on a valid row.
     */
    public static MatrixCursor copyCursorRow(Cursor cursor) {
        String[] columnNames = cursor.getColumnNames();
        MatrixCursor matrixCursor = new MatrixCursor(columnNames);
        int columnCount = cursor.getColumnCount();
        Object[] columns = new Object[columnCount];

        // Each value is read with the getter for its stored type, so longs, doubles, strings,
        // blobs and nulls keep their types in the copy.
        for (int i = 0; i < columnCount; i++) {
            int type = cursor.getType(i);
            switch (type) {
                case Cursor.FIELD_TYPE_BLOB:
                    columns[i] = cursor.getBlob(i);
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    columns[i] = cursor.getDouble(i);
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    columns[i] = cursor.getLong(i);
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    columns[i] = cursor.getString(i);
                    break;
                case Cursor.FIELD_TYPE_NULL:
                    columns[i] = null;
                    break;
                default:
                    // Any type code outside the five Cursor field types throws rather than copying
                    // a wrong value.
                    throw new RuntimeException("Unknown fieldType (" + type + ") for column" + i);
            }
        }
        matrixCursor.addRow(columns);
        return matrixCursor;
    }

    @Override
    public void onResume() {
        // After the framework resume, the host is asked to recheck a pending sub-activity result;
        // this is skipped while detached.
        super.onResume();
        if (activity != null){
            activity.recheckSubActivityResult();
        }
    }

    @Override
    public void onPause() {
        // Clears the timestamp before delegating to the framework pause.
        pausedTime = 0L;
        super.onPause();
    }

    // Convert a Drawable to a Bitmap

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable that already has a bitmap returns that same bitmap object, not a copy.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            if (bd.getBitmap() != null)
                return bd.getBitmap();
        }

        Bitmap bmp;
        // Drawables with no intrinsic size, such as plain colour fills, give -1 here, so a 1x1
        // bitmap is used instead of an invalid size.
        if ((drawable.getIntrinsicWidth() <= 0) || (drawable.getIntrinsicHeight() <= 0)) {
            bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
        } else {
            bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bmp);
        // The drawable's bounds are changed to fill the bitmap, and the change remains on the
        // drawable after the call.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }


    /**
     * Only the light and dark Holo themes set a colour; any other theme id leaves the view's
     * background unchanged.
     */
    public final void applyListBackground(View v) {
    	switch (((HBApp) activity.getApplication()).getCurrentTheme()) {
		case android.R.style.Theme_Holo_Light:
			v.setBackgroundColor(AppUtils.lightGray);
			break;
		case android.R.style.Theme_Holo:
			v.setBackgroundColor(AppUtils.darkGray);
			break;
		}
    }
    
    /**
     * Same theme switch as applyListBackground but with the paler and darker greys; other themes
     * leave the background as it is.
     */
    public final void applyThemeBackground(View v) {
    	switch (((HBApp) activity.getApplication()).getCurrentTheme()) {
		case android.R.style.Theme_Holo_Light:
			v.setBackgroundColor(AppUtils.paleGray);
			break;
		case android.R.style.Theme_Holo:
			v.setBackgroundColor(AppUtils.blackGray);
			break;
		}
    }

    
    /**
     * Sets black text only when the application reports the black theme; otherwise the existing
     * colour stays.
     */
    public final void applyBlackTextColor(TextView tv) {
    	if (((HBApp) activity.getApplication()).isBlackTheme())
    		tv.setTextColor(tv.getContext().getResources().getColor(R.color.Black));
    }
    
    /**
     * Index bit 0 adds state_expanded and bit 1 adds state_empty: index 0 has no state, 1
     * expanded, 2 empty, and 3 both.
     */
    public static final int [][]STATE_SETS = {
            {},
            {android.R.attr.state_expanded},
            {android.R.attr.state_empty},
            {android.R.attr.state_expanded, android.R.attr.state_empty}
    };


    /**
     * Empty hook that onSubActivityResult calls for result codes 1 and 2.
     */
    public void onResultRefresh() {

    }

    /**
     * Code 1 only refreshes; code 2 applies the result's extras as the new filter, stores them in
     * filterArgs and then refreshes; other codes do nothing.
     */
    public void onSubActivityResult(Intent data, Integer v){
        // Unboxing the Integer throws NullPointerException if v is null.
        switch (v) {
            case 1:
                onResultRefresh();
                break;
            case 2: {
                // data must be non-null here; null extras clear every filter, because applyFilter
                // treats a null Bundle as no filter.
                Bundle b = data.getExtras();
                applyFilter(b);
                filterArgs = b;
                onResultRefresh();
                break;
            }
        }
    }

    /**
     * Names the preferences file that both loadFilter and applyFilter use; since the method is not
     * final, a subclass can override it to keep its own file.
     */
    public String getPrefsName() {
         return "listFilter";
        }

    /**
     * Fills filterArgs from saved instance state or from preferences and always finishes by
     * calling applyFilter, so it needs the view from onCreateView.
     */
    public final void loadFilter(Bundle savedInstanceState) {
       if (savedInstanceState != null) {
               // When saved state exists but has no "listFilter" entry, filterArgs keeps its
               // previous value.
               if (savedInstanceState.containsKey("listFilter")) {
                 filterArgs = savedInstanceState.getBundle("listFilter");
               }

       } else {
          // Only keys present in the file are copied; each is read with the same getter type
          // applyFilter writes it with, since SharedPreferences throws ClassCastException on a
          // type mismatch.
          String prefsFile = getPrefsName();
          SharedPreferences p = activity.getSharedPreferences(prefsFile, Activity.MODE_PRIVATE);
          filterArgs = new Bundle();

          if (p.contains("skip done cred")) {
                 filterArgs.putBoolean("skip done cred", p.getBoolean("skip done cred", false));
            }

          if (p.contains("usecred")) {
                filterArgs.putBoolean("usecred", p.getBoolean("usecred", false));
            }

          if (p.contains("useunit")) {
                filterArgs.putBoolean("useunit", p.getBoolean("useunit", true));
            }

          if (p.contains("usesubcat")) {
                filterArgs.putBoolean("usesubcat", p.getBoolean("usesubcat", true));
            }

          if (p.contains("usecat")) {
                filterArgs.putBoolean("usecat", p.getBoolean("usecat", true));
            }

          if (p.contains("useacc")) {
                filterArgs.putBoolean("useacc", p.getBoolean("useacc", true));
            }

          if (p.contains("groupbydate")) {
                filterArgs.putLong("groupbydate", p.getLong("groupbydate", 0));
            }

          if (p.contains("user")) {
                filterArgs.putLong("user", p.getLong("user", 0));
            }

          if (p.contains("rep_cur")) {
                filterArgs.putLong("rep_cur", p.getLong("rep_cur", 0));
            }

          if (p.contains("rep_period_type")) {
                filterArgs.putLong("rep_period_type", p.getLong("rep_period_type", 0));
            }

          if (p.contains("rep_period")) {
                filterArgs.putLong("rep_period", p.getLong("rep_period", 0));
            }

          if (p.contains("period")) {
                filterArgs.putLong("period", p.getLong("period", 0));
            }

          if (p.contains("account")) {
                filterArgs.putLong("account", p.getLong("account", 0));
            }

          if (p.contains("accountin")) {
                filterArgs.putLong("accountin", p.getLong("accountin", 0));
            }

          if (p.contains("accountout")) {
                filterArgs.putLong("accountout", p.getLong("accountout", 0));
            }

          if (p.contains("mydatefrom")) {
                filterArgs.putString("mydatefrom", p.getString("mydatefrom", ""));
            }

          if (p.contains("mydateto")) {
                filterArgs.putString("mydateto", p.getString("mydateto", ""));
            }

          if (p.contains("category")) {
                filterArgs.putLong("category", p.getLong("category", 0));
            }

          if (p.contains("subcategory")) {
                filterArgs.putLong("subcategory", p.getLong("subcategory", 0));
            }


          if (p.contains("category_text")) {
                filterArgs.putString("category_text", p.getString("category_text", ""));
            }

          if (p.contains("subcategory_text")) {
                filterArgs.putString("subcategory_text", p.getString("subcategory_text", ""));
            }


          if (p.contains("isExpenses")) {
                filterArgs.putBoolean("isExpenses", p.getBoolean("isExpenses", false));
            }

          if (p.contains("isCreditors")) {
                filterArgs.putBoolean("isCreditors", p.getBoolean("isCreditors", false));
            }

          if (p.contains("fio")) {
                filterArgs.putLong("fio", p.getLong("fio", 0));
            }

          if (p.contains("status")) {
                filterArgs.putInt("status", p.getInt("status", 0));
            }

          if (p.contains("digits")) {
                filterArgs.putLong("digits", p.getLong("digits", 0));
         }

                                           // If no key was found, filterArgs becomes null, so
                                           // applyFilter clears the selection and hides the chips.
                                           if (filterArgs.isEmpty()) filterArgs = null;

          }

          // applyFilter clears and rewrites the same preferences file, so loading keeps only the
          // keys that applyFilter writes back.
          applyFilter(filterArgs);

        }


    /**
     * Deletes the row the URI names and cleans up its SMS links, QR codes and balance rows; the
     * URI must end in table name then numeric id.
     */
    public final void deleteTransaction(Uri uri){

        long idRec = 0;
        long type = 0;
        // For a URI ending in /Incomes/42, the last segment gives id 42 and the one before gives
        // the table Incomes; a non-numeric last segment makes Integer.valueOf throw.
        String[] res = String.valueOf(uri).split("/");
        idRec = Integer.valueOf(res[res.length - 1]);

        // Type is 1 for Incomes, 2 for AccountTransfer and 0 for any other table; it is used as
        // the SMS type variant below.
        if (String.valueOf(res[res.length - 2]).equals("Incomes")) type = 1;
        else if (String.valueOf(res[res.length - 2]).equals("AccountTransfer")) type = 2;

        boolean updateSaldo = false;
        // Only these eight tables trigger a balance recalculation; deleting from any other table
        // skips the balance work.
        if (String.valueOf(res[res.length - 2]).equals("AccountTransfer")
                || String.valueOf(res[res.length - 2]).equals("Expenses")
                || String.valueOf(res[res.length - 2]).equals("Incomes")
                || String.valueOf(res[res.length - 2]).equals("Debtors")
                || String.valueOf(res[res.length - 2]).equals("DebtorsBack")
                || String.valueOf(res[res.length - 2]).equals("Creditors")
                || String.valueOf(res[res.length - 2]).equals("CreditorsBack")
                || String.valueOf(res[res.length - 2]).equals("Exchange")){
            updateSaldo = true;
        }


        Cursor cSms = activity.getContentResolver().query(
                SmsJournalContract.contentUri,
                new String[]{
                        "AccountId",
                        "SmsTypeVariant",
                        "SmsDescription",
                        "SmsIdTransaction",
                        "SmsAccountName",
                },
                "SmsIdTransaction = ? AND SmsTypeVariant = ?",
                new String[]{String.valueOf(idRec), String.valueOf(type)}, null);
        // Only the first journal row found is used; its description, the type and the current user
        // pick which SmsMatch rows are deleted.
        if (cSms != null) {
            if (cSms.getCount() != 0) {
                cSms.moveToNext();
                activity.getContentResolver().delete(
                        SmsMatchContract.contentUri,
                        "Description = ? AND MatchTypeVariant = ? AND UserAccountId = ?",
                        new String[]{cSms.getString(cSms.getColumnIndexOrThrow("SmsDescription")),
                                String.valueOf(type),
                                activity.getCurrentUser()});
            }
            cSms.close();
        }

        // The id is cast to int for the QR-code cleanup, so ids beyond the int range would wrap.
        AppUtils.deleteExpenseQrCodes((int) idRec, activity);

        HashMap<String, String> updateMap = null;
        // The date and account ids are read before the delete below, because the row is gone
        // afterwards.
        if (updateSaldo) {
            Uri updateID = Uri.parse("content://" + uri.getAuthority() + "/"+String.valueOf(res[res.length - 2]));
            updateMap = new HashMap<String, String>();
            // Transfers store two accounts (AccountIn and AccountOut) and every other table stores
            // one Account_id, so the map ends with two or three entries.
            if (!String.valueOf(res[res.length - 2]).equals("AccountTransfer")) {
                Cursor cUpdateID = activity.getContentResolver().query(
                        updateID,
                        new String[]{
                                "MyDate",
                                "Account_id"
                        },
                        String.valueOf(res[res.length - 2]) + "._id" + " = ?",
                        new String[]{String.valueOf(idRec)}, null);

                // If the row is not found, the map stays empty and no balance is recalculated
                // later.
                if (cUpdateID != null && cUpdateID.getCount() > 0) {
                    cUpdateID.moveToFirst();
                    updateMap.put("MyDate", cUpdateID.getString(0));
                    updateMap.put("Account_id", cUpdateID.getString(1));
                }
                if (cUpdateID != null) cUpdateID.close();
            } else {
                Cursor cUpdateID = activity.getContentResolver().query(
                        updateID,
                        new String[]{
                                "MyDate",
                                "AccountIn",
                                "AccountOut"
                        },
                        String.valueOf(res[res.length - 2]) + "._id" + " = ?",
                        new String[]{String.valueOf(idRec)}, null);

                if (cUpdateID != null && cUpdateID.getCount() > 0) {
                    cUpdateID.moveToFirst();
                    updateMap.put("MyDate", cUpdateID.getString(0));
                    updateMap.put("AccountIn", cUpdateID.getString(1));
                    updateMap.put("AccountOut", cUpdateID.getString(2));
                }
                if (cUpdateID != null) cUpdateID.close();
            }
        }

       activity.getContentResolver().delete(uri, null, null);
       if (updateSaldo){
           // Decimals come from the currency row whose id is the app's current currency; without
           // that row, balances are not recalculated.
           Cursor pCurs = activity.getContentResolver().query(
                   CurrencyContract2.contentUri,
                   new String[]{
                           "CurrencyDecimals"
                   },
                   "_id = ?",
                   new String[]{((HBApp) activity.getApplication()).getCurrentCurrency()}, null);

           if (pCurs != null && pCurs.getCount() > 0) {
               pCurs.moveToFirst();
               int decimals = pCurs.getInt(0);
               // Two entries mean a single-account record; more than two mean a transfer, so the
               // balances of both accounts for that date are recalculated.
               if (updateMap.size() == 2) {
                   updateAccountBalances(decimals, updateMap.get("MyDate"), updateMap.get("Account_id"));
               } else if (updateMap.size() > 2){
                   updateAccountBalances(decimals, updateMap.get("MyDate"), updateMap.get("AccountIn"));
                   updateAccountBalances(decimals, updateMap.get("MyDate"), updateMap.get("AccountOut"));
               }
           }
           if (pCurs != null) pCurs.close();
       }
       // Parses the URI the same way again; tablNum matches the earlier type value.
       String[] resN = String.valueOf(uri).split("/");
       int currentRecID = Integer.valueOf(resN[resN.length - 1]);
       int tablNum = 0;
       if (String.valueOf(resN[resN.length - 2]).equals("Incomes")) tablNum = 1;
       else if (String.valueOf(resN[resN.length - 2]).equals("AccountTransfer")) tablNum = 2;

       // Journal rows that pointed at the deleted transaction are marked with SmsAddedToDb 1 and
       // unlinked with SmsIdTransaction -1.
       ContentValues values = new ContentValues();
       values.put("SmsAddedToDb", 1);
       values.put("SmsIdTransaction", -1);
       getActivity().getContentResolver().update(SmsJournalContract.contentUri, values,
               "SmsTypeVariant = ? AND SmsIdTransaction = ?", new String[]{String.valueOf(tablNum), String.valueOf(currentRecID)});

    }

    /**
     * With the deletewarning setting on (default true), the user must confirm in a dialog first;
     * with it off, deleteTransaction runs at once.
     */
    public final void confirmDelete(final Uri uri) {

        boolean alertDelete = SettingsCache.Companion.getInstance().getBoolean("deletewarning", true);

        if (alertDelete)

        {

            // The message is confirm_delete formatted with itemName; the Yes button gets a
            // UriDialogClickListener built from this fragment and the URI, and No does nothing.
            new AlertDialog.Builder(activity).setMessage(String.format((String) getText(R.string.confirm_delete), itemName))

                    .setPositiveButton(R.string.yes, new UriDialogClickListener(this, uri))

                    .setNegativeButton(R.string.no, new NoOpClickListener()).show().setOwnerActivity(activity);

        }

        else

            deleteTransaction(uri);
    }


    /**
     * Empty hook; nothing here calls it.
     */
    public void onSubResultHook(Intent data, Integer v) {

    }

    // result filter applicator
    public final void applyFilter (Bundle data)
    {
     // Starts from no filter and an emptied preferences file, so each call fully replaces the
     // previous filter.
     selection = null;

     String prefsName =  getPrefsName();

     SharedPreferences p = activity.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
     SharedPreferences.Editor e = p.edit();
     // The clear is committed at once, so the file stays empty if the method returns early on a
     // bad date.
     e.clear();
     e.commit();
     String accountFilter = null;
     String accountinFilter = null;
     String accountoutFilter = null;
     String mydatefromFilter= null;
     String mydatetoFilter = null;

     // With null data, nothing is added: selection stays null, the preferences stay empty and the
     // chip row is hidden.
     if (data != null)
     {
     	if (data.containsKey("account"))
     	    {

     	        // An account filter always starts the clause, so later filters are appended with "
     	        // and ".
     	        selection = "Accounts._id="+data.getLong("account");
     	        e.putLong("account", data.getLong("account"));
     	        String acc_name = null;
     	        // Finds the label of the first account with this id; with no match, no chip is
     	        // shown for it.
     	        for (ParcelItem it : activity.accounts)
     	        {
     	            if (it.number == data.getLong("account")) {
     	                acc_name = it.label;
     	                break;
     	            }
     	        }
            if (acc_name != null) accountFilter = acc_name;

         }


        // These options are only saved to preferences and add nothing to selection.
        if (data.containsKey("isCreditors")) {

          e.putBoolean("isCreditors", data.getBoolean("isCreditors"));
            }
        if (data.containsKey("digits")) {

          e.putLong("digits", data.getLong("digits"));
            }
        if (data.containsKey("groupbydate")) {

          e.putLong("groupbydate", data.getLong("groupbydate"));
            }
        if (data.containsKey("rep_period_type")) {

          e.putLong("rep_period_type", data.getLong("rep_period_type"));
            }
        if (data.containsKey("rep_cur")) {

          e.putLong("rep_cur", data.getLong("rep_cur"));
            }
        if (data.containsKey("user")) {

          e.putLong("user", data.getLong("user"));
            }

        if (data.containsKey("useacc")) {

          e.putBoolean("useacc", data.getBoolean("useacc"));
            }

        if (data.containsKey("usecat")) {

          e.putBoolean("usecat", data.getBoolean("usecat"));
            }

        if (data.containsKey("usesubcat")) {

          e.putBoolean("usesubcat", data.getBoolean("usesubcat"));
            }

        if (data.containsKey("useunit")) {

          e.putBoolean("useunit", data.getBoolean("useunit"));
            }

        if (data.containsKey("usecred")) {

          e.putBoolean("usecred", data.getBoolean("usecred"));
            }

        if (data.containsKey("skip done cred")) {

          e.putBoolean("skip done cred", data.getBoolean("skip done cred"));
            }

        if (data.containsKey("fio")) {

          // isCreditors picks the Creditors or Debtors table; a missing key reads as false, which
          // means Debtors.
          boolean isCreditor = data.getBoolean("isCreditors");
            if (selection != null)
            	selection =  selection + " and "+ (isCreditor? "Creditors": "Debtors") +".Category="+data.getLong("fio");
            else selection =  (isCreditor? "Creditors": "Debtors") +".Category="+data.getLong("fio");
            e.putLong("fio", data.getLong("fio"));
        }

        // Status 1 matches only DebtStatus 1; any other value matches 0 or NULL.
        if (data.containsKey("status")) {

            String status = "";
            if (data.getInt("status") == 1)
               {
                    status = "DebtStatus=1 ";
               } else
            {
                  status = " (DebtStatus=0 or DebtStatus is null) ";
               }

            if (selection != null)
                selection =  selection + " and "+ status;
            else selection = status;
            e.putInt("status", data.getInt("status"));
        }

        if (data.containsKey("isExpenses")) {

          e.putBoolean("isExpenses", data.getBoolean("isExpenses"));
            }
        // Filters transfers by receiving account; unlike the account loop this one does not break,
        // so the last matching label wins.
        if (data.containsKey("accountin")) {

            if (selection != null)
               selection =  selection + " and AccountTransfer.AccountIn="+data.getLong("accountin");
            else selection = "AccountTransfer.AccountIn="+data.getLong("accountin");
                e.putLong("accountin", data.getLong("accountin"));

            String acc_name = null;
            for (ParcelItem it : activity.accounts)
            {
                if (it.number == data.getLong("accountin")) {
                    acc_name = it.label;
                }
            }
            if (acc_name != null) accountinFilter = acc_name;
        }
        if (data.containsKey("accountout")) {

            if (selection != null)
               selection =  selection + " and AccountTransfer.AccountOut="+data.getLong("accountout");
            else selection = "AccountTransfer.AccountOut="+data.getLong("accountout");
                e.putLong("accountout", data.getLong("accountout"));

            String acc_name = null;
            for (ParcelItem it : activity.accounts)
            {
                if (it.number == data.getLong("accountout")) {
                    acc_name = it.label;
                }
            }
            if (acc_name != null) accountoutFilter = acc_name;
        }
        // Handles subcategory filters; Long.MIN_VALUE in the subcategory or category slot means
        // that no id is set.
        if (data.containsKey("subcategory")
        || data.containsKey("subcategory_text")) {

            if (data.getLong("subcategory") != Long.MIN_VALUE)
            {
                // Subcategory -1 together with a real category filters on the category id; any
                // other value filters on the subcategory id. When only subcategory_text is
                // present, getLong returns the Bundle default 0, so this branch runs with id 0.
                if (data.getLong("subcategory") == -1
                        && data.containsKey("category") && data.getLong("category") != Long.MIN_VALUE)
                {
                    if (selection != null)
                       selection =  selection + " and Category._id="+data.getLong("category");
                    else selection = "Category._id="+data.getLong("category");
                }
                else
                {
                    if (selection != null)
                       selection =  selection + " and Category._id="+data.getLong("subcategory");
                    else selection = "Category._id="+data.getLong("subcategory");
                }

            } else if (data.containsKey("subcategory_text")) {

                // The text filter needs the subcategory to be exactly Long.MIN_VALUE; it matches
                // subcategory names starting with the escaped text, under parent C with the given
                // category id.
                if (selection != null)
                    selection =  selection + " and C._id="+data.getLong("category")+
                            " and Category.Category like '"+escapeLike(data.getString("subcategory_text"))+"%' ESCAPE '\\'";
                 else selection = "C._id="+data.getLong("category")+" and Category.Category like '" + escapeLike(data.getString("subcategory_text"))+"%' ESCAPE '\\'";
              e.putString("subcategory_text", data.getString("subcategory_text"));
            }


            // The subcategory value is saved even when it is Long.MIN_VALUE or a missing key read
            // as 0.
            e.putLong("subcategory", data.getLong("subcategory"));
        }

        if (data.containsKey("category") || data.containsKey("category_text")) {

            // A category filter is added only when no subcategory key exists, because the
            // subcategory branch above already set the category condition.
            if (!data.containsKey("subcategory") && !data.containsKey("subcategory_text"))
            {
                if (data.getLong("category") != Long.MIN_VALUE)
                {
                 // Matches rows whose own category or whose parent C has this id, so subcategories
                 // of the category are included.
                 if (selection != null)
                    selection =  selection + " and ( Category._id="+data.getLong("category")+ " or C._id="+ data.getLong("category")+" )";
                 else selection = "( Category._id="+data.getLong("category")+ " or C._id="+ data.getLong("category")+" )";
                }
               else if (data.containsKey("category_text")) {
                  // Name prefix match: a top-level category (no parent C) whose own name matches,
                  // or any row whose parent's name matches.
                  if (selection != null)
                      selection =  selection + " and ( (C._id IS null AND Category.Category like '" + escapeLike(data.getString("category_text"))+"%' ESCAPE '\\') or C.Category like '"+escapeLike(data.getString("category_text"))+"%' ESCAPE '\\' )";
                    else selection = "( (C._id IS null AND Category.Category like '" + escapeLike(data.getString("category_text"))+"%' ESCAPE '\\') or C.Category like '"+escapeLike(data.getString("category_text"))+"%' ESCAPE '\\' )";
                  e.putString("category_text", data.getString("category_text"));
               }
            }


            // The category value is saved even when it is the Long.MIN_VALUE sentinel.
            e.putLong("category", data.getLong("category"));
        }


        // Any instant in a month gives a half-open range from the first of that month at UTC
        // midnight up to the first of the next month, both in seconds.
        if (data.containsKey("rep_period")) {

            // UTC is used so that the month boundary does not shift with the device's time zone.
            Calendar c = Calendar.getInstance(AppUtils.utcTimeZone);
            c.setTime(new Date(data.getLong("rep_period")));
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.DAY_OF_MONTH, 1);
            Date firstDate = c.getTime();

            c.add(Calendar.MONTH, 1);
            Date secondDate = c.getTime();


            long unixMydateFrom = firstDate.getTime()/1000;

            if (selection != null)
                selection =  selection + " and mydate>="+unixMydateFrom;
            else selection = "mydate>=" + unixMydateFrom;


                // selection is always non-null here, because the lower bound was just added.
                long unixMydateTo = secondDate.getTime()/1000;
                selection =  selection + " and mydate<"+unixMydateTo;

            e.putLong("rep_period", data.getLong("rep_period"));
        }

        if (data.containsKey("period")) {

            Date nd = new Date(data.getLong("period"));
            Calendar c = Calendar.getInstance(AppUtils.utcTimeZone);
            c.setTime(nd);
            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added: January becomes mymonth=1.
            int month = c.get(Calendar.MONTH)+1;
            if (selection != null)
                selection =  selection + " and myyear="+year+" and mymonth="+month;
            else selection = "myyear="+year+" and mymonth="+month;


            e.putLong("period", data.getLong("period"));
        }

        // Parses the user-entered start date into the mydate scale and records its chip label.
        if (data.containsKey("mydatefrom")) {
            long unixMydateFrom = 0;
            try {
             unixMydateFrom = AppUtils.parseDate(activity, data.getString("mydatefrom"));
             mydatefromFilter = activity.getString(R.string.mydatefrom) + " "+data.getString("mydatefrom");
            } catch (Exception ex)
            {
                // On a parse failure the filter is dropped and the method returns: preferences
                // stay empty, later keys are skipped, and the chips keep their previous state.
                selection = null;
                return;
            }
            if (selection != null)
                selection =  selection + " and mydate>="+unixMydateFrom;
            else selection = "mydate>=" + unixMydateFrom;
            e.putString("mydatefrom", data.getString("mydatefrom"));
        }
        if (data.containsKey("mydateto")) {
            long unixMydateTo = 0;
            try {
              unixMydateTo = AppUtils.parseDate(activity, data.getString("mydateto"));
              mydatetoFilter = activity.getString(R.string.mydateto) + " "+data.getString("mydateto");
         } catch (Exception ex)
            {
                selection = null;
                return;
            }
            // The upper bound is inclusive (<=), unlike the exclusive bound of rep_period.
            if (selection != null)
                selection =  selection + " and mydate<="+unixMydateTo;
            else selection = "mydate<=" + unixMydateTo;
            e.putString("mydateto", data.getString("mydateto"));
        }

       }
      // Writes every key collected above into the file cleared at the start.
      e.commit();


        // The chip row shows the account label, or the in and out labels when there is no single
        // account, then the date labels.
        ArrayList<String> labels = new ArrayList<>();

        if (accountFilter != null) {
            labels.add(accountFilter);
        } else {
            if (accountinFilter != null)
                labels.add(accountinFilter);

            if (accountoutFilter != null)
                labels.add(accountoutFilter);

        }

        if (mydatefromFilter != null)
            labels.add(mydatefromFilter);
        if (mydatetoFilter != null)
            labels.add(mydatetoFilter);

        // The chip container is shown only when at least one label exists; category, status and
        // period filters add no chip.
        if (!labels.isEmpty()) {
            recyclerAdapter.setDataList(labels);
            rootView.findViewById(R.id.filter_container).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.filter_container).setVisibility(View.GONE);
        }


    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Exceptions from the framework save are caught and printed, so the filter and URI below
        // are still saved.
        try {
            super.onSaveInstanceState(savedInstanceState);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (savedInstanceState != null) {
            // "listFilter" and "intentData" are the keys that loadFilter and onCreateView read
            // back.
            if (filterArgs != null) savedInstanceState.putBundle("listFilter", filterArgs);
            if (intentUri != null) {
                savedInstanceState.putString("intentData", intentUri.toString());
            }
        }
    }


    @Override
    public void onDestroy() {
        // For most list types, the main adapter's cursor is set to null, which closes it;
        // CursorTreeListFragment instances are skipped.
        if (!(this instanceof CursorTreeListFragment)) {
            ListAdapter current_adapter = this.getListAdapter();
            if (current_adapter != null && current_adapter instanceof SimpleCursorAdapter) {
                ((SimpleCursorAdapter) current_adapter).changeCursor(null);
            }
        }
        // The secondary adapter is released the same way whenever it exists.
        if (cursorAdapter != null) {
            cursorAdapter.changeCursor(null);
        }
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (activity != null) {
            if (activity.baseListFragment == this) activity.baseListFragment = null;
        }
        activity = null;
    }


    public final void setActivityTitle(int titleId) {
        // The title is set only when the host is a BaseListActivity.
        Activity activity = this.activity;
        if (activity instanceof BaseListActivity)
            activity.setTitle(titleId);
    }


    /**
     * Recalculates one account's totals in the current currency, first the overall AccountsDetails
     * row and then its AccountsDetailsByDate row for mydate, and finally prunes empty date rows.
     */
    public final void updateAccountBalances(int decimals, String mydate, String account_id){

        Cursor cCurrentDivit = activity.getContentResolver().query(
                AccountsDetailsContract.contentUri,
                AccountsDetailsContract.typeColumns,
                "AccountsDetails.Account = ? AND AccountsDetails.Currency = ?",
                new String[]{
                        account_id,
                        ((HBApp) activity.getApplication())
                                .getCurrentCurrency()
                },
                null);

        if (cCurrentDivit != null && cCurrentDivit.getCount() > 0) {
            cCurrentDivit.moveToFirst();
            double expensesD = 0;
            double incomesD = 0;
            double creditorsD = 0;
            double creditorsBackD = 0;
            double debtorsD = 0;
            double debtorsBackD = 0;
            double accountTransferD = 0;
            double exchangeD = 0;

            ContentValues newValues = new ContentValues();

            expensesD = cCurrentDivit.getDouble(cCurrentDivit.getColumnIndex("Expenses"));
            // The value is rounded to decimals places: with 2 decimals, 7.125 becomes round(712.5)
            // / 100 = 7.13.
            expensesD = Math.round(expensesD * Math.pow(10, decimals)) / Math.pow(10, decimals);

            // Each putAndGetNext call receives the column name, the current value, the cursor and
            // the next column's name; its return value is rounded and becomes the value passed for
            // the next column. Exchange ends the chain and is put directly.
            expensesD = ProjectionUtil.putAndGetNext(newValues, "Expenses", expensesD, cCurrentDivit, "Incomes");
            incomesD = Math.round(expensesD * Math.pow(10, decimals)) / Math.pow(10, decimals);

            incomesD = ProjectionUtil.putAndGetNext(newValues, "Incomes", incomesD, cCurrentDivit, "Creditors");
            creditorsD = Math.round(incomesD * Math.pow(10, decimals)) / Math.pow(10, decimals);

            creditorsD = ProjectionUtil.putAndGetNext(newValues, "Creditors", creditorsD, cCurrentDivit, "CreditorsBack");
            creditorsBackD = Math.round(creditorsD * Math.pow(10, decimals)) / Math.pow(10, decimals);

            creditorsBackD = ProjectionUtil.putAndGetNext(newValues, "CreditorsBack", creditorsBackD, cCurrentDivit, "Debtors");
            debtorsD = Math.round(creditorsBackD * Math.pow(10, decimals)) / Math.pow(10, decimals);

            debtorsD = ProjectionUtil.putAndGetNext(newValues, "Debtors", debtorsD, cCurrentDivit, "DebtorsBack");
            debtorsBackD = Math.round(debtorsD * Math.pow(10, decimals)) / Math.pow(10, decimals);

            debtorsBackD = ProjectionUtil.putAndGetNext(newValues, "DebtorsBack", debtorsBackD, cCurrentDivit, "AccountTransfer");
            accountTransferD = Math.round(debtorsBackD * Math.pow(10, decimals)) / Math.pow(10, decimals);

            accountTransferD = ProjectionUtil.putAndGetNext(newValues, "AccountTransfer", accountTransferD, cCurrentDivit, "Exchange");
            exchangeD = Math.round(accountTransferD * Math.pow(10, decimals)) / Math.pow(10, decimals);
            newValues.put("Exchange", exchangeD);

            // The rounded values are written back with the same account and currency filter that
            // selected the row.
            activity.getContentResolver().update(
                    AccountsDetailsContract.contentUri,
                    newValues,
                    "AccountsDetails.Account = ? AND AccountsDetails.Currency = ?",
                    new String[]{
                            account_id,
                            ((HBApp) activity.getApplication())
                                    .getCurrentCurrency()
                    });

        }
        if (cCurrentDivit != null) cCurrentDivit.close();
        // The same chain runs on the per-date row for this account, currency and mydate.
        Cursor cDivit = activity.getContentResolver().query(
                AccountsDetailsByDateContract.contentUri,
                AccountsDetailsByDateContract.columns,
                "AccountsDetailsByDate.Account = ? AND AccountsDetailsByDate.Currency = ? AND AccountsDetailsByDate.Mydate = ?",
                new String[]{
                        account_id,
                        ((HBApp) activity.getApplication())
                                .getCurrentCurrency(),
                        mydate
                },
                null);
        if (cDivit != null && cDivit.getCount() > 0) {
            cDivit.moveToFirst();
            double expensesD = 0;
            double incomesD = 0;
            double creditorsD = 0;
            double creditorsBackD = 0;
            double debtorsD = 0;
            double debtorsBackD = 0;
            double accountTransferD = 0;
            double exchangeD = 0;

            ContentValues newValues = new ContentValues();

            expensesD = cDivit.getDouble(cDivit.getColumnIndex("Expenses"));
            expensesD = Math.round(expensesD * Math.pow(10, decimals)) / Math.pow(10, decimals);

            expensesD = ProjectionUtil.putAndGetNext(newValues, "Expenses", expensesD, cDivit, "Incomes");
            incomesD = Math.round(expensesD * Math.pow(10, decimals)) / Math.pow(10, decimals);

            incomesD = ProjectionUtil.putAndGetNext(newValues, "Incomes", incomesD, cDivit, "Creditors");
            creditorsD = Math.round(incomesD * Math.pow(10, decimals)) / Math.pow(10, decimals);

            creditorsD = ProjectionUtil.putAndGetNext(newValues, "Creditors", creditorsD, cDivit, "CreditorsBack");
            creditorsBackD = Math.round(creditorsD * Math.pow(10, decimals)) / Math.pow(10, decimals);

            creditorsBackD = ProjectionUtil.putAndGetNext(newValues, "CreditorsBack", creditorsBackD, cDivit, "Debtors");
            debtorsD = Math.round(creditorsBackD * Math.pow(10, decimals)) / Math.pow(10, decimals);

            debtorsD = ProjectionUtil.putAndGetNext(newValues, "Debtors", debtorsD, cDivit, "DebtorsBack");
            debtorsBackD = Math.round(debtorsD * Math.pow(10, decimals)) / Math.pow(10, decimals);

            debtorsBackD = ProjectionUtil.putAndGetNext(newValues, "DebtorsBack", debtorsBackD, cDivit, "AccountTransfer");
            accountTransferD = Math.round(debtorsBackD * Math.pow(10, decimals)) / Math.pow(10, decimals);

            accountTransferD = ProjectionUtil.putAndGetNext(newValues, "AccountTransfer", accountTransferD, cDivit, "Exchange");
            exchangeD = Math.round(accountTransferD * Math.pow(10, decimals)) / Math.pow(10, decimals);
            newValues.put("Exchange", exchangeD);

            activity.getContentResolver().update(
                    AccountsDetailsByDateContract.contentUri,
                    newValues,
                    "AccountsDetailsByDate.Account = ? AND AccountsDetailsByDate.Currency = ? AND AccountsDetailsByDate.Mydate = ?",
                    new String[]{
                            account_id,
                            ((HBApp) activity.getApplication())
                                    .getCurrentCurrency(),
                            mydate
                    });


        }
        if (cDivit != null) cDivit.close();
        // Removes every per-date row, for any account, whose eight totals and StartBalans are all
        // zero.
        activity.getContentResolver().delete(
                AccountsDetailsByDateContract.contentUri,
                "Expenses = 0 AND Incomes = 0 AND Creditors = 0 AND CreditorsBack = 0 AND Debtors = 0 AND DebtorsBack = 0 AND AccountTransfer = 0 AND Exchange = 0 AND StartBalans = 0",
                null);

        // Then removes date entries that no longer have a matching per-date row for their account
        // and date.
        activity.getContentResolver().delete(
                AccountsDetailsDatesContract.contentUri,
                "NOT EXISTS (SELECT AccountsDetailsByDate._id FROM AccountsDetailsByDate WHERE AccountsDetailsByDate.Account = AccountsDetailsDates.Account AND AccountsDetailsByDate.Mydate = AccountsDetailsDates.MyDate)",
                null);
    }

    /**
     * Looks up the NameShort column of the CurrencyContract2 row addressed by appending accountId
     * to its URI, and returns an empty string when no row is found.
     */
    public final String getAccountShortName(String accountId) {
        String accountName = "";
        Uri userUri = Uri.withAppendedPath(
                CurrencyContract2.contentUri,
                accountId);
        Cursor cAccount = activity.getContentResolver().query(
                userUri,
                new String[]{
                        "NameShort"
                },
                null, null, null);

        if (cAccount != null) {
            // The finally block closes the cursor even if reading the first row throws.
            try {
                if (cAccount.moveToFirst()) {
                    accountName = cAccount.getString(0);
                }

            } finally
            {
                cAccount.close();
            }

        }
        return accountName;
    }

}
