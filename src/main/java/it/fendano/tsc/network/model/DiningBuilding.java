/*
 * Holds one dining building with its lunch and dinner menus, menu date, street and opening times
 * as parsed by Gson. Identity rests only on the code, which DiningHallDay relies on to find the
 * matching building in a day's list.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Entità: Edificio adibito a mensa
 */
public class DiningBuilding implements Serializable {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("menu_launch")
    @Expose
    private List<DiningMenu> menuLaunch;

    @SerializedName("menu_dinner")
    @Expose
    private List<DiningMenu> menuDinner;

    /**
     * Gson turns the menu_date string into a java.util.Date using its configured date format, so
     * the incoming text must match that format or parsing fails.
     */
    @SerializedName("menu_date")
    @Expose
    private Date menuDate;

    @SerializedName("street")
    @Expose
    private String street;

    @SerializedName("dining_hall_times")
    @Expose
    private String diningHallTimes;

    public DiningBuilding()
    {}

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public List<DiningMenu> getMenuLaunch() {
        return menuLaunch;
    }

    public List<DiningMenu> getMenuDinner() {
        return menuDinner;
    }

    public String getStreet() {
        return street;
    }

    public String getDiningHallTimes() {
        return diningHallTimes;
    }

    public Date getMenuDate() {
        return menuDate;
    }

    @Override
    public boolean equals(Object object) {
        // Two buildings are equal when their code strings match; for example, two entries with
        // code M1 are equal even when their menus differ. The code on this side must be non-null.
        return code.equals(((DiningBuilding) object).code);
    }
}
