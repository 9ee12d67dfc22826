/*
 * Describes one building from JSON: numeric id, code, description, street, dining hall times text,
 * floors as label-value pairs, and two classroom lists, one for all rooms and one for free rooms.
 * Getters return the parsed fields unchanged.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Building implements Serializable {

    /**
     * Primitive int, so an absent id reads as 0.
     */
    @Expose @SerializedName("id")
    private int id;
    @Expose @SerializedName("code")
    private String code;
    @Expose @SerializedName("description")
    private String description;
    @Expose @SerializedName("street")
    private String street;
    /**
     * The JSON key dining_hall_times feeds diningHall and stays a plain string.
     */
    @Expose @SerializedName("dining_hall_times")
    private String diningHall;
    @Expose @SerializedName("floors")
    private List<LabelValue> floorList;
    @Expose @SerializedName("class_rooms")
    private List<ClassRoom> classroomList;
    @Expose @SerializedName("free_class_rooms")
    private List<ClassRoom> freeClassroomList;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getStreet() {
        return street;
    }

    public String getDiningHall() {
        return diningHall;
    }

    public List<LabelValue> getFloorList() {
        return floorList;
    }

    public List<ClassRoom> getClassroomList() {
        return classroomList;
    }

    public List<ClassRoom> getFreeClassroomList() {
        return freeClassroomList;
    }

}
