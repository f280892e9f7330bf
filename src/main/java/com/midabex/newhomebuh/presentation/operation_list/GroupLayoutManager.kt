package com.midabex.newhomebuh.presentation.operation_list

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * LinearLayoutManager whose supportsPredictiveItemAnimations override always returns false, whatever the layout state.
 */
internal class GroupLayoutManager(context: Context, orientation: Int) : LinearLayoutManager(context, orientation, false) {
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
