/*
 * Feeds a ListView with paper-type choices. It keeps its own list of PaperTypeListItem, and each
 * item builds its own row view through fillView. A click on a row is passed back to that item's
 * doAction together with the activity, the parent and the position.
 */
package com.ralsanix.apps.childtab.memberCard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.member.paperType.PaperTypeListItem;

import java.util.ArrayList;
import java.util.List;

public class PaperTypeAdapter extends BaseAdapter {
	private AppsBaseActivityExt activityExt;
	private List<PaperTypeListItem> paperTypeItemList = new ArrayList<PaperTypeListItem>();
	
	public PaperTypeAdapter(AppsBaseActivityExt activityExt){
		this.activityExt = activityExt;
	}
	
	@Override
	public int getCount() {
		return paperTypeItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return paperTypeItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final PaperTypeListItem item = paperTypeItemList.get(position);
		// The item decides whether convertView is reused. If it returns null, no click listener is
		// attached and null is returned to the list.
		View itemView = item.fillView(convertView, activityExt);
		if(itemView!=null){
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.doAction(activityExt, v, parent, position);
				}
			});
		}
		return itemView;
	}

	/**
	 * A null argument leaves the current items in place; otherwise the contents are replaced. No
	 * change notification is sent here, so the list shows new items only after it redraws or the
	 * adapter is set again.
	 */
	public void resetData(List<PaperTypeListItem> paperTypeItems){
		if(paperTypeItems!=null){
			paperTypeItemList.clear();
			paperTypeItemList.addAll(paperTypeItems);
		}
	}
}
