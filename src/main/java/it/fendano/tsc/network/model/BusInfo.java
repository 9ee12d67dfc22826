/*
 * Maps six personal text fields from JSON keys, such as mail into email; the class declares no
 * getters or setters and does not implement Serializable.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusInfo {

    @Expose @SerializedName("matriculation")
    private String matriculation;
    @Expose @SerializedName("mail")
    private String email;
    @Expose @SerializedName("firstname")
    private String firstName;
    @Expose @SerializedName("lastname")
    private String lastName;
    @Expose @SerializedName("fiscalCode")
    private String fiscalCode;
    @Expose @SerializedName("phone")
    private String phone;

}
