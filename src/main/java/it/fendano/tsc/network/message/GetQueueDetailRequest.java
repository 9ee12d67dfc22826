/*
 * GET request for one queue's details, with the queue id placed in the URL path. An id that was
 * never set stays 0, so the path then ends in /queues/0.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetQueueDetailRequest extends GenericGetRequest {

    private int queueId;

    public GetQueueDetailRequest() {
    }

    public int getQueueId() {
        return queueId;
    }

    public void setQueueId(int queueId) {
        this.queueId = queueId;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://api.example/api/queues/%s", queueId);
    }

}
