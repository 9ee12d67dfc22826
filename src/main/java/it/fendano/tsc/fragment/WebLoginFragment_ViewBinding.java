/*
 * Connects WebLoginFragment's webview and progressLayout fields to views in the inflated layout.
 * Each lookup throws if its view is missing or of the wrong type, and unbind clears both fields.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class WebLoginFragment_ViewBinding implements Unbinder {
  private WebLoginFragment target;

  @UiThread
  public WebLoginFragment_ViewBinding(WebLoginFragment target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.fragment_webcontent_webview, "field 'webview'", WebView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.fragment_webcontent_progress, "field 'progressLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebLoginFragment target = this.target;
    // A second unbind throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.progressLayout = null;
  }
}
