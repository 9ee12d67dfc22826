package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

/**
 * A supervisor's command on one ticket: "present", "missing" or "mark_served"
 * (Macros.Services.TICKET_ACTION_*). The ticket id goes only in the URL.
 */
public class PostTicketActionRequest extends GenericPostRequest {

    private transient int ticketId;

    @Expose
    @SerializedName("command")
    private String command;

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://api.example/api/queues/tickets/%s", ticketId);
    }
}
