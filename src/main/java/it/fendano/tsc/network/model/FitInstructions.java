/*
 * Gson fills four fields from the title, description, challenges and rank_description keys; each
 * getter returns its field as parsed, and FitChallenge supplies the entries of the challenge list.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Instructions of the wellness fit: title and description, the challenges and a note on the
 * ranking.
 */
public class FitInstructions implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("challenges")
    private List<FitChallenge> challanges;

    @Expose
    @SerializedName("rank_description")
    private String rankDescription;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<FitChallenge> getChallanges() {
        return challanges;
    }

    public String getRankDescription() {
        return rankDescription;
    }
}
