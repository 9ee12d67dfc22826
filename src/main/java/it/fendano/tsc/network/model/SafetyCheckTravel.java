/*
 * Groups one travel record from JSON: an identifier, the student's info, the travel details and a
 * list of suspensions.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SafetyCheckTravel implements Serializable {

    @Expose
    @SerializedName("identifier")
    String identifier;

    @Expose
    @SerializedName("student_info")
    StudentInfo studentInfo;

    @Expose
    @SerializedName("travel_info")
    TravelInfo travelInfo;

    /**
     * Declared as ArrayList rather than List, so the getter hands back the concrete list Gson
     * built; it is null when the suspensions key is absent.
     */
    @Expose
    @SerializedName("suspensions")
    ArrayList<Suspension> suspensionList;

    public String getIdentifier() {
        return identifier;
    }

    public StudentInfo getStudentInfo() {
        return studentInfo;
    }

    public TravelInfo getTravelInfo() {
        return travelInfo;
    }

    public ArrayList<Suspension> getSuspensionList() {
        return suspensionList;
    }
}
