/*
 * Splits career day events into current, next and past lists of Element, each filled from its own
 * JSON key.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CareerDayProgram implements Serializable {

    /**
     * These keys are whole phrases with spaces and capitals, so the JSON must match them exactly
     * or the list stays null.
     */
    @Expose @SerializedName("Events in progress")
    private List<Element> currentEvents;

    @Expose @SerializedName("Next events")
    private List<Element> nextEvents;

    @Expose @SerializedName("Past events")
    private List<Element> pastEvents;

    public List<Element> getCurrentEvents() {
        return currentEvents;
    }

    public List<Element> getNextEvents() {
        return nextEvents;
    }

    public List<Element> getPastEvents() {
        return pastEvents;
    }
}
