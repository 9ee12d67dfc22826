/*
 * Describes one appointment read from JSON: identifier, title, type, teacher, date, a list of
 * label-value pairs and a queue object. Only the queue can be replaced after parsing, through
 * setQueue.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Appointment implements Serializable {

    /**
     * Filled from the JSON key appointment_id, not id.
     */
    @Expose @SerializedName("appointment_id")
    private String id;
    @Expose @SerializedName("data")
    private List<LabelValue> data;
    @Expose @SerializedName("date")
    private Date date;
    @Expose @SerializedName("title")
    private String title;
    @Expose @SerializedName("type")
    private String type;
    @Expose @SerializedName("teacher")
    private String teacher;
    @Expose @SerializedName("queue")
    private Queue queue;

    public String getId() {
        return id;
    }

    public List<LabelValue> getData() {
        return data;
    }

    public Date getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTeacher() {
        return teacher;
    }

    public Queue getQueue() {
        return queue;
    }

    /**
     * Replaces the queue on this instance; every other field keeps its parsed value.
     */
    public void setQueue(Queue queue) {
        this.queue = queue;
    }
}
