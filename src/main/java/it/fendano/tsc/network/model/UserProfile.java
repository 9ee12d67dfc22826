/*
 * Holds a user profile as Gson reads it from JSON: role names, personal information, a push list
 * and settings, each under its annotated key. Because push is typed as a list of Object, Gson
 * fills it with generic values such as maps, strings or numbers, not a model class.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserProfile implements Serializable
{

    @SerializedName("roles")
    @Expose
    private List<String> roles;

    @SerializedName("personal_info")
    @Expose
    private PersonalInfo personalInfo;

    @SerializedName("push")
    @Expose
    private List<Object> push;

    @SerializedName("settings")
    @Expose
    private List<Setting> settings;

    public List<String> getRoles()
    {
        return roles;
    }

    public PersonalInfo getPersonalInfo()
    {
        return personalInfo;
    }

    public List<Object> getPush()
    {
        return push;
    }

    public List<Setting> getSettings()
    {
        return settings;
    }

}
