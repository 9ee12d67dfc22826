/*
 * Pairs a contest's name with its ranking data; Gson parses the contest_rank object into a nested
 * ContestRank.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Contest implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("contest_rank")
    @Expose
    ContestRank contestRank;

    public Contest()
    {}

    public String getName() {
        return name;
    }

    public ContestRank getContestRank() {
        return contestRank;
    }
}
