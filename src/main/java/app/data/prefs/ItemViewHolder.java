/*
 * A bare RecyclerView holder that only wraps the given item view and adds no binding of its own.
 */
package app.data.prefs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
