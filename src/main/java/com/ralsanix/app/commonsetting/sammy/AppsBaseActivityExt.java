/*
 * Extends the swipe-back base activity with a remote caller and an action caller for each
 * activity. Both are created from their default implementations when the activity object is built,
 * and both are exposed through getters.
 */
package com.ralsanix.app.commonsetting.sammy;

import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.ralsanix.app.model.common.ActionCaller;
import com.ralsanix.app.model.common.DefaultAcionCaller;
import com.ralsanix.app.model.remotedata.DefaultRemoteCaller;
import com.ralsanix.app.model.remotedata.RemoteCaller;

public class AppsBaseActivityExt extends AppsBaseActivity {

	protected RemoteCaller mRemoteCaller = new DefaultRemoteCaller();
	
	protected ActionCaller mActionCaller = new DefaultAcionCaller();
	
	public RemoteCaller getRemoteCaller(){
		return mRemoteCaller;
	}
	public ActionCaller getmActionCaller() {
		return mActionCaller;
	}

}
