/*
 * Lets the user pick a hotel destination, a city or a hotel. It first shows search history from
 * the local database plus the city found by the location callback, then switches to a keyword
 * search over the cached location map as the user types. Database reads, searches and location
 * matching run on background threads and report to one of three Handlers. These Handlers update
 * the list, the adapter and view visibility on the main thread. The threads and handlers share
 * locationInfoList, locationMap and gpsLocationInfo. Choosing a row stores it in
 * BookHotelActivity.selectedLoactionInfo, finishes the screen and rewrites history on another
 * thread.
 */
package com.ralsanix.apps.childtab.bookHotel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralsanix.app.application.CommonApplication;
import com.ralsanix.app.commonsetting.AMapLocationBaseActivity;
import com.ralsanix.app.commonsetting.AppsEnv;
import com.ralsanix.app.model.bookHotel.LocationInfo;
import com.ralsanix.common.db.FrameworkDdUtil;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.DisplayUtils;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * hotel search and choise city by search
 * 
 */
public class  BookHotelSearchHotelCityActivity extends AMapLocationBaseActivity{

	@ViewInject(R.id.hotel_city_search_cancle)
	private ImageView cancleImageView;
	
	@ViewInject(R.id.hotel_city_search_edit)
	private EditText key;
	
	@ViewInject(R.id.loading_progress)
	ProgressBar progressBar;
	
	Activity activity;
	
	/**
	 * Set by the history thread to 1 on success or 0 on a DbException; historyHandler branches on
	 * this field, not on msg.what.
	 */
	int historyResult=0;
	/**
	 * Codes put in msg.what by loadData's thread and checked by searchHandler.
	 */
	final int succes=1;
	final int faild=0;
	

	@ViewInject(R.id.hotel_city_search_ListView)
	ListView searchListView;
	
	@ViewInject(R.id.hotel_city_history_layout)
	LinearLayout historyLayout;
	
	/**
	 * Rows for the current mode: filled by the history thread, replaced by search results, and
	 * cleared whenever the mode switches. The adapter keeps its own copies, so clearing this list
	 * does not empty the rows on screen until updateListView runs again.
	 */
	List<LocationInfo> locationInfoList=new ArrayList<>();
	
	@ViewInject(R.id.hotel_city_history_locatin_text)
	TextView gpsTextView;
	
	TextAdapter textAdapter=new TextAdapter();
	
	@ViewInject(R.id.hotel_city_search_cancle_textView)
	TextView cancleTextView;
	
	@ViewInject(R.id.common_center_title_text)
	TextView title;
	
	@ViewInject(R.id.hotel_city_search_titleBar_layout)
	LinearLayout titleBar;
	
	InputMethodManager imm;
	
	/**
	 * Keys of the map that loadData's thread sends to searchHandler in msg.obj: the keyword
	 * searched and the matching rows.
	 */
	String SearchHandlerKeyword="SearchHandlerKeyword";
	String SearchHandlerList="SearchHandlerList";
	/**
	 * Filled by the search and location threads, from the application's cache when it is
	 * non-empty, otherwise read from file.
	 */
	Map<String, Object> locationMap=null;
	
	/**
	 * Written by the location thread; stays null until a location is handled, and while null a tap
	 * on the history layout does nothing.
	 */
	LocationInfo gpsLocationInfo;
	
	/**
	 * Leaves search mode: history layout and title bar come back and history is reloaded from the
	 * database.
	 */
	@OnClick(R.id.hotel_city_search_cancle_textView)
	public void cancleTextClick(View view)
	{
		getHistoryDataAndShow();
	}

	Handler searchHandler=new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == succes) {
				Map<String, Object> locaitonMap = (Map<String, Object>) msg.obj;
				String keys = key.getText().toString().toLowerCase();
				String handKey = (String) locaitonMap.get(SearchHandlerKeyword);
				// Only results for the text still in the box (lowered, as the search ran) are applied,
				// so a slower search for an older keyword cannot overwrite newer results. The
				// progress bar is hidden either way.
				if (keys.equals(handKey)) {
					locationInfoList = (List<LocationInfo>) locaitonMap.get(SearchHandlerList);
					textAdapter.updateListView(locationInfoList);
					searchListView.postDelayed(new Runnable() {

						@Override
						public void run() {
							setHistoryListViewHide();
							searchListView.setVisibility(View.VISIBLE);
						}
					}, 300);
				}
				progressBar.setVisibility(View.GONE);
			} else if (msg.what == faild) {
				progressBar.setVisibility(View.GONE);
				DialogAndToast.showShortToast(activity, activity.getString(R.string.common_network_error));
			}
		}
	};
	
	/**
	 * Runs after getFirstListDataFromDb's thread. On success it hands the history rows to the
	 * adapter and shows the list 300 ms later; on failure it shows the network-error toast.
	 */
	Handler historyHandler =new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressBar.setVisibility(View.GONE);
			if (historyResult==1) {
				textAdapter.updateListView(locationInfoList);
				searchListView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						searchListView.setVisibility(View.VISIBLE);
					}
				}, 300);
			}else if (historyResult==0) {
				DialogAndToast.showShortToast(activity, activity.getString(R.string.common_network_error));
			}
		}
	};

	/**
	 * Builds the location label as province, two spaces, then city, skipping any null part; if
	 * gpsLocationInfo is null the label becomes empty.
	 */
	Handler gpsHandler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			String showText="";
			if (gpsLocationInfo!=null&&gpsLocationInfo.getProvince()!=null) {
				showText=showText+gpsLocationInfo.getProvince()+"  ";
			}
			if (gpsLocationInfo!=null&&	gpsLocationInfo.getCityName()!=null) {
				showText=showText+gpsLocationInfo.getCityName();
			}
			gpsTextView.setText(showText);
		}
	};

	@OnClick(R.id.common_back)
	public void backClic(View view)
	{
		onBackPressed();
	}

	
	@OnClick(R.id.hotel_city_history_layout)
	public void gpsClick(View view)
	{
		if (gpsLocationInfo!=null) {
			clickItemToSaveAndFinish(gpsLocationInfo);
		}
	}
	
	/**
	 * The selection goes into the static field before finish() so the screen that opened this one
	 * can read it. The history write runs on its own thread and keeps the activity reference after
	 * the screen finishes.
	 */
	public void clickItemToSaveAndFinish(LocationInfo locationInfo)
	{
		BookHotelActivity.selectedLoactionInfo=locationInfo;
		activity.finish();
		new Thread(new SaveLocationRunnable(activity, locationInfo)).start();
		LogOutputUtils.e(TAG, locationInfo.getCityName()+"");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity=this;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_hotel_search_activity);
		// Injection must follow setContentView so the annotated view fields exist before
		// initListener and setAdapter use them.
		ViewUtils.inject(this);
		imm=(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		title.setText(getResources().getString(R.string.book_book_search_destination_title));
		
		initListener();
		
		// Focus moving to the history layout hides the soft keyboard.
		historyLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				invisiableKeybard(activity);
			}
		});

		searchListView.setAdapter(textAdapter);
		
		getHistoryDataAndShow();
	}
	
	/**
	 * Both steps call setHistoryListViewShow: here and again inside getFirstListDataFromDb, so the
	 * clearing happens twice before the thread starts.
	 */
	void getHistoryDataAndShow()
	{
		setHistoryListViewShow();
		getFirstListDataFromDb();
	}
	
	/**
	 * Switches to history mode. Clearing the field fires afterTextChanged with empty text, which
	 * only hides the search list and starts no search. Clearing locationInfoList lets the history
	 * thread append to an empty list.
	 */
	void setHistoryListViewShow()
	{
		historyLayout.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.GONE);
		titleBar.setVisibility(View.VISIBLE);
		cancleTextView.setVisibility(View.GONE);
		invisiableKeybard(this);
		
		locationInfoList.clear();
		progressBar.setVisibility(View.GONE);
		key.setText("");
	}
	
	/**
	 * Search mode: history and title bar go away, and the search list stays hidden until
	 * searchHandler posts results.
	 */
	void setHistoryListViewHide()
	{
		historyLayout.setVisibility(View.GONE);
		searchListView.setVisibility(View.GONE);
		titleBar.setVisibility(View.GONE);
		cancleTextView.setVisibility(View.VISIBLE);
		
		locationInfoList.clear();
	}
	
	void initListener()
	{
		// On Enter key-up, empty text hides the results; otherwise the keyboard is hidden and a
		// lowercase search starts. Returning false leaves the key for the EditText as well.
		key.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction()==KeyEvent.ACTION_UP) {
					if (keyCode==KeyEvent.KEYCODE_ENTER) {
						if (key.getText().length() == 0) {
							searchListView.setVisibility(View.GONE);
						} else {
							if (keybordIsShow()) {
								invisiableKeybard(activity);
							}
							loadData(key.getText().toString().toLowerCase());
						}
					}
				}
				return false;
			}
		});
		
		// The clear icon starts hidden; the text watcher below shows it while the field has text.
		if (cancleImageView.isShown()) {
			cancleImageView.setVisibility(View.GONE);
		}
		
		cancleImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				key.setText("");
				visiableKeybord(activity);
				cancleImageView.setVisibility(View.GONE);
			}
		});
		
		// Every edit starts a new search thread, so several may run at once; searchHandler drops
		// any result whose keyword no longer matches the field.
		key.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (s.length()>0) {
					cancleImageView.setVisibility(View.VISIBLE);
				}else {
					cancleImageView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (key.getText().length() == 0) {
					searchListView.setVisibility(View.GONE);
				} else {
					loadData(key.getText().toString().toLowerCase());
				}
			}
		});
		
		// Any touch on the field switches to search mode and opens the keyboard; returning false
		// lets the EditText still take the touch for focus and cursor.
		key.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setHistoryListViewHide();
				key.requestFocus();
				visiableKeybord(activity);
				return false;
			}
		});
		
		searchListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				invisiableKeybard(activity);
				return false;
			}
		});
		
	}
	
	/**
	 * searches cities and hotels matching the keyword
	 * @param keyword search text
	 */
	void loadData(final String keyword){
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message message=searchHandler.obtainMessage();
				try {
					// An empty or missing application cache falls back to a synchronous read from
					// file on this background thread.
					if (CommonApplication.getLocationMap()!=null&&CommonApplication.getLocationMap().size()!=0) {
						locationMap=CommonApplication.getLocationMap();
					}else {
						locationMap = CommonApplication.getSyncLocationMapFromFile(activity,false);
					}
					
					if (locationMap!=null) {
						Map<String, Object> searchHandlerMap=new HashMap<>();
						message.what=succes;
						List<LocationInfo> tempLocationInfo=new ArrayList<>();
						if(locationMap.containsKey(AppsEnv.Hash_type_City_List))
						{
							LocationInfo cityIndexLocation=null;
							@SuppressWarnings("unchecked")
							List<LocationInfo> cityList=(List<LocationInfo>) locationMap.get(AppsEnv.Hash_type_City_List);
							// Each entry is tested on its lowered showText first and pinyin second, so it is
							// added at most once. A section header goes in once, before the first
							// match only. For example, two matching cities and one hotel give
							// [city header, city, city, hotel header, hotel], with cities always
							// ahead of hotels.
							for (LocationInfo info : cityList) {
								
								String showText=info.getShowText();
								String pinyin=info.getPinyin();
								
								if (showText!=null&&showText.toLowerCase().contains(keyword)) {
									//add index info to  location list
									if (cityIndexLocation==null) {
										cityIndexLocation = new LocationInfo();
										cityIndexLocation.setIndex(true);
										cityIndexLocation.setShowText(getResources().getString(R.string.book_book_search_index_city));
										tempLocationInfo.add(cityIndexLocation);
									}
									tempLocationInfo.add(info);
								}else if (pinyin!=null&&pinyin.contains(keyword)) {
									//add index info to  location list
									if (cityIndexLocation==null) {
										cityIndexLocation = new LocationInfo();
										cityIndexLocation.setIndex(true);
										cityIndexLocation.setShowText(getResources().getString(R.string.book_book_search_index_city));
										tempLocationInfo.add(cityIndexLocation);
									}
									tempLocationInfo.add(info);
								}
							}
						}
						if(locationMap.containsKey(AppsEnv.Hash_type_Hotel_List))
						{
							LocationInfo hotelIndexLocation =null;
							@SuppressWarnings("unchecked")
							List<LocationInfo> hotelList=(List<LocationInfo>) locationMap.get(AppsEnv.Hash_type_Hotel_List);
								for (LocationInfo info : hotelList) {
								String showText = info.getShowText();
								String pinyin=info.getPinyin();
								if (showText!=null&&showText.toLowerCase().contains(keyword)) {
									//add index info to  location list
									if (hotelIndexLocation==null) {
										hotelIndexLocation = new LocationInfo();
										hotelIndexLocation.setIndex(true);
										hotelIndexLocation.setShowText(getResources().getString(R.string.book_book_search_index_hotel));
										tempLocationInfo.add(hotelIndexLocation);
									}
									tempLocationInfo.add(info);
								}else if (pinyin!=null&&pinyin.contains(keyword)) {
									//add index info to  location list
									if (hotelIndexLocation==null) {
										hotelIndexLocation = new LocationInfo();
										hotelIndexLocation.setIndex(true);
										hotelIndexLocation.setShowText(getResources().getString(R.string.book_book_search_index_hotel));
										tempLocationInfo.add(hotelIndexLocation);
									}
									tempLocationInfo.add(info);
								}
							} 
						}
						
						searchHandlerMap.put(SearchHandlerKeyword, keyword);
						searchHandlerMap.put(SearchHandlerList, tempLocationInfo);
						message.obj=searchHandlerMap;
					}else {
						message.what=faild;
					}
					
					searchHandler.sendMessage(message);
				} catch (Exception e) {
					LogOutputUtils.e(TAG, e.toString());
					message.what=faild;
					searchHandler.sendMessage(message);
				}
			}
		}).start();
		
		
	}
	
	/**
	 * The list always starts with a history header row, followed by the database rows in the order
	 * returned. On a DbException the header stays in the list but is not shown; the handler only
	 * shows a toast.
	 */
	public void getFirstListDataFromDb()
	{
		progressBar.setVisibility(View.VISIBLE);
		setHistoryListViewShow();
		searchListView.setVisibility(View.GONE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					LocationInfo locationInfo=new LocationInfo();
					locationInfo.setIndex(true);
					locationInfo.setShowText(getResources().getString(R.string.book_book_search_index_history));
					locationInfoList.add(locationInfo);
					List<LocationInfo> tempList=LocationInfo.getSearchHistoryLocationFromDb(activity);
					if (tempList!=null) {
						for (LocationInfo tempLocationInfo : tempList) {
							locationInfoList.add(tempLocationInfo);
						}
					}
					historyResult=1;
				} catch (DbException e) {
					e.printStackTrace();
					historyResult=0;
				}
				// historyResult doubles as the message code, but the handler reads the field
				// itself.
				historyHandler.sendEmptyMessage(historyResult);
			}
		}).start();
	}
	
	/** 
	 * 显示输入法 
	 * @param context 上下文
	 */  
	public void visiableKeybord(Context context)
	{
		// Works through the activity's focused view and does nothing when no view has focus.
		if (imm!=null&&getCurrentFocusView(this)!=null) {
			imm.showSoftInput(getCurrentFocusView(this),0);
		}
	}
	
	private boolean keybordIsShow()
	{
		// Reports true only when the window's soft input mode equals SOFT_INPUT_ADJUST_RESIZE
		// exactly.
		return getWindow().getAttributes().softInputMode==WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
	}
	
	/** 
	 * 隐蔽输入法 
	 * @param context 上下文
	 */  
	public void invisiableKeybard(Context context)
	{
		if (imm!=null&&getCurrentFocusView(this)!=null) {
			imm.hideSoftInputFromWindow(getCurrentFocusView(this).getWindowToken(), 0);
		}
	}
	
	private  View getCurrentFocusView(Activity activity)
	{
		return activity.getCurrentFocus();
	}
	
	
	/**
	 * Removes history rows that match the chosen item, then saves the item, so it is stored once.
	 * Cities match by substring either way, e.g. a saved "Shanghai" is removed when "Shanghai
	 * City" is chosen. Hotels match by equal hotelId. A DbException stops the loop and skips the
	 * save.
	 */
	public static class SaveLocationRunnable implements Runnable
	{
		Activity activity;
		LocationInfo locationInfo;
		public SaveLocationRunnable(Activity activity, LocationInfo locationInfo) {
			this.activity=activity;
			this.locationInfo=locationInfo;
		}
		
		@Override
		public void run() {
			DbUtils dbUtils=FrameworkDdUtil.getDbUtils(activity);
			try {
				List<LocationInfo> historyList=LocationInfo.getSearchHistoryLocationFromDb(activity);
				if (historyList!=null) {
					for (LocationInfo tempInfo : historyList) {
						if (locationInfo.isCity()) {
							if (tempInfo.getCityName()!=null) {
								if (locationInfo.getCityName().contains(tempInfo.getCityName())
										||tempInfo.getCityName().contains(locationInfo.getCityName())) {
									dbUtils.delete(tempInfo);
								}
							}
						}else {
							if (locationInfo.getHotelId().equals(tempInfo.getHotelId())) {
								dbUtils.delete(tempInfo);
							}
						}
					}
				}
				LocationInfo.SaveLocationToDb(locationInfo, activity);
			} catch (DbException e) {
				e.printStackTrace();
				LogOutputUtils.e(activity.getClass().getSimpleName().toString(), e.toString());
			}
		}
	}

	/**
	 * Holds copies of the rows it shows; replace them only through updateListView, which also
	 * refreshes the list.
	 */
	class TextAdapter extends BaseAdapter
	{
		
		class ViewHolder
		{
			TextView textView;
			TextView lightTextView;
		}
		
		List<LocationInfo> adapterLocationList = new ArrayList<>();
		@Override
		public int getCount() {
			return adapterLocationList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read from adapterLocationList directly; getItem always returns null.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView==null) {
				convertView=LayoutInflater.from(activity).inflate(R.layout.search_hotel_city_list_item, null);
				holder=new ViewHolder();
				holder.textView=(TextView)convertView.findViewById(R.id.city_text);
				holder.lightTextView=(TextView)convertView.findViewById(R.id.light_text);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder)convertView.getTag();	
			}
			// init item view
			if (adapterLocationList.size()>=position+1) {
				final LocationInfo locationInfo=adapterLocationList.get(position);
				
				// Header rows are 40 dp high and get a no-op click listener so tapping them
				// selects nothing. Item rows are 55 dp and select on tap. Both branches set
				// height, background and listener because a recycled view may change kind.
				if (locationInfo.isIndex()) {
					int height=DisplayUtils.convertDIP2PX(activity, 40);
					convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
					convertView.setBackgroundResource(R.drawable.new_city_title_bg);
					convertView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//do nothing for click
						}
					});
					holder.lightTextView.setText("");
					holder.lightTextView.setVisibility(View.GONE);
				}else {
					int height=DisplayUtils.convertDIP2PX(activity, 55);
					convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
					convertView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							clickItemToSaveAndFinish(locationInfo);
						}
					});
					holder.lightTextView.setVisibility(View.VISIBLE);
					holder.lightTextView.setText(locationInfo.getHotelLightText());
					
					int color=getResources().getColor(R.color.white);
					convertView.setBackgroundColor(color);
				}

				
				holder.textView.setText(locationInfo.getShowText());
			}else {
				holder.textView.setText("");
				holder.lightTextView.setText("");
			}
			
			return convertView;
		}
		
		/**
		 * Copies each row field by field into new LocationInfo objects; null or empty input leaves
		 * the adapter empty and still refreshes.
		 */
		public void updateListView(List<LocationInfo> locationInfos)
		{
			adapterLocationList.clear();
			if (locationInfos!=null&&locationInfos.size() >0) {
				for (LocationInfo item : locationInfos) {
					LocationInfo locationInfo=new LocationInfo();
					locationInfo.setCity(item.isCity());
					locationInfo.setCityName(item.getCityName());
					locationInfo.setHotelId(item.getHotelId());
					locationInfo.setIndex(item.isIndex());
					locationInfo.setShowText(item.getShowText());
					locationInfo.setCount(item.getCount());
					locationInfo.setHotelLightText(item.getHotelLightText());
					locationInfo.setPinyin(item.getPinyin());
					locationInfo.setProvince(item.getProvince());
					adapterLocationList.add(locationInfo);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Works off the main thread. The GPS city is matched by substring either way against the city
	 * list, or against history when the map lacks a city list. The loop does not break, so the
	 * last match wins. With no match a new city entry is built from the GPS province and city. A
	 * null GPS city makes contains() throw; the inner catch logs it and gpsHandler still runs.
	 */
	@Override
	public void onLocationChanged(final AMapLocation location) {
		if (location!=null) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					LogOutputUtils.e(TAG, location.getProvider());
					try {
						String gpsProvince=location.getProvince();
						String gpsCity=location.getCity();
						
						List<LocationInfo> tempList=null;
						if (CommonApplication.getLocationMap()!=null&&CommonApplication.getLocationMap().size()!=0) {
							locationMap=CommonApplication.getLocationMap();
						}else {
							locationMap = CommonApplication.getSyncLocationMapFromFile(activity,false);
						}
						if (locationMap!=null&&locationMap.containsKey(AppsEnv.Hash_type_City_List)) {
							tempList=(List<LocationInfo>) locationMap.get(AppsEnv.Hash_type_City_List);
						}else {
							try {
								tempList=LocationInfo.getSearchHistoryLocationFromDb(activity);
							} catch (Exception e) {
								LogOutputUtils.e(TAG, e.toString());
							}
						}
						boolean isHave=false;
						try {
							if (tempList!=null&&tempList.size()>0) {
								for (LocationInfo tempInfo : tempList) {
									if (tempInfo.getCityName()!=null) {
										if (tempInfo.getCityName().contains(gpsCity)||gpsCity.contains(tempInfo.getCityName())) {
											gpsLocationInfo=tempInfo;
											isHave=true;
										}
									}
								}
							}
							if (!isHave) {
								gpsLocationInfo=new LocationInfo();
								gpsLocationInfo.isCity=true;
								gpsLocationInfo.cityName=gpsCity;
								gpsLocationInfo.isIndex=false;
								gpsLocationInfo.province=gpsProvince;
								
								// Same two-space layout as the label gpsHandler builds, e.g.
								// province "Hubei" and city "Wuhan" give "Hubei  Wuhan".
								gpsLocationInfo.showText=gpsLocationInfo.province+"  "+gpsLocationInfo.cityName;
							}
						} catch (Exception e) {
							LogOutputUtils.e(TAG, e.toString());
						}
						
						gpsHandler.sendEmptyMessage(1);
					} catch (Exception e) {
						LogOutputUtils.e(TAG, e.toString());
					}
				}
			}).start();
		}
	}
}
