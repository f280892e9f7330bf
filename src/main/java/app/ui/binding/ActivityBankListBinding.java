/*
 * Holds the views of the bank list screen, each found once by id when the layout is inflated.
 * inflate builds a LinearLayout root with no parent and passes it to the private constructor. The
 * constructor looks up the toolbar, list, progress bar and empty text inside that root. Callers
 * then read the views through the fields and show the view that getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.midabex.melvevel.R;

/**
 * The views of the supported-banks screen (activity_bank_list): its toolbar, list, progress bar
 * and the text shown when no bank is known.
 */
public final class ActivityBankListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar bankListToolbar;
    @NonNull
    public final RecyclerView bankListRv;
    @NonNull
    public final ProgressBar bankListPb;
    @NonNull
    public final TextView bankListEmpty;

    /**
     * Called only from inflate. Every view is looked up here once by its id within the root, so
     * later reads are plain field accesses.
     */
    private ActivityBankListBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.bankListToolbar = rootView.findViewById(R.id.bank_list_toolbar);
        this.bankListRv = rootView.findViewById(R.id.bank_list_rv);
        this.bankListPb = rootView.findViewById(R.id.bank_list_pb);
        this.bankListEmpty = rootView.findViewById(R.id.bank_list_empty);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBankListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the inflated tree is detached. The cast holds only
        // while the layout's root element is a LinearLayout; any other root fails here with
        // ClassCastException.
        return new ActivityBankListBinding((LinearLayout) inflater.inflate(R.layout.activity_bank_list, null, false));
    }
}
