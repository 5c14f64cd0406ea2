/*
 * Parses a city-list JSON reply into a flat list where each letter title row is followed by the
 * cities under that letter. A request is sent only through the RequestParams callback variant, as
 * a POST with this object as the RemoteData target. Every other fetch entry point does nothing and
 * returns false. getData works on sourceStr, which the one-argument constructor sets or which is
 * inherited from AbstRemoteData.
 */
package com.ralsanix.app.model.preferential;

import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralsanix.app.commonsetting.ResponseCode;
import com.ralsanix.app.model.preferential.area.AreaGroupItem;
import com.ralsanix.app.model.preferential.area.AreaNormalItem;
import com.ralsanix.app.model.preferential.area.AreaResponseBody;
import com.ralsanix.app.model.preferential.area.AreaResponseRoot;
import com.ralsanix.app.model.preferential.area.LetterTitleItem;
import com.ralsanix.app.model.remotedata.AbstRemoteData;
import com.ralsanix.app.model.remotedata.ListRemoteData;
import com.ralsanix.app.model.remotedata.RemoteData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AreaItemData extends AbstRemoteData implements ListRemoteData {

	private RequestParams requestParams;

	/**
	 * A null sourceStr leaves the inherited value in place.
	 */
	public AreaItemData(String sourceStr) {
		super();
		if (sourceStr != null) {
			this.sourceStr = sourceStr;
		}
	}

	public AreaItemData() {

	}

	
	@Override
	public boolean obtainData() {
		return false;
	}

	@Override
	public boolean obtainDataBlock(Map<String, Object> args, String path) {
	    return false;
	}

	@Override
	public boolean obtainDataBlock(RequestParams args, String path) {
		return false;
	}

	@Override
	public boolean obtainDataCallback(Map<String, Object> args,
			RemoteData.ObtainDataCallback callback, String path, RemoteData rd) {
	    return false;
	}

	/**
	 * Ignores rd and always passes this object as the RemoteData target.
	 */
	@Override
	public boolean obtainDataCallback(RequestParams args,
			RemoteData.ObtainDataCallback callback, String path, RemoteData rd) {
		obtainRemoteDataCallback(HttpRequest.HttpMethod.POST, args, callback, path, this);
	    return true;
	}

	@Override
	public Object obtainTag() {
		return obtainTag;
	}

	@Override
	public List getData() {
		Log.d("SampleApp", "get data - sourceStr:" + sourceStr);
		List result = new ArrayList();
		Gson gson = new Gson();
		// Gson returns null for a null source, and the check below turns that into an empty list.
		AreaResponseRoot areaResponseRoot = gson.fromJson(sourceStr, AreaResponseRoot.class);
		if (areaResponseRoot == null) {
			return result;
		}
		
		int responseCode = areaResponseRoot.getRESPONSE_CODE(); 
		String responseInfo = areaResponseRoot.getRESPONSE_CODE_INFO();
		// Only an OK code is parsed. Any other code goes to responseCodeHandle, and the list is
		// returned empty.
		if(responseCode == ResponseCode.RESPONSE_STATUS_OK)
		{
			AreaResponseBody response = areaResponseRoot.getRESPONSE_RESULT();
			if(response != null)
			{
				List<AreaGroupItem> newsCitys = response.getNewsCityList();

				// Example: a group with letter A and two cities yields three entries: the A title
				// row, then both cities, each tagged with A.
				for(AreaGroupItem item:newsCitys)
				{
					String cityFirstChar = item.getNewsCityFirstChar();
					List<AreaNormalItem> subCities = item.getNewsCityInCharList();
					//添加标题栏
					LetterTitleItem letterTitleItem = new LetterTitleItem();
					letterTitleItem.setCityLetter(cityFirstChar);
					result.add(letterTitleItem);
					
					for(AreaNormalItem subItem:subCities)
					{
						//添加子项
						subItem.setCityLetter(cityFirstChar);
						result.add(subItem);
					}
					
				}
			}
		}
		else
		{
			responseCodeHandle(responseCode, responseInfo);
		}    
		return result == null ? new ArrayList():result; 
	}

}
