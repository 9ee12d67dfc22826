/*
 * Profile entry with a String value plus an icon, a hidden-value flag and an Android action
 * string.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoProfileIconTextType extends InfoProfileBaseType<String> {

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("is_hidden_value")
    private boolean is_hidden_value;

    /**
     * Read from "call_to_action_android" and returned by getCallToAction().
     */
    @Expose
    @SerializedName("call_to_action_android")
    private String call_to_action;

    public String getIcon() {
        return icon;
    }

    public String getCallToAction() {
        return call_to_action;
    }

    public boolean hasHiddenValue() {
        return is_hidden_value;
    }
}
