/*
 * Gson fills id, start, end and in_progress, and the getters return them unchanged.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * A suspension of a safety check travel.
 */
public class Suspension implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("start")
    private Date start;

    @Expose
    @SerializedName("end")
    private Date end;

    /**
     * Taken as sent rather than worked out from start and end; a missing key leaves it false, just
     * as a missing id leaves 0.
     */
    @Expose
    @SerializedName("in_progress")
    private boolean inProgress;

    public int getId() {
        return id;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public boolean isInProgress() {
        return inProgress;
    }
}
