/*
 * Holds one room parsed by Gson, with its seats, type, crowding, floor and current lesson, plus a
 * free flag set locally. Identity rests on the id alone.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entità: Aula
 */
public class ClassRoom implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("long_name")
    @Expose
    private String longName;

    @SerializedName("seats")
    @Expose
    private int seats;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("crowding")
    @Expose
    private double crowding;

    @SerializedName("floor")
    @Expose
    private String floor;

    @SerializedName("current_lesson")
    @Expose
    private String currentLesson;

    private boolean isFree;

    public ClassRoom() {}

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLongName() {
        return longName;
    }

    public int getSeats() {
        return seats;
    }

    public String getType() {
        return type;
    }

    public double getCrowding() {
        return crowding;
    }

    public String getFloor() {
        return floor;
    }

    public String getCurrentLesson() {
        return currentLesson;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    @Override
    public boolean equals(Object object) {
        // Compares ids only, so two rooms with id 12 are equal even when their names, crowding or
        // lessons differ.
        return getId() == ((ClassRoom) object).getId();
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which matches equals; for example, a room with id 12 hashes to
        // 12, as does any other room equal to it.
        return getId();
    }
}
