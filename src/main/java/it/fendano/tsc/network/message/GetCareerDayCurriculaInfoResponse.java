/*
 * Gson-mapped reply with a list of curriculum tags, three flags for paper CV, video CV and
 * accepted privacy, and a paper CV URL. Each field is filled from its own snake_case JSON key and
 * read through a getter, and there are no setters.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.LabelValue;

import java.util.List;

public class GetCareerDayCurriculaInfoResponse extends GenericResponse {
    @Expose
    @SerializedName(value = "curriculum_tags")
    private List<LabelValue> curriculumTags;

    /**
     * Primitive booleans default to false when their key is absent, so a missing flag reads the
     * same as an explicit false.
     */
    @Expose
    @SerializedName(value = "has_paper_cv")
    private boolean hasPaperCv;

    @Expose
    @SerializedName(value = "has_video_cv")
    private boolean hasVideoCv;

    @Expose
    @SerializedName(value = "has_privacy_accepted")
    private boolean hasPrivacyAccepted;

    /**
     * Null when the JSON has no paper_cv_url key; nothing in this class ties this value to
     * hasPaperCv.
     */
    @Expose
    @SerializedName(value = "paper_cv_url")
    private String paperCvUrl;

    public List<LabelValue> getCurriculumTags() {
        return curriculumTags;
    }

    public boolean hasPaperCv() {
        return hasPaperCv;
    }

    public boolean hasVideoCv() {
        return hasVideoCv;
    }

    public boolean hasPrivacyAccepted() {
        return hasPrivacyAccepted;
    }

    public String getPaperCvUrl() {
        return paperCvUrl;
    }
}
