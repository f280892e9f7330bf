package com.midabex.melvevel.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.SimpleCursorAdapter;

/**
 * The old editors' category and subcategory field. It offers the rows of filterUri whose
 * filterFieldName contains the typed text, shows column filterFieldIndex, and keeps the id of the
 * picked row in selectedId (Long.MIN_VALUE while the text is typed rather than picked).
 */
public class AutoCompleteTextViewCustom extends AutoCompleteTextView {
    public Long selectedId = Long.MIN_VALUE;
    public Uri filterUri;
    public String[] filterProjection;
    public int filterFieldIndex;
    public String filterFieldName;
    public ImageButton dropDownButton;
    /** Run when the category changes, so the subcategory field can follow it. */
    public Runnable updateSubList;
    /** Run after selectedId changed. */
    public final Runnable updateButton = () -> {
        if (updateSubList != null) updateSubList.run();
    };

    public AutoCompleteTextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A picked row sets selectedId again after its text is put in.
                if (selectedId == null || selectedId != Long.MIN_VALUE) {
                    selectedId = Long.MIN_VALUE;
                    updateButton.run();
                }
            }
        });
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        if (adapter instanceof SimpleCursorAdapter) {
            SimpleCursorAdapter cursorAdapter = (SimpleCursorAdapter) adapter;
            cursorAdapter.setCursorToStringConverter(cursor -> cursor.getString(filterFieldIndex));
            cursorAdapter.setFilterQueryProvider(constraint -> {
                if (filterUri == null) return null;
                boolean all = constraint == null || constraint.length() == 0;
                return getContext().getContentResolver().query(filterUri, filterProjection,
                        all ? null : filterFieldName + " LIKE ?",
                        all ? null : new String[]{"%" + constraint + "%"}, null);
            });
        }
        super.setAdapter(adapter);
    }

    /** Opens the list with every row, whatever is typed. */
    public void showDropDownAll() {
        performFiltering("", 0);
        showDropDown();
    }
}
