/*
 * Reply to a ticket command, carrying the queue under "queue" and a booking under "booking". Each
 * getter returns null when its key is missing from the JSON.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Booking;
import it.fendano.tsc.network.model.Queue;

public class PostTicketActionResponse extends GenericResponse {

    @SerializedName("queue")
    @Expose
    private Queue queue;

    @SerializedName("booking")
    @Expose
    private Booking booking;

    public Queue getQueue() {
        return queue;
    }

    public Booking getBooking() {
        return booking;
    }
}
