/*
 * Gson fills eight fields: the name, birth date and place, a list of SafetyCheckContact entries,
 * free text under other_info, and the travel start and end dates. Getters return each field as
 * parsed; the class checks nothing, so it does not ensure that travelStart comes before travelEnd.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The travelling student of a safety check travel: personal data, contacts and travel dates.
 */
public class StudentInfo implements Serializable {

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("birth_date")
    private Date birthDate;

    @Expose
    @SerializedName("birth_place")
    private String birthPlace;

    /**
     * Read from the contacts key; each entry is a SafetyCheckContact with type, prefix and number,
     * and the list is null when the key is absent.
     */
    @Expose
    @SerializedName("contacts")
    private List<SafetyCheckContact> studentContactList;

    @Expose
    @SerializedName("other_info")
    private String otherInfo;

    /**
     * travel_start and travel_end, like birth_date, are Date fields parsed with the date format of
     * the Gson instance.
     */
    @Expose
    @SerializedName("travel_start")
    private Date travelStart;

    @Expose
    @SerializedName("travel_end")
    private Date travelEnd;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public List<SafetyCheckContact> getStudentContactList() {
        return studentContactList;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public Date getTravelStart() {
        return travelStart;
    }

    public Date getTravelEnd() {
        return travelEnd;
    }
}
