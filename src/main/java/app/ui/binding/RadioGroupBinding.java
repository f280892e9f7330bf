/*
 * Wraps a RadioGroup root, kept private behind getRoot, and a second public RadioGroup field; the
 * constructor stores both exactly as passed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RadioGroupBinding implements ViewBinding {
    private final RadioGroup rootGroup;
    public final RadioGroup optionGroup;

    public RadioGroupBinding(RadioGroup rootGroup,
                             RadioGroup optionGroup) {
        this.rootGroup = rootGroup;
        this.optionGroup = optionGroup;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootGroup;
    }
}
