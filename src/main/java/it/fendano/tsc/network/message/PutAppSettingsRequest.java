/*
 * Sends the whole list of feed settings under the key "settings" in a PUT to the fixed user
 * settings endpoint; unlike the feed-categories request, it sets no request type of its own.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPutRequest;
import it.fendano.tsc.network.model.FeedSettings;

import java.util.List;

public class PutAppSettingsRequest extends GenericPutRequest {
    @Expose
    @SerializedName("settings")
    private List<FeedSettings> activeSettings;

    public void setActiveSettings(List<FeedSettings> activeSettings) {
        this.activeSettings = activeSettings;
    }

    @Override
    public String getRequestUrl() {
        return "https://portal.example/api/" + "users/settings.json";
    }
}
