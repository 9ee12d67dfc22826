/*
 * Holds a menu summary: display labels for the total and the percentage alongside their numeric
 * forms, plus the user's daily calorie figure.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuHeader implements Serializable {

    @Expose
    @SerializedName("total")
    String totalLabel;

    @Expose
    @SerializedName("percent")
    String percentLabel;

    /**
     * Primitive ints read 0 when "total_n" or "percent_n" is missing.
     */
    @Expose
    @SerializedName("total_n")
    int total;

    @Expose
    @SerializedName("percent_n")
    int percent;

    /**
     * Read from "user_daily_kcal" as a double, so fractional values survive.
     */
    @Expose
    @SerializedName("user_daily_kcal")
    double dailyTotal;

    public String getTotalLabel() {
        return totalLabel;
    }

    public String getPercentLabel() {
        return percentLabel;
    }

    public int getTotal() {
        return total;
    }

    public int getPercent() {
        return percent;
    }

    public double getDailyTotal() { return dailyTotal; }
}
