package com.midabex.newhomebuh.presentation.operation_list

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * LinearLayoutManager whose K0 override always returns false, whatever the layout state.
 */
internal class GroupLayoutManager(orientation: Int) : LinearLayoutManager(orientation) {
    override fun K0(): Boolean = false
}
