/*
 * Base of every response: Gson fills three error fields from the errore, error_description and
 * error keys. NetworkRequestListener also parses HTTP error bodies straight into this class.
 */
package it.fendano.tsc.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GenericResponse implements Serializable {

    @SerializedName("errore")
    @Expose
    private String errorCode;

    @SerializedName("error_description")
    @Expose
    private String errorDescription;

    /**
     * Fully qualified, which keeps it apart from java.lang.Error.
     */
    @SerializedName("error")
    @Expose
    private it.fendano.tsc.network.model.Error error;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public it.fendano.tsc.network.model.Error getError() {
        return error;
    }
}
