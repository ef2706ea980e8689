/*
 * Logged-in user stored with ORMLite and keyed by userID, holding the token and phone number from
 * login. It declares no accessors, so its fields are filled and read by reflection.
 */
package com.pririmex.parking.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 登录用户，由 Gson 从登录返回的 data 填充
 */
@DatabaseTable
public class User {
    @DatabaseField(id = true)
    private int userID;//用户ID
    @DatabaseField
    private String token;
    @DatabaseField
    private String phone;//手机号
}
