/*
 * Holds a student's personal and university data as read from JSON, with a plain getter for each
 * field. Three helpers build display strings from the name and address fields, and they treat
 * missing parts differently. getName joins first and last name whatever their values,
 * getCompleteName returns null unless both are present, and getCompleteAddress skips null parts.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StudentProfile implements Serializable {

    public int getId() {
        return id;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getFiscalCode() {
        return fiscalCode;
    }

    public String getSex() {
        return sex;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getUniversityEmail() {
        return universityEmail;
    }

    public String getUniversityCode() {
        return universityCode;
    }

    public String getUniversityName() {
        return universityName;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCellPhone() {
        return this.cellPhone;
    }

    public String getStreet() {
        return street;
    }

    public String getCivicNumber() {
        return civicNumber;
    }

    public String getBirthNation() {
        return birthNation;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince() {
        return province;
    }

    public String getName() {
        // String concatenation turns a null part into the text "null", so a first name "Sam" with
        // no last name yields "Sam null".
        return firstName + " " + lastName;
    }

    public String getCompleteName() {
        // The order is last name then first name, the reverse of getName; for first "Sam" and last
        // "Lee" it returns "Lee Sam".
        if (lastName != null && firstName != null)
            return lastName + " " + firstName;
        else
            return null;
    }


    /**
     * Joins street, civic number and district, adding ", " only in front of the second and third
     * parts. Street "Main St", civic "4" and district "North" give "Main St, 4, North". With a
     * null street and civic "4" the result begins with ", 4". With all three null it is the empty
     * string, never null.
     */
    public String getCompleteAddress() {
        StringBuilder stringBuilder = new StringBuilder();
        if (street != null) {
            stringBuilder.append(street);
        }

        if (civicNumber != null) {
            stringBuilder.append(", ");
            stringBuilder.append(civicNumber);
        }

        if (district != null) {
            stringBuilder.append(", ");
            stringBuilder.append(district);
        }

        // This only shrinks the builder's capacity; the returned text is the same without it.
        stringBuilder.trimToSize();


        return stringBuilder.toString();

    }


    @Expose
    @SerializedName("avatar")
    private String avatar;


    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("source_id")
    private int sourceId;

    @Expose
    @SerializedName("civic_number")
    private String civicNumber;

    @Expose
    @SerializedName("birth_date")
    private String birthDate;

    @Expose
    @SerializedName("university_email")
    private String universityEmail;

    @Expose
    @SerializedName("university_code")
    private String universityCode;

    @Expose
    @SerializedName("university_name")
    private String universityName;

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("cell_phone")
    private String cellPhone;

    @Expose
    @SerializedName("street")
    private String street;

    @Expose
    @SerializedName("fiscal_code")
    private String fiscalCode;

    /**
     * This key is camel case, birthNation, unlike the snake_case keys of the other fields.
     */
    @Expose
    @SerializedName("birthNation")
    private String birthNation;

    @Expose
    @SerializedName("province")
    private String province;

    @Expose
    @SerializedName("sex")
    private String sex;

    @Expose
    @SerializedName("district")
    private String district;


}
