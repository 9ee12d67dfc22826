/*
 * Models a queue read from JSON: its own settings and status, the list of tickets in it, and
 * appointment and reservation data. The derived methods scan ticketList by ticket status strings.
 * getEnQueueTicketCount counts the "en_queued" tickets, isCompleted reports whether none of them
 * are left, and getIndexOfInService finds the first "in_serviced" one. All three call
 * getStatus().equals on each ticket they examine, so every ticket they reach needs a non-null
 * status.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Queue implements Serializable {


    /**
     * Counts tickets whose status is exactly "en_queued". For statuses ["en_queued",
     * "in_serviced", "en_queued"] it returns 2, and a null list gives 0.
     */
    public int getEnQueueTicketCount() {
        int i = 0;
        if (ticketList != null) {
            for (QueueTicket queueTicket : ticketList) {
                if (queueTicket.getStatus().equals("en_queued")) {
                    i++;
                }
            }
        }
        return i;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getPauseMessage() {
        return pauseMessage;
    }

    public void setPauseMessage(String pauseMessage) {
        this.pauseMessage = pauseMessage;
    }

    public boolean isStartable() {
        return startable;
    }

    public void setStartable(boolean startable) {
        this.startable = startable;
    }

    public List<QueueTicket> getTicketList() {
        return ticketList;
    }

    public void setTicketList(List<QueueTicket> ticketList) {
        this.ticketList = ticketList;
    }

    /**
     * A null list returns false, but an empty list returns true because the loop finds no waiting
     * ticket. A single "en_queued" ticket anywhere in the list makes the result false.
     */
    public boolean isCompleted() {
        if (ticketList != null) {
            for (QueueTicket t : ticketList) {
                if (t.getStatus().equals("en_queued")) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }


    @Expose
    @SerializedName("queue_id")
    private int id;

    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Capacity is kept as a string, not a number.
     */
    @Expose
    @SerializedName("capacity")
    private String capacity;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("ordinal")
    private int ordinal;

    @Expose
    @SerializedName("header")
    private String header;

    @Expose
    @SerializedName("pause_message")
    private String pauseMessage;

    @Expose
    @SerializedName("tickets")
    private List<QueueTicket> ticketList;

    /**
     * Read from is_startable; false when the key is absent.
     */
    @Expose
    @SerializedName("is_startable")
    private boolean startable;

    @Expose
    @SerializedName("appointment_id")
    private String appointmentId;

    @Expose
    @SerializedName("appointment_name")
    private String appointmentName;

    /**
     * The three Date fields are parsed by Gson's date handling, so the accepted format depends on
     * how the Gson instance is configured.
     */
    @Expose
    @SerializedName("reservation_open_at")
    private Date reservationOpenAt;

    @Expose
    @SerializedName("reservation_close_at")
    private Date reservationClosedAt;

    @Expose
    @SerializedName("open_at")
    private Date openAt;

    @Expose
    @SerializedName("reservations")
    private int reservations;


    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    /**
     * Returns the position of the first ticket whose status is "in_serviced", or -1 when there is
     * none or the list is null. For ["served", "in_serviced", "en_queued"] it returns 1, and any
     * later in-service tickets are ignored.
     */
    public int getIndexOfInService() {
        int i = -1;
        if (ticketList != null) {
            for (int j = 0; j < ticketList.size(); j++) {
                QueueTicket queueTicket = ticketList.get(j);
                if (queueTicket.getStatus().equals("in_serviced")) {
                    return j;
                }
            }
        }
        return i;
    }

    public String getAppointmentName() {
        return appointmentName;
    }

    public Date getReservationOpenAt() {
        return reservationOpenAt;
    }

    public Date getReservationClosedAt() {
        return reservationClosedAt;
    }

    public Date getOpenAt() {
        return openAt;
    }

    public int getReservations() {
        return reservations;
    }

}
