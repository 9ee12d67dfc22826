/*
 * GET request for the user's career record, at a fixed URL.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetStudentCareerRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.example/api/app/users/career";
    }

}
