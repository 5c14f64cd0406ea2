/*
 * Base database entity carrying an integer primary key marked by xUtils' @Id annotation.
 */
package com.ralsanix.common.db;

import com.lidroid.xutils.db.annotation.Id;

public class FrameDbBaseInfo {
	@Id
	int framwDbId;

	public void setFramwDbId(int framwDbId) {
		this.framwDbId = framwDbId;
	}

	public int getFramwDbId() {
		return framwDbId;
	}

}
