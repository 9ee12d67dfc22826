/*
 * POST message to the fixed logout URL whose body pairs the device's push notification token with
 * a push type.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

public class LogoutRequest extends GenericPostRequest {

    @Expose
    @SerializedName("push_notification_token")
    private String pushNotificationToken;

    /**
     * Defaults to gcm both here and in the constructor, so the value is gcm unless
     * setPushNotificationType is called after construction.
     */
    @Expose
    @SerializedName("push_notification_type")
    private String pushNotificationType = "gcm";

    public LogoutRequest() {
        pushNotificationType = "gcm";
    }

    public void setPushNotificationToken(String pushNotificationToken) {
        this.pushNotificationToken = pushNotificationToken;
    }

    public void setPushNotificationType(String pushNotificationType) {
        this.pushNotificationType = pushNotificationType;
    }

    @Override
    public String getRequestUrl() {
        return "https://backend.example/api/app/users/logout";
    }
}
