/*
 * Visual badge from JSON with a color string, an avatar string and a list of label-value pairs;
 * getDataList returns that list itself, and no value is set here.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Badge implements Serializable {

    @Expose @SerializedName("color")
    private String color;

    @Expose @SerializedName("avatar")
    private String avatar;

    @Expose @SerializedName("data")
    private List<LabelValue> dataList;

    public String getAvatar() { return avatar; }

    public String getColor() {
        return color;
    }

    public List<LabelValue> getDataList() {
        return dataList;
    }
}
