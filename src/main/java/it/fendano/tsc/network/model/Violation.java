/*
 * Holds one property and message pair that Gson reads from the property and message keys; either
 * field stays null when its key is absent.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Violation implements Serializable
{

    @Expose
    @SerializedName("property")
    String property;

    @Expose
    @SerializedName("message")
    String message;

    public String getMessage()
    {
        return message;
    }

    public String getProperty()
    {
        return property;
    }
}
