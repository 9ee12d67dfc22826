/*
 * Gson-mapped reply that holds the list of BoxType entries under the key boxes; BoxType is also
 * the type of the configuration's star-bar menu.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.BoxType;

import java.util.List;

public class GetDynamicResponse extends GenericResponse {

    @Expose
    @SerializedName(value = "boxes")
    private List<BoxType> boxList;

    public List<BoxType> getBoxList() {
        return boxList;
    }
}
