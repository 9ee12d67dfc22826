/*
 * Holds the icon and last checkpoint strings that Gson reads from JSON; the fields are
 * package-private and expose only getters.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Checkpoint {

    @SerializedName("icon")
    @Expose
    String icon;

    @SerializedName("last_checkpoint")
    @Expose
    String lastCheckpoint;

    public String getIcon() {
        return icon;
    }

    public String getLastCheckpoint() {
        return lastCheckpoint;
    }

}
