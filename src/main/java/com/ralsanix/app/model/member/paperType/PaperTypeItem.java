/*
 * Binds the paper-type menu to views already in the activity layout: the mask shared with the
 * express menu, the title, the root and the close image.
 */
package com.ralsanix.app.model.member.paperType;

import android.view.View;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.common.MaskMenuItem;
import com.jalvebex.apps.R;

/**
 * 发票view类
 * 
 */
public class PaperTypeItem extends MaskMenuItem {
	public PaperTypeItem(AppsBaseActivityExt activityExt) {
		// A null activity leaves all four view fields unset instead of throwing.
		if (activityExt != null) {
			mMaskView = activityExt.findViewById(R.id.member_buy_mask);
			mTitleView = activityExt
					.findViewById(R.id.member_buy_paper_title);
			mMenuView = activityExt.findViewById(R.id.member_buy_paper_root);
			mCloseView = activityExt
					.findViewById(R.id.member_buy_paper_title_image);
		}
	}

	@Override
	public View fillView(View convert, AppsBaseActivityExt activityExt) {
		// Returns the given view unchanged, including null, because the rows are drawn by
		// PaperTypeListItem.
		return convert;
	}

}
