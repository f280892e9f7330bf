/*
 * Holds an optional adapter delegate and three static callbacks that the SMS click listeners call
 * with this holder and a journal entry. The open and bind callbacks both report the entry through
 * onItemClick, and the long-click callback reports it through onLongClick. Each callback checks
 * the delegate first, so a holder built without a listener ignores all three.
 */
package app.smslog2;

import app.smslog.SmsAdapterListener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.midabex.newhomebuh.domain.models.sms.JournalSMS;
import com.midabex.newhomebuh.presentation.smslog.adapter.SmsLogAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SmsLogViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE = 0;

    @Nullable
    private final SmsLogAdapter.Delegate delegate;

    public SmsLogViewHolder(@NotNull View view, @Nullable SmsAdapterListener smsAdapterListener) {
        super(view);
        this.delegate = smsAdapterListener;
    }

    public static void handleLongClick$lambda$2(SmsLogViewHolder smsLogViewHolder, JournalSMS journalSMS) {
        SmsLogAdapter.Delegate smsLogAdapter$Delegate = smsLogViewHolder.delegate;
        if (smsLogAdapter$Delegate != null) {
            smsLogAdapter$Delegate.onLongClick(journalSMS);
        }
    }

    /**
     * Has the same effect as onBind$lambda$1$lambda$0; the two are reached from different listener
     * classes.
     */
    public static void open$lambda$4(SmsLogViewHolder smsLogViewHolder, JournalSMS journalSMS) {
        SmsLogAdapter.Delegate smsLogAdapter$Delegate = smsLogViewHolder.delegate;
        if (smsLogAdapter$Delegate != null) {
            smsLogAdapter$Delegate.onItemClick(journalSMS);
        }
    }

    public static void onBind$lambda$1$lambda$0(SmsLogViewHolder smsLogViewHolder, JournalSMS journalSMS) {
        SmsLogAdapter.Delegate smsLogAdapter$Delegate = smsLogViewHolder.delegate;
        if (smsLogAdapter$Delegate != null) {
            smsLogAdapter$Delegate.onItemClick(journalSMS);
        }
    }
}
