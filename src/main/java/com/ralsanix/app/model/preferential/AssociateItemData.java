/*
 * Declares an empty class with no fields or methods.
 */
package com.ralsanix.app.model.preferential;

public class AssociateItemData {

}
