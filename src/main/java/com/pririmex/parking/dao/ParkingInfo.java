package com.pririmex.parking.dao;

import java.io.Serializable;

public class ParkingInfo implements Serializable{
	private String parkChargeRule;
	private int parkID;
	private String parkName;
	private float parkLong;
	private float parkLat;
	private VehicleManager vehicleManager;
	
	
	public VehicleManager getVehicleManager() {
		return vehicleManager;
	}
	public void setVehicleManager(VehicleManager vehicleManager) {
		this.vehicleManager = vehicleManager;
	}
	public String getParkChargeRule() {
		return parkChargeRule;
	}
	public void setParkChargeRule(String parkChargeRule) {
		this.parkChargeRule = parkChargeRule;
	}
	public int getParkID() {
		return parkID;
	}
	public void setParkID(int parkID) {
		this.parkID = parkID;
	}
	public String getParkName() {
		return parkName;
	}
	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
	public float getParkLong() {
		return parkLong;
	}
	public void setParkLong(float parkLong) {
		this.parkLong = parkLong;
	}
	public float getParkLat() {
		return parkLat;
	}
	public void setParkLat(float parkLat) {
		this.parkLat = parkLat;
	}
}
