/*
 * Builds one calculator key as a ConstraintLayout that inflates its own layout and styles its icon
 * and background from XML attributes once, in the constructor. The key does nothing on tap until
 * setupButton stores its CalculatorKey and click callback, and until then getType returns null.
 */
package com.midabex.newhomebuh.presentation.customview.calculator

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.midabex.melvevel.AttrIds
import com.midabex.melvevel.R
import app.calculator.ui.CalculatorKey

class CalculatorButton @JvmOverloads constructor(

    context: Context,
    attrs: AttributeSet

) : ConstraintLayout(context, attrs) {

    private var buttonType: CalculatorKey? = null
    private val iconView: AppCompatImageView?

    init {
        View.inflate(context, R.layout.item_calculator_button, this)

        iconView = findViewById<AppCompatImageView>(R.id.buttonIcon)

        // Attributes are read by position in AttrIds.primaryAttrIds, so the indices below must
        // follow that array's order. A color equal to ZERO counts as unset, so a fully transparent
        // color keeps the layout's default.
        context.theme.obtainStyledAttributes(attrs, AttrIds.primaryAttrIds, ZERO, ZERO).apply {

            val coloSetting = getColor(2, ZERO)
            val icon = getDrawable(4)
            val iconColor = getColor(3, ZERO)
            val withStroke = getBoolean(0, true)
            // Read as a string and parsed in setBottomMarginIcon, so a missing or non-numeric
            // value such as "8dp" leaves the margin as it is.
            val bottomMargin = getString(1)

            if (coloSetting != ZERO) setButtonColor(coloSetting)
            if (icon != null) setIcon(icon)
            if (iconColor != ZERO) setIconTint(iconColor)
            if (!withStroke) findViewById<View>(R.id.strokeView)?.visibility = View.GONE
            setBottomMarginIcon(bottomMargin?.toIntOrNull())
        }
    }

    fun setIcon(icon: Drawable?) {
        iconView?.setImageDrawable(icon)
    }

    private fun setBottomMarginIcon(margin: Int?) {
        if (margin == null) return
        // Assigning layoutParams back makes the icon request a new layout so the margin applies;
        // the number is used as raw pixels.
        iconView?.apply {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.bottomMargin = margin
                layoutParams = params
            }
        }
    }

    /**
     * The icon's parent and the icon get the same tint, so both show one color.
     */
    private fun setButtonColor(colorValue: Int) {
        (iconView?.parent as View).backgroundTintList = ColorStateList.valueOf(colorValue)
        iconView?.backgroundTintList = ColorStateList.valueOf(colorValue)
    }

    private fun setIconTint(tint: Int) {
        iconView?.imageTintList = ColorStateList.valueOf(tint)
    }

    fun getType(): CalculatorKey? {
        return buttonType
    }

    fun setupButton(
        type: CalculatorKey,
        listener: (View) -> Unit
    ) {
        this.buttonType = type
        // The clicked view is passed on so the listener can read this button's type back through
        // getType.
        setOnClickListener { view -> listener.invoke(view) }
    }

    companion object {
        const val ZERO = 0
    }

}
