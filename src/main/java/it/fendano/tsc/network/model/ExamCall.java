/*
 * Gson fills type, date and desc from the response; there are no setters, so a call stays as
 * parsed.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * An exam call (appello) of an exam in the record book.
 */
public class ExamCall implements Serializable {

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Null when the date key is absent; its text must match the date format of the Gson instance
     * that parses it.
     */
    @Expose
    @SerializedName("date")
    private Date date;

    @Expose
    @SerializedName("desc")
    private String desc;

    public String getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }
}
