/*
 * Feeds ResultItem rows to a ListView and shows one loading row whenever the item list is empty.
 * Each item fills its own view and handles its click through doAction with the activity, position
 * and parent. resetData replaces the items and updateData appends to them.
 */
package com.ralsanix.apps.childtab.perferential;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.common.Item;
import com.ralsanix.app.model.factory.CommonFactory;
import com.ralsanix.app.model.preferential.ResultItem;

import java.util.ArrayList;
import java.util.List;

public class ResultAdapter extends BaseAdapter {

	private List<ResultItem> mResultItems = new ArrayList<ResultItem>();

	/**
	 * Row shown in place of results while the list is empty.
	 */
	private Item loadingItem = CommonFactory.getBigLoadingItem();

	private AppsBaseActivityExt activityExt;

	public ResultAdapter(AppsBaseActivityExt activityExt) {
		this.activityExt = activityExt;
	}

	public int getCount() {
		// An empty list still reports one row, the loading item, with id 1: 0 items gives a count
		// of 1, 3 items give a count of 3.
		return mResultItems.size() == 0 ? 1 : mResultItems.size();
	}

	public Item getItem(int i) {
		return mResultItems.size() == 0 ? loadingItem : mResultItems.get(i);
	}

	public long getItemId(int i) {
		return mResultItems.size() == 0 ? 1L : i;
	}

	@Override
	public View getView(final int i, View view, final ViewGroup viewGroup) {
		if (mResultItems.size() == 0) {
			view = loadingItem.fillView(view, activityExt);
			view.setTag(loadingItem);
		} else {
			if (view != null) {
				// A recycled view tagged as the loading row is dropped, so the item builds a fresh
				// view instead of reusing the loading layout.
				if (loadingItem.equals(view.getTag())) {
					view = null;
				}
			}
			final ResultItem item = mResultItems.get(i);
			view = item.fillView(view, activityExt);
			if (view != null) {
				// A new click listener is set each time a row is filled, so a recycled view always
				// acts for its current item and position.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						item.doAction(activityExt, view, viewGroup, i);
					}
				});
			}
		}

		return view;
	}

	public void updateData(List<ResultItem> resultItems) {
		if (mResultItems != null) {
			// Appends to the current list, then notifies in both branches.
			mResultItems.addAll(resultItems);
		} else {
			mResultItems = resultItems;
		}
		notifyDataSetChanged();
	}

	public void resetData(List<ResultItem> resultItems) {
		Log.d("AppTag", "ResultAdapter.resetData");
		// Clears and refills the same list object; a null argument leaves it empty, which brings
		// back the loading row.
		if (mResultItems != null) {
			mResultItems.clear();
			if (resultItems != null) {
				mResultItems.addAll(resultItems);
			}
		} else {
			mResultItems = resultItems;
		}
		notifyDataSetChanged();
	}
}
