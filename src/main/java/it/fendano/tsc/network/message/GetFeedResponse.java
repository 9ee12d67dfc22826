/*
 * Response body for the feed request: Gson fills feedList from the JSON key feeds, and getFeedList
 * returns null when that key is absent.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Feed;

import java.util.List;

public class GetFeedResponse extends GenericResponse {

    @SerializedName("feeds")
    @Expose
    private List<Feed> feedList;

    public List<Feed> getFeedList() {
        return feedList;
    }
}
