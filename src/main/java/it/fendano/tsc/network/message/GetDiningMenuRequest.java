/*
 * Request for one day's dining menu; the date stored beforehand is formatted into the URL path.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.GenericGetRequest;

import java.util.Date;

public class GetDiningMenuRequest extends GenericGetRequest {

    private Date date;

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * setDate must be called first, or date is still null when it reaches the formatter.
     */
    @Override
    public String getRequestUrl() {
        return String.format("https://app-backend.example/api/app/dining/day/%s.json", Formatter.formatDateForRequest(date));
    }
}
