/*
 * Checks a phone number and a licence plate against fixed patterns; both methods throw on a null
 * argument.
 */
package com.pririmex.parking.util;

/**
 * 手机号与车牌号校验
 */
public class RegexUtils {
    /**
     * Exactly 11 digits, starting with 1 and then 3 to 9: 13800138000 passes and 12800138000
     * fails.
     */
    private static final String MOBILE = "^1[3-9]\\d{9}$";
    // 省份简称同 LicenseKeyboardUtil 的 province
    private static final String PLATE = "^[京津冀鲁晋蒙辽吉黑沪苏浙皖闽赣豫鄂湘粤桂渝川贵云藏陕甘青琼新港澳台宁][A-Z][A-Z0-9]{5}$";

    public static boolean isMobile(String mobile) {
        return mobile.matches(MOBILE);
    }

    public static boolean isPlate(String plate) {
        return plate.matches(PLATE);
    }
}
