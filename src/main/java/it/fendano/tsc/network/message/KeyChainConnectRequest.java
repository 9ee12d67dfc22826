/*
 * POST message to a fixed URL whose body carries three Gson-serialized strings, baimosId, deviceId
 * and model, each filled by its setter before sending.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

public class KeyChainConnectRequest extends GenericPostRequest {

    @Expose
    @SerializedName("baimosId")
    private String baimosId;

    @Expose
    @SerializedName("deviceId")
    private String deviceId;

    @Expose
    @SerializedName("model")
    private String model;

    @Override
    public String getRequestUrl() {
        // String.format is given no arguments, so it returns the literal unchanged as long as the
        // text holds no % sign.
        return String.format("https://backend.example/api/domus/devices/connect");
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setBaimosId(String baimosId) {
        this.baimosId = baimosId;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
