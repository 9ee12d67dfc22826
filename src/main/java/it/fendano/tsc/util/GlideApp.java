package it.fendano.tsc.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Entry point of the generated API: the with methods return {@link GlideRequests}, so loads yield
 * {@link GlideRequest}s. The app has no AppGlideModule, so Glide's own retriever makes plain
 * RequestManagers; this class keeps a {@link RequestManagerRetriever} whose factory builds
 * GlideRequests, the job the generated request manager factory does otherwise. Like Glide.with,
 * it ties each manager to the lifecycle of the given activity or fragment.
 */
public final class GlideApp {

  private static final RequestManagerRetriever RETRIEVER =
      new RequestManagerRetriever(new RequestManagerRetriever.RequestManagerFactory() {
        @NonNull
        @Override
        public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode requestManagerTreeNode, @NonNull Context context) {
          return new GlideRequests(glide, lifecycle, requestManagerTreeNode, context);
        }
      });

  private GlideApp() {
  }

  /**
   * @see Glide#with(Context)
   */
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) RETRIEVER.get(context);
  }

  /**
   * @see Glide#with(Activity)
   */
  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    return (GlideRequests) RETRIEVER.get(activity);
  }

  /**
   * @see Glide#with(FragmentActivity)
   */
  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) RETRIEVER.get(activity);
  }

  /**
   * @see Glide#with(Fragment)
   */
  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) RETRIEVER.get(fragment);
  }

  /**
   * @see Glide#with(View)
   */
  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return (GlideRequests) RETRIEVER.get(view);
  }
}
