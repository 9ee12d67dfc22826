/*
 * Describes one API call as a plain object that NetworkRequest reads to build a Volley request.
 * Subclasses fix the method and URL, and the shared Gson serialises the object itself as the JSON
 * body and as a key. An optional bearer token and a list of request-type flags travel with it, and
 * NetworkRequest.getHeaders turns them into headers.
 */
package it.fendano.tsc.network;

import com.android.volley.Request;

import it.fendano.tsc.common.utility.GsonFactory;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class GenericRequest {

    /**
     * Holds flags such as NetworkRequest.ROLE_REQUEST and stays null until it is read or set.
     */
    private ArrayList<Integer> requestType;

    private String authToken;

    public abstract int getRequestMethod();

    public abstract String getRequestUrl();

    /**
     * Serialises the whole object, so requests whose serialised fields match get equal keys.
     */
    public String getCacheKey() {
        return GsonFactory.getGson().toJson(this);
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getMethodString() {
        if (getRequestMethod() == Request.Method.GET) return "GET";
        if (getRequestMethod() == Request.Method.POST) return "POST";
        if (getRequestMethod() == Request.Method.PUT) return "PUT";
        if (getRequestMethod() == Request.Method.DELETE) return "DELETE";
        if (getRequestMethod() == Request.Method.PATCH) return "PATCH";
        // Any other method code, HEAD for example, gives null.
        return null;
    }

    public ArrayList<Integer> getRequestType() {
        // Created lazily so that NetworkRequest can call contains without a null check.
        if (requestType == null) requestType = new ArrayList<>();
        return requestType;
    }

    public void setRequestType(Integer... requestType) {
        // Copies into a new ArrayList, so the list is mutable; calling with no arguments leaves it
        // empty.
        this.requestType = new ArrayList<>(Arrays.asList(requestType));
    }

    public String getJsonRequest() {
        // Only POST and PUT carry a body; GET, DELETE and PATCH send an empty string.
        if (getRequestMethod() != Request.Method.POST && getRequestMethod() != Request.Method.PUT) return "";
        return GsonFactory.getGson().toJson(this);
    }

    public String getContentType() {
        // NetworkRequest sends this as the Accept header.
        return "application/json";
    }

}
