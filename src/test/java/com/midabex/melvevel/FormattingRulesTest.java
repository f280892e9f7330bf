package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import app.textformat.AmountFormatter;
import app.textformat.DateFormatter;
import compat.AppUtils;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import util.AccountFormatter;

/** The sums and dates that lists and editors show and read back (J56's money columns, dates in seconds). */
@RunWith(RobolectricTestRunner.class)
public class FormattingRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void sumsShowTheirCurrencysDecimalsAndTypedSumsReadBack() {
        ContentValues cv = new ContentValues();
        cv.put("NameCurrency", "JPY");
        cv.put("NameShort", "¥");
        cv.put("CurrencyDecimals", 0);
        cv.put("RateDecimals", 4);
        String yen = app.getContentResolver().insert(CurrencyContract2.CONTENT_URI, cv).getLastPathSegment();

        assertEquals("1,235", AccountFormatter.formatMoney(app, yen, 1234.567, false));
        assertEquals("0.0123", AccountFormatter.formatMoney(app, yen, 0.01234, true));
        assertEquals("-1,235", AppUtils.formatNumberWithDecimals(0, -1234.567));
        assertEquals("2.68", AppUtils.formatTwoDecimals(2.675000001));
        // an unknown currency falls back to two decimals
        assertEquals("7.50", AccountFormatter.formatMoney(app, "999", 7.5, false));

        assertEquals(1234.5, AppUtils.parseLocalizedNumber("1,234.5"), 0);
        assertEquals(0.0, AppUtils.parseLocalizedNumber(" "), 0);
        assertEquals(1234.5, AppUtils.parseLocalizedNumber(AppUtils.formatTwoDecimals(1234.5)), 0);
        // sums read from SMS or receipts: commas and spaces as the bank writes them
        assertEquals("1234.56", AmountFormatter.normalizeAmount("1 234,56"));
        assertEquals("1234567.89", AmountFormatter.normalizeAmount("1.234.567,89"));
    }

    @Test
    public void datesAreStoredAsSecondsAtMidnightInTheAppsZone() {
        TimeZone deviceZone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Vladivostok"));
            dates();
            // west of Greenwich the stored midnight falls on the evening before: the day shown is still the stored one
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            dates();
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }

    private void dates() {
        Calendar local = Calendar.getInstance();
        local.set(2024, Calendar.FEBRUARY, 29, 23, 30, 0);
        long midnightUtc = DateFormatter.INSTANCE.startOfDayMillis(local.getTime());
        assertEquals(1709164800000L, midnightUtc); // 2024-02-29T00:00Z
        assertEquals(29, DateFormatter.INSTANCE.startOfDay(midnightUtc).getDate());

        String shown = AppUtils.formatDate(app, midnightUtc / 1000);
        assertEquals("2/29/24", shown);
        assertEquals(midnightUtc / 1000, AppUtils.parseDate(app, shown));
        // the operation lists' day headers
        assertEquals("February 29, 2024, Thursday", DateFormatter.INSTANCE.formatWeekdayDate(new Date(midnightUtc), app));
    }
}
