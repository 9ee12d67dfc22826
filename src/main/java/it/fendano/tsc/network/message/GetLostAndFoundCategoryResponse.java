/*
 * Response with two NameIdPair lists: item types from the JSON key itemType and item places from
 * the key itemPlace. Each getter returns null when its key is absent.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.NameIdPair;

import java.util.List;

public class GetLostAndFoundCategoryResponse extends GenericResponse {

    @SerializedName("itemType")
    @Expose
    private List<NameIdPair> itemTypeList;

    @SerializedName("itemPlace")
    @Expose
    private List<NameIdPair> itemPlaceList;

    public List<NameIdPair> getItemTypeList() {
        return itemTypeList;
    }

    public List<NameIdPair> getItemPlaceList() {
        return itemPlaceList;
    }

}
