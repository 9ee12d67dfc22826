/*
 * Holds the list of boxes read from the JSON key "boxes"; getBoxTypeList returns that same list,
 * or null when the key is absent.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Agenda implements Serializable {

    @Expose @SerializedName("boxes")
    private List<BoxType> boxTypeList;

    public List<BoxType> getBoxTypeList() {
        return boxTypeList;
    }
}
