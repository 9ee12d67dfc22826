/*
 * Turns Volley success and error callbacks into four hooks. onNetworkRequestFinished is called
 * before onResponseSuccess or onResponseError, and error bodies are parsed as GenericResponse
 * where possible. A 401 is left to NetworkRequest.
 */
package it.fendano.tsc.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;

import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.common.utility.Log;

import java.net.HttpURLConnection;

public abstract class NetworkRequestListener<O extends GenericResponse> implements Response.Listener<O>, Response.ErrorListener {

    private String TAG = "app-network";

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        Log.log(TAG, "**** ERROR ***** " );

        if (volleyError.networkResponse != null) {

            // A 401 skips onNetworkRequestFinished and onResponseError here.
            // NetworkRequest.TokenExpiredListener handles it, or NetworkRequest reports it when
            // the request has none.
            if (volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                Log.log(TAG, "TICKET EXPIRED - Network Listener");
            } else {
                // Called before onResponseError, matching the success path's order.
                onNetworkRequestFinished();

                String responseBody = new String(volleyError.networkResponse.data);
                Log.log(TAG, responseBody);

                // A body that is not JSON gives a null response with the HTTP status, and any
                // other failure gives -100. For example, a 500 with an HTML page calls
                // onResponseError(null, 500).
                try {
                    onResponseError(GsonFactory.getGson().fromJson(responseBody, GenericResponse.class), volleyError.networkResponse.statusCode);
                } catch (JsonSyntaxException jsonsxException) {
                    onResponseError(null, volleyError.networkResponse.statusCode);
                } catch (Exception ex) {
                    onResponseError(null, -100);
                }
            }

        } else {
            // No HTTP response, as with a timeout, a lost connection or a parse failure in
            // NetworkRequest.parseNetworkResponse, is reported as -100.
            onNetworkRequestFinished();
            onResponseError(null, -100);
        }

        Log.log(volleyError);
        Log.log(volleyError.getMessage());

    }

    @Override
    public void onResponse(O response) {
        Log.log("SUCCESS");
        onNetworkRequestFinished();
        onResponseSuccess(response);
    }

    public abstract void onNetworkRequestStarted();
    public abstract void onNetworkRequestFinished();
    public abstract void onResponseError(GenericResponse response, int code);
    public abstract void onResponseSuccess(O response);

}
