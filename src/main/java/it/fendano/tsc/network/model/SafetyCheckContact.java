/*
 * Gson fills type, prefix and number; the one-argument constructor makes an empty contact of a
 * given type, whose prefix and number are then set through the setters.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A phone contact of a travelling student: its type (phone, mobile, local), prefix and number.
 */
public class SafetyCheckContact implements Serializable {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("prefix")
    private String prefix;

    @Expose
    @SerializedName("number")
    private String number;

    /**
     * No-argument constructor, which Gson uses when it parses contacts.
     */
    public SafetyCheckContact() {
    }

    /**
     * type has no setter, so it is fixed once set here or by parsing.
     */
    public SafetyCheckContact(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
