package com.pririmex.parking.model;

/**
 *  model层，数据源层。专门负责数据的存取
 */

public class BaseModel {

}
