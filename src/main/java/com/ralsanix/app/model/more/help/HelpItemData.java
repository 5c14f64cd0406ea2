/*
 * Local data source for the help screen: every fetch method returns false, and getData parses the
 * stored source string into groups. Each JSON entry under helplist becomes a HelpGroupItem titled
 * by its question, holding one HelpChildItem whose content is the answer, which gives the two
 * levels an expandable list needs.
 */
package com.ralsanix.app.model.more.help;

import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.ralsanix.app.model.remotedata.AbstRemoteData;
import com.ralsanix.app.model.remotedata.ListRemoteData;
import com.ralsanix.app.model.remotedata.RemoteData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 组， 问题列表 子项，答案
 */
public class HelpItemData extends AbstRemoteData implements ListRemoteData {
	
	private List<HelpItem> groupItems;
	
	public HelpItemData(){
		if(groupItems == null){
			groupItems = new ArrayList<HelpItem>();
		}
	}

	/**
	 * A null source is stored as an empty string, which later parses to an empty list.
	 */
	public HelpItemData(String src){
		if(groupItems == null){
			groupItems = new ArrayList<HelpItem>();
		}
		this.sourceStr = (src == null ? "" : src);
	}

	@Override
	public boolean obtainData() {
		return false;
	}

	@Override
	public Object obtainTag() {
		return this.obtainTag;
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

	/**
	 * Each call clears and rebuilds the same list instance, so a list returned earlier changes
	 * too.
	 */
	@Override
	public List<HelpItem> getData() {
		this.groupItems.clear();
		parserJSONString(sourceStr);
		
		return this.groupItems;
	}

	private void parserJSONString(String json) {
		// Null or empty input leaves the list empty.
		if(json == null || "".equals(json)){
			
		}else{
			Log.d("SampleApp",
					"HelpItemData - json string:" + json);
			JSONObject rootObject;
			JSONArray helpList;
			JSONObject item;
			try {
				rootObject = new JSONObject(json);
				helpList = rootObject.getJSONArray("helplist");
				
				// Example: {"helplist":[{"question":"Q","answer":"A"}]} yields one group titled Q
				// whose only child has an empty title and content A.
				for(int i=0; i < helpList.length(); i++){
					item = helpList.optJSONObject(i);
					Log.d("SampleApp",
							"parserJSONString - item:" + item);
					//groupTitle
					String groupTitle = item.getString("question");
					//childContent
					String content = item.getString("answer");
					
					HelpGroupItem group = new HelpGroupItem();
					group.setTitle(groupTitle);
					
					HelpChildItem child = new HelpChildItem();
					child.setTitle("");
					child.setContent(content);
					
					group.addChild(child);
					//in the last..., put the group into list
					this.groupItems.add(group);
				}
			} catch (JSONException e) {
				// A missing key or malformed JSON stops parsing here; groups added before the
				// failure stay in the list.
				Log.e("SampleApp",
						"HelpItemData - parser json string error", e);
				e.printStackTrace();
			}
		}
	}
}
