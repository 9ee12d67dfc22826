/*
 * POST message that sends the user's query text, under the key query, to the fixed chatbot FAQ
 * URL; the query is set once at construction.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

public class PostChatbotFaqRequest extends GenericPostRequest {

    @SerializedName("query")
    @Expose
    String query;

    public PostChatbotFaqRequest(String query) {
        this.query = query;
    }

    @Override
    public String getRequestUrl() {
        return "https://backend.example/api/chatbot/faq";
    }
}
