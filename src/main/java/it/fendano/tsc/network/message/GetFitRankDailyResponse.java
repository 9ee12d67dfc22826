/*
 * Response to the daily fit ranking request. Gson maps the JSON keys name, user_rank and
 * daily_rank onto the three fields, and each getter returns null when its key is missing from the
 * JSON.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.DailyRank;
import it.fendano.tsc.network.model.UserRank;

import java.util.List;

public class GetFitRankDailyResponse extends GenericResponse {

    @SerializedName("name")
    @Expose
    String name;

    @SerializedName("user_rank")
    @Expose
    UserRank userRank;

    @SerializedName("daily_rank")
    @Expose
    List<DailyRank> dailyRankList;

    public String getName() {
        return name;
    }

    public UserRank getUserRank() {
        return userRank;
    }

    public List<DailyRank> getDailyRankList() {
        return dailyRankList;
    }

}
