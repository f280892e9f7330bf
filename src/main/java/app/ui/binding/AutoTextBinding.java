/*
 * Holds the root LinearLayout of a layout and two SubKeepSoftAutoText views inside it, so callers
 * reach them as fields instead of looking them up by id. getRoot hands that root to the
 * ViewBinding contract.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.midabex.newhomebuh.presentation.customview.autotext.SubKeepSoftAutoText;

public final class AutoTextBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final SubKeepSoftAutoText firstAutoText;
    public final SubKeepSoftAutoText secondAutoText;

    public AutoTextBinding(LinearLayout rootLayout,
                           SubKeepSoftAutoText firstAutoText,
                           SubKeepSoftAutoText secondAutoText) {
        this.rootLayout = rootLayout;
        this.firstAutoText = firstAutoText;
        this.secondAutoText = secondAutoText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
