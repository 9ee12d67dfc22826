/*
 * Holds one day's points, with separate target, building and floor challenge totals, as Gson reads
 * them. Every value, the points included, is kept as a String, so callers must parse it before
 * doing any arithmetic.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DailyRank {

    @SerializedName("day")
    @Expose
    String date;

    @SerializedName("target_challenge_points")
    @Expose
    String targetChPt;

    @SerializedName("points")
    @Expose
    String points;

    @SerializedName("building_challenge_points")
    @Expose
    String buildChPT;

    @SerializedName("floor_challenge_points")
    @Expose
    String floorChPt;

    public String getDate() {
        return date;
    }

    public String getBuildChPT() {
        return buildChPT;
    }

    public String getFloorChPt() {
        return floorChPt;
    }

    public String getTargetChPt() {
        return targetChPt;
    }

    public String getPoints() {
        return points;
    }

}
