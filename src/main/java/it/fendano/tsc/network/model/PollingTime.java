/*
 * Carries two integer polling values from JSON, one for exams and one for presences; Gson fills
 * them, and a missing key leaves its value at 0.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PollingTime implements Serializable {

    public int getExams() {
        return exams;
    }

    public int getPresences() {
        return presences;
    }

    @Expose
    @SerializedName("exams")
    private int exams;

    @Expose
    @SerializedName("presences")
    private int presences;

}
