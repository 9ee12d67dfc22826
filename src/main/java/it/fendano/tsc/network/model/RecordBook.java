package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecordBook implements Serializable {

    public List<Exam> getTodoExam() {
        return todoExam;
    }

    public List<Exam> getSuccessExam() {
        return successExam;
    }

    @Expose
    @SerializedName("superati")
    private List<Exam> successExam;

    @Expose
    @SerializedName("nonSuperati")
    private List<Exam> todoExam;

}
