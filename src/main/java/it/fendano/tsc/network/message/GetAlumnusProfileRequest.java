/*
 * GET of one alumnus profile, with the identifier given at construction placed in the URL path.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetAlumnusProfileRequest extends GenericGetRequest {

    /**
     * Transient, so by default Gson leaves it out of the serialised object; a null identifier
     * formats as null in the path.
     */
    private transient String identifier;

    public GetAlumnusProfileRequest(String identifier) {
        super();
        this.identifier = identifier;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://api.portal.example/api/app/users/alumni/%s/profile", identifier);
    }

}
