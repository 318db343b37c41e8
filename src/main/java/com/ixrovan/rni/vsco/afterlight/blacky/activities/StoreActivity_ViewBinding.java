/*
 * Binds StoreActivity's storeFragmentHolder field to the store_fragment_holder view and clears it
 * again on unbind. The one-argument constructor searches the activity window's decor view. unbind
 * nulls its target before clearing the field, so a second call throws IllegalStateException
 * instead of running twice.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovan.rni.vsco.afterlight.blacky.R;

public class StoreActivity_ViewBinding implements Unbinder {
  private StoreActivity target;

  @UiThread
  public StoreActivity_ViewBinding(StoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreActivity_ViewBinding(StoreActivity target, View source) {
    this.target = target;

    target.storeFragmentHolder = Utils.findRequiredViewAsType(source, R.id.store_fragment_holder, "field 'storeFragmentHolder'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeFragmentHolder = null;
  }
}
