/*
 * Gson-mapped response that returns a list of FAQ messages together with the count from
 * online_agents.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Message;

import java.util.List;

public class PostChatbotFaqResponse extends GenericResponse {

    @SerializedName("faq")
    @Expose
    List<Message> faq;

    /**
     * An int, so a missing online_agents key reads as 0.
     */
    @SerializedName("online_agents")
    @Expose
    int onlineAgents;

    public List<Message> getFaq() {
        return faq;
    }

    public int getOnlineAgents() {
        return onlineAgents;
    }
}
