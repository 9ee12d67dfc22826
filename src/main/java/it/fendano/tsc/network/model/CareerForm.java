package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Search form of the career section: its fields, as in the profile forms.
 */
public class CareerForm implements Serializable {

    @Expose
    @SerializedName("fields")
    private List<SearchFormField> fields;

    public List<SearchFormField> getFields() {
        return fields;
    }
}
