/*
 * Holds a user's career profile as Gson maps it from snake_case JSON keys. Every field has both a
 * getter and a setter, so a caller can edit the profile in place after parsing. The class is
 * Serializable, so the whole profile can be handed on through Java serialization.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CareerUser implements Serializable {

    @SerializedName("avatar")
    @Expose
    private String avatarUrl;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    /**
     * A primitive int, so a missing or null graduation_year reads as 0 rather than null.
     */
    @SerializedName("graduation_year")
    @Expose
    private int graduationYear;

    @SerializedName("pdf_url")
    @Expose
    private String pdfUrl;

    @SerializedName("pdf_title")
    @Expose
    private String pdfTitle;

    /**
     * A boxed Integer, so an absent resume_id stays null and can be told apart from any real id; a
     * caller that unboxes it must check for null first.
     */
    @SerializedName("resume_id")
    @Expose
    private Integer resumeId;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getGraduationYear() {
        return graduationYear;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getPdfTitle() {
        return pdfTitle;
    }

    public Integer getResumeId() {
        return resumeId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setGraduationYear(int graduationYear) {
        this.graduationYear = graduationYear;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setPdfTitle(String pdfTitle) {
        this.pdfTitle = pdfTitle;
    }

    public void setResumeId(Integer resumeId) {
        this.resumeId = resumeId;
    }
}
