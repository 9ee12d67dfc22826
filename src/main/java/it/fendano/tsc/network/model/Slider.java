/*
 * Pairs a Checkpoint with the list of finished Challenge objects read from JSON; unlike most
 * models here, it does not implement Serializable.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Slider {

    public Checkpoint getCheckpoint() {
        return checkpoint;
    }

    @Expose
    @SerializedName("checkpoint")
    Checkpoint checkpoint;

    @Expose
    @SerializedName("challenges_finished")
    List<Challenge> challengesFinished;

    public List<Challenge> getChallengesFinished() {
        return challengesFinished;
    }
}
