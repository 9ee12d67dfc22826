/*
 * Holds a challenge parsed from JSON. Its identity is defined by title and icon together, and its
 * natural ordering by the finished count.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Entità: Challenge
 */
public class Challenge implements Serializable, Comparable<Challenge> {

    @SerializedName("title")
    @Expose
    private String mTitle;

    @SerializedName("icon")
    @Expose
    private String mIcon;

    @SerializedName("finished")
    @Expose
    private int finished;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("previous_checkpoints")
    @Expose
    private List<String> previousCheckpoints;

    @SerializedName("target_checkpoints")
    @Expose
    private List<String> targetCheckpoints;

    /**
     * Two challenges are equal when their title and icon both match, each compared null-safely so
     * that two null titles count as equal; finished, description and the checkpoint lists play no
     * part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Challenge)) return false;

        Challenge challenge = (Challenge) o;

        if (mTitle != null ? !mTitle.equals(challenge.mTitle) : challenge.mTitle != null)
            return false;
        return !(mIcon != null ? !mIcon.equals(challenge.mIcon) : challenge.mIcon != null);

    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals with the usual 31 multiplier, so equal challenges
        // hash alike; for example, a null title and a null icon give 0.
        int result = mTitle != null ? mTitle.hashCode() : 0;
        result = 31 * result + (mIcon != null ? mIcon.hashCode() : 0);
        return result;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getIcon() {
        return mIcon;
    }

    public int getFinished() {
        return finished;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getTargetCheckpoints() {
        return targetCheckpoints;
    }

    // Orders by finished count, highest first
    @Override
    public int compareTo(Challenge challenge) {
        // With this.finished at 3 and challenge.finished at 7, the result is 4, which is positive,
        // so this challenge sorts after the other one.
        return challenge.finished - finished;
    }

}
