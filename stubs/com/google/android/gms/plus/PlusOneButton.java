// Stand-in for the retired Google+ "+1" button (play-services-plus, not served by any registry).
// A plain button: a click hands the listener an intent that views the page given to initialize.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;

public class PlusOneButton extends Button {
    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }

    private String url;
    private OnPlusOneClickListener listener;

    public PlusOneButton(Context context) {
        this(context, null);
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+1");
        setOnClickListener(v -> {
            if (listener != null && url != null) listener.onPlusOneClick(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        });
    }

    /** The page the button recommends; the request code is the caller's for the started intent. */
    public void initialize(String url, int activityRequestCode) {
        this.url = url;
    }

    public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
        this.listener = listener;
    }
}
