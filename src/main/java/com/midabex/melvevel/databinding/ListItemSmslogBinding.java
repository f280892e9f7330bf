/*
 * Holds one SMS journal row. Unlike the hand-built bindings, it finds its own views: bind casts
 * the root to LinearLayout, and the private constructor looks up each of the six fields by id
 * under that root. getRoot returns the root it was given.
 */
package com.midabex.melvevel.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.midabex.melvevel.R;

/**
 * One row of the SMS journal (list_item_smslog): the bank, the date, the message text, its status
 * line and the selection checkbox.
 */
public final class ListItemSmslogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout holderLayout;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final TextView bankNameTextView;
    @NonNull
    public final TextView timeTextView;
    @NonNull
    public final TextView smsTextView;
    @NonNull
    public final TextView balanceTextView;

    /**
     * Private, so bind is the only way to build one. Each field holds whatever findViewById
     * returns for its id in the root's subtree, and the lookup happens once per binding.
     */
    private ListItemSmslogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.holderLayout = rootView.findViewById(R.id.holderLayout);
        this.checkBox = rootView.findViewById(R.id.checkBox);
        this.bankNameTextView = rootView.findViewById(R.id.bankNameTextView);
        this.timeTextView = rootView.findViewById(R.id.timeTextView);
        this.smsTextView = rootView.findViewById(R.id.smsTextView);
        this.balanceTextView = rootView.findViewById(R.id.balanceTextView);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The cast means the root must be a LinearLayout, otherwise bind throws a ClassCastException
     * before any lookup.
     */
    @NonNull
    public static ListItemSmslogBinding bind(@NonNull View rootView) {
        return new ListItemSmslogBinding((LinearLayout) rootView);
    }
}
