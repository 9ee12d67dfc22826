/*
 * Holds account name, personal name, email, department and a list of tag strings parsed from JSON.
 * Every field is read-only through getters; getTagList returns the list field itself, so changes
 * made to that list show up in this object.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CareerDayQrCodeInfo implements Serializable {

    @Expose @SerializedName("account_name")
    private String accountName;

    @Expose @SerializedName("personal_name")
    private String personalName;

    @Expose @SerializedName("email")
    private String email;

    @Expose @SerializedName("department")
    private String department;

    @Expose @SerializedName("tags")
    private List<String> tagList;

    public String getAccountName() {
        return accountName;
    }

    public String getEmail() {
        return email;
    }

    public String getPersonalName() {
        return personalName;
    }

    public String getDepartment() {
        return department;
    }

    public List<String> getTagList() {
        return tagList;
    }
}
