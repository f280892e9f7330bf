/*
 * Shows accounts as an expandable list in which each group row is an account and its child rows
 * break it down into expenses, incomes, transfers, debts and starting balance, with a footer that
 * sums incomes, expenses and totals. Options menu choices (showing hidden accounts, sort order,
 * long or short rows) are stored either in the showHidden flag or in SettingsCache. After each
 * choice, onResultRefresh rebuilds the adapter and reloads the group cursor, and the menu is
 * invalidated so its labels and check marks follow. Context menu actions on a group row hide,
 * show, edit or delete that account through the content provider at intentUri. The add action and
 * the premium footer both depend on countAccounts.
 */
package app.melvevel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.midabex.melvevel.AccountsContract;
import com.midabex.melvevel.AccountsDetailsByDateContract;
import com.midabex.melvevel.AccountsDetailsSumContract;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.BaseListActivity;
import com.midabex.melvevel.ui.activity.PremiumActivity;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;

import java.lang.reflect.Field;

import compat.AppUtils;

public class AccountsListFragment extends CursorTreeListFragment {
    /**
     * Projection for the group cursor; the order matters because onCreateContextMenu reads the
     * account name and the Hidden flag by position rather than by name.
     */
    public static final String[] ACCOUNT_COLUMNS = { "_id", "Name", "Name_id",
        "Note", "Account", "StartBalans", "Incomes", "Expenses",
        "Total", "Image", "Exchange", "AccountTransfer",
        "Creditors", "CreditorsBack", "Debtors", "DebtorsBack", "Other",
        "Hidden" };

    /**
     * Created in onCreateView and added to the list hidden; updatePremiumFooter decides its
     * visibility and returns early while this is still null.
     */
    public View premiumFooter = null;

    /**
     * Holds the list's default group arrow, read by reflection in onCreateView before the list's
     * own indicator is cleared; stays null if that lookup fails.
     */
    public Drawable groupIndicator = null;

    /**
     * When true, both the list query and the footer sums use the selection "Hidden is not null",
     * so hidden accounts are included; when false, no selection is passed.
     */
    public Boolean showHidden = false;
    /**
     * Copied from the "shortListAccountsMode" setting on every refresh, where "2" means short
     * rows; it picks both the group and the child row layouts.
     */
    public Boolean shortListMode = false;

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
      // The currency entry is added only when the host is a BaseListActivity.
      if(activity instanceof BaseListActivity)
        activity.createCurrencyInMenu(menu);

      super.onCreateOptionsMenu(menu, inflater);

      // Add is put in the menu unless the add button and the footer are both shown; it sits in the
      // action bar only when showAddButton is set, otherwise it goes to the overflow.
      if(!showAddButton || !showFooter)
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.menu_add).setIcon(compat.AppUtils.titleResId).setShowAsAction(showAddButton ? MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT : MenuItem.SHOW_AS_ACTION_NEVER);

      // One toggle whose id and label flip with showHidden: 26 while hidden accounts are left out,
      // 27 while they are shown. onOptionsItemSelected handles both ids the same way.
      menu.add(Menu.NONE, showHidden ? 27 : 26, Menu.NONE, showHidden ? R.string.accounts_hidden_switch2 : R.string.accounts_hidden_switch1).setIcon(compat.AppUtils.messageResId).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

      // A missing setting counts as "1", the default order; any other value, such as the "2"
      // written by the alphabetic item, is treated as alphabetic here.
      boolean defaultSort = SettingsCache.Companion.getInstance().getString("account_order", "1").equals("1");

      SubMenu sub2 = menu.addSubMenu(Menu.NONE, 30, Menu.NONE, R.string.sub_menu_order_by);
      // Only the active choice is made checkable and checked, so the inactive entry shows no check
      // box at all.
      sub2.add(Menu.NONE, 29, Menu.NONE, R.string.sub_menu_order_by_default).setCheckable(defaultSort).setChecked(defaultSort).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
      sub2.add(Menu.NONE, 28, Menu.NONE, R.string.sub_menu_order_by_alphabetic).setCheckable(!defaultSort).setChecked(!defaultSort).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

      // A missing setting defaults to "2", so without a stored choice the list uses short rows.
      boolean shortListModeTrue = SettingsCache.Companion.getInstance().getString("shortListAccountsMode", "2").equals("2");

      SubMenu sub3 = menu.addSubMenu(Menu.NONE, 31, Menu.NONE, R.string.menu_list_style);
      sub3.add(Menu.NONE, 32, Menu.NONE, R.string.menu_list_style_long).setCheckable(!shortListModeTrue).setChecked(!shortListModeTrue).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
      sub3.add(Menu.NONE, 33, Menu.NONE, R.string.menu_list_style_short).setCheckable(shortListModeTrue).setChecked(shortListModeTrue).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

      Intent intent = new Intent(null, intentUri);
      intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
      menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE, 0, 0, new ComponentName(activity, BaseListActivity.class), null, intent, 0, null);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu)
    {
      super.onPrepareOptionsMenu(menu);
      // Drops the alternative-action group added in onCreateOptionsMenu each time the menu is
      // prepared.
      menu.removeGroup(Menu.CATEGORY_ALTERNATIVE);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
      Uri uri;

      switch (item.getItemId())
      {
        // show / hide hidden accounts
        case 26:
        case 27:
            // Flipping the flag changes the query selection in onResultRefresh.
            // invalidateOptionsMenu rebuilds the menu, so the toggle's id and label swap.
            showHidden = !showHidden;
            onResultRefresh();
            activity.invalidateOptionsMenu();

            return true;
        // add
        case 2:
            HBApp app = (HBApp)activity.getApplication();

            // A free user is sent to the premium screen once countAccounts reaches 3; for example,
            // with three accounts loaded no editor opens.
            if(!app.isPremium() && !app.isPremiumForever() && countAccounts() >= 3)
            {
                Intent premiumIntent = new Intent(activity, PremiumActivity.class);
                startActivity(premiumIntent);

                return true;
            }

            uri = intentUri;
            // Request code 1 makes onSubActivityResult refresh the list and notify the by-date
            // details URI when the editor returns.
            activity.launchSubActivity(AccountEditorActivity.class, 1, null, null, new Intent(Intent.ACTION_INSERT, uri));
            return true;
        // default order
        case 29:
            // Stores the choice, then reloads the list and rebuilds the menu so the check mark
            // moves to the new entry.
            SettingsCache.Companion.getInstance().putString("account_order", "1");
            onResultRefresh();
            activity.invalidateOptionsMenu();
            return true;
        // alphabetic order
        case 28:
            SettingsCache.Companion.getInstance().putString("account_order", "2");
            onResultRefresh();
            activity.invalidateOptionsMenu();
            return true;
        // long list style
        case 32:
            // onResultRefresh treats any value other than "2" as long rows, so writing "1"
            // switches to the long layouts.
            SettingsCache.Companion.getInstance().putString("shortListAccountsMode", "1");
            onResultRefresh();
            activity.invalidateOptionsMenu();
            return true;
        // short list style
        case 33:
            SettingsCache.Companion.getInstance().putString("shortListAccountsMode", "2");
            onResultRefresh();
            activity.invalidateOptionsMenu();
            return true;
        default:
            return super.onOptionsItemSelected(item);
      }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
      // Only expandable-list menu info carries the packed position needed here; any other info
      // type is logged and no menu is built.
      ExpandableListView.ExpandableListContextMenuInfo info;
      try
      {
        info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
      }
      catch (ClassCastException e)
      {
        Log.e("AccountsList", "bad menuInfo", e);
        return;
      }

      // Child rows, which are the per-category breakdown, get no context menu; only account rows
      // do.
      if(ExpandableListView.getPackedPositionType(info.packedPosition) != ExpandableListView.PACKED_POSITION_TYPE_GROUP)
        return;

      int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
      Cursor cursor = (Cursor)adapter.getGroup(groupPos);

      // An id of -1 gives no account URI to act on, so no menu is shown.
      if(cursor == null || info.id == -1)
        return;

      // column 4 is "Account"
      String accountName = cursor.getString(4);
      menu.setHeaderTitle(accountName);

      // column 17 is "Hidden"
      boolean hidden = cursor.getInt(17) != 0;

      // Offers the visibility action that is the opposite of the row's current Hidden value; ids
      // 24 and 25 are handled in onContextItemSelected.
      if(hidden)
          menu.add(randomId, 25, 0, R.string.account_show);
      else
          menu.add(randomId, 24, 0, R.string.account_hide);

      menu.add(randomId, 5, 0, R.string.context_edit);
      menu.add(randomId, 1, 0, R.string.menu_delete);
    }

  @Override
    public final boolean onContextItemSelected(MenuItem item)
    {
      // Items from other fragments' context menus carry a different group id than randomId, so
      // they are left to their owners by returning false.
      if(item.getGroupId() != randomId)
        return false;

      ExpandableListView.ExpandableListContextMenuInfo info;
      try
      {
        info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
      }
      catch (ClassCastException e)
      {
        Log.e("AccountsList", "bad menuInfo", e);
        return false;
      }

      int id = item.getItemId();
      switch (id)
      {
        // edit
        case 5:
            activity.launchSubActivity(AccountEditorActivity.class, 1, null, null, new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(intentUri, info.id)));
            return true;
        // hide
        case 24:
            // Hide and show write only the Hidden column of the row URI; the list is not reloaded
            // here.
            Uri uri1 = ContentUris.withAppendedId(intentUri, info.id);
            ContentValues values = new ContentValues();
            values.put("Hidden", 1);
            this.activity.getContentResolver().update(uri1, values, null, null);

            return true;
        // show
        case 25:
            Uri uri = ContentUris.withAppendedId(intentUri, info.id);
            ContentValues values2 = new ContentValues();
            values2.put("Hidden", 0);
            this.activity.getContentResolver().update(uri, values2, null, null);

            return true;
        // delete
        case 1:
            uri = ContentUris.withAppendedId(intentUri, info.id);
            // Nothing is deleted yet; deletion waits for the dialog's OK button, and autoFinish is
            // passed as false.
            showDeleteDialog(activity, (ViewGroup) rootView, uri, Boolean.valueOf(false));
            return true;
      }
      return false;
    }

    /**
     * The OK listener receives the "delete real" checkbox view itself rather than its checked
     * state, along with the row URI and autoFinish. Cancel uses a listener that does nothing.
     */
    public final void showDeleteDialog(final Activity activity, final ViewGroup vg, final Uri uri, final Boolean autoFinish)
    {
      LayoutInflater inf = activity.getLayoutInflater();
      // list_root inside vg only supplies layout parameters, because attachToRoot is false and the
      // dialog takes the view through setView.
      View root = inf.inflate(R.layout.multicheck_delete_dialog, vg.findViewById(R.id.list_root), false);
      TextView titleTxt = (TextView)root.findViewById(R.id.label);
      titleTxt.setText(R.string.alert_dialog_combined_delete);

      CheckBox multiCheck = (CheckBox)root.findViewById(R.id.deleteReal);
      multiCheck.setText(R.string.delete_real);

      TypedValue alertDialogTheme = new TypedValue();
      // Resolves the theme's alertDialogTheme attribute and passes the resolved data as the
      // dialog's theme resource, so the dialog follows the activity theme.
      activity.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, alertDialogTheme, true);
      new AlertDialog.Builder(activity, alertDialogTheme.data)
      .setPositiveButton(R.string.alert_dialog_ok, new AccountDeleteListener(this, multiCheck, activity, uri, autoFinish))
      .setNegativeButton(R.string.alert_dialog_cancel, new NoOpDialogListener()).setView(root)
      .show().setOwnerActivity(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
      super.onCreateView(inflater, container, savedInstanceState);

      // Falls back to the accounts provider URI unless a caller already set intentUri; every row
      // URI in this class is built from it.
      if(intentUri == null)
          intentUri = AccountsContract.contentUri;

      addEmptyView(R.string.empty_list);

      LayoutInflater inflaterAcc = LayoutInflater.from(activity);
      contentView = inflaterAcc.inflate(R.layout.account_footer, null);
      applyThemeBackground(contentView);

      // The totals footer goes either into the fragment's own footer area or below the list rows;
      // onDataUpdated fills it in either case.
      if(showListFooter)
          this.addFooterView(contentView);
      else
          listView.addFooterView(contentView);

      // Keep the default group indicator before removing it from the list
      try
      {
        // Reads ExpandableListView's private mGroupIndicator field by reflection. If the field is
        // missing or not accessible, the stack trace is printed and groupIndicator stays null; the
        // list's indicator is cleared in either case.
        Field mGroupIndicator = ExpandableListView.class.getDeclaredField("mGroupIndicator");
        mGroupIndicator.setAccessible(true);
        groupIndicator = (Drawable)mGroupIndicator.get(listView);
      }
      catch (NoSuchFieldException e)
      {
        e.printStackTrace();
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
      }
      ((ExpandableListView)listView).setGroupIndicator(null);

      maxExpandedGroups = 0;

      listView.setDivider(null);
      listView.setDividerHeight(0);

      // Added to the list and then hidden straight away; updatePremiumFooter shows it later if
      // needed.
      premiumFooter = View.inflate(activity, R.layout.premium_footer, null);
      premiumFooter.findViewById(R.id.premium_footer).setOnClickListener(new DispatchClickListener(0, this));

      listView.addFooterView(premiumFooter);
      premiumFooter.setVisibility(View.GONE);

      // Builds the adapter and starts the first load before the view is returned.
      onResultRefresh();

      return rootView;
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id)
    {
        // In pick or get-content mode the account URI is handed back to the caller and the
        // activity finishes, instead of the editor opening.
        Uri uri = ContentUris.withAppendedId(intentUri, id);

        String action = activity.getIntent().getAction();
        if((Intent.ACTION_PICK.equals(action)) || (Intent.ACTION_GET_CONTENT.equals(action)))
        {
          activity.setResult(Activity.RESULT_OK, new Intent().setData(uri));
          activity.finish();
        }
        else
        {
          activity.launchSubActivity(AccountEditorActivity.class, 1, null, null, new Intent(Intent.ACTION_EDIT, uri));
        }
    }

    @Override
    public final void onResultRefresh()
    {
      // Clears the previous adapter's cursor before a new adapter replaces it.
      if(cursorAdapter2 != null)
          cursorAdapter2.changeCursor(null);

      SettingsCache cache = SettingsCache.Companion.getInstance();

      shortListMode = cache.getString("shortListAccountsMode", "2").equals("2");
      // A new adapter is built on every refresh so that a change of list style takes effect. Group
      // rows map six columns to their views and child rows map nine; StartBalans goes to the
      // item_total view.
      cursorAdapter2 = new AccountTreeAdapter(this, activity, shortListMode ? R.layout.account_item_short : R.layout.account_item, new String[] { "Account", "Note", "Incomes", "Expenses", "Total", "Other" }, new int[] { R.id.account_name, R.id.account_note, R.id.account_incomes, R.id.account_expenses, R.id.account_total, R.id.account_other }, shortListMode ? R.layout.expense_item_short : R.layout.expense_item, new String[] { "Expenses", "Incomes", "Exchange", "AccountTransfer", "Creditors", "CreditorsBack", "Debtors", "DebtorsBack", "StartBalans" }, new int[] { R.id.account_expenses, R.id.account_incomes, R.id.item_exchange, R.id.item_accountTransfer, R.id.item_creditors, R.id.item_creditorsBack, R.id.item_debtors, R.id.item_debtorsBack, R.id.item_total });

      applyAdapter(cursorAdapter2);
      // Uses the same selection rule as onDataUpdated, so the list and the footer sums cover the
      // same accounts.
      activity.createGroupCursorAsync(this, ACCOUNT_COLUMNS, (showHidden ? "Hidden is not null" : null), null, intentUri);
    }

    @Override
    public final void onResume()
    {
      super.onResume();

      // Checked on every return to the fragment, so a premium state that changed meanwhile shows
      // or hides the footer at once.
      updatePremiumFooter();

      if(fab != null)
      {
        fab.show(true);
        fab.setOnClickListener(new ClickDispatcher(0, this));
      }

      onResultRefresh();
    }

    @Override
    public final void onDataUpdated()
    {
      ContentResolver resolverAcc = this.activity.getContentResolver();
      // Takes incomes, expenses and total from columns 2, 3 and 4 of the first row of the sums
      // URI; with no cursor or no row, all three stay 0.
      Cursor cursorAcc = resolverAcc.query(AccountsDetailsSumContract.contentUri, null, showHidden ? "Hidden is not null" : null, null, null);

      double incomesSum = 0;
      double expensesSum = 0;
      double totalSum = 0;

      if (cursorAcc != null)
      {
          try
          {
              if (cursorAcc.moveToFirst())
              {
                  incomesSum = cursorAcc.getDouble(2);
                  expensesSum = cursorAcc.getDouble(3);
                  totalSum = cursorAcc.getDouble(4);
              }
          }
          finally
          {
              cursorAcc.close();
          }
      }

      // Decimal places default to 2. They are replaced by the currency lookup only when a current
      // currency is set, and a null lookup result falls back to 2.
      Integer curCurrencyDisplayDigits = 2;

      if (this.activity.getCurrentCurrency() != null)
          curCurrencyDisplayDigits = (Integer) app.support.AppUtils.getCurrencyItem(activity, activity, 0);

      if (curCurrencyDisplayDigits == null)
          curCurrencyDisplayDigits = 2;

      ((TextView) contentView.findViewById(R.id.footer_expenses)).setText(AppUtils.formatNumberWithDecimals(curCurrencyDisplayDigits, expensesSum));
      ((TextView) contentView.findViewById(R.id.footer_incomes)).setText(AppUtils.formatNumberWithDecimals(curCurrencyDisplayDigits, incomesSum));
      ((TextView) contentView.findViewById(R.id.footer_total)).setText(AppUtils.formatNumberWithDecimals(curCurrencyDisplayDigits, totalSum));
    }

    @Override
    public final void setListCursor(Cursor cursor)
    {
        // Runs after the superclass installs the new cursor, so the footer recount sees its group
        // count.
        super.setListCursor(cursor);
        updatePremiumFooter();
    }

    /**
     * Each nested check guards the next one: with no adapter, no cursor or a closed cursor, the
     * code falls through to a direct query. The adapter's group count reflects whatever selection
     * the last load used.
     */
    public final int countAccounts()
    {
        if (cursorAdapter2 != null)
            if (cursorAdapter2.getCursor() != null)
                if (!cursorAdapter2.getCursor().isClosed())
                    return cursorAdapter2.getGroupCount();

        Cursor cursorAcc = null;

        try
        {
            // The fallback counts only rows with Deleted = 0 and Hidden = 0. A null cursor or any
            // exception gives 0, which never triggers the limit of 3 used elsewhere.
            cursorAcc = this.activity.getContentResolver().query(AccountsContract.contentUri, new String[] {"_id"}, "Deleted = 0 AND Hidden = 0", null, null);

            if (cursorAcc == null)
                return 0;

            return cursorAcc.getCount();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursorAcc != null)
                cursorAcc.close();
        }

        return 0;
    }

    public final void updatePremiumFooter()
    {
        if (premiumFooter == null)
            return;

        if (activity == null)
            return;

        HBApp app = (HBApp)activity.getApplication();

        int premiumPurchase = (app.isPremium() || app.isPremiumForever()) ? 1 : 0;
        int accountsCount = countAccounts();
        // For example, a free user with 3 accounts gets VISIBLE; with 2 accounts, or for any
        // premium user, the result is GONE.
        int visible = (premiumPurchase != 0 ? View.GONE : (accountsCount >= 3 ? View.VISIBLE : View.GONE));

        // Visibility and layout change only when the value actually differs, so repeated calls
        // from onResume and setListCursor cost no relayout.
        if (premiumFooter.getVisibility() != visible)
        {
            premiumFooter.setVisibility(visible);

            if (listView != null)
                listView.requestLayout();
        }
    }

    @Override
    public final void onSubActivityResult(Intent intent, Integer requestCode)
    {
        switch (requestCode.intValue())
        {
        // Request code 1 is used by every editor launch in this class. Besides reloading, it
        // notifies observers of the by-date details URI; any other code goes to the superclass.
        case 1:
            onResultRefresh();
            activity.getContentResolver().notifyChange(AccountsDetailsByDateContract.contentUri, null);
            break;
        default:
            super.onSubActivityResult(intent, requestCode);
        }
    }
}
