/*
 * Holds one country's safety information as read from JSON: name, ISO code, text sections on
 * general, security, health and viability topics, and a NationContact. The fields are
 * package-private and are read through getters.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SafetyCheckCountry implements Serializable {

    @Expose
    @SerializedName("general_info")
    String generalInfo;

    @Expose
    @SerializedName("iso_code")
    String isoCode;

    @Expose
    @SerializedName("health_info")
    String healthInfo;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("nation_contact")
    NationContact nationContact;

    @Expose
    @SerializedName("security_info")
    String securityInfo;

    @Expose
    @SerializedName("viability_info")
    String viabilityInfo;

    String recentTravelDate;

    public String getName() {
        return name;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public String getGeneralInfo() {
        return generalInfo;
    }

    public String getSecurityInfo() {
        return securityInfo;
    }

    public String getHealthInfo() {
        return healthInfo;
    }

    public String getViabilityInfo() {
        return viabilityInfo;
    }

    public NationContact getNationContact() {
        return nationContact;
    }

    public String getRecentTravelDate() {
        return recentTravelDate;
    }

    public void setRecentTravelDate(String recentTravelDate) {
        this.recentTravelDate = recentTravelDate;
    }
}
