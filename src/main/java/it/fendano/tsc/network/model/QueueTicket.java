/*
 * Gson fills a ticket from the keys id, ordinal, status, name, matriculation and owner, with the
 * owner's StudentProfile nested one level down under owner.profile. Only id and status have
 * setters, so those two can change after parsing while the other fields keep their parsed values.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A student's ticket in an exam queue. status is one of "en_queued", "in_serviced", "missing",
 * ... as the queue screens match them.
 */
public class QueueTicket implements Serializable {

    /**
     * Primitive int: a ticket parsed without an id reads as 0.
     */
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("ordinal")
    private int ordinal;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("matriculation")
    private String matriculation;

    /**
     * Reaching the profile takes getOwner().getProfile(); either step is null when the response
     * omits owner or profile.
     */
    @Expose
    @SerializedName("owner")
    private Owner owner;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getMatriculation() {
        return matriculation;
    }

    public Owner getOwner() {
        return owner;
    }

    /**
     * The student who holds the ticket.
     */
    public static class Owner implements Serializable {

        @Expose
        @SerializedName("profile")
        private StudentProfile profile;

        public StudentProfile getProfile() {
            return profile;
        }
    }
}
