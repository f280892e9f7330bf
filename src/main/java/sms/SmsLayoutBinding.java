/*
 * Wraps one SMS strip's root layout so it can be used as a ViewBinding. It holds no child views,
 * so bind only casts the root.
 */
package sms;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** One of the two SMS strips of a list screen (sms_primary_layout, sms_secondary_layout). */
public final class SmsLayoutBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;

    private SmsLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static SmsLayoutBinding bind(@NonNull View root) {
        // A root that is not a LinearLayout throws ClassCastException.
        return new SmsLayoutBinding((LinearLayout) root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
