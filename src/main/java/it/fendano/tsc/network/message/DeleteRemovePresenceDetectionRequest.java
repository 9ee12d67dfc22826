/*
 * DELETE of a presence participation, addressed by its numeric id in the path.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericDeleteRequest;

public class DeleteRemovePresenceDetectionRequest extends GenericDeleteRequest {

    private int participantId;

    public DeleteRemovePresenceDetectionRequest() {
        super();
    }

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    @Override
    public String getRequestUrl() {
        // participantId + "" turns the int into text; an unset id stays 0 and gives
        // .../participations/0.json.
        return String.format("https://api.portal.example/api/presence/participations/%s.json", participantId + "");
    }

}
