/*
 * Holds a string id and two int values, costRes and typeRes; the setters return this so they can
 * be chained.
 */
package com.ralsanix.app.model.member;

public class ExpressBean {

	private String id;

	private int costRes;

	private int typeRes;

	public String getId() {
		return id;
	}

	public ExpressBean setId(String id) {
		this.id = id;
		return this;

	}

	public int getCostRes() {
		return costRes;
	}

	public ExpressBean setCostRes(int costRes) {
		this.costRes = costRes;
		return this;
	}

	public int getTypeRes() {
		return typeRes;
	}

	public ExpressBean setTypeRes(int typeRes) {
		this.typeRes = typeRes;
		return this;
	}
}
