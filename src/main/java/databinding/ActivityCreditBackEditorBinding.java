/*
 * Inflates the repayment editor layout, or wraps a view that is already inflated, and looks up its
 * fifteen named child views once so the editor reaches them as fields. Both inflate overloads end
 * in bind, and bind ends in the private constructor, which does every lookup.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.midabex.newhomebuh.R;

/** Views of the repayment editor (layout activity_credit_back_editor). */
public final class ActivityCreditBackEditorBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final AppBarLayout appBarLayout;
    @NonNull public final Toolbar toolbar;
    @NonNull public final ScrollView contentScrollView;
    @NonNull public final LinearLayout content;
    @NonNull public final AccountSpinner2 accountSpinner;
    @NonNull public final TextView dateView;
    @NonNull public final LinearLayout yesterdayLayout;
    @NonNull public final TextView yesterdayButton;
    @NonNull public final TextView sumView;
    @NonNull public final LinearLayout rateLayout;
    @NonNull public final EditText rateView;
    @NonNull public final EditText noteEdit;
    @NonNull public final LinearLayout buttons;
    @NonNull public final Button cancelButton;
    @NonNull public final Button okButton;

    /**
     * Each lookup is findViewById on the root, which searches the root and all its descendants and
     * returns the first view with that id, so an id must be unique in this layout for its field to
     * get the intended view.
     */
    private ActivityCreditBackEditorBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        appBarLayout = rootView.findViewById(R.id.appBarLayout);
        toolbar = rootView.findViewById(R.id.toolbar);
        contentScrollView = rootView.findViewById(R.id.contentScrollView);
        // The fields content and buttons read ids whose names differ from theirs,
        // credit_back_content and credit_back_buttons.
        content = rootView.findViewById(R.id.credit_back_content);
        accountSpinner = rootView.findViewById(R.id.accountSpinner);
        dateView = rootView.findViewById(R.id.dateView);
        yesterdayLayout = rootView.findViewById(R.id.yesterdayLayout);
        yesterdayButton = rootView.findViewById(R.id.yesterdayButton);
        sumView = rootView.findViewById(R.id.sumView);
        rateLayout = rootView.findViewById(R.id.rateLayout);
        rateView = rootView.findViewById(R.id.rateView);
        noteEdit = rootView.findViewById(R.id.noteEdit);
        buttons = rootView.findViewById(R.id.credit_back_buttons);
        cancelButton = rootView.findViewById(R.id.cancelButton);
        okButton = rootView.findViewById(R.id.okButton);
    }

    @NonNull
    public static ActivityCreditBackEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a tree with no parent, so nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCreditBackEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the call returns the layout's
        // own root rather than the parent, while the parent still supplies layout params. A true
        // attachToParent needs a non-null parent, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_credit_back_editor, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityCreditBackEditorBinding bind(@NonNull View root) {
        // The cast requires the root to be a LinearLayout; any other view type throws
        // ClassCastException before any lookup runs.
        return new ActivityCreditBackEditorBinding((LinearLayout) root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
