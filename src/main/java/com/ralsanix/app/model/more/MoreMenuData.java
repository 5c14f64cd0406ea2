/*
 * Local data source for the "more" menu that needs no network, so its remote-request methods
 * return false and obtainTag returns null. The constructor fills a map from title string resource
 * to intent action. getData turns the fixed itemOrder array into menu item objects, choosing the
 * item class by title.
 */
package com.ralsanix.app.model.more;

import com.lidroid.xutils.http.RequestParams;
import com.ralsanix.app.model.remotedata.ListRemoteData;
import com.ralsanix.app.model.remotedata.RemoteData;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreMenuData implements ListRemoteData {

	private List<MoreMenuItem> items;
	private boolean obtainStatu = false;
	//菜单标题资源与对应的action
	private HashMap<Integer, String> hm_itemInfo;
	//菜单项显示的顺序
	private int[] itemOrder = {R.string.more_aboutUs_title, R.string.more_hotelShop_title,
			R.string.more_feedback_title, R.string.more_cleanCache_title,
			R.string.more_language_title,R.string.more_help_title};
	
	
	/**
	 * <p>方法描述：无参构造函数，默认构造函数</p>
	 */
	public MoreMenuData() {
		//初始化集合
		items = new ArrayList<MoreMenuItem>();
		// Map keys are string resource ids. The cache entry maps to null because clearing runs in
		// CleanCacheItem rather than through an intent.
		hm_itemInfo = new HashMap<Integer, String>();

		//填充数据
		obtainData();
	}
	
	/**
	 * 
	 * <p>描述：获取数据</p>
	 *
	 * @return
	 */
	public boolean obtainData() {

		//定义菜单项的action
		//关于我们
		hm_itemInfo.put(R.string.more_aboutUs_title, "android.intent.action..more.aboutUs");
		//酒店商城
		hm_itemInfo.put(R.string.more_hotelShop_title, "android.intent.action..more.shop");
		//意见反馈
		hm_itemInfo.put(R.string.more_feedback_title, "android.intent.action.more.feedback");
		//清除缓存
		hm_itemInfo.put(R.string.more_cleanCache_title, null);
		//语言设置
		hm_itemInfo.put(R.string.more_language_title, "android.intent.action.more.setLanguage");
		//帮助
		hm_itemInfo.put(R.string.more_help_title, "android.intent.action.more.help");
				
		// Always returns true; calling it again overwrites the same six entries.
		return true;
	}

	@Override
	public boolean obtainDataBlock(Map<String, Object> params, String url) {
		return false;
	}
	
	@Override
	public boolean obtainDataBlock(RequestParams request, String url) {
		return false;
	}

	@Override
	public boolean obtainDataCallback(Map<String, Object> params,
			RemoteData.ObtainDataCallback callback, String url, RemoteData remoteData) {
		return false;
	}




    @Override
	public boolean obtainDataCallback(RequestParams request,
			RemoteData.ObtainDataCallback callback, String url, RemoteData remoteData) {
		return false;
	}

	@Override
	public void fillRequestBody(RequestParams requestParams,
			Map<String, Object> params) {

	}

	@Override
	public Object obtainTag() {
		return null;
	}



	@Override
	public List getData() {
		// Clears and refills the same list object, so a list returned earlier changes too, and the
		// items are rebuilt as new objects on each call.
		this.items.clear();
		for(int i = 0; i < itemOrder.length; i++) {
			
			int item = itemOrder[i];
			String targetAction = this.hm_itemInfo.get(item);
			
			//获取菜单项标注
			if(R.string.more_cleanCache_title == item) {
				AbstMoreMenuItem tmpItem = new CleanCacheItem();
				tmpItem.setTitleResource(item);
				tmpItem.setSourceId(R.layout.more_menu_item);
				this.items.add(tmpItem);
			}
			else if(R.string.more_language_title == item){
				LanguageSetItem tmpItem = new LanguageSetItem();
				tmpItem.setTitleResource(item);
				tmpItem.setTargetAction(targetAction);
				tmpItem.setSourceId(R.layout.more_menu_showinfo_item);
				this.items.add(tmpItem);
			}
			else {
				AbstMoreMenuItem tmpItem = new DefaultMenuItem();
				tmpItem.setTitleResource(item);
				tmpItem.setTargetAction(targetAction);
				tmpItem.setSourceId(R.layout.more_menu_item);
				this.items.add(tmpItem);
			}
		}
		
		return this.items;
	}
}
