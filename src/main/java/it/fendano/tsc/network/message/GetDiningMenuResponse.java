/*
 * Gson-mapped reply that holds the DiningBuilding list under the JSON key buildings, the same key
 * the classroom reply maps to Building.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.DiningBuilding;

import java.util.List;

public class GetDiningMenuResponse extends GenericResponse {

    @Expose
    @SerializedName(value = "buildings")
    private List<DiningBuilding> buildingList;

    public List<DiningBuilding> getBuildingList() {
        return buildingList;
    }
}
