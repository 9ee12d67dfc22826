/*
 * Represents one exam from JSON mapped by Gson, with its grade, credits, descriptions, date and
 * sector. It also nests the lists of exam calls and exam tests and the sharing data.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Exam implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("vote")
    private String vote;

    /**
     * Primitive int, so it reads 0 when "cfu" is missing from the JSON.
     */
    @Expose
    @SerializedName("cfu")
    private int cfu;

    @Expose
    @SerializedName("af_desc")
    private String shortDescription;

    @Expose
    @SerializedName("amb_desc")
    private String longDescription;

    @Expose
    @SerializedName("exam_date")
    private Date examDate;

    /**
     * Primitive boolean, so it is false when "lode" is absent.
     */
    @Expose
    @SerializedName("lode")
    private boolean lode;

    @Expose
    @SerializedName("sector_desc")
    private String sectorDescription;

    @Expose
    @SerializedName("frequent")
    private String frequent;

    @Expose
    @SerializedName("note")
    private String note;

    @Expose
    @SerializedName("exam_calls")
    private List<ExamCall> examCallList;

    @Expose
    @SerializedName("exam_tests")
    private List<ExamTest> examTestList;

    @Expose
    @SerializedName("sector_code")
    private String sectorCode;

    /**
     * Bound to the key "sharing", whereas the Entity and Feed models read their Share from
     * "share".
     */
    @Expose
    @SerializedName("sharing")
    private Share share;


    public String getName() {
        return name;
    }

    public String getVote() {
        return vote;
    }

    public int getCfu() {
        return cfu;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() { return longDescription; }

    public Date getExamDate() { return examDate; }

    public boolean isLode() { return lode; }

    public String getSectorDescription() { return sectorDescription; }

    public List<ExamCall> getExamCallList() {return examCallList;}

    public List<ExamTest> getExamTestList() {return examTestList;}

    public Share getShare() {return share;}

    /**
     * This getter, getNote and getSectorCode replace null with an empty string, so their callers
     * need no null check. The other getters here can still return null.
     */
    public String getFrequent() {return this.frequent==null?"":this.frequent;}

    public String getNote() {return this.note==null?"":this.note;}

    public String getSectorCode() {return this.sectorCode==null?"":this.sectorCode;}
}
