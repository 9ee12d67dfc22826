/*
 * Fixes the Volley method to PUT, so each subclass only supplies the request URL.
 */
package it.fendano.tsc.network;

import com.android.volley.Request;

public abstract class GenericPutRequest extends GenericRequest {

    public GenericPutRequest() {
        super();
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.PUT;
    }

}
