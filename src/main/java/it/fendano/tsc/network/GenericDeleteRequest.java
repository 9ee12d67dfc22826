/*
 * Fixes the Volley method to DELETE, so each subclass only supplies the request URL.
 */
package it.fendano.tsc.network;

import com.android.volley.Request;

public abstract class GenericDeleteRequest extends GenericRequest {

    public GenericDeleteRequest() {
        super();
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.DELETE;
    }

}
