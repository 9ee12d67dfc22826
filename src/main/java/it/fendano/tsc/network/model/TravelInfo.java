/*
 * Holds one travel record that Gson fills from JSON, with each field bound to the key in its
 * SerializedName annotation, so a renamed JSON key only needs the annotation changed. Getters
 * return the stored values and the contact list as they are. The permission flags come straight
 * from the payload. Java serialization of an instance also needs SafetyCheckContact to be
 * serializable.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TravelInfo implements Serializable
{
    @Expose
    @SerializedName("location")
    String location;


    @Expose
    @SerializedName("start")
    Date travelStart;


    @Expose
    @SerializedName("end")
    Date travelEnd;


    @Expose
    @SerializedName("address")
    String address;

    @Expose
    @SerializedName("contacts")
    List<SafetyCheckContact> contactList;

    @Expose
    @SerializedName("can_suspend")
    boolean canSuspend;

    @Expose
    @SerializedName("can_interrupt")
    boolean canInterrupt;

    @Expose
    @SerializedName("is_editable")
    boolean isEditable;

    @Expose
    @SerializedName("is_new")
    boolean isNew;

    @Expose
    @SerializedName("iso_code")
    String isoCode;

    @Expose
    @SerializedName("nation")
    String nation;

    public Date getTravelStart()
    {
        return travelStart;
    }

    public Date getTravelEnd()
    {
        return travelEnd;
    }

    public String getNation()
    {
        return nation;
    }

    public String getLocation()
    {
        return location;
    }

    public String getAddress()
    {
        return address;
    }

    public List<SafetyCheckContact> getContactList()
    {
        return contactList;
    }

    public String getIsoCode()
    {
        return isoCode;
    }

    /**
     * True only while the current time is strictly after start and strictly before end. For a
     * 10:00–12:00 trip it is true at 11:00, but false at exactly 10:00 or 12:00. A null start or
     * end throws NullPointerException.
     */
    public boolean isRunning()
    {
        return travelStart.before(new Date()) && travelEnd.after(new Date());
    }

    public boolean canSuspend()
    {
        return canSuspend;
    }

    public boolean canInterrupt()
    {
        return canInterrupt;
    }

    public boolean isEditable()
    {
        return isEditable;
    }

    public boolean isNew()
    {
        return isNew;
    }
}
