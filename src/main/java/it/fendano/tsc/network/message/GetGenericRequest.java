/*
 * GET request whose URL is the string the caller supplies, returned unchanged, including null.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetGenericRequest extends GenericGetRequest {

    /**
     * Marked transient, so Gson by default leaves it out when serializing the request.
     */
    private transient String url;

    public GetGenericRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String getRequestUrl() {
        return getUrl();
    }

}
