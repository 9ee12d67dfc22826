/*
 * Builds a paged GET request for one feed type. The three ints, set at construction or through the
 * setters, are formatted into the path and query each time getRequestUrl runs, so a setter call
 * made before sending changes the next URL.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetFeedTypeRequest extends GenericGetRequest {

    private int feedType;
    private int offset;
    private int limit;

    public GetFeedTypeRequest(int feedType, int offset, int limit) {
        this.feedType = feedType;
        this.offset = offset;
        this.limit = limit;
    }

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public String getRequestUrl() {
        // For feedType 2, offset 20 and limit 10 this yields the path segment 2 and the query
        // offset=20&limit=10, since %s prints an int in decimal.
        return String.format(
                "https://api.example/api/users/feed-types/%s/feed.json?offset=%s&limit=%s", feedType, offset, limit);
    }

}
