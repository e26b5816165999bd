/*
 * Formats epoch milliseconds as "Today, hh:mm a" when the time falls on the current day, and
 * otherwise as a day, month, year and time string; both branches use the US locale.
 */
package common;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimestampFormatter {

    public static String formatTimestamp(long timestamp, Context context) {

        if (DateUtils.isToday(timestamp)) {
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
            String time = sdf.format(new Date(timestamp));
            return "Today" + ", " + time;
        } else {
            // Uses a two-digit year and a 12-hour clock, in the default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy, hh:mm a", Locale.US);
            return sdf.format(new Date(timestamp));
        }
    }
}
