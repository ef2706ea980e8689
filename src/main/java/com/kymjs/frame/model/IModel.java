/*
 * Declares a generic interface with no members, so implementing it adds no behaviour.
 */
package com.kymjs.frame.model;

public interface IModel<T> {

}
