/*
 * POST message that uploads a batch of KeyChainUsage entries under the key logs to the fixed
 * usages URL.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;
import it.fendano.tsc.network.model.KeyChainUsage;

import java.util.List;

public class PostKeychainUsageRequest extends GenericPostRequest {

    @Expose
    @SerializedName("logs")
    private List<KeyChainUsage> logs;

    @Override
    public String getRequestUrl() {
        return String.format("https://backend.example/api/domus/logs/usages");
    }

    /**
     * Keeps the caller's list reference, so changes to that list before serialization show up in
     * the body.
     */
    public void setLogs(List<KeyChainUsage> logs) {
        this.logs = logs;
    }
}
