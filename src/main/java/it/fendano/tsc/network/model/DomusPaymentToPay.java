/*
 * Describes an open payment on top of the shared period and amount. It adds an id, fiscal code,
 * academic year, expiry date, payment type, product SKU and a link object, all read by Gson and
 * exposed through getters only.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class DomusPaymentToPay extends DomusPayment implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("fiscal_code")
    @Expose
    private String fiscalCode;

    @SerializedName("academic_year")
    @Expose
    private String academicYear;

    /**
     * Gson parses expire_date into a Date with its configured date format, just as it does for the
     * payment date in the paid subclass.
     */
    @SerializedName("expire_date")
    @Expose
    private Date expireDate;

    @SerializedName("payment_type")
    @Expose
    private String paymentType;

    /**
     * Kept as the plain string read from product_sku; nothing in this class checks its form.
     */
    @SerializedName("product_sku")
    @Expose
    private String productSku;

    @SerializedName("link")
    @Expose
    private AppLink link;

    public String getId() {
        return id;
    }

    public String getFiscalCode() {
        return fiscalCode;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getProductSku() {
        return productSku;
    }

    public AppLink getLink() {
        return link;
    }
}
