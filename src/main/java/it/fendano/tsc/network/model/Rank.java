/*
 * Holds one participant's row in a ranking: position and points, each as a raw value and as
 * display text, plus avatar, name and username. It also carries icons with challenge counts for
 * building, floor and target, and an update position value. Position and points are kept as
 * strings, not numbers.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one ranking entry. Serializable, like the Contest that holds it.
 */
public class Rank implements Serializable {

    @Expose
    @SerializedName("position")
    private String position;

    /**
     * position_text and points_text are separate keys from position and points, so the raw value
     * and the displayed text can differ.
     */
    @Expose
    @SerializedName("position_text")
    private String positionText;

    public String getPositionText() {
        return positionText;
    }

    @Expose
    @SerializedName("points")
    private String points;

    @Expose
    @SerializedName("points_text")
    private String pointsText;

    public String getPointsText() {
        return pointsText;
    }

    @Expose
    @SerializedName("avatar")
    private String avatar;

    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("building_icon")
    private String buildingIcon;

    public String getBuildingIcon() {
        return buildingIcon;
    }


    /**
     * The challenge counts are ints and stay 0 when their keys are missing, while the matching
     * icon strings stay null.
     */
    @Expose
    @SerializedName("building_challenges")
    private int buildingChallenges;

    public int getBuildingChallenges() {
        return buildingChallenges;
    }


    @Expose
    @SerializedName("floor_icon")
    private String floorIcon;

    public String getFloorIcon() {
        return floorIcon;
    }


    @Expose
    @SerializedName("floor_challenges")
    private int floorChallenges;

    public int getFloorChallenges() {
        return floorChallenges;
    }


    @Expose
    @SerializedName("target_icon")
    private String targetIcon;

    public String getTargetIcon() {
        return targetIcon;
    }


    @Expose
    @SerializedName("target_challenges")
    private int targetChallenges;

    public int getTargetChallenges() {
        return targetChallenges;
    }


    /**
     * Read from update_position as an int; 0 when absent.
     */
    @Expose
    @SerializedName("update_position")
    private int updatePosition;

    public int getUpdatePosition() {
        return updatePosition;
    }


    public String getAvatar() {
        return avatar;
    }

    /**
     * Setters exist only for avatar, points, position and username; every other field is set by
     * Gson alone.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
