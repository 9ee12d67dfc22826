/*
 * Request for curriculum info in the career area; the URL is fixed and takes no parameters.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetCareerDayCurriculaInfoRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://app-backend.example/api/career/curricula/info";
    }
}
