/*
 * Searches a cached list of hotels as the user types and shows the matches under one header row.
 * Each text change, and each Enter, starts loadData on a new thread. That thread reads the
 * location map from the application cache or from a file, filters it, and posts the keyword with
 * its results to searchHandler. The handler applies a result only if the keyword still equals the
 * field's text, passes the result to TextAdapter and hides the progress bar. Tapping a hotel row
 * opens FindHotelListCityActivity with the hotel's id and name and saves the choice in the
 * background; the keyboard opens on touching the field and closes on touching the list.
 */
package com.ralsanix.apps.childtab.findHotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralsanix.app.application.CommonApplication;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.ralsanix.app.commonsetting.AppsEnv;
import com.ralsanix.app.model.bookHotel.LocationInfo;
import com.ralsanix.apps.childtab.bookHotel.BookHotelSearchHotelCityActivity;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.DisplayUtils;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindHotelByHotelActivity extends AppsBaseActivity {

	@ViewInject(R.id.hotel_city_search_edit)
	private EditText key;
	@ViewInject(R.id.hotel_city_search_cancle)
	private ImageView cancleImageView;
	@ViewInject(R.id.hotel_city_search_ListView)
	ListView searchListView;
	@ViewInject(R.id.hotel_city_search_cancle_textView)
	TextView cancleTextView;
	@ViewInject(R.id.loading_progress)
	ProgressBar progressBar;
	@ViewInject(R.id.hotel_city_search_titleBar_layout)
	LinearLayout titleBar;
	/**
	 * Values for Message.what: succes marks a search result, and faild marks a missing location
	 * map or a thrown exception.
	 */
	final int succes = 1;
	final int faild = 0;
	/**
	 * The last result list applied by searchHandler; TextAdapter keeps its own copies, so clearing
	 * this list does not empty the screen.
	 */
	List<LocationInfo> locationInfoList = new ArrayList<LocationInfo>();
	TextAdapter textAdapter = new TextAdapter();

	@OnClick(R.id.hotel_city_search_cancle_textView)
	public void cancleTextClick(View v) {
		finish();
	}

	/**
	 * Passes the hotel id under "WhichToBookHotel_Hotel" and the display text as the next screen's
	 * title, then saves the chosen location on a background thread; this activity is not finished
	 * here, so Back returns to the search.
	 */
	public void clickItemToSaveAndFinish(LocationInfo info) {
		Intent intent = new Intent(activity, FindHotelListCityActivity.class);
		intent.putExtra("WhichToBookHotel_Hotel", info.getHotelId());
		intent.putExtra("WhichToBookHotel_Hotel_Name", info.getShowText());
		startActivity(intent);
		/** 保存这个改变 */
		new Thread(new BookHotelSearchHotelCityActivity.SaveLocationRunnable(activity, info)).start();
		// Concatenating with "" makes a null city name log as "null" rather than throw.
		LogOutputUtils.e(TAG, info.getCityName() + "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_hotel_by_hotel_activity);
		// Views must be injected before initListener and setAdapter use them, and activity and imm
		// must be set before any listener or keyboard helper reads them.
		ViewUtils.inject(this);
		activity = this;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initListener();
		searchListView.setAdapter(textAdapter);
		setHistoryListViewHide();
	}

	/**
	 * Makes the list, title bar and cancel text visible and clears locationInfoList; it runs at
	 * start and 300 ms after each applied result.
	 */
	void setHistoryListViewHide() {
		searchListView.setVisibility(View.VISIBLE);
		titleBar.setVisibility(View.VISIBLE);
		cancleTextView.setVisibility(View.VISIBLE);
		locationInfoList.clear();
	}

	void initListener() {
		// 为输入框设置回车事件监听，回车 进行search操作
		key.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of Enter acts, so one press searches once; returning false
				// leaves the event for the EditText to handle as well.
				if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {// 回车键
					// Empty text hides the list instead of searching.
					if (key.getText().length() == 0) {
						searchListView.setVisibility(View.GONE);
					} else {
						// keybordIsShow only compares the window's soft input mode with
						// SOFT_INPUT_ADJUST_RESIZE; when they match, the keyboard is closed before
						// the search.
						if (keybordIsShow()) {
							invisiableKeybard(activity);
						}
						loadData(key.getText().toString().toLowerCase());
					}
				}
				return false;
			}
		});
		// 取消文本
		if (cancleImageView.isShown()) {
			cancleImageView.setVisibility(View.GONE);
		}
		cancleImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher, which hides the list and the icon; the
				// keyboard is reopened for new input.
				key.setText("");
				visiableKeybord(activity);
				cancleImageView.setVisibility(View.GONE);
			}
		});
		key.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (s.length() > 0) {
					cancleImageView.setVisibility(View.VISIBLE);
				} else {
					cancleImageView.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, including each typed character, starts its own background search
				// with the lowered text; results for older text are dropped by the handler's
				// keyword check.
				if (key.getText().length() == 0) {
					searchListView.setVisibility(View.GONE);
				} else {
					loadData(key.getText().toString().toLowerCase());
				}
			}
		});
		// 点击输入框时获取焦点并弹出软键盘
		key.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText still handle the touch itself, such as placing
				// the cursor.
				key.requestFocus();
				visiableKeybord(activity);
				return false;
			}
		});
		// 点击列表后收起键盘
		searchListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the list still scroll and deliver clicks to its rows.
				invisiableKeybard(activity);
				return false;
			}
		});
	}

	String SearchHandlerKeyword = "SearchHandlerKeyword";
	String SearchHandlerList = "SearchHandlerList";
	/**
	 * Assigned by each search thread in its run and read only there.
	 */
	Map<String, Object> locationMap = null;
	/**
	 * Created on the UI thread, so handleMessage runs there and may touch views, which the search
	 * threads do not.
	 */
	Handler searchHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == succes) {
				// Searches run on separate threads and can finish out of order. A result is
				// applied only if its keyword still equals the current text, so a late reply for
				// an earlier keystroke cannot replace a newer list. The search ran on the lowered text.
				Map<String, Object> locaitonMap = (Map<String, Object>) msg.obj;
				String keys = key.getText().toString().toLowerCase();
				String handKey = (String) locaitonMap.get(SearchHandlerKeyword);
				if (keys.equals(handKey)) {
					locationInfoList = (List<LocationInfo>) locaitonMap.get(SearchHandlerList);
					textAdapter.updateListView(locationInfoList);
					// The list is shown 300 ms after the data arrives; the adapter already holds
					// its own copies by then, so clearing locationInfoList in
					// setHistoryListViewHide leaves the rows on screen.
					searchListView.postDelayed(new Runnable() {

						@Override
						public void run() {
							setHistoryListViewHide();// 将历史隐藏
							searchListView.setVisibility(View.VISIBLE);// 将搜索列表出现
						}
					}, 300);

				}
				// The bar is hidden whether or not the result was applied.
				progressBar.setVisibility(View.GONE);
			} else if (msg.what == faild) {
				progressBar.setVisibility(View.GONE);
				DialogAndToast.showShortToast(activity, activity.getString(R.string.common_network_error));
			}
		};
	};

	/**
	 * Shows the progress bar and runs the search off the UI thread; each run sends exactly one
	 * message, either succes with a map of keyword and list, or faild.
	 */
	void loadData(final String keyword) {
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message message = searchHandler.obtainMessage();
				try {
					// A non-empty cached map in CommonApplication is used; otherwise the map is
					// loaded synchronously from a file, which is why this runs on a worker thread.
					if (CommonApplication.getLocationMap() != null && CommonApplication.getLocationMap().size() != 0) {
						locationMap = CommonApplication.getLocationMap();
					} else {
						// 一个同步方法，从文件中获得locationMap
						locationMap = CommonApplication.getSyncLocationMapFromFile(activity,
								false);
					}
					if (locationMap != null) {
						Map<String, Object> searchHandlerMap = new HashMap<String, Object>();
						message.what = succes;
						List<LocationInfo> tempLocationInfo = new ArrayList<LocationInfo>();
						// Without a hotel list in the map, the search still succeeds with an empty
						// list, and that empties the adapter.
						if (locationMap.containsKey(AppsEnv.Hash_type_Hotel_List)) {
							LocationInfo hotelIndexLocation = null;
							// A hotel matches when its lowered display text or its pinyin contains the
							// keyword. One header row is inserted, only before the first match, so
							// no matches means no header. For keyword "ab", hotels "Xab" and "Yz"
							// with pinyin "abc" give [header, Xab, Yz].
							for (LocationInfo info : (List<LocationInfo>) locationMap
									.get(AppsEnv.Hash_type_Hotel_List)) {
								String showText = info.getShowText();
								String pinyin = info.getPinyin();
								if (showText != null && showText.toLowerCase().contains(keyword)) {
									if (hotelIndexLocation == null) {
										hotelIndexLocation = new LocationInfo();
										hotelIndexLocation.setIndex(true);
										hotelIndexLocation.setShowText(getResources().getString(
												R.string.book_book_search_index_hotel));
										tempLocationInfo.add(hotelIndexLocation);
									}
									tempLocationInfo.add(info);
								} else if (pinyin != null && pinyin.contains(keyword)) {
									if (hotelIndexLocation == null) {
										hotelIndexLocation = new LocationInfo();
										hotelIndexLocation.setIndex(true);
										hotelIndexLocation.setShowText(getResources().getString(
												R.string.book_book_search_index_hotel));
										tempLocationInfo.add(hotelIndexLocation);
									}
									tempLocationInfo.add(info);
								}
							}
						}
						// The keyword travels with its list so the handler can discard results for
						// text that has since changed.
						searchHandlerMap.put(SearchHandlerKeyword, keyword);
						searchHandlerMap.put(SearchHandlerList, tempLocationInfo);
						message.obj = searchHandlerMap;
					} else {
						message.what = faild;
					}
					searchHandler.sendMessage(message);
				} catch (Exception e) {
					LogOutputUtils.e(TAG, e.toString());
					message.what = faild;
					searchHandler.sendMessage(message);
				}
			}
		}).start();

	}

	InputMethodManager imm;

	/**
	 * 弹出软键盘
	 */
	public void visiableKeybord(Context context) {
		if (imm != null) {
			if (getCurrentFocusView(this) != null) {
				imm.showSoftInput(getCurrentFocusView(this), 0);
			}
		}
	}

	/**
	 * 键盘是否显示
	 */
	private boolean keybordIsShow() {
		// Decides from the window's soft input mode alone: returns true only when it equals
		// SOFT_INPUT_ADJUST_RESIZE.
		return (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 键盘在屏幕中是显示的吗？
	}

	/**
	 * 关闭软键盘
	 */
	public void invisiableKeybard(Context context) {
		// Both keyboard helpers act on the view that has focus, and they do nothing when imm is
		// null or no view has focus.
		if (imm != null) {
			if (getCurrentFocusView(this) != null) {
				imm.hideSoftInputFromWindow(getCurrentFocusView(this).getWindowToken(),
						0);
			}
		}
	}

	private View getCurrentFocusView(Activity context) {
		return context.getCurrentFocus();
	}

	/**
	 * Draws the result rows: entries whose isIndex is true are header rows, and all others are
	 * hotel rows.
	 */
	class TextAdapter extends BaseAdapter {
		List<LocationInfo> adapterLocationList = new ArrayList<LocationInfo>();

		@Override
		public int getCount() {
			return adapterLocationList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.search_hotel_city_list_item, null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.city_text);
				holder.lightTextView = (TextView) convertView.findViewById(R.id.light_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A position past the end of the list gets a row with blank text.
			if (adapterLocationList.size() >= position + 1) {
				final LocationInfo locationInfo = adapterLocationList.get(position);
				// Rows are recycled, so each branch resets the height, background, click listener
				// and second text; otherwise a header could keep a hotel's click handler, or a
				// hotel row could keep a header's look.
				if (locationInfo.isIndex()) {
					// Header rows are 40 dp tall and hotel rows 55 dp, converted to pixels for the
					// screen density.
					int height = DisplayUtils.convertDIP2PX(activity, 40);
					convertView.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, height));
					convertView.setBackgroundResource(R.drawable.new_city_title_bg);
					// The empty listener takes the tap so that a header does nothing, and it
					// replaces any listener left from when this view showed a hotel.
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 点击分级标题什么也不做
						}
					});
					holder.lightTextView.setText("");
					holder.lightTextView.setVisibility(View.GONE);
				} else {
					int height = DisplayUtils.convertDIP2PX(activity, 55);
					convertView.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, height));
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							clickItemToSaveAndFinish(locationInfo);
						}
					});
					holder.lightTextView.setVisibility(View.VISIBLE);
					holder.lightTextView.setText(locationInfo.getHotelLightText());

					convertView.setBackgroundColor(getResources().getColor(R.color.white));
				}
				holder.textView.setText(locationInfo.getShowText());
			} else {
				holder.textView.setText("");
				holder.lightTextView.setText("");
			}

			return convertView;
		}

		class ViewHolder {
			TextView textView;
			TextView lightTextView;
		}

		/**
		 * Copies each field into a new LocationInfo, so later changes to the caller's list or
		 * items do not alter the rows; null or empty input clears the rows.
		 */
		public void updateListView(List<LocationInfo> locationInfos) {
			adapterLocationList.clear();
			if (locationInfos != null && locationInfos.size() > 0) {
				for (LocationInfo item : locationInfos) {
					LocationInfo locationInfo = new LocationInfo();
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

}
