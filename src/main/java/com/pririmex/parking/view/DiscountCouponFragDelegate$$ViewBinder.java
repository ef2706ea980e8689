/*
 * Butter Knife binder that stores the discount_RecyclerView view from the source in the delegate's
 * field, and nulls that field on unbind.
 */
package com.pririmex.parking.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pririmex.parking.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class DiscountCouponFragDelegate$$ViewBinder<T extends com.pririmex.parking.view.DiscountCouponFragDelegate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discount_RecyclerView, "field 'discountRecyclerView'");
    // castView converts the found view to the field's RecyclerView type, reporting the quoted
    // field name if that fails.
    target.discountRecyclerView = finder.castView(view, R.id.discount_RecyclerView, "field 'discountRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.discountRecyclerView = null;
  }
}
