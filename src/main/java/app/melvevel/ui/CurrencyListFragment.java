/*
 * Lists currencies with a footer that counts them, and lets the user add, edit or delete a
 * currency through CurrencyEditorActivity or a delete confirmation, addressing rows by id under
 * intentUri. Adding is blocked in two ways: when the premium footer is visible the premium screen
 * opens instead, and at 15 or more currencies a warning dialog appears. The premium footer exists
 * only for store codes 6, 7 or 8 and non-premium users, and it shows once two or more currencies
 * are listed. setListCursor also passes the currency count to a BaseNavigationActivity host for
 * its drawer.
 */
package app.melvevel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.midabex.melvevel.CurrencyContract2;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.PremiumActivity;
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity;

import compat.AppUtils;

public class CurrencyListFragment extends ListFilterFragment
{
    /**
     * The order matters because onCreateContextMenu reads the currency name by position at index
     * 2.
     */
    public static final String[] CURRENCY_COLUMNS =
    { "_id", "CurDefault", "NameCurrency", "NameFull", "NameShort", "NumCurrencyUser" };

    public View premiumFooter = null;

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
      super.onCreateOptionsMenu(menu, inflater);

      // Add is left out of the menu only when both the add button and the footer are shown.
      if(!showAddButton || !showFooter)
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.menu_add).setIcon(compat.AppUtils.titleResId).setShowAsAction(showAddButton ? MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT : MenuItem.SHOW_AS_ACTION_NEVER);

      Intent intent = new Intent(null, intentUri);
      intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
      menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE, 0, 0, new ComponentName(activity, CurrencyListFragment.class), null, intent, 0, null);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu)
    {
      super.onPrepareOptionsMenu(menu);

      // With rows present, an Edit alternative is built for the selected id. items[0] receives the
      // menu item made for the ACTION_EDIT intent in specifics and gets shortcut keys and an icon;
      // it stays null when no item was produced for it.
      if((getListAdapter() != null) && (getListAdapter().getCount() > 0))
      {
        Uri uri = ContentUris.withAppendedId(intentUri, this.getSelectedItemId());

        Intent[] specifics = new Intent[1];
        specifics[0] = new Intent(Intent.ACTION_EDIT, uri);

        MenuItem[] items = new MenuItem[specifics.length];

        Intent intent = new Intent(null, uri);
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE, 0, 0, null, specifics, intent, 0, items);
        if(items[0] != null)
        {
            items[0].setShortcut('1', 'e');
            items[0].setIcon(compat.AppUtils.warningResId);
        }
      }
      else
      {
          // With an empty list, all alternative items are removed.
          menu.removeGroup(Menu.CATEGORY_ALTERNATIVE);
      }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
      switch(item.getItemId())
      {
        // add
        case 2:
            // The footer is visible only for a free user on one of the store codes with at least
            // two currencies, so in that case Add opens the premium screen.
            if(premiumFooter != null && premiumFooter.getVisibility() == View.VISIBLE)
            {
                startActivity(new Intent(activity, PremiumActivity.class));

                return true;
            }

            // At 15 or more currencies, Add shows a warning instead of the editor; its OK button
            // goes to DialogClickListener3 and Cancel only closes the dialog.
            if(this.getListAdapter().getCount() >= 15)
            {
                new AlertDialog.Builder(this.activity).setMessage(R.string.warning_limit_currency).setPositiveButton(R.string.alert_dialog_ok, new DialogClickListener3(0, this)).setNegativeButton(R.string.alert_dialog_cancel, null).show().setOwnerActivity(activity);

                return true;
            }

            activity.launchSubActivity(CurrencyEditorActivity.class, 1, null, null, new Intent(Intent.ACTION_INSERT, intentUri));

            return true;
        default:
            return super.onOptionsItemSelected(item);
      }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
      AdapterView.AdapterContextMenuInfo info;
      try
      {
        info = (AdapterView.AdapterContextMenuInfo) menuInfo;
      }
      catch (ClassCastException e)
      {
        Log.e("CurrencyList", "bad menuInfo", e);
        return;
      }

      if(getListAdapter() == null)
        return;

      Cursor cursor = (Cursor)this.getListAdapter().getItem(info.position);
      if(cursor == null || info.id == -1)
        return;

      // column 2 is "NameCurrency"
      String currencyName = cursor.getString(2);
      // itemName keeps the name of the row that was last long-pressed.
      menu.setHeaderTitle(itemName = currencyName);
      menu.add(randomId, 5, 0, R.string.context_edit);
      // Delete is offered only when the cursor holds more than one currency, so the last remaining
      // currency cannot be deleted from this menu.
      if(cursor.getCount() > 1)
        menu.add(randomId, 1, 0, R.string.menu_delete);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item)
    {
      if(item.getGroupId() != randomId)
        return false;

      AdapterView.AdapterContextMenuInfo info;
      try
      {
        info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
      }
      catch (ClassCastException e)
      {
        Log.e("CurrencyList", "bad menuInfo", e);
        return false;
      }

      Uri uri = ContentUris.withAppendedId(intentUri, info.id);
      switch (item.getItemId())
      {
        case 1: confirmDelete(uri); return true;
        case 5: activity.launchSubActivity(CurrencyEditorActivity.class, 1, null, null, new Intent(Intent.ACTION_EDIT, uri)); return true;
      }

      return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
      super.onCreateView(inflater, container, savedInstanceState);

      if(intentUri == null)
          intentUri = CurrencyContract2.contentUri;
      addEmptyView(R.string.empty_list);
      // Maps NumCurrencyUser, NameCurrency, NameFull and CurDefault to their views in each row.
      cursorAdapter = new SummaryCursorAdapter(this, activity, new String[] { "NumCurrencyUser", "NameCurrency", "NameFull", "CurDefault" }, new int[] { R.id.text1, R.id.short_title, R.id.sec, R.id.account_note });

      LayoutInflater inflaterCur = LayoutInflater.from(activity);
      contentView = inflaterCur.inflate(R.layout.cur_footer, null);
      applyThemeBackground(contentView);

      if(showListFooter)
          this.addFooterView(contentView);
      else
          listView.addFooterView(contentView);

      HBApp app = (HBApp)activity.getApplication();

      // In every other case premiumFooter stays null, and all the later footer checks are skipped.
      if ((AppUtils.getCachedStoreCode(activity) == 6 || AppUtils.getCachedStoreCode(activity) == 7 || AppUtils.getCachedStoreCode(activity) == 8) && !(app.isPremium() || app.isPremiumForever()))
      {
          premiumFooter = View.inflate(activity, R.layout.premium_footer, null);
          premiumFooter.findViewById(R.id.premium_footer).setOnClickListener(new ViewClickHandler(0, this));

          listView.addFooterView(premiumFooter);
          premiumFooter.setVisibility(View.GONE);
      }

      setListAdapter(cursorAdapter);
      // Fills in the footer count from the current adapter before the asynchronous load starts.
      onDataUpdated();
      activity.createCursorAsync(this, CURRENCY_COLUMNS, null, null);

        return rootView;
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id)
    {
        Uri uri = ContentUris.withAppendedId(intentUri, id);
        String action = activity.getIntent().getAction();
        if((Intent.ACTION_PICK.equals(action)) || (Intent.ACTION_GET_CONTENT.equals(action)))
        {
            activity.setResult(Activity.RESULT_OK, new Intent().setData(uri));
            activity.finish();
        }
        else
        {
            activity.launchSubActivity(CurrencyEditorActivity.class, 1, null, null, new Intent(Intent.ACTION_EDIT, uri));
        }
    }

    @Override
    public final void onResultRefresh()
    {
      // Before onCreateView has built the adapter there is nothing to reload, so the call does
      // nothing.
      if(cursorAdapter != null)
      {
          cursorAdapter.changeCursor(null);
          activity.createCursorAsync(this, CURRENCY_COLUMNS, null, null);
      }
    }

    @Override
    public final void onResume()
    {
      super.onResume();

      if (premiumFooter != null && cursorAdapter != null)
      {
          // Uses the same rule as setListCursor: one currency hides the footer, two or more show
          // it.
          boolean visible = cursorAdapter.getCount() >= 2;

          premiumFooter.setVisibility(visible ? View.VISIBLE : View.GONE);
      }
    }

    @Override
    public final void onDataUpdated()
    {
      ((TextView)contentView.findViewById(R.id.cur_title)).setText(getText(R.string.currency_footer).toString() + " " + getListAdapter().getCount());
    }

    @Override
    public final void setListCursor(Cursor cursor)
    {
        super.setListCursor(cursor);

        if (premiumFooter != null)
        {
            boolean visible = cursorAdapter != null && cursorAdapter.getCount() >= 2;

            premiumFooter.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        // The drawer receives the new currency count only when the host is a
        // BaseNavigationActivity.
        if (cursorAdapter != null && activity instanceof BaseNavigationActivity)
            ((BaseNavigationActivity)activity).updateDrawerList(cursorAdapter.getCount());
    }
}
