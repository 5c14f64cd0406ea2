/*
 * List adapter for area results that shows a single loading row while it holds no items. When the
 * list is empty, getCount and getItem report one entry, the shared loading item, and getView tags
 * that row with it. A later real row can then recognise a recycled loading view and refuse to
 * reuse it. resetData replaces the contents with a synthetic "all" entry followed by the given
 * list, while updateData appends.
 */
package com.ralsanix.apps.childtab.perferential;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.common.Item;
import com.ralsanix.app.model.factory.CommonFactory;
import com.ralsanix.app.model.preferential.AreaItem;
import com.ralsanix.app.model.preferential.area.AreaNormalItem;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.List;

public class AreaResultAdapter extends BaseAdapter {
	private List<AreaItem> areaItemList = new ArrayList<AreaItem>();
	Item loadingItem = CommonFactory.getSmallLoadingItem();
	private AppsBaseActivityExt activity;

	public AreaResultAdapter(){
	}
	
	public AreaResultAdapter(AppsBaseActivityExt activity){
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
	    // For example, 0 areas give 1 loading row, and 3 areas give 3 rows.
	    return areaItemList.size() == 0 ? 1 : areaItemList.size();
	}

	@Override
	public Object getItem(int arg0) {
	    return areaItemList.size() == 0 ? loadingItem : areaItemList.get(arg0);
	}

	@Override
	public long getItemId(int itemId) {
		return itemId;
	}
	
	@Override
	public View getView(final int i, View view, final ViewGroup parentGroup) {
		View rowView;
		// deal with loadingItem
		if (areaItemList.size() == 0) {
			rowView = loadingItem.fillView(view, activity);
			rowView.setTag(loadingItem);
		} else {
			final AreaItem item = areaItemList.get(i);
			// A recycled view tagged with the loading item was built for the loading layout, so it
			// is dropped and the area item builds its own view.
			if (view != null && loadingItem.equals(view.getTag())) {
				view = null;
			}
			rowView = item.fillView(view, activity);
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row position is passed so that the item knows which entry was tapped.
					item.doAction(activity, v, parentGroup, i);
				}
			});
		}
		return rowView;
	}
	
	private AreaItem getAllItem(){
		AreaNormalItem allItem = new AreaNormalItem();
		// The "all" entry uses an empty city id and the localized "all" label.
		allItem.setNewsCityId("");
		allItem.setNewsCityName(activity.getResources().getString(R.string.common_all_item));
		return allItem;
	}
	
	public void updateData(List<AreaItem> list){
		if(areaItemList != null){
			areaItemList.addAll(list);
			notifyDataSetChanged();
		}else{
			areaItemList = list;
			notifyDataSetChanged();
		}
	}
	
	public void resetData(List<AreaItem> list){
		if(areaItemList != null){
			areaItemList.clear();
			// The "all" entry always goes first: resetting with 2 areas gives a count of 3, with
			// "all" at position 0.
			areaItemList.add(getAllItem());
			areaItemList.addAll(list);
			notifyDataSetChanged();
		}else{
			areaItemList = list;
			notifyDataSetChanged();
		}
	}
}
