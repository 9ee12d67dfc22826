/*
 * Carries the minimum and recommended Android versions as raw strings, exactly as Gson reads them;
 * this class does no parsing or comparison of them.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckVersion implements Serializable {

    @SerializedName("minimum_android_version")
    @Expose
    private String minVersion;

    @SerializedName("recommend_android_version")
    @Expose
    private String rcmdVersion;

    public String getMinVersion() {
        return minVersion;
    }

    public String getRcmdVersion() {
        return rcmdVersion;
    }
}
