/*
 * Displays one news item passed as a serialized Element: a header image, the HTML body in a
 * WebView, the title and the formatted publication date. newInstance stores the Element in the
 * arguments, onCreate reads it back, and onViewCreated fills the views after onCreateView has
 * bound them. When the page finishes loading, a script reports the body height to resize through
 * the MyApp JavaScript bridge, and the WebView is resized to fit its content. Links tapped in the
 * body go to the host activity instead of loading inside the WebView.
 */
package it.fendano.tsc.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.FendanoBaseActivity;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.Element;
import it.fendano.tsc.util.GlideApp;

public class NewsDetailFragment extends FendanoBaseFragment {

    @BindView(R.id.fragment_news_detail_content)
    protected WebView newsDetailContentWebView;
    @BindView(R.id.fragment_news_detail_container)
    protected ViewGroup newsDetailContainer;
    @BindView(R.id.fragment_news_detail_date)
    protected TextView newsDetailDateText;
    @BindView(R.id.fragment_news_detail_title)
    protected TextView newsDetailTitleText;
    @BindView(R.id.fragment_news_detail_image)
    protected ImageView newsDetailImage;
    private Element mFeed;
    private Unbinder mUnbinder;

    public static NewsDetailFragment newInstance(Element feed) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("it.fendano.tsc.NEWS_FEED", feed);
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView needs mFeed, so the fragment must be created through newInstance.
        if (getArguments() != null && getArguments().containsKey("it.fendano.tsc.NEWS_FEED")) {
            mFeed = (Element) getArguments().getSerializable("it.fendano.tsc.NEWS_FEED");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_detail, null);
        mUnbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // The image source falls back from detail to list to generic image. Only null moves to the
        // next source, so an empty detail URL hides the image even when a list URL exists.
        String imageUrl = mFeed.getImageDetail();

        if (imageUrl == null) {
            imageUrl = mFeed.getImageList();
        }
        if (imageUrl == null) {
            imageUrl = mFeed.getImage();
        }

        if (imageUrl != null && !imageUrl.equals("")) {
            GlideApp.with(getBaseActivity())
                    .load(imageUrl)
                    .into(newsDetailImage);
        } else {
            newsDetailImage.setVisibility(View.GONE);
        }
        String content = mFeed.getEntity().getText();

        // The stylesheet link is placed before the body HTML so the news CSS applies; its href is
        // absolute and does not depend on the null base URL below.
        String cssText = String.format("<link href=\"%s/asset/css/news_android.css\" type=\"text/css\" rel=\"stylesheet\" />", "https://campus.example");
        content = cssText + content;

        newsDetailContentWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        setupWebView();

        newsDetailTitleText.setText(mFeed.getEntity().getTitle());
        newsDetailDateText.setText(Formatter.formatDateTime(mFeed.getEntity().getPubDate()));
    }


    private void setupWebView() {
        newsDetailContentWebView.getSettings().setJavaScriptEnabled(true);

        newsDetailContentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL keeps the article in the WebView. The link opens
                // only when the host is a FendanoBaseActivity; otherwise the tap is dropped.
                if (getBaseActivity() instanceof FendanoBaseActivity) {
                    ((FendanoBaseActivity) getBaseActivity()).redirectToExternalWebContent(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Call the resize method with the document's height
                if (newsDetailContentWebView != null) {
                    newsDetailContentWebView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
                    newsDetailContentWebView.setBackgroundColor(Color.TRANSPARENT);
                }

                super.onPageFinished(view, url);
            }
        });
        // The name MyApp must match the object name used by the script in onPageFinished.
        newsDetailContentWebView.addJavascriptInterface(this, "MyApp");
    }


    @SuppressWarnings("unused")
    @JavascriptInterface
    public void resize(final float height) {
        // Bridge calls arrive off the UI thread, so the layout change is posted to it. The height
        // is in CSS pixels and is scaled by density: 500 at density 2.0 gives 1000 device pixels,
        // and the current width is kept.
        getBaseActivity().runOnUiThread(() -> {
            if (newsDetailContentWebView != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        newsDetailContentWebView.getLayoutParams().width, (int) (height
                        * getResources().getDisplayMetrics().density));
                newsDetailContentWebView.setLayoutParams(params);
            }
        });
    }


    @Override
    public void onDestroyView() {
        // The WebView is destroyed before unbinding because unbind sets this field to null.
        if (newsDetailContentWebView != null) {
            newsDetailContentWebView.destroy();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }
}
