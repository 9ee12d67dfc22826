package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A field of a server-built form (profile, search, career filters). type is either a plain name
 * ("text", "date", ...) or an object (read as a LinkedTreeMap) describing a compound field;
 * attributes is kept as parsed and turned back into JSON by the form builders.
 */
public class SearchFormField implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("type")
    private Object type;

    @Expose
    @SerializedName("attributes")
    private Object attributes;

    public String getName() {
        return name;
    }

    public Object getType() {
        return type;
    }

    public Object getAttributes() {
        return attributes;
    }
}
