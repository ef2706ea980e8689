/*
 * Butter Knife binder that fills the delegate's radio group and view pager from rdo_discount and
 * discount_viewpager in the source, and nulls both fields on unbind.
 */
package com.pririmex.parking.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pririmex.parking.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class DCouponActivityDelegate$$ViewBinder<T extends com.pririmex.parking.view.DCouponActivityDelegate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both lookups are required, so the layout must hold each id; the quoted text names the field
    // in the failure message.
    view = finder.findRequiredView(source, R.id.rdo_discount, "field 'rdoDiscount'");
    target.rdoDiscount = finder.castView(view, R.id.rdo_discount, "field 'rdoDiscount'");
    view = finder.findRequiredView(source, R.id.discount_viewpager, "field 'discountViewpager'");
    target.discountViewpager = finder.castView(view, R.id.discount_viewpager, "field 'discountViewpager'");
  }

  @Override public void unbind(T target) {
    target.rdoDiscount = null;
    target.discountViewpager = null;
  }
}
