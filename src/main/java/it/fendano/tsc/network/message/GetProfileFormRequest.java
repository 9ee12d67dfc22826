package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

/**
 * GET of a form (or of the choices of a dependent field) at a path the server gave, e.g.
 * "/api/user/profile/forms/contacts"; the host is added here as in PostProfileFormRequest.
 */
public class GetProfileFormRequest extends GenericGetRequest {

    private transient String url;

    public GetProfileFormRequest(String url) {
        this.url = url;
    }

    @Override
    public String getRequestUrl() {
        return "https://portal.example" + url;
    }
}
