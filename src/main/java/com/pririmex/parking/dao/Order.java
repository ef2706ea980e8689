/*
 * Parking order record persisted with ORMLite. Each annotated field becomes a column, and ORMLite
 * fills instances by reflection on those fields through the implicit no-argument constructor.
 * Serializable lets a whole order be written into a Bundle or Intent extra. Some fields have only
 * setters here, so their values are read back only through ORMLite or serialization.
 */
package com.pririmex.parking.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/*停车订单*/
@DatabaseTable
public class Order implements Serializable {
    /**
     * The server's data id is the primary key and is not generated locally, so two orders with the
     * same id map to the same row.
     */
    @DatabaseField(id = true)
    private int id;//服务端 dataID
    /**
     * No columnName is given, so each column is named after its field, and renaming a field
     * changes the table layout.
     */
    @DatabaseField
    private String orderID;//订单号
    @DatabaseField
    private String name;//订单名称
    /**
     * All money and duration values are whole numbers taken as received; nothing here converts
     * units or checks that they agree with each other.
     */
    @DatabaseField
    private int amount;//需支付金额
    /**
     * Dates and timeouts are kept as the raw strings received and are never parsed or compared
     * here.
     */
    @DatabaseField
    private String createDate;//创建时间
    @DatabaseField
    private int status;//订单状态
    @DatabaseField
    private String timeOut;//超时时间
    @DatabaseField
    private int realCharge;//实收费用
    @DatabaseField
    private int paidChargel;//已付费用
    @DatabaseField
    private int preferentialAmount;//优惠金额
    @DatabaseField
    private int preferentialTime;//优惠时长

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public int getRealCharge() {
        return realCharge;
    }

    public void setRealCharge(int realCharge) {
        this.realCharge = realCharge;
    }

    public int getPaidChargel() {
        return paidChargel;
    }

    public void setPaidChargel(int paidChargel) {
        this.paidChargel = paidChargel;
    }

    public int getPreferentialAmount() {
        return preferentialAmount;
    }

    public void setPreferentialAmount(int preferentialAmount) {
        this.preferentialAmount = preferentialAmount;
    }

    public void setPreferentialTime(int preferentialTime) {
        this.preferentialTime = preferentialTime;
    }
}
