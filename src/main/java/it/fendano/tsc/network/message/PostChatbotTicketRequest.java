/*
 * POST message to the fixed chatbot tickets URL whose body holds subject, message and email, all
 * set once through the constructor.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

public class PostChatbotTicketRequest extends GenericPostRequest {

    @SerializedName("subject")
    @Expose
    String subject;
    @SerializedName("message")
    @Expose
    String message;
    @SerializedName("email")
    @Expose
    String email;

    /**
     * Stores the arguments as given; there are no setters, so a new request is needed to change
     * any field.
     */
    public PostChatbotTicketRequest(String subject, String message, String email) {
        this.subject = subject;
        this.message = message;
        this.email = email;
    }

    @Override
    public String getRequestUrl() {
        return "https://backend.example/api/chatbot/tickets";
    }
}
