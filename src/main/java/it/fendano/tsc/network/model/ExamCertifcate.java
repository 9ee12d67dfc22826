/*
 * Gson fills id and name, and both getters return them as parsed.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A certificate the student can download.
 */
public class ExamCertifcate implements Serializable {

    /**
     * Integer rather than int, so a missing id reads as null, not 0.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
