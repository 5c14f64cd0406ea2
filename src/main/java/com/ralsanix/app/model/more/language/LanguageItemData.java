/*
 * Builds the fixed language choices for the language screen: getData creates one
 * NormalLanguageItem per entry of order, in that order, holding its language id and the string
 * resource looked up in the shared mapping. Every fetch method returns false, so no network access
 * takes place.
 */
package com.ralsanix.app.model.more.language;

import com.lidroid.xutils.http.RequestParams;
import com.ralsanix.app.commonsetting.sammy.LanguageCommon;
import com.ralsanix.app.model.remotedata.AbstRemoteData;
import com.ralsanix.app.model.remotedata.ListRemoteData;
import com.ralsanix.app.model.remotedata.RemoteData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LanguageItemData extends AbstRemoteData implements ListRemoteData{

	/**
	 * Every value in order needs an entry here, since a missing one unboxes to a
	 * NullPointerException in getData.
	 */
	private Map<Object, Integer> language_hm = LanguageCommon
			.getLanguageMapping();

	// display order of the languages
	private Object[] order = new Object[]{
			LanguageCommon.SIMPLIFIED_CHINESE, LanguageCommon.TRADITIONAL_CHINESE, LanguageCommon.JAPANESE, LanguageCommon.ENGLISH
	};
	
	private List<LanguageItem> items = new ArrayList<LanguageItem>();

	@Override
	public List getData() {
		int languageRes = 0;
		// The same list is cleared and refilled on each call, so it holds exactly four items
		// afterwards.
		items.clear();
		
		for(Object order_val : order){
			languageRes = this.language_hm.get(order_val);
			NormalLanguageItem item = new NormalLanguageItem();
			item.setTextRes(languageRes);
			item.setId(order_val);
			items.add(item);
		}
		
		return items;
	}

	@Override
	public boolean obtainData() {
		return false;
	}

	@Override
	public boolean obtainDataBlock(Map<String, Object> params, String url) {
		return false;
	}

	@Override
	public boolean obtainDataBlock(RequestParams params, String url) {
		return false;
	}

	@Override
	public boolean obtainDataCallback(Map<String, Object> params,
			RemoteData.ObtainDataCallback callBack, String url, RemoteData threadData) {
		return false;
	}

	@Override
	public boolean obtainDataCallback(RequestParams params,
			RemoteData.ObtainDataCallback callBack, String url, RemoteData threadData) {
		return false;
	}

	@Override
	public Object obtainTag() {
		return null;
	}

}
