/*
 * Assigns NewsDetailFragment's five annotated view fields from the inflated layout and sets them
 * to null again on unbind. Each lookup requires the id to exist and the view to match the field's
 * type, otherwise binding throws while the view is being created.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class NewsDetailFragment_ViewBinding implements Unbinder {
  private NewsDetailFragment target;

  public NewsDetailFragment_ViewBinding(NewsDetailFragment target, View source) {
    this.target = target;

    target.newsDetailContentWebView = Utils.findRequiredViewAsType(source, R.id.fragment_news_detail_content, "field 'newsDetailContentWebView'", WebView.class);
    target.newsDetailContainer = Utils.findRequiredViewAsType(source, R.id.fragment_news_detail_container, "field 'newsDetailContainer'", ViewGroup.class);
    target.newsDetailDateText = Utils.findRequiredViewAsType(source, R.id.fragment_news_detail_date, "field 'newsDetailDateText'", TextView.class);
    target.newsDetailTitleText = Utils.findRequiredViewAsType(source, R.id.fragment_news_detail_title, "field 'newsDetailTitleText'", TextView.class);
    target.newsDetailImage = Utils.findRequiredViewAsType(source, R.id.fragment_news_detail_image, "field 'newsDetailImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewsDetailFragment target = this.target;
    // Unbinding twice throws, which is why the fragment sets mUnbinder to null after its single
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsDetailContentWebView = null;
    target.newsDetailContainer = null;
    target.newsDetailDateText = null;
    target.newsDetailTitleText = null;
    target.newsDetailImage = null;
  }
}
