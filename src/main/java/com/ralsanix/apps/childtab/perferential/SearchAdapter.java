/*
 * Feeds SearchItem rows to the search ListView and uses a small loading row whenever the result
 * list is empty. Each item fills its own view and runs doAction with the activity when its row is
 * clicked. resetData replaces the results, as on a new response or when the panel closes with
 * null, and updateData appends.
 */
package com.ralsanix.apps.childtab.perferential;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.common.Item;
import com.ralsanix.app.model.factory.CommonFactory;
import com.ralsanix.app.model.preferential.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
	// 保存搜索手写的结果
	private List<SearchItem> searchItemList = new ArrayList<SearchItem>();
	// 小等待页面
	private Item loadingItem = CommonFactory.getSmallLoadingItem();

	private AppsBaseActivityExt activityExt;

	public SearchAdapter(AppsBaseActivityExt activityExt) {
		this.activityExt = activityExt;
	}

	@Override
	public int getCount() {
		// An empty list reports one row, the small loading item, with id 1; otherwise count and
		// ids follow the results.
		return searchItemList.size() == 0 ? 1 : searchItemList.size();
	}

	@Override
	public Object getItem(int i) {
		return searchItemList.size() == 0 ? loadingItem : searchItemList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return searchItemList.size() == 0 ? 1L : i;
	}

	@Override
	public View getView(final int i, View view, final ViewGroup viewGroup) {
		if (searchItemList.size() == 0) {
			view = loadingItem.fillView(view, activityExt);
			view.setTag(loadingItem);
		} else {
			if (view != null) {
				// A recycled loading-row view is dropped so the search item gets a fresh view to
				// fill.
				if (loadingItem.equals(view.getTag())) {
					view = null;
				}
			}
			final SearchItem item = searchItemList.get(i);
			view = item.fillView(view, activityExt);
			if (view != null) {
				// Rebinds the click on every fill so a recycled row acts for its current item and
				// position.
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

	public void updateData(List<SearchItem> searchItems) {
		if (searchItemList != null) {
			searchItemList.addAll(searchItems);
			// The list is notified only in the branch that appends to the existing list.
			this.notifyDataSetChanged();
		} else {
			searchItemList = searchItems;
		}
	}

	public void resetData(List<SearchItem> searchItems) {
		if (searchItemList != null) {
			// Clears and refills the same list; resetData(null) leaves it empty, so the adapter
			// falls back to the loading row.
			searchItemList.clear();
			if (searchItems != null) {
				searchItemList.addAll(searchItems);
			}
			this.notifyDataSetChanged();
		} else {
			searchItemList = searchItems;
		}
	}
}
