/*
 * Gson-mapped reply that carries a ChatbotStatus from the key status and a text from the key
 * message; a key missing from the JSON leaves its field null.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.ChatbotStatus;

public class GetChatbotStatusResponse extends GenericResponse {
    @Expose
    @SerializedName(value = "status")
    private ChatbotStatus status;

    @Expose
    @SerializedName(value = "message")
    private String message;

    public ChatbotStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
