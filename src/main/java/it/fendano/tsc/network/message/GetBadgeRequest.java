/*
 * GET of the badge at a fixed URL, marked as needing the user's role.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;
import it.fendano.tsc.network.NetworkRequest;

public class GetBadgeRequest extends GenericGetRequest {

    public GetBadgeRequest() {
        super();
        // Flags the request ROLE_REQUEST, so NetworkRequest adds the current-role header when the
        // session has a role.
        setRequestType(NetworkRequest.ROLE_REQUEST);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.portal.example/api/badge";
    }

}
