/*
 * Checks Formatter on the date texts the server sends, with the offset written as +0100, +01:00 or
 * Z, and on the dd/MM/yyyy text of the app's fields, which must read back, format for requests as
 * yyyy-MM-dd, and refuse impossible dates.
 */
package it.fendano.tsc.common.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Date;

import org.junit.Test;

/** The date formats the app reads from the server and from its own fields. */
public class FormatterTest {

    @Test
    public void jsonDatesInTheServersFormsAreTheSameInstant() {
        Date expected = new Date(1735725600000L); // 2025-01-01T10:00:00Z
        // Eleven o'clock at +01:00 is the same instant as ten o'clock UTC.
        assertEquals(expected, Formatter.parseDateFromJson("2025-01-01T11:00:00+0100"));
        assertEquals(expected, Formatter.parseDateFromJson("2025-01-01T11:00:00+01:00"));
        assertEquals(expected, Formatter.parseDateFromJson("2025-01-01T10:00:00Z"));
        // Text that is not a date gives null rather than an exception.
        assertNull(Formatter.parseDateFromJson("domani"));
    }

    @Test
    public void aFieldDateReadsBackWhatItShowsAndRefusesOtherText() {
        Date date = Formatter.parseDateFromText("28/02/2025");
        assertEquals("28/02/2025", Formatter.formatDate(date));
        assertEquals("2025-02-28", Formatter.formatDateForRequest(date));
        // The 30th of February must throw, so the parser does not roll it over into March.
        assertThrows(IllegalArgumentException.class, () -> Formatter.parseDateFromText("30/02/2025"));
        assertNull(Formatter.parseDate(""));
    }
}
