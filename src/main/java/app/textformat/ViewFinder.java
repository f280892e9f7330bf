package app.textformat;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Looks up a direct child of a bound layout's root by id (null when missing), for the binding classes.
 */
public final class ViewFinder {
    public static <T extends View> T findChildViewById(int id, View root) {
        return ViewBindings.findChildViewById(root, id);
    }

    public static <T extends View> T findView(int id, View root) {
        return findChildViewById(id, root);
    }

    public static <T extends View> T findChildView(int id, View root) {
        return findChildViewById(id, root);
    }

    public static <T extends View> T find(int id, View root) {
        return findChildViewById(id, root);
    }
}
