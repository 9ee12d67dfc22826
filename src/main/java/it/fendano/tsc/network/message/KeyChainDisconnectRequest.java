/*
 * POST message to the fixed device disconnect URL whose body holds a single deviceId field; if
 * setDeviceId is never called, that field stays null.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

public class KeyChainDisconnectRequest extends GenericPostRequest {

    @Expose
    @SerializedName("deviceId")
    private String deviceId;

    @Override
    public String getRequestUrl() {
        return String.format("https://backend.example/api/domus/devices/disconnect");
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
