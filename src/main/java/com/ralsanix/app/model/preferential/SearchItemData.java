/*
 * Turns news results into search hits. Every fetch is delegated to a list source obtained from
 * PreferentialFactory, and getData copies each result's sort id, title and URL into a new
 * SearchSimpleItem. The callback variants ignore rd and pass this object instead. obtainTag also
 * comes from the delegate.
 */
package com.ralsanix.app.model.preferential;

import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.ralsanix.app.model.factory.PreferentialFactory;
import com.ralsanix.app.model.remotedata.AbstRemoteData;
import com.ralsanix.app.model.remotedata.ListRemoteData;
import com.ralsanix.app.model.remotedata.RemoteData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchItemData extends AbstRemoteData implements ListRemoteData {
	
	private ListRemoteData resultRemoteData;
	
	public SearchItemData(String sourceStr) {
		// Running the no-argument constructor first creates the delegate before sourceStr is set.
		this();
		if(sourceStr != null)
		{
			this.sourceStr = sourceStr;
		}
	}

	public SearchItemData() {
		resultRemoteData = PreferentialFactory.getResultListData();
	}

	@Override
	public boolean obtainData() {
		return resultRemoteData.obtainData();
	}

	@Override
	public boolean obtainDataBlock(Map<String, Object> args, String path) {
		return resultRemoteData.obtainDataBlock(args, path);
	}

	@Override
	public boolean obtainDataBlock(RequestParams args, String path) {
		return resultRemoteData.obtainDataBlock(args, path);
	}

	@Override
	public boolean obtainDataCallback(Map<String, Object> args,
			RemoteData.ObtainDataCallback callback, String path, RemoteData rd) {
		// Returns true whatever the delegate returns.
		resultRemoteData.obtainDataCallback(args, callback, path, this);
		return true;
	}

	@Override
	public boolean obtainDataCallback(RequestParams args,
			RemoteData.ObtainDataCallback callback, String path, RemoteData rd) {
		resultRemoteData.obtainDataCallback(args, callback, path, this);
		return true;
	}

	@Override
	public Object obtainTag() {
		return resultRemoteData.obtainTag();
	}

	@Override
	public List getData() {
		// The delegate's list is taken as ResultItem entries, so an element of another type throws
		// ClassCastException in the loop below. A null list gives an empty result.
		List<ResultItem> resultItems = resultRemoteData.getData();
		List<SearchItem> result = new ArrayList<SearchItem>();
		if(resultItems != null)
		{
			SearchSimpleItem searchSimpleItem = null;
			for(ResultItem resultItem : resultItems)
			{
				searchSimpleItem = new SearchSimpleItem();
				String id = resultItem.getNewsSortId();
				String title = resultItem.getNewsTitle();
				String url = resultItem.getNewsUrl();
				Log.i("SampleApp", "id:"+id+" title:"+title+" url:"+url);
				searchSimpleItem.setNewsSortId(id);
				searchSimpleItem.setNewsTitle(title);
				searchSimpleItem.setNewsUrl(url);
				result.add(searchSimpleItem);
			}
		}
		return result;
	}

}
