package app.ui.base;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public final class DropdownClickListener implements View.OnClickListener {

    public final BaseMviActivity helper;
    public final ImageView icon;
    public final AppCompatAutoCompleteTextView input;

    public DropdownClickListener(BaseMviActivity helper, ImageView icon, AppCompatAutoCompleteTextView input) {
        this.helper = helper;
        this.icon = icon;
        this.input = input;
    }

    @Override
    public final void onClick(View view) {
        // Every click goes to the activity's arrow handler with the icon and input fixed at
        // construction; the clicked view is ignored.
        helper.onArrowClick(icon, input);
    }
}
