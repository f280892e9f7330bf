/*
 * Shows a cursor-backed expandable tree list. onCreateView inflates the layout and wires list
 * listeners, the filter dropdown, the clear-filter button, the add button and the footer.
 * setListCursor takes each loaded cursor, passes it to the SimpleCursorTreeAdapter, and expands
 * the first groups. It then restores a selection that onSubActivityResult recorded in
 * pendingGroupId and pendingChildId. queryCursor runs extra queries on the same intentUri, joining
 * the fragment's selection with a caller condition. setListCursor and queryCursor register
 * observers that call onResultRefresh when data at intentUri changes.
 */
package app.melvevel.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.BaseActivity;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;
import com.melnykov.fab.FloatingActionButton;

import com.midabex.newhomebuh.presentation.operation_list.adapters.OperationFilterAdapter;
import compat.AppUtils;

import java.util.Objects;
import java.util.Random;

public class CursorTreeListFragment
        extends ExpandableListBaseFragment
{

    public SimpleCursorTreeAdapter cursorAdapter2 =null;

    /**
     * -1 means no selection is pending; both ids are set by onSubActivityResult and reset in
     * setListCursor once the group is found.
     */
    public long pendingGroupId = -1;
    public long pendingChildId = -1;

    public static final int CLICK_ADD      = 0;

    /**
     * Caps how many groups are expanded after a load: with 25 groups only the first 10 open, with
     * 4 groups all 4 do.
     */
    public int maxExpandedGroups = 10;
    @Override
    public void setListCursor(Cursor data)
    {
        if (!isAdded())
        {
            // If we are not associated with an activity don't do anything.
            data.close();
            return;
        }

        // One of four messages, chosen by whether a selection filter is set and whether the add
        // button is shown.
        TextView tvEmpty = activity.getEmpty(this);
        if (tvEmpty != null)
        {
            if (selection != null)
            {
                if (showAddButton)
                    tvEmpty.setText(R.string.noData2);
                else
                    tvEmpty.setText(R.string.noData);
            }
            else
            {
                if (showAddButton)
                    tvEmpty.setText(R.string.noData3);
                else
                    tvEmpty.setText(R.string.noData1);
            }
        }


            ContentChangeObserverAlt changeObserver =
                    new ContentChangeObserverAlt(this,new Handler());

            // The notification URI ties this cursor to intentUri, so changes there reach
            // onResultRefresh through the observer.
            data.registerContentObserver(changeObserver);

            data.setNotificationUri(activity.getContentResolver(), intentUri);

        if (adapter instanceof SimpleCursorTreeAdapter)
        {
            SimpleCursorTreeAdapter sa = (SimpleCursorTreeAdapter) adapter;
            sa.changeCursor(data);
            // The footer shows only when showListFooter is on and the new cursor has at least one
            // row.
            this.footerContainer.setVisibility(showListFooter && data.getCount() > 0 ? View.VISIBLE : View.GONE);

            onDataUpdated();

            // Loop bound is the smaller of the row count and maxExpandedGroups.
            for (int i = 0; i < (data.getCount() < maxExpandedGroups ? data.getCount() : maxExpandedGroups); i++)
            {
                this.ensureListView();
                this.listView2.expandGroup(i);
            }

        }
        else
            data.close();

        // restore the selection requested by a sub activity
        if (pendingGroupId != -1L)
        {
            // Linear search for the group by id; if it is absent, both pending ids stay set and
            // the next load tries again.
            ExpandableListAdapter ad = (ExpandableListAdapter) adapter;
            int groupPosition = -1;
            for (int i = 0; i < ad.getGroupCount(); i++)
            {
                if (ad.getGroupId(i) == pendingGroupId)
                {
                    groupPosition = i;
                    break;
                }
            }
            // also find the child item within the group
            if (groupPosition != -1)
            {
                int childPosition = -1;
                if (pendingChildId != -1L)
                    for (int i = 0; i < ad.getChildrenCount(groupPosition); i++)
                    {
                        if (ad.getChildId(groupPosition, i) == pendingChildId)
                        {
                            childPosition = i;
                            break;
                        }
                    }
                // With no child id, or a child id not found in the group, the group itself is
                // selected.
                if (childPosition != -1)
                {
                    ensureListView();
                    this.listView2.setSelectedChild(groupPosition, childPosition, true);
                }
                else
                {
                    ensureListView();
                    this.listView2.setSelectedGroup(groupPosition);
                }
                // Cleared so later reloads do not jump back to this item.
                pendingGroupId = -1;
                pendingChildId = -1;
            }
        }
    }

    /**
     * Adds a view to the list footer; the footer is visible only when enabled and the list has groups.
     */
    @Override
    public final void addFooterView(View footerContents)
    {

        // Without a footer container the view is dropped, not kept for later.
        if (footerContainer != null)
        {
            footerContainer.setVisibility(showListFooter && adapter != null && adapter.getGroupCount() > 0 ? View.VISIBLE: View.GONE);
            footerContainer.addView(footerContents);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FlingGestureListener gestureListener = new FlingGestureListener(this);
        gestureDetector = new GestureDetector(getActivity(), gestureListener);
        ((HBApp) getActivity().getApplicationContext())
                .handleEvent(getClass().getSimpleName());

        // A new random id is drawn each time the view is created.
        randomId = new Random().nextInt();
        final View emptyView;

        // Restores intentUri saved under "intentData".
        if (savedInstanceState != null && savedInstanceState.containsKey("intentData"))
            intentUri = Uri.parse(savedInstanceState.getString("intentData"));

        activity = (BaseActivity) getActivity();

        rootView = inflater.inflate(R.layout.list_fragment, container, false);

        emptyView = rootView.findViewById(android.R.id.empty);
        this.listView2 = (ExpandableListView) rootView.findViewById(android.R.id.list);
        // The layout must contain an ExpandableListView with android.R.id.list, or view creation
        // fails.
        if (listView2 == null) {
            throw new RuntimeException("Your content must have a ExpandableListView whose id attribute is 'android.R.id.list'");
        }

        if (emptyView != null) {
            listView2.setEmptyView(emptyView);
        }

        listView2.setOnChildClickListener(this);
        listView2.setOnGroupExpandListener(this);
        listView2.setOnGroupCollapseListener(this);

        // If the flag is already set, the stored adapter is applied to the new list now; the flag
        // is then set in any case.
        if (pendingDataFlag)
            applyAdapter(this.adapter);

        pendingDataFlag = true;

        activity.setDefaultKeyMode(Activity.DEFAULT_KEYS_SHORTCUT);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // The stored value is removed only when it is false; a missing or true value stays.
        if (!sp.getBoolean("alwaysShowFab", true)) // cleanup old preference
            sp.edit().remove("alwaysShowFab").apply();

        if (!sp.getBoolean("alwaysShowAdd", true)) // cleanup old preference
            sp.edit().remove("alwaysShowAdd").apply();

        // Both flags start on; AccountsDetailsFragment turns the footer off, which hides the add
        // button below.
        showAddButton = showFooter = true;

        if(this instanceof AccountsDetailsFragment)
            showFooter = false;

        PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("alwaysShowRemoveFilter", true);

        boolean fastScroll = AppUtils.isNotRussianLocale(activity);

        Boolean.parseBoolean(SettingsCache.Companion.getInstance().getString("longClickQR", String.valueOf(fastScroll)));

        // Defaults to showing the list footer when the preference is missing.
        showListFooter = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("alwaysShowListFooter", true);

         footerContainer = (LinearLayout) rootView.findViewById(R.id.list_footer);

        Button clearFilterButton = (Button) rootView.findViewById(R.id.btnClearFilter);
        // Kind 0 clears the filter and reloads the list.
        if (clearFilterButton != null)
            clearFilterButton.setOnClickListener(new SwitchClickListener(0, this));

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.filterDropdownLayout);
        recyclerView.setAdapter(recyclerAdapter = new OperationFilterAdapter(new FilterDelegateListener(0, this)));

        // Same view as listView2, reached through its ListView type for the context menu and
        // scroll listener.
        listView = (ListView) rootView.findViewById(android.R.id.list);

        listView.setOnCreateContextMenuListener(this);


        fab = (FloatingActionButton)  rootView.findViewById(R.id.fabView);

        // Hidden when either the add button or the footer is turned off.
        if (!showAddButton  || !showFooter)
            fab.hide(false);

        fab.setOnClickListener(new ClickDispatcher(CLICK_ADD, this));

        ((HBApp) activity.getApplication()).getCurrentCurrency();
        setHasOptionsMenu(true);

        listView.setOnScrollListener(scrollListener);

        return rootView;
    }



    @Override
    public final void onDestroy()
    {
        // Passing null releases the adapter's current cursor before the fragment goes away.
        if(adapter != null && adapter instanceof SimpleCursorTreeAdapter)
            ((SimpleCursorTreeAdapter) adapter).changeCursor(null);

        super.onDestroy();

    }

    @Override
    public void onSubActivityResult(Intent data, Integer resultCode)
    {
        // Only result code 1 is handled here; all others go to the base class.
        if (resultCode != 1)
            super.onSubActivityResult(data, resultCode);
        else
        {
            if (data.getAction() != null)
            {
                // The group id comes from the "MyDate" extra and the child id from the action
                // URI's last path segment, e.g. ".../items/42" gives child 42. A missing segment
                // throws from requireNonNull, and a non-numeric one from parseLong.
                long groupId = data.getLongExtra("MyDate", -1);
                // Reset first, so a result without the extra cancels an older pending selection.
                pendingGroupId = -1;
                pendingChildId = -1;
                if (groupId != -1)
                {
                    String action = Uri.parse(data.getAction()).getLastPathSegment();
                    pendingGroupId = groupId;
                    Objects.requireNonNull(action);
                    pendingChildId = Long.parseLong(action);
                }
            }
            // Reloads whether or not a selection was recorded; setListCursor then applies it.
            this.onResultRefresh();
        }
    }

    public final Cursor queryCursor(String s, String[] projection)
    {
        Uri intentData = this.intentUri;
        String selection = this.selection;
        // Example: selection "a=1" with s "b=2" gives "a=1 and ( b=2 )"; a null s uses the
        // selection alone, which may itself be null.
        if (s == null)
            s = selection;
        else if (selection != null)
            s = selection + " and ( " + s + " )";

        Cursor cursor = activity.getContentResolver().query(intentData,
                projection, s, null, null);
        // A null cursor from the resolver ends in a NullPointerException here.
        Objects.requireNonNull(cursor);

        // Each call registers a fresh observer on the returned cursor.
        cursor.registerContentObserver(new ContentChangeObserver(this,new Handler()));
        cursor.setNotificationUri(activity.getContentResolver(), intentData);
        return cursor;
    }

}
