package com.kymjs.frame.databind;

/**
 * 视图与数据的绑定器
 */
public interface DataBinder {
}
