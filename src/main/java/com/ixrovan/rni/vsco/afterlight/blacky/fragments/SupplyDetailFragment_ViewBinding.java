/*
 * Connects a SupplyDetailFragment to its inflated layout. The constructor fetches six required
 * views into the fragment's fields and sends clicks on the download button to the fragment's
 * no-argument onViewClicked(). The fragment gets this binding from ButterKnife.bind in
 * onCreateView and calls unbind() from onDestroyView, so each view tree has one binding.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrovan.rni.vsco.afterlight.blacky.R;

public class SupplyDetailFragment_ViewBinding implements Unbinder {
  private SupplyDetailFragment target;

  /**
   * Kept only so that unbind() can remove the download button's listener.
   */
  private View view2131362176;

  @UiThread
  public SupplyDetailFragment_ViewBinding(final SupplyDetailFragment target, View source) {
    this.target = target;

    View view;
    target.headerImageView = Utils.findRequiredViewAsType(source, R.id.headerImage_supplyDetailsView, "field 'headerImageView'", ImageView.class);
    target.supplyDetailsTitle = Utils.findRequiredViewAsType(source, R.id.supplyDetailsTitle, "field 'supplyDetailsTitle'", TextView.class);
    target.supplyDetailsDescription = Utils.findRequiredViewAsType(source, R.id.supplyDetailsDescription, "field 'supplyDetailsDescription'", TextView.class);
    target.productImageHolderView = Utils.findRequiredViewAsType(source, R.id.supplyDetailsImageHolder, "field 'productImageHolderView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.suppleDetailsDownloadButton, "field 'downloadButton' and method 'onViewClicked'");
    target.downloadButton = Utils.castView(view, R.id.suppleDetailsDownloadButton, "field 'downloadButton'", Button.class);
    view2131362176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on. The fragment's handler ignores the tap until the
        // collection details have loaded.
        target.onViewClicked();
      }
    });
    target.supplyDetailsHeadingText = Utils.findRequiredViewAsType(source, R.id.supplyDetailsHeadingText, "field 'supplyDetailsHeadingText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupplyDetailFragment target = this.target;
    // A second unbind() is rejected rather than clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerImageView = null;
    target.supplyDetailsTitle = null;
    target.supplyDetailsDescription = null;
    target.productImageHolderView = null;
    target.downloadButton = null;
    target.supplyDetailsHeadingText = null;

    // The listener captures the fragment, so it is removed before the view is released; otherwise
    // taps after onDestroyView would still reach the fragment.
    view2131362176.setOnClickListener(null);
    view2131362176 = null;
  }
}
