package com.android.billingclient.api

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

/**
 * The app's own view helpers, which the optimizer merged into this package: i inflates a layout
 * for parent without attaching it, n shows a short toast.
 */
object F_2 {
    @JvmStatic
    fun i(parent: ViewGroup, layoutRes: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)

    @JvmStatic
    fun n(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
