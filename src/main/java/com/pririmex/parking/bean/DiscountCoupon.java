/*
 * Holds four text values describing a discount coupon: when it was obtained, the car park that
 * issued it, its validity period and the partner merchant. Each value has a plain getter and
 * setter pair.
 */
package com.pririmex.parking.bean;

import com.kymjs.frame.model.IModel;

public class DiscountCoupon implements IModel {
	/**
	 * All four values are kept as unparsed strings, so no date format or range is checked here.
	 */
	private String disDate;				//优惠劵获得时间
	private String disParking;			//优惠劵发起停车场
	private String disValidityDate;		//优惠卷有效期
	private String disMerchants;		//合作商家

	public String getDisDate() {
		return disDate;
	}

	public void setDisDate(String disDate) {
		this.disDate = disDate;
	}

	public String getDisParking() {
		return disParking;
	}

	public void setDisParking(String disParking) {
		this.disParking = disParking;
	}

	public String getDisValidityDate() {
		return disValidityDate;
	}

	public void setDisValidityDate(String disValidityDate) {
		this.disValidityDate = disValidityDate;
	}

	public String getDisMerchants() {
		return disMerchants;
	}

	public void setDisMerchants(String disMerchants) {
		this.disMerchants = disMerchants;
	}	
	
}
