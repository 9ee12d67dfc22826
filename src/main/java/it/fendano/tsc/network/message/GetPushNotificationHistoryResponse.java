/*
 * Response listing past push notifications from the JSON key push; in the single-notification
 * response the same key holds one object instead.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.PushNotification;

import java.util.List;

public class GetPushNotificationHistoryResponse extends GenericResponse {

    @SerializedName("push")
    @Expose
    List<PushNotification> pushNotificationList;

    public List<PushNotification> getPushNotificationList() {
        return pushNotificationList;
    }

}
