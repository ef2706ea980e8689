package com.pririmex.parking.dao;

import java.io.Serializable;

/*停车*/
public class VehicleManager implements Serializable {
	private int vehicleautoPay;//自动支付
	private String vehicleinTime;//服务开始时间
	private String vehicleoutTime;//离场时间
	private String vehicleoutTimeEstimate;//预计离场时间
	private String vehicleoutTimeActual;//实际离场时间
	private int vehiclepayStatus;//缴费状态
	private String vehicleplateID;//车牌号码
	private Order order;//当前停车订单
	private int vehiclerecordID;//停车订单ID
	private String vehicleuserid;//用户ID

	public String getVehicleoutTimeActual() {
		return vehicleoutTimeActual;
	}

	public void setVehicleoutTimeActual(String vehicleoutTimeActual) {
		this.vehicleoutTimeActual = vehicleoutTimeActual;
	}

	private String vehicleserviceDate;//服务日期

	public String getVehicleserviceDate() {
		return vehicleserviceDate;
	}

	public void setVehicleserviceDate(String vehicleserviceDate) {
		this.vehicleserviceDate = vehicleserviceDate;
	}
	private int vehiclestatus;//当前状态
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
