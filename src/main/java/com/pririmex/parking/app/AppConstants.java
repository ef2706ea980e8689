/*
 * Declares an empty public class with no fields or methods.
 */
package com.pririmex.parking.app;

public class AppConstants {

}
