/*
 * Binds the express menu to views that already exist in the activity layout: the constructor looks
 * up the menu root, close image, title and the mask that PaperTypeItem also uses.
 */
package com.ralsanix.app.model.member.express;

import android.view.View;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.common.MaskMenuItem;
import com.jalvebex.apps.R;

/**
 * 快递view
 *
 */
public class ExpressItem extends MaskMenuItem{
	public ExpressItem(AppsBaseActivityExt activityExt){
		mMenuView=activityExt.findViewById(R.id.member_express_root);
		mCloseView=activityExt.findViewById(R.id.member_express_title_image);
		mTitleView=activityExt.findViewById(R.id.member_express_title);
		mMaskView=activityExt.findViewById(R.id.member_buy_mask);
	}
	@Override
	public View fillView(View convert, AppsBaseActivityExt activityExt) {
		if(convert==null){
			// When no view is passed in, the existing express view is looked up instead of
			// inflating a new one; a non-null view is returned unchanged.
			convert=activityExt.findViewById(R.id.member_buy_express);
		}
		return convert;
	}
}
