/*
 * Response holding the building list read from the JSON key buildings.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Building;

import java.util.List;

public class GetLostAndFoundBuildingResponse extends GenericResponse {

    @SerializedName("buildings")
    private List<Building> buildingList;

    public List<Building> getBuildingList() {
        return buildingList;
    }
}
