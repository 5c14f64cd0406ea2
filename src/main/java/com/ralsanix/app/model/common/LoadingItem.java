/*
 * Marks an Item as a loading placeholder row; it adds no members.
 */
package com.ralsanix.app.model.common;

public interface LoadingItem extends Item {

}
