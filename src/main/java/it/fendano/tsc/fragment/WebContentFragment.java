/*
 * Shows a web page in a WebView and bridges it with the app. The URL and an optional bearer token
 * come from the arguments. Loads send a Language header and, when a token is set, an Authorization
 * header. The first load also sends current-role when a slug is set. Every navigation goes through
 * shouldOverrideUrlLoading: custom schemes become Callback calls, a dialog, intents or radio
 * playback, and http/https links are loaded again through the rewritten URL. Back presses go to
 * the web app once it has reported that it is ready, and otherwise to WebView history unless a
 * load error occurred.
 */
package it.fendano.tsc.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.RadioActivity;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.network.VolleySingleton;
import it.fendano.tsc.network.model.DayCalendar;
import it.fendano.tsc.util.Utility;

import java.util.HashMap;
import java.util.Map;

public class WebContentFragment extends PaginatorFragment {

    @BindView(R.id.fragment_webcontent_webview)
    protected WebView webview;

    @BindView(R.id.fragment_webcontent_progress)
    protected ViewGroup progressLayout;

    /**
     * Set only through setCallback, not in onAttach; every use checks it for null.
     */
    private Callback mCallback;
    private String mUrl;
    private String mAuthToken;
    /**
     * Set when the page sends appIsReady and cleared when it sends goBackNative=true; while set,
     * goBack hands control to the page script.
     */
    private boolean ediBackEnabled;
    /**
     * Set by onReceivedError and reset at each new load; while set, goBack does not use WebView
     * history.
     */
    private boolean errorOccurred;
    /**
     * Only whether it is set matters here: when it is, the first load adds the current-role
     * header.
     */
    private String slug;

    public interface Callback {
        public void onBlacklistSave(DayCalendar calendar);
        public void goBack();
        public void checkBackButton();
        public void onCloseWeb();
    }

    public static WebContentFragment newInstance(String url, String authToken) {
        WebContentFragment fragment = new WebContentFragment();
        Bundle args = new Bundle();
        args.putString("it.fendano.tsc.URL", url);
        args.putString("it.fendano.tsc.AUTH_TOKEN", authToken);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads the stored URL again with fresh headers; it has no effect before the WebView is bound.
     */
    public void refreshPage() {
        setUrl(mUrl);
    }

    /**
     * Same as the two-argument factory, but it also gives a page name to the PaginatorFragment
     * base.
     */
    public static WebContentFragment newInstance(String pageName, String url,
                                                 String authToken) {
        final WebContentFragment fragment = new WebContentFragment();
        fragment.setPageName(pageName);
        final Bundle args = new Bundle();
        args.putString("it.fendano.tsc.URL", url);
        args.putString("it.fendano.tsc.AUTH_TOKEN", authToken);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("it.fendano.tsc.URL")) {
                // The argument URL is passed through rewriteUrl once, here; setUrl stores its URL
                // as given.
                mUrl = VolleySingleton.rewriteUrl(getArguments().getString("it.fendano.tsc.URL"));
            }
            if (getArguments().containsKey("it.fendano.tsc.AUTH_TOKEN")) {
                mAuthToken = getArguments().getString("it.fendano.tsc.AUTH_TOKEN");
            }
        }
    }

    /**
     * When the WebView is not yet bound, the URL is only stored, and initView loads it later.
     * These headers never include current-role.
     */
    public void setUrl(String url) {
        mUrl = url;
        if (webview != null) {
            final Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Language", Utility.getLanguage());
            if (mAuthToken != null) {
                extraHeaders.put("Authorization", "Bearer "
                        + mAuthToken);
            }
            errorOccurred = false;
            webview.loadUrl(mUrl, extraHeaders);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_content, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView needs the views that onCreateView has just bound, so it runs here.
        initView();
    }


    public boolean canGoBack() {
        return (webview != null) && webview.canGoBack();
    }

    /**
     * Returns true when the back press was handled. The web app is tried first, then WebView
     * history, and false leaves the caller to handle it.
     */
    public boolean goBack() {
        if (webview != null) {
            if (ediBackEnabled) {
                // Relies on the page defining window.nativeToWebApp.
                webview.loadUrl("javascript:window.nativeToWebApp.goBack();");
                return true;
            }
            if (webview.canGoBack() && !errorOccurred) {
                webview.goBack();
                return true;
            }
        }
        return false;
    }

    private void initView() {

        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Every new view starts without cached resources or history, so canGoBack is false until
        // the user navigates.
        webview.clearCache(true);
        webview.clearHistory();

        // JavaScript is needed for the javascript: calls used by goBack and setSamlToken.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setDomStorageEnabled(true);

        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Language", Utility.getLanguage());
        if (mAuthToken != null) {
            extraHeaders.put("Authorization", "Bearer "
                    + mAuthToken);
        }
        if (slug != null) {
            extraHeaders.put("current-role", ApplicationSession.getInstance().getCurrentRole());
        }

        errorOccurred = false;

        // getActivity is non-null here because initView runs only from onViewCreated.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Use the cache only when offline
        if (cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnected())
            webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        else
            webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);

        webview.getSettings().setUserAgentString("fendano-app-ua");
        // Every branch of shouldOverrideUrlLoading returns true, so the WebView never follows a
        // link by itself, and a scheme that matches no branch is dropped.
        webview.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                errorOccurred = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.log(url);
                if (url.startsWith("teaching-calendar://")) {

                    String start = url.replace("teaching-calendar://", "");
                    final DayCalendar calendar = GsonFactory.getGson()
                            .fromJson(start, DayCalendar.class);
                    if (mCallback != null) {
                        mCallback.onBlacklistSave(calendar);
                    }
                } else if (url.startsWith("saml-token://")) {

                    String start = url.replace("saml-token://", "");
                    Toast.makeText(getContext(), start, Toast.LENGTH_LONG).show();
                } else if (url.startsWith("web-close://")) {

                    // The dialog's callback closes the web content through onCloseWeb.
                    String title = getString(R.string.app_name);
                    String ok = getString(R.string.privacy_ok);
                    String no = getString(R.string.close);


                    MessageDialog.SingleButtonCallback callbackSalva = dialog -> {
                        if (mCallback != null) {
                            mCallback.onCloseWeb();
                        }
                    };
                    getBaseActivity().showMessageDialog(title,
                            ok, no, 1, callbackSalva);

                } else if (url.startsWith("http://fendano_app_redirect")) {
                    if (mCallback != null) {
                        mCallback.onCloseWeb();
                    }
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    // A new page load: an error of an earlier page no longer blocks history.
                    errorOccurred = false;
                    // Follow-up loads use the same rewriteUrl as the first one, but they are sent
                    // without the extra headers.
                    view.loadUrl(VolleySingleton.rewriteUrl(url));
                } else if (url.startsWith("tel:") || url.startsWith("mailto:")) {
                    // Phone and mail links open in another app; a failure such as no matching app
                    // is only logged.
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    } catch (Exception e) {
                        Log.log(e);
                    }
                    return true;
                } else if (url.startsWith("radio-")) {
                    // The rest after "radio-" is played only when the host is a RadioActivity and
                    // is ignored otherwise.
                    String radio = url.replace("radio-", "");

                    if (getBaseActivity() instanceof RadioActivity)
                        ((RadioActivity) getBaseActivity()).playRadio(radio);
                } else if (url.equals("fendano-edi://appIsReady")) {

                    ediBackEnabled = true;
                    // The user token is passed to the page only while the current page is on the
                    // same host as mUrl.
                    if (isOnContentHost(view)) {
                        webview.loadUrl("javascript:window.nativeToWebApp.setSamlToken('"
                                + ApplicationSession.getInstance().getUserAuthToken() + "'); ");
                    }
                } else if (url.equals("fendano-edi://goBackNative=true")) {

                    // The web app hands the back press back to native code, and later back presses
                    // use WebView history again.
                    ediBackEnabled = false;


                    if (mCallback != null) {
                        mCallback.goBack();
                    }
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The view may already be unbound when a page finishes, so the WebView is checked
                // for null.
                if (webview != null)
                    webview.setBackgroundColor(Color.parseColor("#00000000"));
                if (mCallback != null) {
                    // Lets the host refresh its back button after each page.
                    mCallback.checkBackButton();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view,
                                                  HttpAuthHandler handler, String host, String realm) {
                // HTTP authentication requests are cancelled every time, with no credentials sent.
                handler.cancel();
            }
        });

        // Replaces the earlier chrome client. The progress layout is shown while progress is below
        // 100 and hidden at 100, and any exception is only logged.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    if (newProgress < 100) {
                        progressLayout.setVisibility(View.VISIBLE);
                    }

                    if (newProgress == 100) {
                        progressLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.log(e);
                }
            }
        });

        webview.loadUrl(mUrl, extraHeaders);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Returns true when the current page's host equals mUrl's host (ignoring case) and the current
     * scheme is https or the same as mUrl's scheme. For example, http on both sides of the same
     * host gives true, while an https base with an http current page gives false. Any null URL,
     * host or scheme gives false.
     */
    private boolean isOnContentHost(WebView view) {
        if (mUrl == null || view == null || view.getUrl() == null) {
            return false;
        }
        Uri base = Uri.parse(mUrl);
        Uri current = Uri.parse(view.getUrl());
        String baseHost = base.getHost();
        String currentScheme = current.getScheme();
        if (baseHost == null || currentScheme == null || !baseHost.equalsIgnoreCase(current.getHost())) {
            return false;
        }
        return "https".equalsIgnoreCase(currentScheme) || currentScheme.equalsIgnoreCase(base.getScheme());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getSlug() {
        return slug;
    }
}
