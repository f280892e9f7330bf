/*
 * Holds the twenty-one views of one operation's action sheet, passed in by the caller and kept as
 * given. Two of them, llOptions and llAdditionalOptions, are marked nullable, and every other
 * field is marked non-null. getRoot returns the LinearLayoutCompat root typed as such.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * Views of operation_control_bottom_sheet.xml, the actions of one operation; the sheet finds them.
 * llOptions and llAdditionalOptions may be absent.
 */
public final class OperationControlBottomSheetBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;
    /**
     * Nullable, unlike most fields here, so code that uses it has to check for null first, for
     * example before it changes the visibility.
     */
    @Nullable
    public final LinearLayout llOptions;
    @NonNull
    public final View divider2;
    @NonNull
    public final View llViewReceipt;
    @Nullable
    public final LinearLayout llAdditionalOptions;
    @NonNull
    public final ImageView ivAccountIcon;
    @NonNull
    public final LinearLayout llAccount;
    /**
     * The action rows llActivate through llPlan are typed as plain View, so only View methods such
     * as click listeners and visibility are available on them without a cast.
     */
    @NonNull
    public final View llActivate;
    @NonNull
    public final View llDebtorOrCreditBack;
    @NonNull
    public final View llDelete;
    @NonNull
    public final View llDuplicate;
    @NonNull
    public final View llEdit;
    @NonNull
    public final View llPlan;
    /**
     * Typed as AppCompatButton despite its prefix. Since AppCompatButton extends TextView, it
     * still takes text like the other tv fields.
     */
    @NonNull
    public final AppCompatButton tvOptionViewReceipt;
    @NonNull
    public final TextView tvAccount;
    @NonNull
    public final TextView tvCategory;
    @NonNull
    public final TextView tvReportValue;
    @NonNull
    public final TextView tvCommentValue;
    @NonNull
    public final TextView tvSum;
    @NonNull
    public final TextView tvCategoryType;
    @NonNull
    public final TextView tvCommentLayout;

    /**
     * The parameters follow the field order exactly. The two nullable ones are second and fifth,
     * so a caller with missing rows passes null in those two places only.
     */
    public OperationControlBottomSheetBinding(@NonNull LinearLayoutCompat rootView, @Nullable LinearLayout llOptions, @NonNull View divider2, @NonNull View llViewReceipt, @Nullable LinearLayout llAdditionalOptions, @NonNull ImageView ivAccountIcon, @NonNull LinearLayout llAccount, @NonNull View llActivate, @NonNull View llDebtorOrCreditBack, @NonNull View llDelete, @NonNull View llDuplicate, @NonNull View llEdit, @NonNull View llPlan, @NonNull AppCompatButton tvOptionViewReceipt, @NonNull TextView tvAccount, @NonNull TextView tvCategory, @NonNull TextView tvReportValue, @NonNull TextView tvCommentValue, @NonNull TextView tvSum, @NonNull TextView tvCategoryType, @NonNull TextView tvCommentLayout) {
        this.rootView = rootView;
        this.llOptions = llOptions;
        this.divider2 = divider2;
        this.llViewReceipt = llViewReceipt;
        this.llAdditionalOptions = llAdditionalOptions;
        this.ivAccountIcon = ivAccountIcon;
        this.llAccount = llAccount;
        this.llActivate = llActivate;
        this.llDebtorOrCreditBack = llDebtorOrCreditBack;
        this.llDelete = llDelete;
        this.llDuplicate = llDuplicate;
        this.llEdit = llEdit;
        this.llPlan = llPlan;
        this.tvOptionViewReceipt = tvOptionViewReceipt;
        this.tvAccount = tvAccount;
        this.tvCategory = tvCategory;
        this.tvReportValue = tvReportValue;
        this.tvCommentValue = tvCommentValue;
        this.tvSum = tvSum;
        this.tvCategoryType = tvCategoryType;
        this.tvCommentLayout = tvCommentLayout;
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
