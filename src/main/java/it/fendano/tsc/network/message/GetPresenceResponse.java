/*
 * Response holding presence lessons from the JSON key lesson. Unlike the other responses, it also
 * has a setter, so callers can replace the list after parsing.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.PresenceLesson;

import java.util.List;

public class GetPresenceResponse extends GenericResponse {

    @SerializedName("lesson")
    @Expose
    private List<PresenceLesson> lessonList;

    public List<PresenceLesson> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<PresenceLesson> lessonList) {
        this.lessonList = lessonList;
    }
}
