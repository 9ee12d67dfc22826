/*
 * Base for the app's fragments: it resolves the host activity, forwards action bar setup to it,
 * and sends screen and event tracking through the host's FirebaseAnalytics instance. It also
 * checks whether a video file for a URL has already been stored locally. The tracking methods work
 * only when the host is a FendanoBaseActivity.
 */
package it.fendano.tsc.fragment;

import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.fendano.tsc.activity.FendanoBaseActivity;
import it.fendano.tsc.common.activity.BaseActivity;
import it.fendano.tsc.common.fragment.BaseFragment;
import it.fendano.tsc.util.FileUtils;
import it.fendano.tsc.util.Tracking;

import java.io.File;

public class FendanoBaseFragment extends BaseFragment {

  /**
   * Returns the activity typed as FendanoBaseActivity when it is one; otherwise defers to the base
   * class.
   */
  @Override
  public BaseActivity getBaseActivity() {
    if (getActivity() instanceof FendanoBaseActivity)
      return (FendanoBaseActivity) getActivity();

    return super.getBaseActivity();
  }

  /**
   * Forwards the flag unchanged to the host activity, which owns the action bar.
   */
  public void initActionBar(int hideBackButton) {
    getBaseActivity().initActionBar(hideBackButton);
  }

  public void trackScreen(String screenName) {
    // Tracking needs a FendanoBaseActivity host, and any other base activity makes this cast throw.
    FendanoBaseActivity baseActivity = (FendanoBaseActivity) getBaseActivity();
    FirebaseAnalytics mFirebaseAnalytics = baseActivity.getFirebaseAnalytics();
    Tracking.trackPage(mFirebaseAnalytics, screenName);
  }

  /**
   * Same host requirement as trackScreen: params go to Tracking with the analytics instance owned
   * by the host activity.
   */
  public void trackEvent(String eventName, Bundle params) {
    FendanoBaseActivity baseActivity = (FendanoBaseActivity) getBaseActivity();
    FirebaseAnalytics mFirebaseAnalytics = baseActivity.getFirebaseAnalytics();
    Tracking.trackEvent(mFirebaseAnalytics, eventName, params);
  }

  /**
   * The local file name is the URL's last path segment, under the app's media storage directory.
   * For example, ".../media/intro.mp4" maps to "<storage>/intro.mp4". Two URLs ending in the same
   * segment therefore count as the same file.
   */
  protected boolean checkVideoExists(String url) {
    Uri srcUri = Uri.parse(url);
    File mediaStorageDir = new File(FileUtils.getOutputMediaStorage(),
        srcUri.getLastPathSegment());
    return mediaStorageDir.exists();
  }
}
