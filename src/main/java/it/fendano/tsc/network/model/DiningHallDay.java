/*
 * Holds the list of buildings served on one day and looks up a building in it by code.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Entità: Giornata
 */
public class DiningHallDay implements Serializable {

    @SerializedName("buildings")
    @Expose
    private List<DiningBuilding> buildingList;

    public DiningHallDay() {}

    public List<DiningBuilding> getBuildingList() {
        return buildingList;
    }

    /**
     * Scans the list in order and returns the first building whose code equals that of
     * buildingStart; returns null when the argument is null or no code matches.
     */
    public DiningBuilding getDiningBuilding(DiningBuilding buildingStart) {
        if (buildingStart == null)
            return null;
        for (DiningBuilding building : buildingList) {
            if (building.equals(buildingStart))
                return building;
        }
        return null;
    }

}
