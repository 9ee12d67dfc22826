/*
 * Wraps a GenericRequest in a Volley JsonRequest. The constructor takes the method, URL and body
 * from it, and getHeaders adds app, language, role and bearer headers. parseNetworkResponse turns
 * the body into the response class with Gson and stamps a fixed cache lifetime. Errors pass
 * through parseNetworkError, which hands a 401 to the TokenExpiredListener. They then go to
 * deliverError, which reaches the NetworkRequestListener that is also the success listener.
 * mRequest, both listeners and the response class are set once in the constructor and read by
 * every later step.
 */
package it.fendano.tsc.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.common.utility.BaseUtility;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.common.utility.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class NetworkRequest<O extends GenericResponse> extends JsonRequest<O> {

    /**
     * A GenericRequest whose getRequestType contains this value gets the current-role header.
     */
    public static final int ROLE_REQUEST = 3;

    private String TAG = "app-network";
    private NetworkRequestListener<O> mNetworkRequestListener;
    /**
     * The class Gson parses into, needed because O is erased at run time.
     */
    private Class<O> mResponseType;
    private GenericRequest mRequest;
    private long mCacheTime;
    /**
     * Optional; whether it is set decides if a 401 goes to onTokenExpired or to the listener's
     * onResponseError.
     */
    private TokenExpiredListener mTokenExpiredListener;

    public NetworkRequest(GenericRequest genericRequest, Class<O> responseType, NetworkRequestListener<O> listener, TokenExpiredListener tokenExpiredListener) {

        // The same listener is passed as both success and error listener, so Volley's error
        // delivery reaches NetworkRequestListener.onErrorResponse.
        super(genericRequest.getRequestMethod(), genericRequest.getRequestUrl(), genericRequest.getJsonRequest(), listener, listener);

        mRequest = genericRequest;
        mResponseType = responseType;
        mTokenExpiredListener = tokenExpiredListener;
        mNetworkRequestListener = listener;

        String json = genericRequest.getJsonRequest();

        Log.log(TAG, "***** REQUEST *****");
        Log.log(TAG, "METHOD: " + genericRequest.getMethodString());
        // Logs only whether a token is set, not the token itself.
        Log.log(TAG, "AUTH: " + (genericRequest.getAuthToken() != null ? "<hidden>" : null));
        Log.log(TAG, "URL: " + genericRequest.getRequestUrl());
        Log.log(TAG, json);

        // Sets a 60 000 ms timeout, 0 retries and a backoff multiplier of 1, so a timed-out call
        // is not resent.
        setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, 1));
    }

    @Override
    protected Response<O> parseNetworkResponse(NetworkResponse response) {

        try {
            // InputStreamReader decodes the bytes with the platform default charset.
            ByteArrayInputStream bais = new ByteArrayInputStream(response.data);
            BufferedReader br = new BufferedReader(new InputStreamReader(bais));
            O obj = GsonFactory.getGson().fromJson(br, mResponseType);
            // Gson returns null for an empty body, and that becomes a success with a null object
            // and no cache entry.
            if (obj == null) {
                Log.log(TAG, "NULL RESPONSE");
                return Response.success(obj, null);
            }

            Log.log(TAG, "\n\n*********** REQUEST (SUCCESS) ***********" );
            Log.log(TAG, new String(response.data));

            // Starts from the server's cache headers, or from an empty entry when they forbid
            // caching, then overrides the lifetimes.
            Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
            if (entry == null) {
                entry = new Cache.Entry();
            }
            final long now = System.currentTimeMillis();
            // Soft expiry after 180 000 ms (3 minutes) and hard expiry after 86 400 000 ms (24
            // hours). With now = 1 000 000, softTtl is 1 180 000 and ttl is 87 400 000.
            final long softExpire = now + 180000L;
            final long ttl = now + 24 * 3600 * 1000;

            entry.data = response.data;
            entry.softTtl = softExpire;
            entry.ttl = ttl;
            String headerValue;
            headerValue = response.headers.get("Date");
            if (headerValue != null) {
                entry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }
            headerValue = response.headers.get("Last-Modified");
            if (headerValue != null) {
                entry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }
            entry.responseHeaders = response.headers;

            return Response.success(obj, entry);

        } catch (Exception e) {
            Log.log(e);
            // Any parse failure becomes a VolleyError with no network response, which
            // NetworkRequestListener reports as code -100.
            return Response.error(new VolleyError("unknown"));
        }

    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {

        // Volley calls this on its network thread before deliverError, so onTokenExpired runs off
        // the main thread.
        if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            Log.log("TICKET EXPIRED");

            if (mTokenExpiredListener != null) mTokenExpiredListener.onTokenExpired();
            else Log.log(String.format("OTHER ERROR - 1 %s - %s ", mRequest.getRequestUrl(), volleyError.getMessage()));
        } else {
            Log.log(String.format("OTHER ERROR - 2  %s - %s ", mRequest.getRequestUrl(), volleyError.getMessage()));
        }

        // Returns the error unchanged through Volley's default.
        return super.parseNetworkError(volleyError);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Runs the error listener first, so any non-401 error has already reached the caller when
        // the check below runs.
        super.deliverError(error);
        // NetworkRequestListener leaves a 401 to the token listener. Without one (the retry after
        // a refresh) nothing else would end the request, so the caller gets the error here.
        if (mTokenExpiredListener == null && mNetworkRequestListener != null && error.networkResponse != null
                && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            mNetworkRequestListener.onNetworkRequestFinished();
            mNetworkRequestListener.onResponseError(null, HttpURLConnection.HTTP_UNAUTHORIZED);
        }
    }

    @Override
    protected void deliverResponse(O response) {
        // Replaces Volley's delivery with a null check; NetworkRequestListener.onResponse then
        // calls onNetworkRequestFinished before onResponseSuccess.
        if (mNetworkRequestListener != null) mNetworkRequestListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Builds a new map on each call; the body's Content-Type comes from JsonRequest, not from
        // here.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", mRequest.getContentType());
        // Prefixes the version name with AND_, so a version name 2.1 gives AND_2.1; app-version
        // carries the numeric version code.
        headers.put("Version", "AND_" + ApplicationSession.getInstance().getVersionName());
        headers.put("Language", BaseUtility.getLanguage());
        headers.put("app-version", String.valueOf(ApplicationSession.getInstance().getVersionCode()));
        headers.put("app-os", "android");

        // Added only when the request is flagged ROLE_REQUEST, as GetBadgeRequest is, and the
        // session holds a role.
        if (mRequest.getRequestType().contains(ROLE_REQUEST) && ApplicationSession.getInstance().getCurrentRole() != null) {
            headers.put("current-role", ApplicationSession.getInstance().getCurrentRole());
        }

        if (mRequest.getAuthToken() != null) {
            headers.put("Authorization", "Bearer " + mRequest.getAuthToken());
        }

        return headers;
    }

    @Override
    public String getCacheKey() {
        // Delegates to Volley's key, not to GenericRequest.getCacheKey.
        return super.getCacheKey();
    }

    @Override
    public void addMarker(String tag) {
        super.addMarker(tag);
    }

    /**
     * Its onTokenExpired is called from parseNetworkError on a 401.
     */
    public interface TokenExpiredListener {
        void onTokenExpired();
    }

}
