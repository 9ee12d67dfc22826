/*
 * GET request for one push notification, whose id is placed into the URL path.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetPushNotificationRequest extends GenericGetRequest {

    /**
     * Defaults to 0 until setPushId is called, which gives a path ending in 0.json.
     */
    private int pushId;

    public GetPushNotificationRequest() {
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://api.example/api/users/pushnotifications/%s.json", pushId);
    }

}
