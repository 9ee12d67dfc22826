/*
 * POST body for the token endpoint, which Gson writes under the snake_case names in
 * @SerializedName. One class can carry user credentials, a SAML token or a refresh token, chosen
 * by the fields the caller fills and the grant type it sets. Unset fields stay null. The
 * constructor fills the push type and app version, and getRequestUrl fixes the endpoint.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.network.GenericPostRequest;

public class AuthenticationRequest extends GenericPostRequest {

    @Expose
    @SerializedName("client_id")
    private String clientID;

    @Expose
    @SerializedName("client_secret")
    private String clientSectet;

    @Expose
    @SerializedName("grant_type")
    private String grantType;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("push_notification_token")
    private String pushNotificationToken;

    /**
     * Defaults to gcm here and again in the constructor; setPushNotificationType can replace it.
     */
    @Expose
    @SerializedName("push_notification_type")
    private String pushNotificationType = "gcm";

    @Expose
    @SerializedName("app_version")
    private String appVersion;

    @Expose
    @SerializedName("saml_token")
    private String samlToken;

    /**
     * Has a setter and no getter, so it is only read when Gson serialises the body.
     */
    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * Reads the version name from ApplicationSession once, so an existing request keeps the value
     * it was built with.
     */
    public AuthenticationRequest() {
        this.pushNotificationType = "gcm";
        this.appVersion = ApplicationSession.getInstance().getVersionName();
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClientSectet() {
        return clientSectet;
    }

    public void setClientSectet(String clientSectet) {
        this.clientSectet = clientSectet;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPushNotificationToken() {
        return pushNotificationToken;
    }

    public void setPushNotificationToken(String pushNotificationToken) {
        this.pushNotificationToken = pushNotificationToken;
    }

    public String getPushNotificationType() {
        return pushNotificationType;
    }

    public void setPushNotificationType(String pushNotificationType) {
        this.pushNotificationType = pushNotificationType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSamlToken() {
        return samlToken;
    }

    public void setSamlToken(String samlToken) {
        this.samlToken = samlToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public String getRequestUrl() {
        // Fixed endpoint; because the method is POST, getJsonRequest sends this object's JSON as
        // the body.
        return "https://api.portal.example/oauth/v2/token";
    }

}
