/*
 * Replaces the user's active feed categories with a PUT whose body holds the list under
 * "categories".
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPutRequest;
import it.fendano.tsc.network.model.FeedSettings;

import java.util.List;

/**
 * PUT feed settings class.
 */
public class PutFeedSettingsRequest extends GenericPutRequest {

    @Expose
    @SerializedName("categories")
    private List<FeedSettings> activeFeedCategories;

    public PutFeedSettingsRequest() {
        super();

        // Runs after super(), so request type 3 is already set when the object is handed out; the
        // list stays null until its setter runs.
        setRequestType(3);
    }

    public void setActiveFeedCategories(List<FeedSettings> activeFeedCategories) {
        this.activeFeedCategories = activeFeedCategories;
    }

    @Override
    public String getRequestUrl() {
        return "https://portal.example/api/" + "users/feed-categories.json";
    }
}
