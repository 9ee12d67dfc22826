/*
 * GET of one classroom's calendar, addressed by its numeric id.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetCalendarClassroomRequest extends GenericGetRequest {

    private int classroom;

    public void setClassroom(int classroom) {
        this.classroom = classroom;
    }

    @Override
    public String getRequestUrl() {
        // %s on the int prints its decimal form, so an unset classroom gives .../classrooms/0.
        return String.format("https://api.portal.example/api/calendars/classrooms/%s", classroom);
    }

}
