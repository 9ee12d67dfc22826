/*
 * POST body for a message to the tutor, sent to a fixed URL. The three fields are written under
 * "motivation", "description" and "files". Any field left unset stays null and is left out of the
 * JSON, since GsonFactory's Gson does not write nulls.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

import java.util.List;

/**
 * Message to the tutor: the chosen reason, the text and the attachments (Base64 encoded files).
 */
public class PostTutorContactRequest extends GenericPostRequest {

    @Expose
    @SerializedName("motivation")
    private String motivation;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Each entry holds a whole file as one Base64 string, so the body grows with the size of the
     * attachments.
     */
    @Expose
    @SerializedName("files")
    private List<String> files;

    public void setMotivation(String motivation) {
        this.motivation = motivation;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    @Override
    public String getRequestUrl() {
        return "https://backend.example/api/tutor/contact.json";
    }
}
