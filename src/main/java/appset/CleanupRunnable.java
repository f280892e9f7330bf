/*
 * Runs one of three actions chosen by classId on the object stored in target. Case 0 deletes the
 * stored app set ID and its last-used time once that time has expired. Case 1 rebuilds an action
 * bar's menu through its window callback. Any other id reports a dialog fragment's dismissal to
 * its listener.
 */
package appset;

import android.content.Context;
import android.util.Log;
import android.view.Menu;
import android.view.Window;

import androidx.appcompat.app.g0_2;
import androidx.appcompat.view.menu.n_2;
import androidx.fragment.app.r_2;

public final class CleanupRunnable implements Runnable {
    public final int classId;
    public final Object target;

    public CleanupRunnable(int classId, Object target) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.classId) {
            case 0: {
                Context context = (Context) ((DialogCategoryBinding) this.target).context;
                long lastUsed = DialogCategoryBinding.getPreferences(context).getLong("app_set_id_last_used_time", -1L);
                // an ID expires 390 days after it was last used
                long expiry;
                if (lastUsed != -1L) {
                    expiry = lastUsed + 33696000000L;
                } else {
                    expiry = -1L;
                }
                // Nothing is removed when no last-used time is stored, and the creation time is
                // left in place either way.
                if (expiry != -1L && System.currentTimeMillis() > expiry) {
                    StringBuilder stringBuilder;
                    // The two removals commit separately, so if the first fails it is only logged
                    // and the second is still attempted.
                    if (!DialogCategoryBinding.getPreferences(context).edit().remove("app_set_id").commit()) {
                        stringBuilder = new StringBuilder("Failed to clear app set ID generated for App ");
                        stringBuilder.append(context.getPackageName());
                        Log.e("AppSet", stringBuilder.toString());
                    }
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                        stringBuilder = new StringBuilder("Failed to clear app set ID last used time for App ");
                        stringBuilder.append(context.getPackageName());
                        Log.e("AppSet", stringBuilder.toString());
                    }
                }
                return;
            }
            case 1: {
                g0_2 actionBar = (g0_2) this.target;
                Window.Callback windowCallback = actionBar.b;
                Menu menu = actionBar.y();
                n_2 menuBuilder;
                if (menu instanceof n_2) {
                    menuBuilder = (n_2) menu;
                } else {
                    menuBuilder = null;
                }
                if (menuBuilder != null) {
                    // y() runs before the rebuild and x() runs in the finally block, so x() is
                    // reached even if a window callback throws.
                    menuBuilder.y();
                }
                try {
                    menu.clear();
                    // onPreparePanel is only called when onCreatePanelMenu returns true. If either
                    // one declines, the menu is cleared so no partly built items remain.
                    if (!windowCallback.onCreatePanelMenu(0, menu) || !windowCallback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.x();
                    }
                }
                return;
            }
            default: {
                r_2 dialogFragment = (r_2) this.target;
                dialogFragment.mOnDismissListener.onDismiss(dialogFragment.mDialog);
                return;
            }
        }
    }
}
