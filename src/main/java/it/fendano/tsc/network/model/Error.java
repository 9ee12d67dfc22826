package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The "error" object of a response: a code, a message and the violations of the sent fields.
 * Written with its full name where java.lang.Error would otherwise be meant.
 */
public class Error implements Serializable {

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("violations")
    private List<Violation> violationList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Violation> getViolationList() {
        return violationList;
    }
}
