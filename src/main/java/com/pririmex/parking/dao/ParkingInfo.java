/*
 * Maps a car park record to an ORMLite table: its charge rule text, its name, its longitude and
 * latitude as floats, and a link to one VehicleManager row. The accessors only copy values and
 * validate nothing.
 */
package com.pririmex.parking.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ParkingInfo implements Serializable{
	@DatabaseField
	private String parkChargeRule;
	/**
	 * parkID is the primary key, so two records with the same parkID cannot exist as separate
	 * rows.
	 */
	@DatabaseField(id = true)
	private int parkID;
	@DatabaseField
	private String parkName;
	@DatabaseField
	private float parkLong;
	@DatabaseField
	private float parkLat;
	/**
	 * Only the linked VehicleManager's ID is stored in this row. foreignAutoRefresh makes ORMLite
	 * load that row's fields whenever a ParkingInfo is queried.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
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
