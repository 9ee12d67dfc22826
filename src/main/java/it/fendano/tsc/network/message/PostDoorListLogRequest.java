/*
 * POST message to the fixed door list log URL whose body carries a device id, a door list string,
 * a door type and a Date timestamp.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

import java.util.Date;

public class PostDoorListLogRequest extends GenericPostRequest {

    @Expose
    @SerializedName("deviceId")
    private String deviceId;

    @Expose
    @SerializedName("door_list")
    private String doorList;

    /**
     * A java.util.Date, so its JSON form comes from the Gson instance's date settings rather than
     * from a number or pattern fixed here.
     */
    @Expose
    @SerializedName("timestamp")
    private Date timestamp;

    @Expose
    @SerializedName("door_type")
    private String doorType;

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDoorType(String doorType) {
        this.doorType = doorType;
    }

    public void setDoorList(String doorList) {
        this.doorList = doorList;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://backend.example/api/domus/logs/doors/list.json");
    }
}
