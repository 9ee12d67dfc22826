/*
 * GET request whose URL is the fixed API host followed by the path the caller gives.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetScoreRequest extends GenericGetRequest {

    private transient String url;

    public GetScoreRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String getRequestUrl() {
        // The path must start with its slash to join the host correctly; a null path yields the
        // host followed by the text null.
        return "https://api.example" + getUrl();
    }

}
