package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPutRequest;

/**
 * Marks a job offer as applied, with either a new CV (Base64 PDF) or the id of a stored resume,
 * an optional cover message and an optional cover letter PDF. The endpoint is a PUT
 * (Macros.Services.PUT_CAREER_OFFER_APPLIED), so this request is one despite its name.
 */
public class PostCareerAppliedRequest extends GenericPutRequest {

    private transient String offerId;

    @Expose
    @SerializedName("cv")
    private String cv;

    @Expose
    @SerializedName("resume_id")
    private String resumeId;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("pdf")
    private String pdf;

    public PostCareerAppliedRequest(String offerId) {
        this.offerId = offerId;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://api.portal.example/api/career/job-offers/%s/set-applied", offerId);
    }
}
