/*
 * Response pairing a ranking list from the JSON key rank with the user's own entry from the key
 * user_rank; either one stays null if its key is absent.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Rank;
import it.fendano.tsc.network.model.UserRank;

import java.util.List;

public class GetFitRankResponse extends GenericResponse {

    @SerializedName("rank")
    @Expose
    List<Rank> rankList;

    @SerializedName("user_rank")
    @Expose
    UserRank userRank;

    public List<Rank> getRankList() {
        return rankList;
    }

    public UserRank getUserRank() {
        return userRank;
    }

}
