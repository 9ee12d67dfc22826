/*
 * DELETE of a safety-check suspension, addressed by its numeric id in the path.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericDeleteRequest;

public class DeleteSafetyCheckSuspendRequest extends GenericDeleteRequest {

    /**
     * Transient, which Gson skips by default; an unset id stays 0 and gives .../suspensions/0.
     */
    private transient int id;

    public DeleteSafetyCheckSuspendRequest() {
        super();
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://api.portal.example/api/safety-check/outgoing-mobility/suspensions/%s", id + "");
    }

}
