/*
 * Response with two parts: a single StudentProfile from the JSON key student_profile and a list of
 * InfoProfileBaseType entries from the key alumnus_profile. Either one is null when its key is
 * missing, so callers must check both.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.InfoProfileBaseType;
import it.fendano.tsc.network.model.StudentProfile;

import java.util.List;

public class GetProfileResponse extends GenericResponse {

    @SerializedName("student_profile")
    @Expose
    private StudentProfile student_profile;

    @SerializedName("alumnus_profile")
    @Expose
    private List<InfoProfileBaseType> alumnus_profile;

    public List<InfoProfileBaseType> getAlumnus_profile() {
        return alumnus_profile;
    }

    public StudentProfile getStudent_profile() {
        return student_profile;
    }

}
