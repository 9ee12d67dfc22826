/*
 * Response describing a form: a list of SearchFormField entries from the JSON key fields, plus the
 * strings action, method and form_alumnus_field, each read from a key of the same name. Each value
 * is null when its key is absent.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.SearchFormField;

import java.util.List;

public class GetProfileFormResponse extends GenericResponse {

    @SerializedName("fields")
    @Expose
    private List<SearchFormField> form;

    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("method")
    @Expose
    private String method;

    @SerializedName("form_alumnus_field")
    @Expose
    private String form_alumnus_field;

    public List<SearchFormField> getForm() {
        return form;
    }

    public String getAction() {
        return action;
    }

    public String getMethod() {
        return method;
    }

    public String getForm_alumnus_field() {
        return form_alumnus_field;
    }


}
