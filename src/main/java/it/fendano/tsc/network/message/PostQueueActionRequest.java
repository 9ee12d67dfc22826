package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;
import it.fendano.tsc.network.model.QueueTicket;

import java.util.List;

/**
 * A supervisor's command on an exam queue: "run", "next", "pause", "close" or "attendance"
 * (Macros.Services.QUEUE_ACTION_*). Same path as GetQueueDetailRequest; the queue id goes only
 * in the URL.
 */
public class PostQueueActionRequest extends GenericPostRequest {

    private transient int queueId;

    @Expose
    @SerializedName("command")
    private String command;

    @Expose
    @SerializedName("appointment")
    private String appointment;

    /**
     * Pause message shown to the students.
     */
    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Tickets (ids only) of the students missing at the end of the attendance.
     */
    @Expose
    @SerializedName("missing")
    private List<QueueTicket> missing;

    public void setQueueId(int queueId) {
        this.queueId = queueId;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setAppointment(String appointment) {
        this.appointment = appointment;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMissing(List<QueueTicket> missing) {
        this.missing = missing;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://api.example/api/queues/%s", queueId);
    }
}
