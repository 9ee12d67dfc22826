/*
 * Career response with a PDF title and link, an avatar link and a graduation year, alongside the
 * inherited error fields.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;

public class GenericCareerResponse extends GenericResponse {

    @Expose
    @SerializedName("pdf_title")
    private String pdfTitle;

    /**
     * An int, so a missing or null graduation_year reads as 0 rather than null.
     */
    @Expose
    @SerializedName("graduation_year")
    private int graduationYear;

    @Expose
    @SerializedName("pdf_url")
    private String pdfUrl;

    @Expose
    @SerializedName("avatar")
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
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

}
