/*
 * Empty marker interface; it declares no methods for implementing model classes.
 */
package com.ralsanix.common.model;

public interface BaseInfo {

}
