/*
 * Updates the career user with a graduation year and an avatar string through a PUT to a fixed
 * URL.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPutRequest;

public class PutCareerUserRequest extends GenericPutRequest {
    public void setGraduationYear(Integer graduationYear) {
        this.graduationYear = graduationYear;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Integer rather than int, so a year that was never set stays null and Gson by default omits
     * it instead of sending 0.
     */
    @Expose
    @SerializedName("graduation_year")
    private Integer graduationYear;

    @Expose
    @SerializedName("avatar")
    private String avatar;

    @Override
    public String getRequestUrl() {
        return String.format("https://portal.example/api/career" +"/users");
    }
}
