/*
 * Gson fills three strings from account_name, first_name and last_name; the getters return them
 * unchanged, and a missing key leaves its field null.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Name and account of the signed-in user (UserProfile "personal_info").
 */
public class PersonalInfo implements Serializable {

    /**
     * Kept apart from the names; the class builds no full name from them.
     */
    @Expose
    @SerializedName("account_name")
    private String accountName;

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    public String getAccountName() {
        return accountName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
