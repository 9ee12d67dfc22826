/*
 * Gson-mapped response that exposes the JSON profiles array as a list of MenuProfile objects
 * through a single getter, null if the key is missing.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.MenuProfile;

import java.util.List;

public class GetWellnessMenuProfilesResponse extends GenericResponse {

    @SerializedName("profiles")
    @Expose
    private List<MenuProfile> menuProfileList;

    public List<MenuProfile> getMenuProfileList() {
        return menuProfileList;
    }
}
