/*
 * Checks SolarCalendar's conversion of a yyyy-MM-dd Gregorian date into a yyyy/MM/dd Shamsi date
 * at year, month and leap-year edges.
 */
package ir.dranelia.esaj.iBHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SolarCalendarTest {
    private static String shamsi(String gregorian) {
        return new SolarCalendar(gregorian).getCurrentShamsiDate();
    }

    /** Year starts and ends (Esfand 30 only in leap years), and the 31/30-day month halves. */
    @Test
    public void convertsAcrossYearMonthAndLeapBoundaries() {
        assertEquals("1396/01/01", shamsi("2017-03-21"));
        assertEquals("1395/12/30", shamsi("2017-03-20"));
        // Both years end on 20 March: 1396 ends on day 29, while leap 1399 (next line) ends on day
        // 30.
        assertEquals("1396/12/29", shamsi("2018-03-20"));
        assertEquals("1399/12/30", shamsi("2021-03-20"));
        assertEquals("1400/01/01", shamsi("2021-03-21"));
        // 1397/06/31 is the last day of a 31-day month; 1397/08/01 starts the 30-day half.
        assertEquals("1397/06/31", shamsi("2018-09-22"));
        assertEquals("1397/08/01", shamsi("2018-10-23"));
        assertEquals("1403/12/30", shamsi("2025-03-20"));
    }
}
