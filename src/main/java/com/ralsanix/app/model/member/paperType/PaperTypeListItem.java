/*
 * Holds one paper type as a string resource id and an id, and renders it as a single text row. On
 * click it reports itself as a PaperTypeEvent through the activity's action caller.
 */
package com.ralsanix.app.model.member.paperType;

import android.view.View;
import android.widget.TextView;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.common.Item;
import com.jalvebex.apps.R;

/**
 * 发票item
 * 
 *
 */
public class PaperTypeListItem implements Item {
	private int paperTypeRes;
	/**
	 * Set from paperTypeRes each time fillView runs. Until the row is first drawn it stays null,
	 * unless setPaperValue was called, and a later draw overwrites any value set by hand.
	 */
	private String paperValue;
	private String id;
	@Override
	public void doAction(AppsBaseActivityExt baseActivity, View v,
						 View menuView, int titleRes) {
		// A null activity makes the click do nothing.
		if(baseActivity!=null){
			baseActivity.getmActionCaller().call("callSetPaper",new PaperTypeEvent(this));
		}
	}
	@Override
	public View fillView(View convert, AppsBaseActivityExt activityExt) {
		if(convert==null){
			convert=activityExt.getLayoutInflater().inflate(R.layout.member_buy_paper_item, null);
		}
		TextView paperType=(TextView) convert.findViewById(R.id.member_buy_paper_item_text);
		paperValue=activityExt.getResources().getString(paperTypeRes);
		paperType.setText(paperValue);
		return convert;
	}
	public int getPaperTypeRes() {
		return paperTypeRes;
	}
	public PaperTypeListItem setPaperTypeRes(int paperTypeRes) {
		this.paperTypeRes = paperTypeRes;
		return this;
	}
	public String getPaperValue() {
		return paperValue;
	}
	public PaperTypeListItem setPaperValue(String paperValue) {
		this.paperValue = paperValue;
		return this;
	}
	public String getId() {
		return id;
	}
	public PaperTypeListItem setId(String id) {
		this.id = id;
		return this;
	}
	
}
