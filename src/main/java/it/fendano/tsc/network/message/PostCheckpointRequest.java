/*
 * POST message to the fixed fitness checkpoints URL whose body carries an identifier string, a
 * long timestamp and an int step count, each set separately.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

public class PostCheckpointRequest extends GenericPostRequest {

    @Expose
    @SerializedName("identifier")
    String identifier;

    /**
     * Written as a plain number in whatever unit the caller passes; unset primitives stay 0.
     */
    @Expose
    @SerializedName("timestamp")
    long timestamp;

    @Expose
    @SerializedName("steps")
    int steps;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    @Override
    public String getRequestUrl() {
        return "https://backend.example/api/fit/challenges/checkpoints";
    }
}
