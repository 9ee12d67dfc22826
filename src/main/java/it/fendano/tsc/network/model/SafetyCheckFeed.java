/*
 * Holds a short feed entry made of an intro, a text and a country name, built either by Gson or
 * through the constructor. There are no setters, so the values stay as first assigned unless code
 * in the same package writes the package-private fields.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SafetyCheckFeed implements Serializable {
    @Expose
    @SerializedName("intro")
    String intro;
    @Expose
    @SerializedName("text")
    String text;
    @Expose
    @SerializedName("country_name")
    String countryName;

    public SafetyCheckFeed(String intro, String text, String countryName) {
        this.intro = intro;
        this.text = text;
        this.countryName = countryName;
    }

    public String getIntro() {
        return intro;
    }

    public String getText() {
        return text;
    }

    public String getCountryName() {
        return countryName;
    }
}
