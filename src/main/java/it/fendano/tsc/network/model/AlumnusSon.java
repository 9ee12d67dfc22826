package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * A child of an alumnus in the profile form, read from and written to the "sons" list with the
 * keys firstName, lastName and birthDate.
 */
public class AlumnusSon implements Serializable {

    @Expose
    @SerializedName("firstName")
    private String name;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    @Expose
    @SerializedName("birthDate")
    private Date birthDate;

    /**
     * Index of the child's row in the form container; set by the form, null for a new child.
     */
    private Integer position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
