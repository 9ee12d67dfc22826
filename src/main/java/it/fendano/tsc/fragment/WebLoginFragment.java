/*
 * Runs a login flow in a WebView. The fragment loads a start URL with a language header and an
 * optional bearer-token header, then watches navigation for custom schemes and markers that carry
 * a login result to the host through Callback. onCreate reads the arguments that newInstance
 * stores, and onCreateView binds the views. initView configures the WebView and makes the first
 * load, and setUrl or refreshPage reload later while the view exists. The errorOccurred flag is
 * set when a load fails and cleared on each new load; it decides whether goBack walks the WebView
 * history or leaves back handling to the caller.
 */
package it.fendano.tsc.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.BaseUtility;
import it.fendano.tsc.network.VolleySingleton;
import it.fendano.tsc.common.utility.Log;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WebLoginFragment extends FendanoBaseFragment {

    /**
     * Start URL; setUrl replaces it, and refreshPage reloads whatever is stored here.
     */
    private String mUrl;
    /**
     * When null, no Authorization header is sent.
     */
    private String mAuthToken;
    private Callback mCallback;
    /**
     * True while the bundled error page is shown after a failed load; setUrl, initView and the
     * http(s) redirect branch clear it.
     */
    private boolean errorOccurred;
    private Unbinder mUnbinder;

    @BindView(R.id.fragment_webcontent_webview)
    protected WebView webview;

    @BindView(R.id.fragment_webcontent_progress)
    protected ViewGroup progressLayout;

    /**
     * The keys here must match those read in onCreate; a null token is stored as null and later
     * means no Authorization header.
     */
    public static WebLoginFragment newInstance(String url, String fani) {
        WebLoginFragment _webLoginFragment = new WebLoginFragment();
        Bundle _args = new Bundle();
        _args.putString("it.fendano.tsc.URL", url);
        _args.putString("it.fendano.tsc.AUTH_TOKEN", fani);
        _webLoginFragment.setArguments(_args);
        return _webLoginFragment;
    }

    /**
     * Reloads the current URL through setUrl, so the headers are rebuilt with the current
     * language.
     */
    public void refreshPage(){
        setUrl(mUrl);
    }

    // The first argument is not used
    public static WebLoginFragment newInstance(String title, String url, String fani) {
        WebLoginFragment _webLoginFragment = new WebLoginFragment();
        Bundle _args = new Bundle();
        _args.putString("it.fendano.tsc.URL", url);
        _args.putString("it.fendano.tsc.AUTH_TOKEN", fani);
        _webLoginFragment.setArguments(_args);
        return _webLoginFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments leave mUrl and mAuthToken null.
        if (getArguments() != null && getArguments().containsKey("it.fendano.tsc.URL")) {
            mUrl = getArguments().getString("it.fendano.tsc.URL");
        }

        if (getArguments() != null && getArguments().containsKey("it.fendano.tsc.AUTH_TOKEN")) {
            mAuthToken = getArguments().getString("it.fendano.tsc.AUTH_TOKEN");
        }
    }

    /**
     * If the view is not bound, before onCreateView or after onDestroyView, only the URL is
     * stored, and initView loads it once a view exists. The headers apply to this request only; a
     * token "abc", for example, sends "Authorization: Bearer abc" next to "Language".
     */
    public void setUrl(String url) {
        this.mUrl = url;
        if (webview != null) {
            Map<String, String> headers = new HashMap<>();
            String language = BaseUtility.getLanguage();
            headers.put("Language", language);
            if(mAuthToken!=null)
                headers.put("Authorization", "Bearer "+mAuthToken);
            errorOccurred = false;
            webview.loadUrl(VolleySingleton.rewriteUrl(mUrl), headers);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and binding fills webview and progressLayout,
        // which initView needs, so it must happen before onViewCreated.
        View rootView = inflater.inflate(R.layout.fragment_web_content, null);
        mUnbinder = ButterKnife.bind(this, rootView);
        trackScreen("screen-login");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Returns true when it handled the back press by moving back in the WebView history. It
     * returns false while the error page is shown or when there is no history, so the caller does
     * its own back handling.
     */
    public boolean goBack() {// call me when need to go back on this fragment
        if (webview != null && webview.canGoBack() && !errorOccurred) {
            webview.goBack();
            return true;
        } else
            return false;

    }

    /**
     * Runs once per created view: it sets up the WebView, starts the first load, then installs the
     * clients that react to errors, cookies, redirects and progress.
     */
    private void initView() {
        webview.setWebChromeClient(new WebChromeClient());

        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Cache and back history are wiped, so each new view starts without cached pages or
        // earlier history.
        webview.clearCache(true);
        webview.clearHistory();
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Disabilito autofill
            webview.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

        Map<String, String> headers = new HashMap<>();

        headers.put("Language", BaseUtility.getLanguage());
        if(mAuthToken!=null)
            headers.put("Authorization", "Bearer "+mAuthToken);

        webview.loadUrl(VolleySingleton.rewriteUrl(mUrl), headers);
        errorOccurred = false;

        // Cache mode follows connectivity: with a connected active network pages load normally,
        // and offline only cached copies can be used.
        ConnectivityManager cm =
                (ConnectivityManager) getBaseActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();


        if (isConnected) {
            webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }


        webview.getSettings().setUserAgentString("fendano-app-ua");

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // HTTP authentication requests are cancelled
                handler.cancel();
            }

            // This older error callback marks the error state and replaces the page with the
            // bundled error page, so goBack stops using history until a new load clears the flag.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                errorOccurred = true;
                Log.log("onReceivedError:" + description);

                view.loadUrl("file:///android_asset/web/error_page.html");
            }

            // The framework's default implementation forwards main-frame errors to the older
            // overload above, so calling super is what brings up the error page on newer API
            // levels.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                Log.log("onReceivedError:" + rerr.toString());
                super.onReceivedError(view, req, rerr);
            }

            @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Log.log("onReceivedHttpError:" + errorResponse.getEncoding());
                super.onReceivedHttpError(view, request, errorResponse);


                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

                    // Only HTTP 400 and 500 responses clear cookies; other status codes are just
                    // logged.
                    if (errorResponse.getStatusCode() == 500 || errorResponse.getStatusCode() == 400) {
                        BaseUtility.clearCookies(getContext());
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Copies the loaded URL's cookies to the entry stored under "fendano"; getCookie
                // returns null when the page has none.
                String cookies = CookieManager.getInstance().getCookie(url);
                Log.log("Cookies copied for the loaded page");
                CookieManager.getInstance().setCookie("fendano", cookies);

                loadJs(view);

            }

            // Always returns true, so the WebView never navigates on its own and each branch
            // decides what happens. The markers are checked in order, so a URL containing
            // "saml-token=" anywhere wins over the scheme checks. Plain http and https links are
            // reloaded with loadUrl, without the Language and Authorization headers.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("saml-token=")) {
                    String temp = url.substring(url.lastIndexOf("saml-token=")).replace("saml-token=", "");

                    if (mCallback != null) {
                        mCallback.onLoginExecuted(temp);
                    }
                } else if (url.startsWith("saml-token://")) {
                    String temp = url.replace("saml-token://", "");

                    if (mCallback != null) {
                        mCallback.onLoginExecuted(temp);
                    }
                } else if (url.startsWith("saml-error://")) {
                    String temp = url.replace("saml-error://", "");

                    if (mCallback != null) {
                        mCallback.onLoginError(URLDecoder.decode(temp));
                    }
                } else if (url.startsWith("web-close://")) {
                    if (mCallback != null) {
                        mCallback.onCloseWeb();
                    }
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    Log.log("REDIRECT - " + url);
                    errorOccurred = false;
                    view.loadUrl(url);
                } else {
                    // Other schemes go to the default handler, but because true is returned below,
                    // the WebView does not load them.
                    super.shouldOverrideUrlLoading(view, url);
                }

                return true;
            }

        });

        // Replaces the plain client set at the start of initView; the progress overlay is visible
        // while loading and hidden at 100 percent.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any exception from the overlay, such as when progressLayout became null after
                // unbinding, is logged instead of leaving the callback.
                try {
                    if (newProgress < 100)
                        progressLayout.setVisibility(View.VISIBLE);
                    if (newProgress == 100)
                        progressLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    Log.log(e);
                }
            }
        });

    }


    private void loadJs(WebView view) {
    }

    /**
     * Set by the host; while it is null, the login results, errors and close requests found during
     * navigation are ignored.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }


    /**
     * Receives what shouldOverrideUrlLoading extracts: the text after the token marker, a decoded
     * error message, or a close signal.
     */
    public interface Callback {
        void onLoginExecuted(String url);

        void onCloseWeb();

        void onLoginError(String error);
    }

    /**
     * Unbinding nulls webview and progressLayout, so later setUrl calls only store the URL.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
