/*
 * Gson-mapped response that splits feed settings into three lists, read from the JSON keys events,
 * news and avvisi, each with its own getter.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.FeedSettings;

import java.util.List;

public class GetUserPreferencesResponse extends GenericResponse {

    @SerializedName("events")
    @Expose
    private List<FeedSettings> eventSettingList;

    @SerializedName("news")
    @Expose
    private List<FeedSettings> newsSettingList;

    /**
     * Read from the key avvisi, not alerts; Gson leaves this list null when that exact key is
     * missing from the payload.
     */
    @SerializedName("avvisi")
    @Expose
    private List<FeedSettings> alertSettingList;

    public List<FeedSettings> getEventSettingList() {
        return eventSettingList;
    }

    public List<FeedSettings> getNewsSettingList() {
        return newsSettingList;
    }

    public List<FeedSettings> getAlertSettingList() {
        return alertSettingList;
    }
}
