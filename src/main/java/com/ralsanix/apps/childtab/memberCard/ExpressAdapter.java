/*
 * Adapts a list of ExpressListItem objects to a ListView, letting each item build its own row and
 * handle its own click. resetData replaces the rows. getView asks the item to fill the recycled
 * view, then attaches a click listener that passes the activity, the row, the parent list and the
 * position to the item's doAction.
 */
package com.ralsanix.apps.childtab.memberCard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.member.express.ExpressListItem;

import java.util.ArrayList;
import java.util.List;

public class ExpressAdapter extends BaseAdapter{

	private List<ExpressListItem> expressListItemList = new ArrayList<ExpressListItem>();
	private AppsBaseActivityExt activityExt;
	
	public ExpressAdapter(AppsBaseActivityExt activityExt){
		this.activityExt = activityExt;
	}
	@Override
	public int getCount() {
		return expressListItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return expressListItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ExpressListItem item = expressListItemList.get(position); 
		// If fillView returns null, no click listener is attached and null is returned to the
		// list.
		final View itemView = item.fillView(convertView, activityExt);
		if(itemView != null){
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					item.doAction(activityExt, view, parent, position);
				}
			});
		}
		return itemView;
	}
	
	/**
	 * A null argument keeps the current rows. Otherwise the items are copied into the adapter's
	 * own list, so later adds or removes on the caller's list do not reach the adapter.
	 */
	public void resetData(List<ExpressListItem> expressListItems){
		if(expressListItems != null){
			expressListItemList.clear();
			expressListItemList.addAll(expressListItems);
		}
	}
	
}
