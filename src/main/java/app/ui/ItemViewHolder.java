package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** * Item view holder * * */ public final class ItemViewHolder extends RecyclerView.ViewHolder { public ItemViewHolder(View itemView) { super(itemView); } }
