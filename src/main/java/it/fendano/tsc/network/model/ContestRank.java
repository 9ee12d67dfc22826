/*
 * Groups the list of Rank entries from the rank key with the UserRank from user_rank, both filled
 * by Gson and read through getters only.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ContestRank implements Serializable {

    @SerializedName("rank")
    @Expose
    List<Rank> rankList;

    @SerializedName("user_rank")
    @Expose
    UserRank userRank;

    public ContestRank() {
    }

    public List<Rank> getRankList() {
        return rankList;
    }

    public UserRank getUserRank() {
        return userRank;
    }
}
