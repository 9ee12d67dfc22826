/*
 * Sends age, sex, weight and height as strings to the users list of a food profile whose key goes
 * into the URL path.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

public class PostWellnessMenuProfileRequest extends GenericPostRequest {
    /**
     * Transient, so it stays out of the body; it is set only through setValue, and if it is never
     * set the path reads "/profiles/null/users".
     */
    private transient String value;

    @Expose
    @SerializedName("age")
    private String age;

    @Expose
    @SerializedName("sex")
    private String sex;

    @Expose
    @SerializedName("weight")
    private String weight;
    @Expose
    @SerializedName("height")
    private String height;

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://portal.example/api/food" +"/profiles/%s/users", value);
    }
    /**
     * Sets all four body fields in one call without parsing them, so numeric values are sent as
     * JSON strings.
     */
    public void setParams(String age, String sex, String weight, String height){
        this.age = age;
        this.sex = sex;
        this.weight = weight;
        this.height = height;
    }
}
