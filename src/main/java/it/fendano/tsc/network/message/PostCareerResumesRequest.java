package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericPostRequest;

/**
 * POST to the user's career resumes. No caller builds one, so it carries no body fields.
 */
public class PostCareerResumesRequest extends GenericPostRequest {

    @Override
    public String getRequestUrl() {
        return "https://portal.example/api/career/users/resumes";
    }
}
