/*
 * Holds one lockable door as read by Gson, with its door id, secured object id, building and name.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoorLock implements Serializable {

    @SerializedName("door_id")
    @Expose
    private String doorId;

    @SerializedName("secure_object_id")
    @Expose
    private String securedObject;

    @SerializedName("build")
    @Expose
    private String doorBuilding;

    /**
     * The name key fills doorNumber and the build key fills doorBuilding, so the JSON key names
     * differ from the Java names and must be kept in step with them.
     */
    @SerializedName("name")
    @Expose
    private String doorNumber;

    public DoorLock() {
    }

    public String getDoorNumber() {
        return doorNumber;
    }

    public String getDoorBuilding() {
        return doorBuilding;
    }

    public String getSecuredObject() {
        return securedObject;
    }

    public String getDoorId() {
        return doorId;
    }

}
