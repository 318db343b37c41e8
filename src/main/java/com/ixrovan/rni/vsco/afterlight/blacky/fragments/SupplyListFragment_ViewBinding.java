/*
 * Binds the one RecyclerView of a SupplyListFragment into its recyclerViewSupplyList field. No
 * listeners are attached, so unbind() only clears that field. findRequiredViewAsType throws if the
 * id is missing or is not a RecyclerView, and a second unbind() throws IllegalStateException.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovan.rni.vsco.afterlight.blacky.R;

public class SupplyListFragment_ViewBinding implements Unbinder {
  private SupplyListFragment target;

  @UiThread
  public SupplyListFragment_ViewBinding(SupplyListFragment target, View source) {
    this.target = target;

    target.recyclerViewSupplyList = Utils.findRequiredViewAsType(source, R.id.recyclerView_supplyList, "field 'recyclerViewSupplyList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupplyListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewSupplyList = null;
  }
}
