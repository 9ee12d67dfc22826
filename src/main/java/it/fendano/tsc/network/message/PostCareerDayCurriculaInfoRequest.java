/*
 * POST body made of one list of tag strings under "tags", sent to a fixed URL. An unset list stays
 * null, and GsonFactory's Gson does not write null fields, so the body is then an empty object.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

import java.util.ArrayList;

/**
 * Saves the tags of the user's curriculum; same path as GetCareerDayCurriculaInfoRequest.
 */
public class PostCareerDayCurriculaInfoRequest extends GenericPostRequest {

    @Expose
    @SerializedName("tags")
    private ArrayList<String> tags;

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    @Override
    public String getRequestUrl() {
        return "https://app-backend.example/api/career/curricula/info";
    }
}
