/*
 * Wraps any payload under the JSON key "data" for a POST to a caller-given path on the portal
 * host.
 */
package it.fendano.tsc.network.message;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

public class PostProfileFormRequest extends GenericPostRequest {
    @Expose
    @SerializedName("data")
    private Object json;
    private transient String url;

    public PostProfileFormRequest(String url, Object json) {
        this.url = url;
        this.json=json;
    }

    public Object getJson() {
        return json;
    }

    public void setJson(JsonObject json) {
        this.json = json;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://portal.example"+url);
    }
}
