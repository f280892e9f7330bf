/*
 * View holder whose primary click asks the adapter delegate to load more entries; if there is no
 * delegate, the click does nothing.
 */
package app.smslog2;

import app.smslog.SmsAdapterListener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.midabex.newhomebuh.presentation.smslog.adapter.SmsLogAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SmsLogSimpleViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE = 0;

    @Nullable
    private final SmsLogAdapter.Delegate delegate;

    public SmsLogSimpleViewHolder(@NotNull View view, @Nullable SmsAdapterListener smsAdapterListener) {
        super(view);
        // This assignment compiles only because SmsAdapterListener is assignable to
        // SmsLogAdapter.Delegate. A null listener is kept and later skipped.
        this.delegate = smsAdapterListener;
    }

    public void onPrimaryClick() {
        SmsLogSimpleViewHolder smsLogSimpleViewHolder = this;
        SmsLogAdapter.Delegate smsLogAdapter$Delegate = smsLogSimpleViewHolder.delegate;
        if (smsLogAdapter$Delegate != null) {
            smsLogAdapter$Delegate.loadMore();
        }
    }
}
