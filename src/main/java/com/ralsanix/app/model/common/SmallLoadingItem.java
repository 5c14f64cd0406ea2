/*
 * Builds the small loading placeholder row, which shows the default loading text and does nothing
 * when clicked.
 */
package com.ralsanix.app.model.common;

import android.view.View;
import android.widget.TextView;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.jalvebex.apps.R;

/**
 * 较小的LoadingItem
 * 
 */
public class SmallLoadingItem implements LoadingItem {

	@Override
	public void doAction(AppsBaseActivityExt baseActivity, View v,
			View parentView, int position) {
	}

	@Override
	public View fillView(View convertItem, AppsBaseActivityExt baseActivity) {
		// Yields null without an activity; otherwise it inflates a new view on each call, ignoring
		// convertItem, and sets its label.
		View result = null;
		if (baseActivity != null) {
			result = baseActivity.getLayoutInflater().inflate(
					R.layout.main_item_loading_small, null);
			TextView loadingText = (TextView) result
					.findViewById(R.id.main_item_loading_small_text);
			loadingText.setText(baseActivity.getResources().getString(
					R.string.default_loading));
		}
		return result;
	}

}
