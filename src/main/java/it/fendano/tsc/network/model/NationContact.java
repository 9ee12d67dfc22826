/*
 * Gson fills six text fields of one representation from the keys reference, address, phone,
 * cell_phone, web and email. The class has no setters or logic, so each value reaches callers as
 * parsed, and any key missing from the response leaves its field null.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Contacts of the representation (embassy, consulate) in a safety check country.
 */
public class NationContact implements Serializable {

    @Expose
    @SerializedName("reference")
    private String reference;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("phone")
    private String phone;

    /**
     * Bound to the snake_case key cell_phone; the other five keys match their field names.
     */
    @Expose
    @SerializedName("cell_phone")
    private String cellPhone;

    @Expose
    @SerializedName("web")
    private String web;

    @Expose
    @SerializedName("email")
    private String email;

    public String getReference() {
        return reference;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getWeb() {
        return web;
    }

    public String getEmail() {
        return email;
    }
}
