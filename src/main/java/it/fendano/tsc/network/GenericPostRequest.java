/*
 * Fixes the Volley method to POST, so each subclass only supplies the request URL.
 */
package it.fendano.tsc.network;

import com.android.volley.Request;

public abstract class GenericPostRequest extends GenericRequest {

    public GenericPostRequest() {
        super();
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.POST;
    }

}
