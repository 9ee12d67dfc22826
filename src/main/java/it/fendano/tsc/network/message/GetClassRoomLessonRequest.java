/*
 * Request for the classRooms lesson JSON under buildings; the URL is fixed and takes no
 * parameters.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetClassRoomLessonRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://app-backend.example/api/buildings/classRooms/lesson.json";
    }
}
