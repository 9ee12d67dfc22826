package it.fendano.tsc.common.utility;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Date, amount and size formats of the app.
 * <ul>
 * <li>JSON (server) dates: {@link #JSON_DATE_FORMAT}, e.g. "2024-03-05T14:30:00+0100"; GsonFactory
 * uses the same pattern, and a date-only "2024-03-05" is read too.</li>
 * <li>Dates shown in text fields: "dd/MM/yyyy"; {@link #parseDateFromText} and
 * {@link #parseDate} read back what {@link #formatDate} writes.</li>
 * <li>Dates in request paths and bodies: "yyyy-MM-dd".</li>
 * </ul>
 * Formatting a null date gives null.
 */
public class Formatter {

    public static final String JSON_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static final String TEXT_DATE_FORMAT = "dd/MM/yyyy";
    private static final String REQUEST_DATE_FORMAT = "yyyy-MM-dd";
    private static final String LOG_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String TIME_FORMAT = "HH:mm";

    private static String format(Date date, String pattern, Locale locale) {
        if (date == null) return null;
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    // region dates shown to the user

    /**
     * e.g. 05/03/2024
     */
    public static String formatDate(Date date) {
        return format(date, TEXT_DATE_FORMAT, Locale.getDefault());
    }

    /**
     * Day and short month of a feed event, e.g. "05 mar".
     */
    public static String formatDateFeed(Date date) {
        return format(date, "dd MMM", Locale.getDefault());
    }

    /**
     * e.g. "5 marzo 2024, 14:30"
     */
    public static String formatDateTime(Date date) {
        return format(date, "d MMMM yyyy, HH:mm", Locale.getDefault());
    }

    /**
     * e.g. "05/03/2024 14:30"
     */
    public static String formatDateTimeNum(Date date) {
        return format(date, TEXT_DATE_FORMAT + " " + TIME_FORMAT, Locale.getDefault());
    }

    /**
     * Day of the month, e.g. "05".
     */
    public static String formatDay(Date date) {
        return format(date, "dd", Locale.getDefault());
    }

    /**
     * e.g. "marzo"
     */
    public static String formatFullMonth(Date date) {
        return format(date, "MMMM", Locale.getDefault());
    }

    /**
     * e.g. "marzo 2024"
     */
    public static String formatFullMonthYear(Date date) {
        return format(date, "MMMM yyyy", Locale.getDefault());
    }

    /**
     * e.g. "14:30"
     */
    public static String formatTime(Date date) {
        return format(date, TIME_FORMAT, Locale.getDefault());
    }

    /**
     * Name of the week day, e.g. "martedì".
     */
    public static String formatWeekDayText(Date date) {
        return format(date, "EEEE", Locale.getDefault());
    }

    /**
     * The year, or 0 for a null date (0 means no limit to the form date pickers).
     */
    public static int formatYear(Date date) {
        if (date == null) return 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    // endregion

    // region dates sent to the server

    /**
     * e.g. "2024-03-05"
     */
    public static String formatDateForRequest(Date date) {
        return format(date, REQUEST_DATE_FORMAT, Locale.US);
    }

    /**
     * Same pattern as the JSON dates, e.g. "2024-03-05T00:00:00+0100".
     */
    public static String formatDateTimeForRequest(Date date) {
        return format(date, JSON_DATE_FORMAT, Locale.US);
    }

    /**
     * Period of a lost-and-found report, e.g. "2024-03-05".
     */
    public static String formatDateLostFound(Date date) {
        return format(date, REQUEST_DATE_FORMAT, Locale.US);
    }

    /**
     * Timestamp of a door usage log entry, e.g. "2024-03-05 14:30:12".
     */
    public static String formatDateTimeForLogRequest(Date date) {
        return format(date, LOG_DATE_TIME_FORMAT, Locale.US);
    }

    // endregion

    // region parsing

    /**
     * Reads a date typed or shown as "dd/MM/yyyy". Throws IllegalArgumentException when the text
     * is not such a date.
     */
    public static Date parseDateFromText(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(TEXT_DATE_FORMAT, Locale.US);
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException | NullPointerException e) {
            throw new IllegalArgumentException("not a date: " + text, e);
        }
    }

    /**
     * Like parseDateFromText, as a Calendar; null when the text is empty or not a date.
     */
    public static Calendar parseDate(String text) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parseDateFromText(text));
            return calendar;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Midnight at the start of today, the earliest date the date pickers accept. */
    public static Calendar startOfToday() {
        Calendar now = Calendar.getInstance();
        return new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Reads a date as the server writes it in JSON: "yyyy-MM-dd'T'HH:mm:ssZ", an ISO 8601 offset
     * such as "+01:00" or "Z", or a date alone ("yyyy-MM-dd"). Null when the text is null or none
     * of these.
     */
    public static Date parseDateFromJson(String text) {
        if (text == null) return null;
        String value = text.trim();
        // "Z" and "+01:00" offsets become "+0000" and "+0100", which pattern Z reads
        if (value.endsWith("Z")) {
            value = value.substring(0, value.length() - 1) + "+0000";
        } else if (value.length() > 6 && value.charAt(value.length() - 3) == ':'
                && (value.charAt(value.length() - 6) == '+' || value.charAt(value.length() - 6) == '-')) {
            value = value.substring(0, value.length() - 3) + value.substring(value.length() - 2);
        }
        for (String pattern : new String[]{JSON_DATE_FORMAT, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss", REQUEST_DATE_FORMAT}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(value);
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    /**
     * A lesson time "HH:mm" (or "HH:mm:ss") as that time of today; null when it cannot be read.
     */
    public static Date parseTimeForPresence(String time) {
        if (time == null) return null;
        for (String pattern : new String[]{"HH:mm:ss", TIME_FORMAT}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                Calendar parsed = Calendar.getInstance();
                parsed.setTime(format.parse(time.trim()));
                Calendar today = Calendar.getInstance();
                today.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
                today.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
                today.set(Calendar.SECOND, parsed.get(Calendar.SECOND));
                today.set(Calendar.MILLISECOND, 0);
                return today.getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    // endregion

    // region numbers

    /**
     * Amount with two decimals in the device locale, followed by the currency, e.g. "1.234,50 €".
     */
    public static String formatAmount(double amount, String currency) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return format.format(amount) + " " + currency;
    }

    /**
     * Bytes as megabytes with up to two decimals, e.g. 1572864 gives "1.5" (in the device locale).
     */
    public static String formatByteToMb(long bytes) {
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        format.applyPattern("0.##");
        return format.format(bytes / (1024.0 * 1024.0));
    }

    /**
     * A distance with at most one decimal, e.g. 523.0 gives "523" and 1.26 gives "1.3".
     */
    public static String formatDoubleMetres(Double value) {
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        format.applyPattern("0.#");
        return format.format(value);
    }

    // endregion
}
