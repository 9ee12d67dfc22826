/*
 * Connects the fragment's view fields to the inflated layout and later disconnects them. The
 * constructor looks up each view by id in source and assigns it to the matching fragment field,
 * with the field name used in the error if a view is missing. unbind nulls every field and clears
 * target, so the object is single-use.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;

import it.fendano.tsc.R;

public class DynamicListFragment_ViewBinding implements Unbinder {
  private DynamicListFragment target;

  public DynamicListFragment_ViewBinding(DynamicListFragment target, View source) {
    this.target = target;

    // Each required lookup fails at bind time when the layout lacks the id or has the wrong view
    // type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_menu_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
    target.mChatFab = Utils.findRequiredViewAsType(source, R.id.activity_home_chat_fab, "field 'mChatFab'", ImageView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mToolbarImage = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar_image, "field 'mToolbarImage'", MaterialCardView.class);
    target.mWelcomeName = Utils.findRequiredViewAsType(source, R.id.welcome_name, "field 'mWelcomeName'", AppCompatTextView.class);
    target.mQrCode = Utils.findRequiredView(source, R.id.show_qrcode, "field 'mQrCode'");
  }

  @Override
  public void unbind() {
    DynamicListFragment target = this.target;
    // A second unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mChatFab = null;
    target.appBarLayout = null;
    target.mCollapsingToolbar = null;
    target.mToolbarImage = null;
    target.mWelcomeName = null;
    target.mQrCode = null;
  }
}
