package it.fendano.tsc.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the app, made on first use with the application context.
 * <p>
 * The request classes hold literal URLs on several placeholder hosts of the one backend. When the
 * system property {@value #BACKEND_URL_PROPERTY} is set (e.g. "http://127.0.0.1:8089"), every URL
 * on those hosts is sent to that base instead: see {@link #rewriteUrl(String)}.
 */
public class VolleySingleton {

    public static final String BACKEND_URL_PROPERTY = "fendano.backend.url";

    /**
     * Scheme and host of the backend as the sources write them.
     */
    private static final String[] BACKEND_HOSTS = {
            "https://backend.example",
            "https://api.example",
            "https://app-backend.example",
            "https://api.portal.example",
            "https://portal.example",
            "https://campus.example",
            "https://campus.university.example",
            "https://api.campus.example"
    };

    private static VolleySingleton mInstance;

    private final RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(VolleySingleton::rewriteUrl));
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleton(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }

    /**
     * Replaces the scheme and host of a backend URL with the value of the system property
     * {@value #BACKEND_URL_PROPERTY}, keeping path and query: with the property
     * "http://127.0.0.1:8089", "https://api.example/api/home" gives
     * "http://127.0.0.1:8089/api/home". URLs on other hosts, and every URL while the property is
     * unset or empty, come back unchanged.
     */
    public static String rewriteUrl(String url) {
        String base = System.getProperty(BACKEND_URL_PROPERTY);
        if (url == null || base == null || base.isEmpty()) {
            return url;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        for (String host : BACKEND_HOSTS) {
            if (url.regionMatches(true, 0, host, 0, host.length())) {
                String rest = url.substring(host.length());
                // the host must end here, so "https://api.example" does not take "https://api.example.org"
                if (rest.isEmpty() || rest.charAt(0) == '/' || rest.charAt(0) == '?' || rest.charAt(0) == '#') {
                    return base + rest;
                }
            }
        }
        return url;
    }
}
