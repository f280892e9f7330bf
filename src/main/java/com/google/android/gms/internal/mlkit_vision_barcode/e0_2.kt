package com.google.android.gms.internal.mlkit_vision_barcode

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The long date format of a locale (day and month name), with or without the year.
 */
object e0_2 {
    @JvmStatic
    fun a(locale: Locale, withYear: Boolean): DateFormat = SimpleDateFormat(
        android.text.format.DateFormat.getBestDateTimePattern(locale, if (withYear) "dMMMMyyyy" else "dMMMM"), locale
    )
}
