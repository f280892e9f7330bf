/*
 * Animation listener that fills a date text field when an animation ends. It sets the field to the
 * string resource BaseMviActivity.YESTERDAY_RES_ID, resolved through the stored context; start and
 * repeat do nothing.
 */
package app.animation;

import android.content.Context;
import android.view.animation.Animation;

import com.google.android.material.textfield.TextInputEditText;

import app.ui.base.BaseMviActivity;

public final class DateLabelAnimationListener implements Animation.AnimationListener {
    public final TextInputEditText dateField;
    public final Context context;

    public DateLabelAnimationListener(Context context, TextInputEditText editText) {
        this.dateField = editText;
        this.context = context;
    }

    @Override
    public final void onAnimationStart(Animation progressAnimation) {
    }

    @Override
    public final void onAnimationEnd(Animation progressAnimation) {
        // A null field skips the update, and the context is then never touched.
        if (this.dateField != null) {
            this.dateField.setText(this.context.getString(BaseMviActivity.YESTERDAY_RES_ID));
        }
    }

    @Override
    public final void onAnimationRepeat(Animation progressAnimation) {
    }
}
