/*
 * Response holding one push notification from the JSON key push, the same key that carries an
 * array in the history response.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.PushNotification;

public class GetPushNotificationResponse extends GenericResponse {

    @SerializedName("push")
    @Expose
    PushNotification pushNotification;


    public PushNotification getPushNotification() {
        return pushNotification;
    }
}
