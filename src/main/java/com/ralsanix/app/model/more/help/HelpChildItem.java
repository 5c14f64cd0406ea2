/*
 * Answer row of the help list: binds the item's title and content into the child view it is given,
 * reusing that view.
 */
package com.ralsanix.app.model.more.help;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.jalvebex.apps.R;

public class HelpChildItem extends AbstHelpItem {

	public HelpChildItem(){}
	
	public HelpChildItem(AbstHelpItem src){
		super(src);
	}

	/**
	 * A null convertView is returned unchanged, so the caller must inflate the child layout first;
	 * isExpand plays no part for child rows.
	 */
	@Override
	public View fillView(View convertView, boolean isExpand) {
		if(convertView != null){
			TextView title = (TextView)convertView.findViewById(R.id.more_help_child_title);
			TextView content = (TextView)convertView.findViewById(R.id.more_help_child_content);
			
			title.setText(this.title);
			content.setText(this.content);
			
		}
		return convertView;
	}
	
	@Override
	public void doAction(AppsBaseActivityExt baseActivity,
			View convertView, View rootView, int itemIndex) {
		ExpandableListView rootListView = (ExpandableListView)rootView;
	}

}
