/*
 * GET request for the push notification history, with a fixed URL and request type 3 set at
 * construction.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetPushNotificationHistoryRequest extends GenericGetRequest {

    public GetPushNotificationHistoryRequest() {
        this.setRequestType(3);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/api/users/pushnotifications";
    }

}
