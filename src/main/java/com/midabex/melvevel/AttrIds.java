/*
 * Groups theme attribute resource ids into two fixed arrays: five primary palette attributes and
 * four calendar colour attributes.
 */
package com.midabex.melvevel;

public abstract class AttrIds {
    /**
     * The array references are final, but any caller can still overwrite their elements.
     */
    public static final int[] primaryAttrIds = {R.attr.theme_primaryDarkColor,
            R.attr.theme_primary, R.attr.theme_primaryLightColor,
            R.attr.theme_textPrimaryColor, R.attr.theme_accent};

    public static final int[] secondaryAttrIds = {R.attr.theme_calendarSortColor,
            R.attr.theme_calendarExpenseColor,
            R.attr.theme_calendarIncomeColor,
            R.attr.theme_calendarTransferColor};
}
