/*
 * Shows help topics as an expandable list. The data comes from a JSON string resource parsed by
 * MoreDataFactory.getHelpData, and each HelpItem fills its own group or child row. Tapping a group
 * toggles its expansion by hand and consumes the click. Child rows cannot be selected.
 */
package com.ralsanix.apps.childtab.more;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.common.CommonViewAction;
import com.ralsanix.app.model.factory.MoreDataFactory;
import com.ralsanix.app.model.more.help.HelpItem;
import com.ralsanix.app.model.remotedata.ListRemoteData;
import com.jalvebex.apps.R;

import java.util.List;

public class HelpActivity extends AppsBaseActivityExt {
	public static final String INTENT_ACTION = "android.intent.action.more.help";
	@ViewInject(R.id.common_left_layout)
	View layout_back;
	@ViewInject(R.id.common_center_title_text)
	TextView titleView;
	@ViewInject(R.id.more_help_content_list)
	ExpandableListView helpList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_help);
		//inject view
		ViewUtils.inject(this);
		
		//set title text
		String title = getResources().getString(R.string.more_help_title);
		titleView.setText(title);
		
		// The help content comes from a bundled string resource, not from the network, even though
		// it is wrapped in ListRemoteData.
		String help_json = getResources().getString(R.string.more_help_content);
		ListRemoteData helpData = MoreDataFactory.getHelpData(help_json);
		ContentListAdapter listAdapter = new ContentListAdapter(helpData);
		helpList.setAdapter(listAdapter);
		// With the default indicator removed, the expanded state reaches the group row only
		// through the isExpanded flag passed to HelpItem.fillView.
		helpList.setGroupIndicator(null);
		helpList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// The group is toggled here, and returning true stops the list's default handling,
				// which would otherwise toggle it a second time.
				if(parent.isGroupExpanded(groupPosition)){
					parent.collapseGroup(groupPosition);
				}else{
					parent.expandGroup(groupPosition);
				}
				return true;
			}
		});
		
		//set backward event
		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonViewAction.goBack(v, HelpActivity.this);
			}
		});
		
	}


	
	/**
	 * Group and child ids are plain positions and hasStableIds is false, so the list does not rely
	 * on ids to keep expansion across data changes.
	 */
	private class ContentListAdapter extends BaseExpandableListAdapter{
		private GroupOnTouchListener gruopTouch;
		List<HelpItem> helpItems;
		
		public ContentListAdapter(ListRemoteData itemData){
			// Unchecked cast: the parsed data must be a list of HelpItem.
			helpItems = (List<HelpItem>) itemData.getData();
		}
		
		@Override
		public int getGroupCount() {
			return helpItems.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each group's getChildItems must return a list, since its size is read directly.
			List<HelpItem> children = helpItems.get(groupPosition).getChildItems();
			return children.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return helpItems.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			List<HelpItem> children = helpItems.get(groupPosition).getChildItems();
			return children.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// The child id is only the index within its group, so the same ids repeat across
			// groups.
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if(convertView==null){
				// Inflated without a parent; a recycled convertView is passed on to fillView as it
				// is.
				convertView = getLayoutInflater().inflate(R.layout.more_help_group, null);
			}
			HelpItem group = helpItems.get(groupPosition);
			return  group.fillView(convertView, isExpanded);
		}

		@Override
		public View getChildView(int groupPositon, int childPostion,
				boolean isExpanded, View convertView, ViewGroup parent) {
			List<HelpItem> children = helpItems.get(groupPositon).getChildItems();
			if(convertView==null){
				convertView = getLayoutInflater().inflate(R.layout.more_help_child, null);
				// Both branches call fillView, and a fresh view is inflated first; the view
				// returned is whatever fillView gives back.
				convertView = children.get(childPostion).fillView(convertView, isExpanded);
			}else{
				convertView = children.get(childPostion).fillView(convertView, isExpanded);
			}
			
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Returning false leaves child rows disabled, so tapping them does nothing.
			return false;
		}
		
		/**
		 * Passes a touch on a group to its HelpItem.doAction with the list and group position. It
		 * returns false so the touch still goes on to the list's normal group handling.
		 */
		private class GroupOnTouchListener implements View.OnTouchListener{
			private int gruopPos;
			public GroupOnTouchListener(int groupPos){
				gruopPos = groupPos;
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				HelpItem item = helpItems.get(gruopPos);
				item.doAction(HelpActivity.this, v, helpList, gruopPos);
				return false;
			}
		};
		
	}


}
