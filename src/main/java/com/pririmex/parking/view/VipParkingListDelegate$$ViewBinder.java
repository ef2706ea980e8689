/*
 * Butter Knife binder that stores the parking_list view from the source in the delegate's field,
 * and nulls that field on unbind.
 */
package com.pririmex.parking.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pririmex.parking.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class VipParkingListDelegate$$ViewBinder<T extends com.pririmex.parking.view.VipParkingListDelegate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parking_list, "field 'parkingList'");
    // Cast to RecyclerView, the declared type of parkingList.
    target.parkingList = finder.castView(view, R.id.parking_list, "field 'parkingList'");
  }

  @Override public void unbind(T target) {
    target.parkingList = null;
  }
}
