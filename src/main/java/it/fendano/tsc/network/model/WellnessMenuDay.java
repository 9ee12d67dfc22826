/*
 * Holds one day of a menu as Gson reads it: a today flag, date and day text, a header and the
 * meals. The date stays the raw JSON string, so parsing or comparing it is left to callers.
 * isToday comes from the payload, not the device clock.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WellnessMenuDay implements Serializable
{

    @Expose
    @SerializedName("is_today")
    boolean isToday;

    @Expose
    @SerializedName("date")
    String date;

    @Expose
    @SerializedName("day")
    String day;

    @Expose
    @SerializedName("header")
    MenuHeader header;

    @Expose
    @SerializedName("meals")
    List<Meal> mealsList;

    public boolean isToday()
    {
        return isToday;
    }

    public MenuHeader  getHeader()
    {
        return header;
    }

    public String getDay()
    {
        return day;
    }


    public List<Meal> getMealsList()
    {
        return mealsList;
    }

    public String getDate()
    {
        return date;
    }
}
