/*
 * Builds the GET URL for the dining menus between two dates. Both dates go through
 * Formatter.formatDateForRequest, and only when getRequestUrl is called, so setStart and setEnd
 * take effect only if they are called before that.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.GenericGetRequest;

import java.util.Date;

/**
 * Dining hall menus of a date range, e.g. ".../api/app/dining?start=2024-03-04&end=2024-03-10".
 */
public class GetDiningMenuCalendarRequest extends GenericGetRequest {

    private Date start;
    private Date end;

    public void setStart(Date start) {
        this.start = start;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://app-backend.example/api/app/dining?start=%s&end=%s",
                Formatter.formatDateForRequest(start), Formatter.formatDateForRequest(end));
    }
}
