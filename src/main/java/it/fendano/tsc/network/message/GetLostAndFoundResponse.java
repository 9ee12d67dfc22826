/*
 * Response splitting items into two lists of the same LostAndFound model, one from the JSON key
 * lost and one from the key found. A missing key leaves its list null.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.LostAndFound;

import java.util.List;

public class GetLostAndFoundResponse extends GenericResponse {

    @SerializedName("lost")
    @Expose
    private List<LostAndFound> lostList;

    @SerializedName("found")
    @Expose
    private List<LostAndFound> foundList;

    public List<LostAndFound> getLostList() {
        return lostList;
    }

    public List<LostAndFound> getFoundList() {
        return foundList;
    }
}
