/*
 * Holds one student career record as parsed from JSON: codes paired with descriptions for status,
 * type, cds, pds and faculty, plus year counters, credit totals, exam count, average,
 * matriculation data and a favourite flag. Every field is reachable only through its getter, so
 * the object stays as deserialized. Numeric and boolean fields are primitives, so a key missing
 * from the JSON leaves them at 0, 0.0 or false rather than null.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Career implements Serializable {

    @Expose @SerializedName("id")
    private int id;

    @Expose @SerializedName("code")
    private String code;

    @Expose @SerializedName("status")
    private String status;

    @Expose @SerializedName("status_desc")
    private String statusDesc;

    /**
     * The JSON key type_code lands in type, so getType returns the code; the readable text from
     * type_desc comes from getTypeDescription.
     */
    @Expose @SerializedName("type_code")
    private String type;

    @Expose @SerializedName("type_desc")
    private String typeDescription;

    @Expose @SerializedName("cds_code")
    private String cdsCode;

    /**
     * cds_desc is stored as cds, so getCds gives the description and getCdsCode the code; pds and
     * pdsCode follow the same split.
     */
    @Expose @SerializedName("cds_desc")
    private String cds;

    @Expose @SerializedName("class_code")
    private String classCode;

    @Expose @SerializedName("pds_code")
    private String pdsCode;

    @Expose @SerializedName("pds_desc")
    private String pds;

    @Expose @SerializedName("faculty_code")
    private String facultyCode;

    /**
     * faculty holds faculty_desc, the description, while facultyCode holds the code.
     */
    @Expose @SerializedName("faculty_desc")
    private String faculty;

    @Expose @SerializedName("cds_channel")
    private String cdsChannel;

    @Expose @SerializedName("registered_year")
    private int registeredYear;

    @Expose @SerializedName("last_year")
    private int lastYear;

    @Expose @SerializedName("course_year")
    private int courseYear;

    @Expose @SerializedName("out_course_year")
    private int outCourseYear;

    /**
     * cfu and totalCFU are separate counts read from cfu and total_cfu; nothing here relates or
     * checks one against the other.
     */
    @Expose @SerializedName("cfu")
    private int cfu;

    @Expose @SerializedName("total_cfu")
    private int totalCFU;

    @Expose @SerializedName("exam_number")
    private int examNumber;

    @Expose @SerializedName("average")
    private double average;

    @Expose @SerializedName("matriculation")
    private String matriculation;

    /**
     * mat_id is a key separate from matriculation and is returned by getMatriculationdId.
     */
    @Expose @SerializedName("mat_id")
    private String matriculationdId;

    @Expose @SerializedName("academic_year")
    private String academicYear;

    /**
     * Read through isFavorite, a boolean getter without the get prefix.
     */
    @Expose @SerializedName("is_favorite")
    private boolean isFavorite;


    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getType() {
        return type;
    }

    public String getCdsCode() {
        return cdsCode;
    }

    public String getCds() {
        return cds;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getPdsCode() {
        return pdsCode;
    }

    public String getPds() {
        return pds;
    }

    public String getFacultyCode() {
        return facultyCode;
    }

    public String getFaculty() {
        return faculty;
    }

    public int getRegisteredYear() {
        return registeredYear;
    }

    public int getLastYear() {
        return lastYear;
    }

    public int getCourseYear() {
        return courseYear;
    }

    public int getOutCourseYear() {
        return outCourseYear;
    }

    public int getCfu() {
        return cfu;
    }

    public int getTotalCFU() {
        return totalCFU;
    }

    public int getExamNumber() {
        return examNumber;
    }

    public double getAverage() {
        return average;
    }

    public String getMatriculation() {
        return matriculation;
    }

    public String getMatriculationdId() {
        return matriculationdId;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public String getCdsChannel() {
        return cdsChannel;
    }
}
