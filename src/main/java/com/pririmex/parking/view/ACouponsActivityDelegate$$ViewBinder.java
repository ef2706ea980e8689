/*
 * Butter Knife binder that finds the availableCoupons_RecyclerView view in the source and stores
 * it in the delegate's field, then nulls that field on unbind.
 */
package com.pririmex.parking.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pririmex.parking.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ACouponsActivityDelegate$$ViewBinder<T extends com.pririmex.parking.view.ACouponsActivityDelegate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: a layout without this id fails here, with the quoted field name in the
    // message.
    view = finder.findRequiredView(source, R.id.availableCoupons_RecyclerView, "field 'availableCouponsRecyclerView'");
    target.availableCouponsRecyclerView = finder.castView(view, R.id.availableCoupons_RecyclerView, "field 'availableCouponsRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.availableCouponsRecyclerView = null;
  }
}
