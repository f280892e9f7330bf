/*
 * Implements three view callbacks, each of which casts target to a different class. They cover
 * SearchView padding from system insets, an accessibility command on a BottomSheetDragHandleView,
 * and toolbar insets for one of two screens picked by kind. A handler works only for the callback
 * whose cast matches its target.
 */
package app.transfer;

import android.view.KeyEvent;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.internal.O_2;
import com.google.android.material.internal.ViewUtils$OnApplyWindowInsetsListener;
import com.google.android.material.internal.ViewUtils$RelativePadding;
import com.google.android.material.search.SearchView;
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity;
import com.midabex.newhomebuh.presentation.settings.SettingsActivity;

public final class ViewInsetsHandler implements OnApplyWindowInsetsListener, ViewUtils$OnApplyWindowInsetsListener, AccessibilityViewCommand {
    public final KeyEvent.Callback target;
    public final int kind;

    public ViewInsetsHandler(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat s, ViewUtils$RelativePadding initialPadding) {
        SearchView searchView = (SearchView) target;
        // When O_2.i reports true for searchView.g, the saved start and end paddings trade places
        // before the inset amounts are added.
        boolean isRtl = O_2.i(searchView.g);
        int startPadding = isRtl ? initialPadding.end : initialPadding.start;
        int endPadding = isRtl ? initialPadding.start : initialPadding.end;
        Insets bars = s.a.f(135);
        // Example: start 16 and end 8, with bars of 0 left and 24 right, give padding 16 and 32;
        // with the sides swapped they give 8 and 40.
        int left = startPadding + bars.left;
        int right = endPadding + bars.right;
        searchView.g.setPadding(left, initialPadding.top, right, initialPadding.bottom);
        // Top and bottom keep their saved values, and the insets are returned exactly as received.
        return s;
    }

    @Override
    public boolean b(View v) {
        BottomSheetDragHandleView view = (BottomSheetDragHandleView) target;
        int ignored = BottomSheetDragHandleView.m;
        return view.c();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat s) {
        // 0 means TransferEditorActivity; any other kind means SettingsActivity.
        switch (kind) {
            case 0:
                return TransferEditorActivity.applyToolbarInsets((TransferEditorActivity) target, v, s);
            default:
                return SettingsActivity.applyToolbarInsets((SettingsActivity) target, v, s);
        }
    }
}
