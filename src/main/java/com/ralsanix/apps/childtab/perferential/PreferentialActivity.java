/*
 * Shows a list of offers requested with the city id, sort id and keyword passed in the launching
 * intent. Above the list sit two drop-down tabs, area and type, and a search panel can slide in.
 * Each list has a ListRemoteData, an adapter and a callback, bound on mRemoteCaller under a call
 * name before any request uses that name; the callbacks pass returned items to the adapters and
 * change panel visibility. Tab headers are kept in two maps that tabWidgetAction uses so that
 * opening one tab's content hides the others, and the named actions "areaAction" and "typeAction"
 * reuse the same toggle.
 */
package com.ralsanix.apps.childtab.perferential;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.commonsetting.sammy.PreferentialCommon;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.common.ActionEvent;
import com.ralsanix.app.model.common.ActionListener;
import com.ralsanix.app.model.common.CommonViewAction;
import com.ralsanix.app.model.factory.PreferentialFactory;
import com.ralsanix.app.model.preferential.AreaItem;
import com.ralsanix.app.model.preferential.ResultItem;
import com.ralsanix.app.model.preferential.SearchItem;
import com.ralsanix.app.model.preferential.TypeItem;
import com.ralsanix.app.model.remotedata.ListRemoteData;
import com.ralsanix.app.model.remotedata.RemoteData;
import com.ralsanix.common.ui.IndexListViewCompoment.IndexListViewFrameLayout;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * 优惠信息主页面.
 * */
public class PreferentialActivity extends AppsBaseActivityExt {

	public static final String INTENT_ACTION = "android.intent.jalvebex.preferential";

	/**
	 * Intent extra that picks the mode: only ACTIVITY_TYPE_SEARCH gives search mode; any other
	 * value, or no extra, gives main mode.
	 */
	public static final String ACTIVITY_TYPE = "actType";

	public static final String ACTIVITY_TYPE_MAIN = "main";

	public static final String ACTIVITY_TYPE_SEARCH = "search";

	// 主页面右边的搜索
	@ViewInject(R.id.preferential_title_right_layouts)
	private View openSearchBtn;

	// 搜索页面区域
	@ViewInject(R.id.preferential_search)
	private View searchLayout;

	// 使用tab
	@ViewInject(R.id.preferential_tabhost)
	private TabHost prefTabHost;

	// 标签页选择结果的列表
	@ViewInject(R.id.preferential_result_list)
	private ListView resultList;

	/**
	 * Built with this activity when the field is initialised; until resetData gives it items it
	 * shows a single loading row.
	 */
	private ResultAdapter resultAdapter = new ResultAdapter(this);

	private ListRemoteData resultItemData;

	private RemoteData.ObtainDataCallback resultDataCallback = new RemoteData.ObtainDataCallback() {
		@Override
		public void onSuccess(RemoteData remoteData) {
			@SuppressWarnings("unchecked")
			List<ResultItem> resultItems = (List<ResultItem>) remoteData
					.getData();
			// An empty or null result hides the list, but resetData still runs so the adapter
			// drops the previous items; a null list just leaves it empty.
			if (resultItems == null || resultItems.size() == 0) {
				resultList.setVisibility(View.GONE);
			} else {
				resultList.setVisibility(View.VISIBLE);
			}
			resultAdapter.resetData(resultItems);
		}

		public void onFailure(RemoteData remoteData) {
		}
	};

	// 地区视图
	@ViewInject(R.id.preferential_tabContent_area)
	private View areaTabContent;
	// 地区按钮拖拽列表
	@ViewInject(R.id.preferential_tab_area_list)
	private ListView areaList;

	// 地区结果列表
	private ListRemoteData areaRemoteData;
	// 地区列表时,显示的A,B,C,D...指针
	@ViewInject(R.id.preferential_tab_area_indexList)
	private IndexListViewFrameLayout areaIndexList;

	// 告诉那个字母该显示在那个位置
	private IndexListViewFrameLayout.AlphabetPositionListener positionListener = new IndexListViewFrameLayout.AlphabetPositionListener() {
		@Override
		public int getPosition(String letter) {
			// Returns the index of the first area whose city letter equals the touched letter,
			// skipping blank letters, or -1 if none matches; for letters [A, "", B] and letter B
			// the loop skips index 1 and returns 2.
			int position = -1;
			int len = areaItems.size();
			for (int i = 0; i < len; i++) {
				AreaItem tmpAreaItem = areaItems.get(i);
				String city_letter = tmpAreaItem.getCityLetter();
				Log.d("AppTag", "AlphabetPositionListener.position:" + i);
				if (city_letter == null || "".equals(city_letter)) {
					continue;
				}
				if (city_letter.equals(letter)) {
					return i;
				}
			}
			Log.d("AppTag", "AlphabetPositionListener.letter:" + letter);
			return position;
		}
	};

	// 地区的结果
	private List<AreaItem> areaItems = new ArrayList<AreaItem>();
	// 地区的列表Adapter
	private AreaResultAdapter areaAdapter = new AreaResultAdapter(this);
	// 地区的数据返回 Callback
	private RemoteData.ObtainDataCallback areaDataCallback = new RemoteData.ObtainDataCallback() {
		@Override
		public void onSuccess(RemoteData remoteData) {
			// Replaces the list that positionListener scans, so letter lookups follow the latest
			// response; an empty result hides the area content view.
			areaItems = (List<AreaItem>) remoteData.getData();
			if (areaItems == null || areaItems.size() == 0) {
				areaTabContent.setVisibility(View.GONE);
			}
			areaAdapter.resetData(areaItems);
		}

		public void onFailure(RemoteData remoteData) {
		}
	};

	// 分类视图
	@ViewInject(R.id.preferential_tabContent_type)
	private View typeTabContent;
	// 分类按钮拖拽列表
	@ViewInject(R.id.preferential_tab_type_list)
	private ListView typeList;

	// 分类列表数据
	private ListRemoteData typeRemoteData;

	// 分类的列表Adapter
	private TypeResultAdapter typeResultAdapter = new TypeResultAdapter(this);

	private RemoteData.ObtainDataCallback typeDataCallback = new RemoteData.ObtainDataCallback() {
		@Override
		public void onSuccess(RemoteData remoteData) {
			@SuppressWarnings("unchecked")
			List<TypeItem> typeItems = (List<TypeItem>) remoteData.getData();
			// An empty or null type list hides the type content view; the adapter is reset in
			// either case.
			if (typeItems == null || typeItems.size() == 0) {
				typeTabContent.setVisibility(View.GONE);
			}
			typeResultAdapter.resetData(typeItems);

		}

		public void onFailure(RemoteData remoteData) {
		}
	};

	/**
	 * Shared by the title's search button and the panel's cancel button, so each press toggles: a
	 * hidden panel opens with the keyboard, a visible one closes and its results are cleared.
	 */
	private View.OnClickListener searchLayoutControl = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (searchLayout.getVisibility() != View.VISIBLE) {
				showSearchLayout();
			} else {
				hideSearchLayout();
			}
		}
	};

	// 右边搜索显示栏
	// 提交按钮
	@ViewInject(R.id.preferential_search_bar_submit)
	private View searchSubmit;
	// 文本
	@ViewInject(R.id.preferential_search_bar_edit)
	private EditText searchText;
	// 关闭
	@ViewInject(R.id.preferential_search_cancel_text)
	private View searchCancel;

	// 点击后使其不消失
	@ViewInject(R.id.preferential_search_bar)
	private View searchBar;

	// 搜索想得列表
	@ViewInject(R.id.preferential_search_list)
	private ListView searchList;

	/**
	 * Bound under "searchCall" in initSearch; the submit button sends its requests under that
	 * name.
	 */
	private ListRemoteData searchItemData;

	private SearchAdapter searchAdapter = new SearchAdapter(this);

	// 搜索数据结果
	private RemoteData.ObtainDataCallback searchDataCallback = new RemoteData.ObtainDataCallback() {
		@Override
		public void onSuccess(RemoteData remoteData) {
			@SuppressWarnings("unchecked")
			List<SearchItem> searchItems = (List<SearchItem>) remoteData
					.getData();
			// Each response replaces the earlier results; the list itself is made visible by the
			// submit handler, not here.
			searchAdapter.resetData(searchItems);
		}

		public void onFailure(RemoteData remoteData) {
		}
	};

	@ViewInject(R.id.preferential_title_left_layout)
	private View titleBack;

	@ViewInject(R.id.preferential_title_center_title_text)
	private TextView title;

	/**
	 * Runs when "areaAction" fires on mActionCaller and toggles the header registered under id
	 * "area" as a touch would; if no header has that id, the map lookups yield null and
	 * tabWidgetAction does nothing.
	 */
	private ActionListener areaTabListener = new ActionListener() {
		@Override
		public void runAction(ActionEvent action) {
			View areaTabWidget = tabWidgets
					.get("area");
			TabWidgetInfo widgetInfo = tabWidgetMapper.get(areaTabWidget);
			tabWidgetAction(areaTabWidget, widgetInfo);
		}
	};

	private ActionListener typeTabListener = new ActionListener() {
		@Override
		public void runAction(ActionEvent action) {
			View typeTabWidget = tabWidgets
					.get("type");
			TabWidgetInfo widgetInfo = tabWidgetMapper.get(typeTabWidget);
			tabWidgetAction(typeTabWidget, widgetInfo);
		}
	};
	/**
	 * Filled by initPrefTabHost: header view to its tab info, and tab id to header view;
	 * tabWidgetAction iterates the first map to hide every header but the chosen one.
	 */
	private Map<View, TabWidgetInfo> tabWidgetMapper = new HashMap<View, TabWidgetInfo>();
	private Map<String, View> tabWidgets = new HashMap<String, View>();
	// 使用的列表
	List<TabWidgetInfo> widgetInfos = TabWidgetInfo.tabWidgetInfoList;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.preferential_activity);

		// Injection has to follow setContentView, since the annotated fields are found in this
		// layout; every field use below depends on it.
		ViewUtils.inject(this);

		// 读取数据
		// 页头的中间标题
		String activityType = this.getIntent().getStringExtra(ACTIVITY_TYPE);
		// Search mode sets the search title and hides the button that opens the search panel.
		if (ACTIVITY_TYPE_SEARCH.equals(activityType)) {
			title.setText(this.getResources().getText(
					R.string.preferential_title_search));
			openSearchBtn.setVisibility(View.GONE);
		} else {
			title.setText(this.getResources().getText(
					R.string.preferential_title_main));
		}

		// 右边的搜索按钮
		openSearchBtn.setOnClickListener(searchLayoutControl);
		// 搜索的关闭按钮
		searchCancel.setOnClickListener(searchLayoutControl);

		// 设置页头返回响应动作
		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonViewAction.goBack(view, PreferentialActivity.this);
			}
		});
		// 屏蔽搜索框底下的事件
		searchBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// do nothing
			}
		});

		// 初始化优惠结果
		initResult();
		// 初始化标签页
		initPrefTabHost();
		// 初始化地区
		initArea();
		// 初始化分类
		initType();
		// 加载待搜索的列表
		initSearch();

		// 地区动作响应
		mActionCaller.bind("areaAction", areaTabListener);
		// 分类动作的响应
		mActionCaller.bind("typeAction",
				typeTabListener);

		// 搜索的响应
		searchSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends the typed keyword with the shared page size under "searchCall", which
				// initSearch bound earlier in onCreate; an empty keyword is sent as it is.
				Map<String, Object> params = new HashMap<String, Object>();
				String pageSize = String.valueOf(RequestCode.Request_Param_pageSize_value);
				String keyword = searchText.getText().toString();
				Log.d("AppTag", "keyword:" + keyword);
				params.put("keyword", keyword);
				params.put("pageSize", pageSize);
				mRemoteCaller.callForReset("searchCall", params,
						"http://api.example/app/api.php");
				// Shown right away, so the adapter's one loading row appears until results arrive.
				searchList.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open search panel instead of leaving, otherwise it finishes the activity;
		// Back is always consumed here and other keys go to the base class. This path only sets
		// the panel GONE and does not clear results or hide the keyboard as hideSearchLayout does.
		boolean ret = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
			} else {
				finish();
			}
			ret = true;
			break;
		}

		if (!ret) {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	private void initPrefTabHost() {
		// A TabHost not hosted by a TabActivity needs setup() before addTab.
		prefTabHost.setup();

		// For each tab info: build its header view, add a tab with that header and content, attach
		// the touch listener, then record the header in both maps.
		for (TabWidgetInfo widgetInfo : widgetInfos) {
			View tabWidgetView = widgetInfo.getTabWidgetView(this);
			TabHost.TabSpec tabSpec = prefTabHost.newTabSpec(widgetInfo
					.getTabId());
			tabSpec.setIndicator(tabWidgetView);
			tabSpec.setContent(widgetInfo.getContentRes());
			prefTabHost.addTab(tabSpec);
			// 设置点击切换
			tabWidgetView
					.setOnTouchListener(new TabWidgetOnTouchListener(
							widgetInfo));
			tabWidgetMapper.put(tabWidgetView, widgetInfo);
			tabWidgets.put(widgetInfo.getTabId(), tabWidgetView);
		}
	}

	private class TabWidgetOnTouchListener implements View.OnTouchListener {
		private TabWidgetInfo widgetInfo;

		public TabWidgetOnTouchListener(TabWidgetInfo widgetInfo) {
			this.widgetInfo = widgetInfo;
		}

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Toggles on ACTION_DOWN only and returns true for every touch event, so the header's
			// own click handling never runs.
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				tabWidgetAction(view, widgetInfo);
			}
			return true;
		}
	}

	private void initResult() {
		// 初始化数据
		resultItemData = PreferentialFactory.getResultListData();
		// 绑定事件
		mRemoteCaller.bind("resultCall",
				resultItemData, resultAdapter, resultDataCallback);
		// 设置适配器
		resultList.setAdapter(resultAdapter);

		// Missing intent extras become empty strings, so the request carries all three keys.
		String newsCityId = this.getIntent().getStringExtra("newsCityId");
		if (newsCityId == null) {
			newsCityId = "";
		}
		String newsSortId = this.getIntent().getStringExtra("newsSortId");
		if (newsSortId == null) {
			newsSortId = "";
		}
		String keyword = this.getIntent().getStringExtra("keyword");
		if (keyword == null) {
			keyword = "";
		}
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("newsCityId", newsCityId);
		paras.put("newsSortId", newsSortId);
		paras.put("keyword", keyword);

		// Sent under the "resultCall" name bound at the top of this method.
		mRemoteCaller.callForReset("resultCall",
				paras, "http://api.example/app/api.php");
	}

	private void initArea() {
		// 地区列表数据
		areaRemoteData = PreferentialFactory.getAreaListData();
		mRemoteCaller.bind("areaCall",
				areaRemoteData, areaAdapter, areaDataCallback);
		// 设置A,B,C,D信息
		areaIndexList.setAlphabetParamAndInit(
				R.drawable.preferential_alphabet_corners, 12f, 8f, 8f, 8f);
		// The index strip shows the letters of PreferentialCommon.alphabet and maps a touched
		// letter to a list row through positionListener.
		List<String> alphabetList = Arrays
				.asList(PreferentialCommon.alphabet);
		areaIndexList.setAdapter(areaList, areaAdapter, positionListener,
				alphabetList);

		// 地区结果
		RequestParams areaParams = RequestBaseInfo.createRequestBaseInfo(
				PreferentialCommon.REQUEST_CODE_AREA,
				RequestCode.LanguageType);
		// Area and type requests use RequestParams built from a request code and the language
		// type, while the result and search calls pass plain maps.
		mRemoteCaller.call("areaCall", areaParams,
				"http://api.example/app/api.php");
		// Area content starts INVISIBLE and appears when its tab is toggled open.
		areaTabContent.setVisibility(View.INVISIBLE);
	}

	private void initType() {
		// 绑定关系
		typeRemoteData = PreferentialFactory.getTypeListData();
		mRemoteCaller.bind("typeCall",
				typeRemoteData, typeResultAdapter, typeDataCallback);
		// 设置列表
		typeList.setAdapter(typeResultAdapter);

		RequestParams params = RequestBaseInfo.createRequestBaseInfo(
				PreferentialCommon.REQUEST_CODE_TYPE,
				RequestCode.LanguageType);
		// Uses callForAdd, unlike the callForReset used for results and search.
		mRemoteCaller.callForAdd("typeCall", params,
				"http://api.example/app/api.php");
	}

	private void initSearch() {
		searchItemData = PreferentialFactory.getSearchListData();
		mRemoteCaller.bind("searchCall",
				searchItemData, searchAdapter, searchDataCallback);
		searchList.setAdapter(searchAdapter);
	}

	private void showSearchLayout() {
		searchLayout.setVisibility(View.VISIBLE);
		// Focus has to be enabled and taken before showSoftInput, which targets the focused view.
		searchText.setFocusable(true);
		searchText.setFocusableInTouchMode(true);
		searchText.requestFocus();
		// 显示键盘
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(searchText, 0);
	}

	private void hideSearchLayout() {
		// Hides the keyboard, then resetData(null) empties the adapter, which then reports one
		// loading row; the list is hidden so that row stays unseen.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 隐藏键盘
		inputMethodManager.hideSoftInputFromWindow(
				searchText.getWindowToken(), 0);
		// 清除临时数据
		searchAdapter.resetData(null);
		// 清除页面
		searchList.setVisibility(View.GONE);
		// 隐藏布局
		searchLayout.setVisibility(View.GONE);
	}

	private void tabWidgetAction(View v, TabWidgetInfo widgetInfo) {
		if (widgetInfo != null) {
			// Visibility of the tab's content view decides the action: visible closes it,
			// otherwise the open branch runs. A null widgetInfo, for an unregistered header, is
			// ignored.
			View view = prefTabHost.findViewById(widgetInfo.getContentRes());
			if (view.getVisibility() == View.VISIBLE) {
				hideTabWidget(v, widgetInfo);
			} else {
				// Walks every registered header, hiding all others and showing this one, so after
				// opening only this tab's content is visible.
				Set<View> tabWidgetViews = tabWidgetMapper.keySet();
				for (View tmpTabWidget : tabWidgetViews) {
					if (!tmpTabWidget.equals(v)) {
						TabWidgetInfo tmpWindgetInfo = tabWidgetMapper
								.get(tmpTabWidget);
						hideTabWidget(tmpTabWidget, tmpWindgetInfo);
					} else {
						showTabWidget(v, widgetInfo);
					}
				}
			}
		}
	}

	private void showTabWidget(View v, TabWidgetInfo widgetInfo) {
		// Selected look: black title, up arrow, "show" background, and content made VISIBLE.
		View view = prefTabHost.findViewById(widgetInfo.getContentRes());
		TextView tabWidgetText = (TextView) v
				.findViewById(R.id.preferential_tabWidget_title);
		ImageView tabWidgetIcon = (ImageView) v
				.findViewById(R.id.preferential_tabWidget_icon);

		tabWidgetText.setTextColor(this.getResources().getColor(
				R.color.black));
		tabWidgetIcon.setImageResource(R.drawable.preferential_tab_up);

		v.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.preferential_tab_shape_show));
		view.setVisibility(View.VISIBLE);
	}

	private void hideTabWidget(View v, TabWidgetInfo widgetInfo) {
		// Reverse of showTabWidget: content set INVISIBLE rather than GONE, gray title, down
		// arrow, "hide" background.
		View view = prefTabHost.findViewById(widgetInfo.getContentRes());
		TextView tabWidgetText = (TextView) v
				.findViewById(R.id.preferential_tabWidget_title);
		ImageView tabWidgetIcon = (ImageView) v
				.findViewById(R.id.preferential_tabWidget_icon);

		view.setVisibility(View.INVISIBLE);
		tabWidgetText.setTextColor(this.getResources().getColor(
				R.color.gray));
		tabWidgetIcon.setImageResource(R.drawable.preferential_tab_down);

		v.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.preferential_tab_shape_hide));

	}
}
