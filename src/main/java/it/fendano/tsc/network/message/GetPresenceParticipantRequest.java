/*
 * Builds the GET URL for one lesson's attendance participants from an int id: lesson 15 gives
 * ".../participations/lessons/15.json", and an unset id gives 0.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

/**
 * Participants of a lesson's attendance check.
 */
public class GetPresenceParticipantRequest extends GenericGetRequest {

    private int lessonId;

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://api.example/api/presence/participations/lessons/%s.json", lessonId);
    }
}
