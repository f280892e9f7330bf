/*
 * Reports a local date-time that falls in a time-zone offset gap, such as the span skipped when
 * daylight saving time begins. The long constructor turns the local millis into a readable
 * message. buildMessage takes the formatter for the pattern yyyy-MM-dd'T'HH:mm:ss.SSS from
 * DateTimeFormat's shared pattern cache. On a miss, it builds one by walking the pattern token by
 * token into a DateTimeFormatterBuilder and then offers it to the cache. isNumericToken supports
 * that walk by judging the token that follows, and the String constructor accepts a finished
 * message as is.
 */
package org.joda.time;

import base.ChronologyAccess;

import datetime.DateTime;
import datetime.DateTimeFieldType;
import datetime.Instant;

import androidx.camera.camera2.internal.G_2;

import java.util.concurrent.ConcurrentHashMap;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.TextField;
import org.joda.time.format.TimeZoneId;
import org.joda.time.format.TimeZoneName;
import org.joda.time.format.TimeZoneOffset;
import org.joda.time.format.TwoDigitYear;

public class IllegalInstantException extends IllegalArgumentException {
    /**
     * The message is built before the superclass constructor runs. Any exception thrown while
     * building it propagates from here, and no IllegalInstantException is created.
     */
    public IllegalInstantException(long instantLocal, String zoneId) {
        super(buildMessage(instantLocal, zoneId));
    }

    // Looks up or builds the cached formatter for the local date-time pattern and formats the instant with it.
    private static String buildMessage(long instantLocal, String zoneId) {
        // The cache is keyed by the pattern string itself. A hit skips all the parsing below and
        // goes straight to formatting.
        DateTimeFormatter formatter = (DateTimeFormatter) DateTimeFormat.cPatternCache.get("yyyy-MM-dd'T'HH:mm:ss.SSS");
        if (formatter == null) {
            DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();
            // A one-element array, so that the position can be both passed into DateTimeFormat.a
            // and read back from it.
            int[] indexRef = new int[1];
            // 25 is the length of the pattern
            for (int i = 0; i < 25; i++) {
                indexRef[0] = i;
                String token = DateTimeFormat.a(indexRef);
                // i is copied back from indexRef[0] after the call, so any advance made there
                // carries into the loop counter before the loop's i++.
                i = indexRef[0];
                int tokenLength = token.length();
                // An empty token ends the walk before the 25-character bound is reached.
                if (tokenLength == 0) {
                    break;
                }
                char c = token.charAt(0);
                switch (c) {
                    case '\'': {
                        // Quoted tokens keep their leading quote, which substring(1) drops. A
                        // one-character literal is appended as a char, and anything longer as a
                        // String.
                        String literal = token.substring(1);
                        if (literal.length() == 1) {
                            builder.appendLiteral(literal.charAt(0));
                        } else {
                            builder.appendLiteral(new String(literal));
                        }
                        break;
                    }
                    case 'K':
                        builder.appendDecimal(DateTimeFieldType.HOUR_OF_HALFDAY, tokenLength, 2);
                        break;
                    case 'M':
                        // Token width picks the month form: M or MM is numeric with up to 2
                        // digits, MMM goes through TextField, and four or more letters use
                        // appendText.
                        if (tokenLength >= 3) {
                            if (tokenLength >= 4) {
                                builder.appendText(DateTimeFieldType.MONTH_OF_YEAR);
                            } else {
                                builder.append0(new TextField(DateTimeFieldType.MONTH_OF_YEAR, true));
                            }
                        } else {
                            builder.appendDecimal(DateTimeFieldType.MONTH_OF_YEAR, tokenLength, 2);
                        }
                        break;
                    case 'S':
                        // Min and max are both the token length, so SSS prints exactly three
                        // fraction digits.
                        builder.appendFraction(DateTimeFieldType.SECOND_OF_DAY, tokenLength, tokenLength);
                        break;
                    case 'a':
                        builder.appendText(DateTimeFieldType.HALFDAY_OF_DAY);
                        break;
                    case 'h':
                        builder.appendDecimal(DateTimeFieldType.CLOCKHOUR_OF_HALFDAY, tokenLength, 2);
                        break;
                    case 'k':
                        builder.appendDecimal(DateTimeFieldType.CLOCKHOUR_OF_DAY, tokenLength, 2);
                        break;
                    case 'm':
                        builder.appendDecimal(DateTimeFieldType.MINUTE_OF_HOUR, tokenLength, 2);
                        break;
                    case 's':
                        builder.appendDecimal(DateTimeFieldType.SECOND_OF_MINUTE, tokenLength, 2);
                        break;
                    case 'G':
                        builder.appendText(DateTimeFieldType.ERA);
                        break;
                    case 'H':
                        builder.appendDecimal(DateTimeFieldType.HOUR_OF_DAY, tokenLength, 2);
                        break;
                    case 'Y':
                    case 'x':
                    case 'y':
                        if (tokenLength == 2) {
                            boolean lenientParse = true;
                            // lenientParse stays true unless a following token exists and is
                            // numeric. In yyMM, for example, the MM token makes it false.
                            if (i + 1 < 25) {
                                indexRef[0]++;
                                lenientParse = !isNumericToken(DateTimeFormat.a(indexRef));
                                // Any shift made inside the lookahead call does not matter,
                                // because the next iteration resets indexRef[0] from i.
                                indexRef[0]--;
                            }
                            // Y takes the same YEAR path as y here; only x uses the week-based
                            // year.
                            if (c != 'x') {
                                ChronologyAccess now = new DateTime(0);
                                // The pivot is the year of that DateTime minus 30; a year of 2000
                                // would give a pivot of 1970.
                                int pivot = now.chronology.year().get(now.millis) - 30;
                                builder.append0(new TwoDigitYear(DateTimeFieldType.YEAR, pivot, lenientParse));
                            } else {
                                ChronologyAccess now = new DateTime(0);
                                int pivot = now.chronology.weekyear().get(now.millis) - 30;
                                builder.append0(new TwoDigitYear(DateTimeFieldType.WEEKYEAR, pivot, lenientParse));
                            }
                        } else {
                            // Longer year tokens allow at most 9 digits by default. When a numeric
                            // token follows, the limit shrinks to exactly the token length. With
                            // yyyyMM the year is capped at 4 digits, while in this file's pattern
                            // the '-' after yyyy is not numeric, so the cap stays at 9.
                            int maxDigits = 9;
                            if (i + 1 < 25) {
                                indexRef[0]++;
                                if (isNumericToken(DateTimeFormat.a(indexRef))) {
                                    maxDigits = tokenLength;
                                }
                                indexRef[0]--;
                            }
                            // Only Y is unsigned (year of era); x and y accept a sign.
                            if (c == 'Y') {
                                builder.appendDecimal(DateTimeFieldType.YEAR_OF_ERA, tokenLength, maxDigits);
                            } else if (c == 'x') {
                                builder.appendSignedDecimal(DateTimeFieldType.WEEKYEAR, tokenLength, maxDigits);
                            } else {
                                builder.appendSignedDecimal(DateTimeFieldType.YEAR, tokenLength, maxDigits);
                            }
                        }
                        break;
                    case 'Z':
                        // One and two Z letters both use TimeZoneOffset and differ only in the
                        // final flag. Three or more switch to the zone ID, which is passed as both
                        // arguments.
                        if (tokenLength == 1) {
                            builder.append0(new TimeZoneOffset(2, null, "Z", false));
                        } else if (tokenLength == 2) {
                            builder.append0(new TimeZoneOffset(2, null, "Z", true));
                        } else {
                            TimeZoneId zoneIdPrinter = TimeZoneId.INSTANCE;
                            builder.append0(zoneIdPrinter, zoneIdPrinter);
                        }
                        break;
                    case 'd':
                        builder.appendDecimal(DateTimeFieldType.DAY_OF_MONTH, tokenLength, 2);
                        break;
                    case 'e':
                        builder.appendDecimal(DateTimeFieldType.DAY_OF_WEEK, tokenLength, 1);
                        break;
                    case 'C':
                        builder.appendSignedDecimal(DateTimeFieldType.CENTURY_OF_ERA, tokenLength, tokenLength);
                        break;
                    case 'D':
                        builder.appendDecimal(DateTimeFieldType.DAY_OF_YEAR, tokenLength, 3);
                        break;
                    case 'E':
                        if (tokenLength >= 4) {
                            builder.appendText(DateTimeFieldType.DAY_OF_WEEK);
                        } else {
                            builder.append0(new TextField(DateTimeFieldType.DAY_OF_WEEK, true));
                        }
                        break;
                    case 'w':
                        builder.appendDecimal(DateTimeFieldType.WEEK_OF_WEEKYEAR, tokenLength, 2);
                        break;
                    case 'z':
                        // Four or more z letters pass null as the second argument, while shorter
                        // runs pass the same short-name instance for both.
                        if (tokenLength >= 4) {
                            builder.append0(new TimeZoneName(0), null);
                        } else {
                            TimeZoneName shortName = new TimeZoneName(1);
                            builder.append0(shortName, shortName);
                        }
                        break;
                    default:
                        // Any letter not handled above rejects the whole pattern.
                        throw new IllegalArgumentException("Illegal pattern component: ".concat(token));
                }
            }
            formatter = builder.toFormatter();
            ConcurrentHashMap cache = DateTimeFormat.cPatternCache;
            // The cache is capped. At 500 or more entries, the built formatter is still used for
            // this message but not stored, so the next call builds it again.
            if (cache.size() < 500) {
                // putIfAbsent settles races between threads building the same pattern: whichever
                // formatter was stored first is also the one used here.
                DateTimeFormatter existing = (DateTimeFormatter) cache.putIfAbsent("yyyy-MM-dd'T'HH:mm:ss.SSS", formatter);
                if (existing != null) {
                    formatter = existing;
                }
            }
        }
        // A null zoneId passes an empty string in place of the parenthesised zone part.
        return G_2.G("Illegal instant due to time zone offset transition (daylight savings time 'gap'): ", formatter.print(new Instant(instantLocal)), zoneId != null ? G_2.G(" (", zoneId, ")") : "");
    }

    // Whether the following pattern token is a numeric field.
    private static boolean isNumericToken(String token) {
        int tokenLength = token.length();
        if (tokenLength > 0) {
            switch (token.charAt(0)) {
                case 'C':
                case 'D':
                case 'F':
                case 'H':
                case 'K':
                case 'S':
                case 'W':
                case 'Y':
                case 'c':
                case 'd':
                case 'e':
                case 'h':
                case 'k':
                case 'm':
                case 's':
                case 'w':
                case 'x':
                case 'y':
                    return true;
                case 'M':
                    // M counts as numeric only as M or MM, because MMM and longer are text names,
                    // matching the month branch in buildMessage.
                    return tokenLength <= 2;
                default:
                    return false;
            }
        }
        // An empty token counts as non-numeric, so a lookahead that finds nothing leaves the
        // defaults in place.
        return false;
    }

    /**
     * Takes a ready message and skips the formatting entirely.
     */
    public IllegalInstantException(String message) {
        super(message);
    }
}
