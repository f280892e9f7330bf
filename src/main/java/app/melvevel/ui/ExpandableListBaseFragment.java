package app.melvevel.ui;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * The old lists' base for an ExpandableListView with id android.R.id.list, as
 * ExpandableListActivity is for activities: the list gets the adapter handed to applyAdapter, and a
 * view made again takes the adapter of the one before (pendingDataFlag).
 */
public class ExpandableListBaseFragment extends ListFilterFragment
        implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener,
        ExpandableListView.OnGroupCollapseListener {

    public ExpandableListAdapter adapter = null;
    public ExpandableListView listView2 = null;
    /** Set once a view was made, so a later view gets the adapter again. */
    public boolean pendingDataFlag = false;

    public void applyAdapter(ExpandableListAdapter adapter) {
        this.adapter = adapter;
        ensureListView();
        if (listView2 != null) listView2.setAdapter(adapter);
    }

    public void ensureListView() {
        if (listView2 == null && rootView != null) {
            listView2 = (ExpandableListView) rootView.findViewById(android.R.id.list);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }
}
