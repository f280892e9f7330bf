/*
 * Holds the views of a search list: a RecyclerView, a TextInputLayout with its EditText, a clear
 * icon, and an empty-state container with its icon. getRoot returns itemList itself, so the
 * RecyclerView is the view the caller attaches. The other fields are whatever views the caller
 * passed to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

public final class SearchListBinding implements ViewBinding {
    public final RecyclerView itemList;
    public final ImageView emptyIcon;
    public final TextInputLayout searchLayout;
    public final EditText searchField;
    public final LinearLayout emptyContainer;
    public final ImageView clearIcon;

    public SearchListBinding(RecyclerView itemList,
                             ImageView emptyIcon,
                             TextInputLayout searchLayout,
                             EditText searchField,
                             LinearLayout emptyContainer,
                             ImageView clearIcon) {
        this.itemList = itemList;
        this.emptyIcon = emptyIcon;
        this.searchLayout = searchLayout;
        this.searchField = searchField;
        this.emptyContainer = emptyContainer;
        this.clearIcon = clearIcon;
    }

    @NonNull
    @Override
    public View getRoot() {
        return itemList;
    }
}
