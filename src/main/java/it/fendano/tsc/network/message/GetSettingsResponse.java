/*
 * Response with the settings as FeedSettings entries read from the JSON key settings;
 * getAppSettingList returns null when that key is missing.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.FeedSettings;

import java.util.List;

public class GetSettingsResponse extends GenericResponse {

    @SerializedName("settings")
    @Expose
    private List<FeedSettings> appSettingList;

    public List<FeedSettings> getAppSettingList() {
        return appSettingList;
    }
}
