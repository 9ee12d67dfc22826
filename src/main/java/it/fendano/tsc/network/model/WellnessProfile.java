package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's food diary profile: body data as entered, and the chosen profile with its daily
 * kcal.
 */
public class WellnessProfile implements Serializable {

    @Expose
    @SerializedName("slug")
    private String slug;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("kcal")
    private Integer kcal;

    @Expose
    @SerializedName("age")
    private String age;

    @Expose
    @SerializedName("sex")
    private String sex;

    @Expose
    @SerializedName("weight")
    private String weight;

    @Expose
    @SerializedName("height")
    private String height;

    public String getSlug() {
        return slug;
    }

    public String getName() {
        return name;
    }

    public Integer getKcal() {
        return kcal;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeight() {
        return height;
    }
}
