/*
 * Holds the views of the saved-receipt screen, passed in by the caller and kept as given. The root
 * is private and reachable only through getRoot, while the other sixteen views are public fields.
 * The five LinearLayout fields wrap the date, operation-type and three fiscal rows. The TextViews
 * carry the values and the RecyclerView carries the items.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The saved receipt screen (group_edittext_single): the seller, its INN and address, the total,
 * the fiscal fields and the date, each optional row in a layout of its own, and the item list.
 * ViewReceiptActivity looks the views up itself and builds this holder.
 */
public final class ReceiptBinding implements ViewBinding {
    /**
     * Private, unlike every other field, so outside code gets the root only through getRoot.
     */
    @NonNull
    private final NestedScrollView rootView;
    /**
     * These five row layouts pair with dateTime, operationType, fiscalDriveNumber,
     * fiscalDocumentNumber and fiscalSign. userName, userInn, retailPlaceAddress and totalSum have
     * no row layout field here.
     */
    @NonNull
    public final LinearLayout dateLayout;
    @NonNull
    public final LinearLayout operationTypeLayout;
    @NonNull
    public final LinearLayout fiscalDriveNumberLayout;
    @NonNull
    public final LinearLayout fiscalDocumentNumberLayout;
    @NonNull
    public final LinearLayout fiscalSignLayout;
    /**
     * A second NestedScrollView besides the root. The constructor accepts both without requiring
     * them to differ, and getRoot returns rootView, not this one.
     */
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView userName;
    @NonNull
    public final TextView retailPlaceAddress;
    @NonNull
    public final TextView dateTime;
    @NonNull
    public final TextView operationType;
    @NonNull
    public final TextView fiscalSign;
    @NonNull
    public final TextView userInn;
    /**
     * Only the reference is kept; no adapter or layout manager is set on the list here.
     */
    @NonNull
    public final RecyclerView itemsList;
    @NonNull
    public final TextView fiscalDriveNumber;
    @NonNull
    public final TextView fiscalDocumentNumber;
    @NonNull
    public final TextView totalSum;

    /**
     * The root comes first and scrollView seventh, and both are NestedScrollView, so swapping them
     * compiles and changes what getRoot returns.
     */
    public ReceiptBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout dateLayout,
            @NonNull LinearLayout operationTypeLayout, @NonNull LinearLayout fiscalDriveNumberLayout,
            @NonNull LinearLayout fiscalDocumentNumberLayout, @NonNull LinearLayout fiscalSignLayout,
            @NonNull NestedScrollView scrollView, @NonNull TextView userName,
            @NonNull TextView retailPlaceAddress, @NonNull TextView dateTime, @NonNull TextView operationType,
            @NonNull TextView fiscalSign, @NonNull TextView userInn, @NonNull RecyclerView itemsList,
            @NonNull TextView fiscalDriveNumber, @NonNull TextView fiscalDocumentNumber, @NonNull TextView totalSum) {
        this.rootView = rootView;
        this.dateLayout = dateLayout;
        this.operationTypeLayout = operationTypeLayout;
        this.fiscalDriveNumberLayout = fiscalDriveNumberLayout;
        this.fiscalDocumentNumberLayout = fiscalDocumentNumberLayout;
        this.fiscalSignLayout = fiscalSignLayout;
        this.scrollView = scrollView;
        this.userName = userName;
        this.retailPlaceAddress = retailPlaceAddress;
        this.dateTime = dateTime;
        this.operationType = operationType;
        this.fiscalSign = fiscalSign;
        this.userInn = userInn;
        this.itemsList = itemsList;
        this.fiscalDriveNumber = fiscalDriveNumber;
        this.fiscalDocumentNumber = fiscalDocumentNumber;
        this.totalSum = totalSum;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }
}
