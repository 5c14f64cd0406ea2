/*
 * Fetches a page of news results by POST and parses the reply into ResultItem entries. Request
 * parameters arrive either ready-made as RequestParams or as a Map that setUpRequestParams turns
 * into a request body. The area, type, keyword, start and pageSize fields keep the last values
 * given, so later Map calls reuse them for any key left out. Callback requests go to rd when it is
 * given, otherwise to this object, and getData reads the reply from sourceStr.
 */
package com.ralsanix.app.model.preferential;

import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.commonsetting.sammy.PreferentialCommon;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.preferential.result.ResultResponseBody;
import com.ralsanix.app.model.preferential.result.ResultResponseRoot;
import com.ralsanix.app.model.remotedata.AbstRemoteData;
import com.ralsanix.app.model.remotedata.ListRemoteData;
import com.ralsanix.app.model.remotedata.RemoteData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResultItemData extends AbstRemoteData implements ListRemoteData {

	/**
	 * These fields persist between requests. Each one is replaced only when the Map supplies a
	 * non-null value for its key.
	 */
	private String areaId = "";		//对应新闻接口  newsCityId
	private String typeId = "";		//对应新闻接口中的  newsSortId
	private String keyword = "";	//对应关键字接口中的  keyword
	private String start = "0";  //返回记录的游标起始值
	private String pageSize =  "20";//返回记录的最大值
	
	public ResultItemData(String sourceStr) {
		if (sourceStr != null) {
			this.sourceStr = sourceStr;
		}
	}

	public ResultItemData() {
	}

	@Override
	public boolean obtainData() {
		return false;
	}

	@Override
	public boolean obtainDataBlock(Map<String, Object> args, String path) {
		RequestParams params = setUpRequestParams(args);
		return obtainRemoteDataBlock(HttpRequest.HttpMethod.POST, params, path);
	}

	@Override
	public boolean obtainDataBlock(RequestParams args, String path) {
		return obtainRemoteDataBlock(HttpRequest.HttpMethod.POST, args, path);
	}

	@Override
	public boolean obtainDataCallback(Map<String, Object> args,
			RemoteData.ObtainDataCallback callback, String path, RemoteData rd) {
		// A null rd falls back to this object as the RemoteData target.
		RemoteData remoteData = (rd == null ? this : rd);
		RequestParams params = setUpRequestParams(args);
		obtainRemoteDataCallback(HttpRequest.HttpMethod.POST, params, callback, path,
				remoteData);
		return true;
	}

	@Override
	public boolean obtainDataCallback(RequestParams args,
			RemoteData.ObtainDataCallback callback, String path, RemoteData rd) {
		RemoteData remoteData = (rd == null ? this : rd);
		obtainRemoteDataCallback(HttpRequest.HttpMethod.POST, args, callback, path,
				remoteData);
		return true;
	}

	@Override
	public Object obtainTag() {
		return obtainTag;
	}

	@Override
	public List getData() {
		List<ResultItem> result = new ArrayList<ResultItem>();
		Gson gson = new Gson();
		// A null body or news list throws inside the try. The catch then returns the list built so
		// far, which is empty.
		try {
			ResultResponseRoot root = gson.fromJson(sourceStr,
					ResultResponseRoot.class);
			// No response code is checked here, so the body is read whenever the root parses.
			if (root != null) {
				ResultResponseBody resultBody = root.getRESPONSE_RESULT();
				List<com.ralsanix.app.model.preferential.result.ResultSimpleItem> resultSimpleItems = resultBody.getNewsList();
				for(com.ralsanix.app.model.preferential.result.ResultSimpleItem tmpItem: resultSimpleItems)
				{
					result.add(tmpItem);
				}
			}
		} catch (Exception e) {
			Log.e("SampleApp", "parser remote json object error", e);
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Builds the base request from the result request code and the language, then adds newsCityId,
	 * newsSortId, keyword, start and pageSize. args must not be null, and each value read from it
	 * must be a String, or the cast throws ClassCastException. Example: a first call with
	 * newsCityId 12, then a second call with only start 20, makes the second request send
	 * newsCityId 12, start 20 and pageSize 20.
	 */
	private RequestParams setUpRequestParams(Map<String, Object> args)
	{
		RequestParams mRequest = RequestBaseInfo.createRequestBaseInfo(PreferentialCommon.REQUEST_CODE_RESULT, RequestCode.LanguageType);
		
		String tmpAreaId = (String) args.get("newsCityId");
		if(tmpAreaId != null)
		{
			areaId = tmpAreaId;
			mRequest.addBodyParameter("newsCityId", areaId);
		}
		else
		{
			if(areaId != null)
			{
				mRequest.addBodyParameter("newsCityId", areaId);
			}
			else
			{
				mRequest.addBodyParameter("newsCityId", "");
			}
		}
		String tmpTypeId = (String) args.get("newsSortId");
		if(tmpTypeId != null)
		{
			typeId = tmpTypeId;
			mRequest.addBodyParameter("newsSortId", typeId);
		}
		else
		{
			if(typeId != null)
			{
				mRequest.addBodyParameter("newsSortId", typeId);
			}
			else
			{
				mRequest.addBodyParameter("newsSortId", "");
			}
		}
		String tmpKeyword = (String) args.get("keyword");
		if(tmpKeyword != null)
		{
			keyword = tmpKeyword;
			mRequest.addBodyParameter("keyword", keyword);
		}
		else
		{
			if(keyword != null)
			{
				mRequest.addBodyParameter("keyword", keyword);
			}
			else
			{
				mRequest.addBodyParameter("keyword", "");
			}
		}
		
		// start and pageSize follow the same keep-last rule, but with no empty-string fallback.
		start = args.get("start") == null ? start:(String) args.get("start");
		pageSize = args.get("pageSize") == null ? pageSize:(String) args.get("pageSize");
		
		mRequest.addBodyParameter("start", start);
		mRequest.addBodyParameter("pageSize", pageSize);
		
		// The log shows only area, type and keyword, not the paging values.
		printRequestParams();
		return mRequest;
	}
	
	private void printRequestParams()
	{
		Log.d("SampleApp", "result request params:[area id:"+areaId+"][type id:"+typeId+"][keyword:"+keyword+"]");
	}

}
