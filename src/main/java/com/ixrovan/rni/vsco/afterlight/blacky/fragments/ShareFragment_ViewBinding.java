/*
 * Connects a ShareFragment to its inflated layout. The constructor looks up fourteen required
 * child views and stores them in the fragment's fields. It attaches a debouncing click listener to
 * nine of them, and each of these calls the fragment's onViewClicked(View). Each clicked view is
 * also kept in a field of this class so that unbind() can detach its listener later. unbind() may
 * run only once per binding, and it clears both the fragment's view fields and every listener.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.github.chrisbanes.photoview.PhotoView;

public class ShareFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment, set in the constructor and nulled by unbind(); a null value here means the
   * bindings were already released.
   */
  private ShareFragment target;

  /**
   * Each view field of this class holds one clickable view, so that unbind() can remove its
   * listener; nothing else in this class reads them.
   */
  private View view2131361858;

  private View view2131361859;

  private View view2131361861;

  private View view2131361860;

  private View view2131361848;

  private View view2131361855;

  private View view2131361856;

  private View view2131361846;

  private View view2131361852;

  /**
   * Must run on the UI thread because it touches views. If any id is missing from source or has
   * the wrong type, Utils throws before the remaining fields are set, and the message includes the
   * quoted field and method text.
   */
  @UiThread
  public ShareFragment_ViewBinding(final ShareFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are called separately here because the same view object is
    // needed for the field, for the listener and for later cleanup.
    view = Utils.findRequiredView(source, R.id.button_share_instagram, "field 'buttonShareInstagram' and method 'onViewClicked'");
    target.buttonShareInstagram = Utils.castView(view, R.id.button_share_instagram, "field 'buttonShareInstagram'", ImageButton.class);
    view2131361858 = view;
    // The debouncing listener drops taps that arrive before an earlier click has been handled, so
    // a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener uses the final constructor parameter, not this.target, so it keeps reaching
        // the fragment after unbind() clears the field; only removing the listener stops it. All
        // nine listeners call this same method with the clicked view, which is how the handler
        // tells them apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_share_messenger, "field 'buttonShareMessenger' and method 'onViewClicked'");
    target.buttonShareMessenger = Utils.castView(view, R.id.button_share_messenger, "field 'buttonShareMessenger'", ImageButton.class);
    view2131361859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_share_whatsapp, "field 'buttonShareWhatsapp' and method 'onViewClicked'");
    target.buttonShareWhatsapp = Utils.castView(view, R.id.button_share_whatsapp, "field 'buttonShareWhatsapp'", ImageButton.class);
    view2131361861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_share_more, "field 'buttonShareMore' and method 'onViewClicked'");
    target.buttonShareMore = Utils.castView(view, R.id.button_share_more, "field 'buttonShareMore'", ImageButton.class);
    view2131361860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that have no click handler are found and cast in a single step.
    target.layoutShareButtons = Utils.findRequiredViewAsType(source, R.id.layout_share_buttons, "field 'layoutShareButtons'", LinearLayout.class);
    // castView accepts any TextView here, so the layout may use a TextView subclass for this id.
    view = Utils.findRequiredView(source, R.id.button_edit_more, "field 'textViewEditMore' and method 'onViewClicked'");
    target.textViewEditMore = Utils.castView(view, R.id.button_edit_more, "field 'textViewEditMore'", TextView.class);
    view2131361848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutShareBar = Utils.findRequiredViewAsType(source, R.id.layout_share_bar, "field 'layoutShareBar'", RelativeLayout.class);
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.imageView_shareFragment, "field 'mPhotoView'", PhotoView.class);
    target.parentImageView = Utils.findRequiredViewAsType(source, R.id.parent_imageView, "field 'parentImageView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.button_rate_app, "field 'buttonRateApp' and method 'onViewClicked'");
    target.buttonRateApp = Utils.castView(view, R.id.button_rate_app, "field 'buttonRateApp'", Button.class);
    view2131361855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send_feedback, "field 'buttonSendFeedback' and method 'onViewClicked'");
    target.buttonSendFeedback = Utils.castView(view, R.id.button_send_feedback, "field 'buttonSendFeedback'", Button.class);
    view2131361856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_copyHashtags, "field 'buttonCopyHashtags' and method 'onViewClicked'");
    target.buttonCopyHashtags = Utils.castView(view, R.id.button_copyHashtags, "field 'buttonCopyHashtags'", Button.class);
    view2131361846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The guideline is bound like any other view and gets no listener.
    target.guideline = Utils.findRequiredViewAsType(source, R.id.guideline, "field 'guideline'", Guideline.class);
    view = Utils.findRequiredView(source, R.id.button_imageNotSaved, "field 'buttonImageNotSaved' and method 'onViewClicked'");
    target.buttonImageNotSaved = Utils.castView(view, R.id.button_imageNotSaved, "field 'buttonImageNotSaved'", Button.class);
    view2131361852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareFragment target = this.target;
    // A second call fails fast instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the other steps, so a repeat call is rejected even if a later
    // step throws.
    this.target = null;

    // Dropping the fragment's references lets the view tree be garbage collected while the
    // fragment object itself lives on.
    target.buttonShareInstagram = null;
    target.buttonShareMessenger = null;
    target.buttonShareWhatsapp = null;
    target.buttonShareMore = null;
    target.layoutShareButtons = null;
    target.textViewEditMore = null;
    target.layoutShareBar = null;
    target.mPhotoView = null;
    target.parentImageView = null;
    target.buttonRateApp = null;
    target.buttonSendFeedback = null;
    target.buttonCopyHashtags = null;
    target.guideline = null;
    target.buttonImageNotSaved = null;

    // Each listener holds the fragment, so it is detached before the stored view is dropped.
    // Within each pair the order is required, because the call needs the field to be non-null.
    view2131361858.setOnClickListener(null);
    view2131361858 = null;
    view2131361859.setOnClickListener(null);
    view2131361859 = null;
    view2131361861.setOnClickListener(null);
    view2131361861 = null;
    view2131361860.setOnClickListener(null);
    view2131361860 = null;
    view2131361848.setOnClickListener(null);
    view2131361848 = null;
    view2131361855.setOnClickListener(null);
    view2131361855 = null;
    view2131361856.setOnClickListener(null);
    view2131361856 = null;
    view2131361846.setOnClickListener(null);
    view2131361846 = null;
    view2131361852.setOnClickListener(null);
    view2131361852 = null;
  }
}
