/*
 * Runs an advanced alumni search by GET with a query string the caller builds.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class SubmitAlumnusSearchRequest extends GenericGetRequest {
    private transient String values;

    public SubmitAlumnusSearchRequest(String values){
        this.values = values;
    }
    @Override
    public String getRequestUrl() {
        // The values are inserted after "?" unchanged, so a string such as "a=1&b=2" must already
        // be URL-encoded.
        return String.format("https://portal.example/api/" + "crm/alumni/search/advanced.json?%s", values);
    }
}
