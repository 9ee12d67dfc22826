/*
 * Fixes the Volley method to GET, so each subclass only supplies the request URL.
 */
package it.fendano.tsc.network;

import com.android.volley.Request;

public abstract class GenericGetRequest extends GenericRequest {

    public GenericGetRequest() {
        super();
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.GET;
    }

}
