/*
 * Connects an EditFragment to the views of an inflated layout and later disconnects them. The
 * constructor looks up each view by resource id, checks its type and stores it in the matching
 * fragment field. For eleven of those views it also installs a click listener that forwards every
 * tap to the fragment's single onViewClicked method, so that method must tell buttons apart by
 * view id. The same clickable views are kept in this object's own fields so that unbind can strip
 * their listeners. Construction must happen on the main thread after the layout exists, and unbind
 * may be called only once.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.github.chrisbanes.photoview.PhotoView;

import org.wysaid.view.ImageGLSurfaceView;

public class EditFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared, which is what makes a
   * second unbind call throw.
   */
  private EditFragment target;

  /**
   * Each ...ClickView field keeps the exact view that received a listener, separately from the
   * fragment's field, so unbind can detach the listener even after the fragment field has been
   * nulled.
   */
  private View imageButtonFeedbackClickView;

  private View buttonTexturesClickView;

  private View buttonFramesClickView;

  private View buttonFilmsClickView;

  private View buttonToolsClickView;

  private View textViewSaveClickView;

  private View imageButtonLayersClickView;

  private View openNewImageTextViewClickView;

  private View buttonProcessClickView;

  private View closeImageButtonClickView;

  private View imageButtonResetClickView;

  /**
   * Must run on the main thread because it touches views and attaches listeners; source must be
   * the root view that contains every id looked up below.
   */
  @UiThread
  public EditFragment_ViewBinding(final EditFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: it is first found untyped, then cast, then
    // given its listener.
    View view;
    // findRequiredViewAsType throws an exception naming the quoted field if the id is missing from
    // source or the view is not a ProgressBar, so a layout change surfaces at bind time rather
    // than as a later null.
    target.progressBarCropper = Utils.findRequiredViewAsType(source, R.id.editProgressBar_cropper, "field 'progressBarCropper'", ProgressBar.class);
    // The description names both the field and the click method, since this view feeds both; it
    // appears in the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.imageButton_feedback, "field 'imageButtonFeedback' and method 'onViewClicked'");
    // castView checks the view already found against ImageButton; if the layout changes the widget
    // type, binding fails here.
    target.imageButtonFeedback = Utils.castView(view, R.id.imageButton_feedback, "field 'imageButtonFeedback'", ImageButton.class);
    imageButtonFeedbackClickView = view;
    // DebouncingOnClickListener collapses rapid repeat taps, so a double tap does not reach
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is the final constructor parameter captured by this listener, so the view keeps
        // the fragment reachable until unbind removes the listener.
        target.onViewClicked(clickedView);
      }
    });
    target.progressBarSave = Utils.findRequiredViewAsType(source, R.id.progressBar_save, "field 'progressBarSave'", ProgressBar.class);
    target.mainToolkit = Utils.findRequiredViewAsType(source, R.id.mainToolkit, "field 'mainToolkit'", LinearLayout.class);
    target.mGLImageView = Utils.findRequiredViewAsType(source, R.id.mainImageView, "field 'mGLImageView'", ImageGLSurfaceView.class);
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.mainImageView2, "field 'mPhotoView'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.button_textures, "field 'buttonTextures' and method 'onViewClicked'");
    target.buttonTextures = Utils.castView(view, R.id.button_textures, "field 'buttonTextures'", LinearLayout.class);
    buttonTexturesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_frames, "field 'buttonFrames' and method 'onViewClicked'");
    target.buttonFrames = Utils.castView(view, R.id.button_frames, "field 'buttonFrames'", LinearLayout.class);
    buttonFramesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_films, "field 'buttonFilms' and method 'onViewClicked'");
    target.buttonFilms = Utils.castView(view, R.id.button_films, "field 'buttonFilms'", LinearLayout.class);
    buttonFilmsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_tools, "field 'buttonTools' and method 'onViewClicked'");
    target.buttonTools = Utils.castView(view, R.id.button_tools, "field 'buttonTools'", LinearLayout.class);
    buttonToolsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without click handling take the single-step typed lookup; only the views that also
    // feed onViewClicked need the find, cast and listener sequence.
    target.labelToolkitHeader = Utils.findRequiredViewAsType(source, R.id.label_toolkitHeader, "field 'labelToolkitHeader'", TextView.class);
    target.toolsRecyclerView = Utils.findRequiredViewAsType(source, R.id.tools_recyclerView, "field 'toolsRecyclerView'", RecyclerView.class);
    target.toolkitHolder = Utils.findRequiredViewAsType(source, R.id.toolkitHolder, "field 'toolkitHolder'", RelativeLayout.class);
    target.parentImageView = Utils.findRequiredViewAsType(source, R.id.parent_imageView, "field 'parentImageView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.textView_save, "field 'textViewSave' and method 'onViewClicked'");
    target.textViewSave = Utils.castView(view, R.id.textView_save, "field 'textViewSave'", TextView.class);
    textViewSaveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_layers, "field 'imageButtonLayers' and method 'onViewClicked'");
    target.imageButtonLayers = Utils.castView(view, R.id.imageButton_layers, "field 'imageButtonLayers'", ImageButton.class);
    imageButtonLayersClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.thirdBarHolder = Utils.findRequiredViewAsType(source, R.id.thirdBarHolder, "field 'thirdBarHolder'", RelativeLayout.class);
    target.labelThirdBarHeader = Utils.findRequiredViewAsType(source, R.id.label_thirdBarHeader, "field 'labelThirdBarHeader'", TextView.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_download, "field 'downloadProgressBar'", ProgressBar.class);
    // The lookup uses the layout id textview_open, which differs in form from the field name;
    // renaming the field alone does not affect the binding.
    view = Utils.findRequiredView(source, R.id.textview_open, "field 'openNewImageTextView' and method 'onViewClicked'");
    target.openNewImageTextView = Utils.castView(view, R.id.textview_open, "field 'openNewImageTextView'", TextView.class);
    openNewImageTextViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_process, "field 'buttonProcess' and method 'onViewClicked'");
    target.buttonProcess = Utils.castView(view, R.id.button_process, "field 'buttonProcess'", LinearLayout.class);
    buttonProcessClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_close, "field 'closeImageButton' and method 'onViewClicked'");
    target.closeImageButton = Utils.castView(view, R.id.imageButton_close, "field 'closeImageButton'", ImageButton.class);
    closeImageButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_reset, "field 'imageButtonReset' and method 'onViewClicked'");
    target.imageButtonReset = Utils.castView(view, R.id.imageButton_reset, "field 'imageButtonReset'", ImageButton.class);
    imageButtonResetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Order matters: target is cleared first so that a repeated call fails fast, then every fragment
   * view field is nulled, then the listeners are removed. A subclass overriding this must call it
   * so these steps still run.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditFragment target = this.target;
    // A second call finds target null and throws instead of repeating the work, so callers must
    // unbind exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all 23 fragment fields drops the fragment's references to the old view hierarchy so
    // a destroyed layout is not kept alive; the fragment must not read these fields after unbind
    // until it is bound again.
    target.progressBarCropper = null;
    target.imageButtonFeedback = null;
    target.progressBarSave = null;
    target.mainToolkit = null;
    target.mGLImageView = null;
    target.mPhotoView = null;
    target.buttonTextures = null;
    target.buttonFrames = null;
    target.buttonFilms = null;
    target.buttonTools = null;
    target.labelToolkitHeader = null;
    target.toolsRecyclerView = null;
    target.toolkitHolder = null;
    target.parentImageView = null;
    target.textViewSave = null;
    target.imageButtonLayers = null;
    target.thirdBarHolder = null;
    target.labelThirdBarHeader = null;
    target.downloadProgressBar = null;
    target.openNewImageTextView = null;
    target.buttonProcess = null;
    target.closeImageButton = null;
    target.imageButtonReset = null;

    // Removing each listener breaks the view-to-fragment link held through the captured target;
    // the stored view reference is then released as well.
    imageButtonFeedbackClickView.setOnClickListener(null);
    imageButtonFeedbackClickView = null;
    buttonTexturesClickView.setOnClickListener(null);
    buttonTexturesClickView = null;
    buttonFramesClickView.setOnClickListener(null);
    buttonFramesClickView = null;
    buttonFilmsClickView.setOnClickListener(null);
    buttonFilmsClickView = null;
    buttonToolsClickView.setOnClickListener(null);
    buttonToolsClickView = null;
    textViewSaveClickView.setOnClickListener(null);
    textViewSaveClickView = null;
    imageButtonLayersClickView.setOnClickListener(null);
    imageButtonLayersClickView = null;
    openNewImageTextViewClickView.setOnClickListener(null);
    openNewImageTextViewClickView = null;
    buttonProcessClickView.setOnClickListener(null);
    buttonProcessClickView = null;
    closeImageButtonClickView.setOnClickListener(null);
    closeImageButtonClickView = null;
    imageButtonResetClickView.setOnClickListener(null);
    imageButtonResetClickView = null;
  }
}
