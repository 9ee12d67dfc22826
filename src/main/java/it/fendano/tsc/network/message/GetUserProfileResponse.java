/*
 * Gson-mapped response for the user profile call, carrying the profile, version and bus info plus
 * two feature flags read from alumnus_tutorial and has_food_diary.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.BusInfo;
import it.fendano.tsc.network.model.CheckVersion;
import it.fendano.tsc.network.model.UserProfile;

public class GetUserProfileResponse extends GenericResponse {

    @Expose
    @SerializedName("user")
    private UserProfile userProfile;

    @Expose
    @SerializedName("version")
    private CheckVersion version;

    /**
     * Primitive flags stay false when their JSON key is missing, so an absent key reads the same
     * as an explicit false.
     */
    @Expose
    @SerializedName("alumnus_tutorial")
    private boolean hasAlumnusTutorial;

    @Expose
    @SerializedName("has_food_diary")
    private boolean hasFoodDiary;

    /**
     * Object fields such as busInfo remain null when their key is absent, so callers must check
     * before use.
     */
    @Expose
    @SerializedName("bus_info")
    private BusInfo busInfo;

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public CheckVersion getVersion() {
        return version;
    }

    public boolean hasAlumnusTutorial() {
        return hasAlumnusTutorial;
    }

    public boolean hasFoodDiary() {
        return hasFoodDiary;
    }

    public BusInfo getBusInfo() {
        return busInfo;
    }
}
