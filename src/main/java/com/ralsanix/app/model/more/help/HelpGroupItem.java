/*
 * Question row of the help list: binds the title into a supplied group view, shows an up or down
 * arrow by expansion state, and on click toggles its own group in the enclosing
 * ExpandableListView.
 */
package com.ralsanix.app.model.more.help;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.jalvebex.apps.R;

public class HelpGroupItem extends AbstHelpItem {

	public HelpGroupItem(){}
	
	public HelpGroupItem(HelpGroupItem src){
		super(src);
		
	}

	/**
	 * isExpand picks the icon, true for the up arrow and false for the down one; a null view is
	 * returned as is.
	 */
	@Override
	public View fillView(View convertView, boolean isExpand) {
		if (convertView != null) {
			TextView title = (TextView)convertView.findViewById(R.id.more_help_group_title);
			
			title.setText(this.title);
			
			ImageView iv = (ImageView)convertView.findViewById(R.id.more_help_group_icon);
			if(isExpand){
				iv.setImageResource(R.drawable.more_help_03_up);
			}else{
				iv.setImageResource(R.drawable.more_help_03_down);
			}
		}
		return convertView;
	}
	
	@Override
	public void doAction(AppsBaseActivityExt baseActivity,
			View convertView, View rootView, int itemIndex) {
		// itemIndex must be the group position, since it goes straight to isGroupExpanded,
		// collapseGroup and expandGroup.
		ExpandableListView rootListView = (ExpandableListView)rootView;
		if(rootListView != null){
			if(rootListView.isGroupExpanded(itemIndex)){
				rootListView.collapseGroup(itemIndex);
			}else{
				rootListView.expandGroup(itemIndex);
			}
		}
	}

}
