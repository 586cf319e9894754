package ir.dranelia.esaj.iBHelper;

import java.util.Locale;

/**
 * Jalali (Shamsi) date of a Gregorian date given as "yyyy-MM-dd" (also "/" or "." between the
 * parts). Text that is not such a date is shown unchanged.
 */
public class SolarCalendar {
    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
    private String date;

    public SolarCalendar(String date) {
        this.date = date;
    }

    public String getCurrentShamsiDate() {
        String[] part = date == null ? new String[0] : date.trim().split("[-/.]");
        int gy, gm, gd;
        try {
            gy = Integer.parseInt(part[0]);
            gm = Integer.parseInt(part[1]);
            gd = Integer.parseInt(part[2]);
        } catch (RuntimeException e) {
            return date;
        }
        if (part.length != 3 || gy < 1700 || gm < 1 || gm > 12 || gd < 1 || gd > 31)
            return date;
        // Days since the Jalali epoch, then whole 33-year, 4-year and 1-year cycles
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + DAYS_BEFORE_MONTH[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long jd = 1 + (days < 186 ? days % 31 : (days - 186) % 30);
        return String.format(Locale.US, "%04d/%02d/%02d", jy, jm, jd);
    }
}
