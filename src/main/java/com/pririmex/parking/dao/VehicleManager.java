/*
 * Describes one parking record for ORMLite storage and for the screens that list a user's cars. It
 * holds the plate, car and user IDs, times as strings, integer status flags and a link to an Order
 * row. Being Serializable, it can travel in an Intent or Bundle. Every accessor is a plain copy
 * with no checks.
 */
package com.pririmex.parking.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/*停车*/
public class VehicleManager implements Serializable {
	/**
	 * autoPay and payStatus are the raw integers the caller sets; this class gives them no meaning
	 * of its own.
	 */
	@DatabaseField
	private int vehicleautoPay;//自动支付
	/**
	 * All time fields are strings, so ordering or comparing them depends on the format the caller
	 * wrote.
	 */
	@DatabaseField
	private String vehicleinTime;//服务开始时间
	@DatabaseField
	private String vehicleoutTime;//离场时间
	@DatabaseField
	private String vehicleoutTimeEstimate;//预计离场时间
	@DatabaseField
	private String vehicleoutTimeActual;//实际离场时间
	@DatabaseField
	private int vehiclepayStatus;//缴费状态
	@DatabaseField
	private String vehicleplateID;//车牌号码
	/**
	 * Only the Order's ID is stored in this row; foreignAutoRefresh loads the full Order when this
	 * record is read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Order order;//当前停车订单
	/**
	 * vehiclerecordID is the primary key. A new instance keeps the int default 0 until it is set,
	 * so records built without it all carry key 0.
	 */
	@DatabaseField(id = true)
	private int vehiclerecordID;//停车订单ID
	@DatabaseField
	private String vehicleuserid;//用户ID

	public String getVehicleoutTimeActual() {
		return vehicleoutTimeActual;
	}

	public void setVehicleoutTimeActual(String vehicleoutTimeActual) {
		this.vehicleoutTimeActual = vehicleoutTimeActual;
	}

	@DatabaseField
	private String vehicleserviceDate;//服务日期

	public String getVehicleserviceDate() {
		return vehicleserviceDate;
	}

	public void setVehicleserviceDate(String vehicleserviceDate) {
		this.vehicleserviceDate = vehicleserviceDate;
	}
	@DatabaseField
	private int vehiclestatus;//当前状态
	/**
	 * vehiclecarID is separate from the record key. The first-login screen fills it from the
	 * server's carID, together with plateID and autoPay, and leaves every other field at its
	 * default.
	 */
	@DatabaseField
	private int vehiclecarID;//停车车辆ID

	public int getVehiclecarID() {
		return vehiclecarID;
	}

	public void setVehiclecarID(int vehiclecarID) {
		this.vehiclecarID = vehiclecarID;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}




	public String getVehicleuserid() {
		return vehicleuserid;
	}

	public void setVehicleuserid(String vehicleuserid) {
		this.vehicleuserid = vehicleuserid;
	}

	public int getVehiclerecordID() {
		return vehiclerecordID;
	}

	public void setVehiclerecordID(int vehiclerecordID) {
		this.vehiclerecordID = vehiclerecordID;
	}

	public String getVehicleplateID() {
		return vehicleplateID;
	}

	public void setVehicleplateID(String vehicleplateID) {
		this.vehicleplateID = vehicleplateID;
	}

	public String getVehicleinTime() {
		return vehicleinTime;
	}

	public void setVehicleinTime(String vehicleinTime) {
		this.vehicleinTime = vehicleinTime;
	}

	public String getVehicleoutTime() {
		return vehicleoutTime;
	}

	public void setVehicleoutTime(String vehicleoutTime) {
		this.vehicleoutTime = vehicleoutTime;
	}

	public int getVehiclestatus() {
		return vehiclestatus;
	}

	public void setVehiclestatus(int vehiclestatus) {
		this.vehiclestatus = vehiclestatus;
	}

	public int getVehicleautoPay() {
		return vehicleautoPay;
	}

	public void setVehicleautoPay(int vehicleautoPay) {
		this.vehicleautoPay = vehicleautoPay;
	}

	public int getVehiclepayStatus() {
		return vehiclepayStatus;
	}

	public void setVehiclepayStatus(int vehiclepayStatus) {
		this.vehiclepayStatus = vehiclepayStatus;
	}

	public String getVehicleoutTimeEstimate() {
		return vehicleoutTimeEstimate;
	}

	public void setVehicleoutTimeEstimate(String vehicleoutTimeEstimate) {
		this.vehicleoutTimeEstimate = vehicleoutTimeEstimate;
	}
}
