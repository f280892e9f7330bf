/*
 * Stores the clicked row's id as the expenses filter's selected sub-category and then runs that
 * field's updateButton action.
 */
package app.filter.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.midabex.melvevel.filter.ExpensesFilter;

public final class SubCategoryItemClickListener implements AdapterView.OnItemClickListener{
    public final ExpensesFilter filter;

    public SubCategoryItemClickListener(ExpensesFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id){

        // The id is set first so that updateButton sees the new selection.
        filter.mSubCategoryAuto.selectedId = id;
        filter.mSubCategoryAuto.updateButton.run();
    }
}
