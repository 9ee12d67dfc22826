/*
 * Gson-mapped reply that holds a list of Building objects from the key buildings. Unlike every
 * other reply here, its field has no @Expose annotation.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Building;

import java.util.List;

public class GetClassRoomResponse extends GenericResponse {
    @SerializedName(value = "buildings")
    private List<Building> buildingList;

    public List<Building> getBuildingList() {
        return buildingList;
    }
}
