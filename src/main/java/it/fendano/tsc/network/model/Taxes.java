/*
 * Describes one tax item from JSON: deadline, academic year, code, description, the amounts paid
 * and due, and an attached Mav. It also declares three int codes, 1001, 1002 and 1003, for
 * expired, paid and to-pay, each returned by a static getter.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Taxes implements Serializable {

    /**
     * These codes belong to the class, not to each tax, and no instance field records which one
     * applies.
     */
    public static int EXPIRED = 1001;
    public static int PAID = 1002;
    public static int TO_PAY = 1003;

    public static int getEXPIRED() {
        return EXPIRED;
    }

    public static int getPAID() {
        return PAID;
    }

    public static int getToPay() {
        return TO_PAY;
    }

    public Date getDeadline() {
        return deadline;
    }

    public int getAcademicYear() {
        return academicYear;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public String getTaxDescription() {
        return taxDescription;
    }

    /**
     * The pay and due keys are read as doubles and stay 0.0 when a key is missing.
     */
    public double getPay() {
        return pay;
    }

    public double getDue() {
        return due;
    }

    public Mav getMav() {
        return mav;
    }

    @Expose
    @SerializedName("deadline")
    private Date deadline;

    @Expose
    @SerializedName("academic_year")
    private int academicYear;

    @Expose
    @SerializedName("tax_code")
    private String taxCode;

    @Expose
    @SerializedName("payment_desc")
    private String taxDescription;

    @Expose
    @SerializedName("pay")
    private double pay;

    @Expose
    @SerializedName("due")
    private double due;

    @Expose
    @SerializedName("mav")
    private Mav mav;
}
