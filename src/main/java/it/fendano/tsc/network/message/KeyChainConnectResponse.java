/*
 * Gson-mapped response that reads the JSON key keyChain into a Keychain object; the key's capital
 * C must match the payload.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Keychain;

public class KeyChainConnectResponse extends GenericResponse {

    @Expose
    @SerializedName("keyChain")
    private Keychain keychain;

    public Keychain getKeychain() {
        return keychain;
    }
}
