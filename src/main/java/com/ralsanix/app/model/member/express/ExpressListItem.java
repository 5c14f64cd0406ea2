/*
 * Holds one express option as Android string resource ids plus an id. It renders the option into a
 * row and, on click, reports itself through the activity's action caller. Resource ids become text
 * only inside fillView, so they must exist in the resources of the activity passed there.
 */
package com.ralsanix.app.model.member.express;

import android.view.View;
import android.widget.TextView;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.common.Item;
import com.jalvebex.apps.R;

/**
 * 快递订单item
 *
 */
public class ExpressListItem implements Item{
	/**
	 * typeRes and priceRes are shown in the row. currentTypeRes is only stored and exposed through
	 * its getter.
	 */
	private int typeRes;
	private int currentTypeRes;
	private int priceRes;
	private String id;
	@Override
	public void doAction(AppsBaseActivityExt baseActivity, View v,
						 View menuView, int titleRes) {
		// Wraps this item in an ExpressEvent under the name "callSetExpress". Unlike
		// PaperTypeListItem, a null activity here throws.
		baseActivity.getmActionCaller().call("callSetExpress",new ExpressEvent(this));
	}
	@Override
	public View fillView(View convert, AppsBaseActivityExt activityExt) {
		if(convert==null){
			// A new row is inflated only when no recycled view is given. A passed-in view must
			// contain both text views, or findViewById returns null and setText throws.
			convert=activityExt.getLayoutInflater().inflate(R.layout.member_buy_express_item, null);
		}
		String type=activityExt.getResources().getString(typeRes);
		String price=activityExt.getResources().getString(priceRes);
		TextView typeView=(TextView) convert.findViewById(R.id.member_buy_express_item_type);
		typeView.setText(type);
		TextView priceView=(TextView) convert.findViewById(R.id.member_buy_express_item_price);
		priceView.setText(price);
		return convert;
	}
	public int getPriceRes() {
		return priceRes;
	}
	public ExpressListItem setPriceRes(int priceRes) {
		this.priceRes=priceRes;
		return this;
	}
	public int getTypeRes() {
		return typeRes;
	}
	public ExpressListItem setTypeRes(int typeRes) {
		this.typeRes = typeRes;
		return this;
	}
	public int getCurrentTypeRes() {
		return currentTypeRes;
	}
	public ExpressListItem setCurrentTypeRes(int currentTypeRes) {
		this.currentTypeRes = currentTypeRes;
		return this;
	}

	public String getId() {
		return id;
	}

	public ExpressListItem setId(String id) {
		this.id = id;
		return this;
	}
}
