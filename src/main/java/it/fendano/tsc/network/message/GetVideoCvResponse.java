/*
 * Gson-mapped response that holds the list of CV categories from the JSON key Category, whose
 * capital C must match the payload exactly.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.CvCategory;

import java.util.ArrayList;

public class GetVideoCvResponse extends GenericResponse {

    @Expose
    @SerializedName("Category")
    private ArrayList<CvCategory> categoryList;

    public ArrayList<CvCategory> getCategoryList() {
        return categoryList;
    }
}
