package com.pririmex.parking.module;

/**
 * module层，预处理从model传过来的数据
 */

public class BaseModule {
}
