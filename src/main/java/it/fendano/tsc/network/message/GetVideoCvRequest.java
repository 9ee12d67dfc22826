/*
 * GET message that only supplies the fixed URL of the video curriculum questions endpoint.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetVideoCvRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://backend.example/api/career/curricula/video/questions";
    }
}
