package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

/**
 * POST of a CV to the user's career resumes: the PDF as Base64 and its file name.
 */
public class PostCareerResumesRequest extends GenericPostRequest {

    @Expose
    @SerializedName("pdf")
    private String pdf;

    @Expose
    @SerializedName("title")
    private String title;

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getRequestUrl() {
        return "https://portal.example/api/career/users/resumes";
    }
}
