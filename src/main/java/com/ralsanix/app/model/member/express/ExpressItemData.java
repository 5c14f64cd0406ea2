/*
 * Supplies a fixed list of two express options through getData, and nothing is fetched remotely.
 * Each option is built with chained setters that return the same ExpressListItem. Each option
 * pairs a list label, a price label, a label for the chosen state and an id taken from
 * MemberCommon.
 */
package com.ralsanix.app.model.member.express;

import com.lidroid.xutils.http.RequestParams;
import com.ralsanix.app.commonsetting.sammy.MemberCommon;
import com.ralsanix.app.model.remotedata.AbstRemoteData;
import com.ralsanix.app.model.remotedata.RemoteData;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 快递item数据
 * 
 * 
 */
public class ExpressItemData extends AbstRemoteData {

	/**
	 * Filled once in the constructor, and getData returns this same list object, so changes a
	 * caller makes are seen by every later getData call.
	 */
	private List<ExpressListItem> expressListItemList = new ArrayList<ExpressListItem>();

	public ExpressItemData() {
		expressListItemList.add(new ExpressListItem().setTypeRes(
				R.string.member_express_SF_inGD_item).setPriceRes(
				R.string.member_buy_price_13).setCurrentTypeRes(
				R.string.member_express_SF_inGD).setId(MemberCommon.EXPRESS_SF_INTO_GD));
		expressListItemList.add(new ExpressListItem().setTypeRes(
				R.string.member_express_SF_outGD_item).setPriceRes(
				R.string.member_buy_price_22).setCurrentTypeRes(
				R.string.member_express_SF_outGD).setId(MemberCommon.EXPRESS_SF_OUT_GD));
	}
	/**
	 * Every obtain method returns false and leaves the list untouched, and obtainTag returns null,
	 * so the contents come only from the constructor.
	 */
	@Override
	public boolean obtainDataBlock(Map<String, Object> params,
			String obtainDataUrl) {
		return false;
	}

	@Override
	public boolean obtainDataCallback(Map<String, Object> params,
			RemoteData.ObtainDataCallback callback, String obtainDataUrl,
			RemoteData remoteData) {
		return false;
	}

	@Override
	public boolean obtainDataCallback(RequestParams params,
			RemoteData.ObtainDataCallback callback, String obtainDataUrl,
			RemoteData remoteData) {
		return false;
	}

	@Override
	public boolean obtainData() {
		return false;
	}
	@Override
	public Object obtainTag() {
		return null;
	}
	@Override
	public Object getData() {
		return expressListItemList;
	}
	@Override
	public boolean obtainDataBlock(RequestParams params, String obtainDataUrl) {
		return false;
	}
}
