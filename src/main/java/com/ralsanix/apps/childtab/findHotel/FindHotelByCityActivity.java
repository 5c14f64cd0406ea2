/*
 * Runs a city picker screen: an indexed city list with a side index bar, and a search mode that
 * filters cities as the user types. Each load runs on a background thread in loadData, which reads
 * the location map from the application or from a file and builds either an ordered index list or
 * search matches. The result goes back to searchHandler on the main thread. The handler uses
 * isSearch and the current keyword to decide what to show, then fills TextAdapter and the index
 * bar. Tapping a city row starts FindHotelListCityActivity with the city name and saves the choice
 * on another thread.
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
import android.view.Window;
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
import com.ralsanix.common.ui.IndexListViewCompoment.IndexListViewFrameLayout;
import com.ralsanix.common.utils.DisplayUtils;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindHotelByCityActivity extends AppsBaseActivity {
    /**
     * Set to this in onCreate; listeners, the worker thread and the adapter use it as their
     * Context.
     */
    Activity activity;
    private IndexListViewFrameLayout alphabetListView;
    @ViewInject(R.id.hotel_city_search_cancle)
    private ImageView cancleImageView;
    @ViewInject(R.id.hotel_city_search_cancle_textView)
    TextView cancleTextView;
    InputMethodManager imm;
    @ViewInject(R.id.hotel_city_search_edit)
    private EditText key;
    @ViewInject(R.id.loading_progress)
    ProgressBar progressBar;
    @ViewInject(R.id.hotel_city_search_ListView)
    ListView searchListView;
    @ViewInject(R.id.common_center_title_text)
    TextView title;
    @ViewInject(R.id.hotel_city_search_titleBar_layout)
    LinearLayout titleBar;
    /**
     * False while the indexed list is shown, true from the first touch on the search box until
     * getCityDataAndShow runs; loadData and searchHandler both branch on it.
     */
    boolean isSearch = false;
    /**
     * Values for Message.what: succes may carry a result map in obj, faild makes the handler show
     * the network error toast.
     */
    final int succes = 1, faild = 0;
    /**
     * locationInfoList is the list positionListener scans, set by searchHandler to search results
     * or to cityLocationList; cityLocationList caches the first indexed list loaded so later
     * returns to index mode reuse it.
     */
    List<LocationInfo> locationInfoList = new ArrayList<LocationInfo>(),
    /* 城市列表 */
    cityLocationList = new ArrayList<LocationInfo>();
    /**
     * Index letters for the side bar; the worker thread appends the sorted letters during an index
     * load, and addAlphabet hands this same list to alphabetListView.
     */
    private List<String> indexs = new ArrayList<String>();
    TextAdapter textAdapter = new TextAdapter();
    /**
     * Keys of the map sent in Message.obj: the keyword that was searched and the cloned result
     * list.
     */
    String SearchHandlerKeyword = "SearchHandlerKeyword",
            SearchHandlerList = "SearchHandlerList";
    /**
     * Filled lazily by getLocationMap on the worker thread; while it stays null each load reports
     * faild.
     */
    Map<String, Object> locationMap = null;

    /**
     * Leaves search mode: clears the box, restores the index view and shows the cached or freshly
     * loaded city list.
     */
    @OnClick(R.id.hotel_city_search_cancle_textView)
    public void cancleTextClick(View v) {
        getCityDataAndShow();
    }

    @OnClick(R.id.common_left_layout)
    public void backClic(View v) {
        this.onBackPressed();
    }

    /**
     * Returns the first row of locationInfoList whose index string equals the tapped letter, or -1
     * if none matches; rows with null or empty index strings are skipped, so only rows that carry
     * an index string can be jump targets.
     */
    private IndexListViewFrameLayout.AlphabetPositionListener positionListener = new IndexListViewFrameLayout.AlphabetPositionListener() {
        @Override
        public int getPosition(String alphabet) {
            int listSize = locationInfoList.size();
            for (int idx = 0; idx != listSize; ++idx) {
                LocationInfo location = locationInfoList.get(idx);
                String cityIndex = location.getIndexString();
                /* indexList */
                if (cityIndex != null && !"".equals(cityIndex)) {
                    if (cityIndex.toString().equals(alphabet))
                        return idx;
                }
            }
            return -1;
        }
    };
    /**
     * 选择目标城市，存值，选择完成退出.
     */
    public void clickItemToSaveAndFinish(LocationInfo locationInfo) {
        Intent intent = new Intent(activity, FindHotelListCityActivity.class);
        intent.putExtra("WhichToBookHotel_City", locationInfo.getCityName());
        startActivity(intent);
        // 保存选择项
        new Thread(new BookHotelSearchHotelCityActivity.SaveLocationRunnable(activity, locationInfo)).start();
        LogOutputUtils.e(TAG, locationInfo.getCityName() + "");
    }

    /**
     * 设置快速索引列.
     */
    void setupIndexLayout() {
        alphabetListView = (IndexListViewFrameLayout) findViewById(R.id.city_list_framelayout);
        alphabetListView.setAlphabetParamAndInit(R.drawable.new_normal_corner, 12f, 8f, 8f, 8f);
        addAlphabet();
    }

    /**
     * Views must be injected before title and the listeners use them; the first load is started
     * last, once the adapter is attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_hotel_city_activity);
        ViewUtils.inject(this);
        activity = this;
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        title.setText(getResources().getString(R.string.book_book_search_destination_title));
        setupIndexLayout();
        initListener();
        searchListView.setAdapter(textAdapter);
        getCityDataAndShow();
    }

    /**
     * Resets to index mode and loads the full list only when nothing is cached. Otherwise it sends
     * succes with no obj, and the handler's non-search branch reuses cityLocationList because it
     * accepts a null map.
     */
    void getCityDataAndShow() {
        // 获取 cityLocationList
        setHistoryListViewShow();
        isSearch = false;
        if (cityLocationList.size() == 0) {
            loadData("");
        } else {
            // isSearch was set false just above, so this message always takes the index branch of
            // searchHandler.
            searchHandler.sendEmptyMessage(succes);
        }
    }

    /**
     * Called again after every index load so the bar picks up letters appended to indexs.
     */
    protected void addAlphabet() {
        alphabetListView.setAdapter(searchListView, textAdapter, positionListener, indexs);
    }

    /**
     * 显示索引展示列, 恢复历史记录
     */
    void setHistoryListViewShow() {
        if (alphabetListView.alphabetLayout != null)
            alphabetListView.alphabetLayout.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        cancleTextView.setVisibility(View.GONE);
        invisiableKeybard(this);
        progressBar.setVisibility(View.GONE);
        key.setText("");
    }

    /**
     * 隐藏索引展示列, 匹配输入内容
     */
    void setHistoryListViewHide() {
        if (alphabetListView.alphabetLayout != null)
            alphabetListView.alphabetLayout.setVisibility(View.GONE);
        searchListView.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);
        cancleTextView.setVisibility(View.VISIBLE);
    }

    void initListener() {
        // 控制搜索控件的动画.
        key.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key-up of Enter only. Empty text hides the results; otherwise the
                // keyboard is hidden and a search starts. Returning false lets the EditText handle
                // the key as well.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) { // 判断按下的键是否是Enter
                        if (key.getText().length() == 0) {
                            searchListView.setVisibility(View.GONE);
                        } else {
                            if (keybordIsShow())
                                invisiableKeybard(activity);
                            loadData(key.getText().toString());
                        }
                    }
                }
                return false;
            }
        });
        // isShown is true only if the view and all its ancestors are visible, so this hides the
        // clear icon before any text is typed.
        if (cancleImageView.isShown())
            cancleImageView.setVisibility(View.GONE);
        // Clearing the box runs the TextWatcher, which hides the results, but isSearch stays true,
        // so the screen stays in search mode.
        cancleImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                key.setText("");
                visiableKeybord(activity);
                cancleImageView.setVisibility(View.GONE);
            }
        });
        // Each edit that leaves text starts a new loadData thread. Several can be in flight at
        // once, and searchHandler keeps only the result whose keyword still matches the box.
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
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (key.getText().length() == 0) {
                    searchListView.setVisibility(View.GONE);
                } else {
                    loadData(key.getText().toString());
                }
            }
        });

        // Search mode is entered only through this touch; typing without touching keeps isSearch
        // false.
        key.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The first touch on the box switches to search mode; later touches keep the
                // results shown. Returning false keeps the EditText's own focus and caret handling.
                if (!isSearch)
                    setHistoryListViewHide();
                isSearch = true;
                key.requestFocus();
                visiableKeybord(activity);
                return false;
            }
        });
        // 触摸列表时隐藏软键盘
        searchListView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                invisiableKeybard(activity);
                return false;
            }
        });
    }

    /**
     * Runs on the worker thread. It prefers the application's in-memory map when it is non-null
     * and non-empty, else reads the map from a file, and assigns only while locationMap is null.
     */
    void getLocationMap() {
        if (locationMap == null) {
            if (CommonApplication.getLocationMap() != null && CommonApplication.getLocationMap().size() != 0) {
                locationMap = CommonApplication.getLocationMap();
            } else {
                locationMap = CommonApplication.getSyncLocationMapFromFile(activity, false);
            }
        }
    }

    /**
     * Shows the progress bar, snapshots isSearch for the worker, then builds either search matches
     * or the indexed list off the main thread and posts exactly one message to searchHandler.
     */
    void loadData(final String keyword) {

        progressBar.setVisibility(View.VISIBLE);
        final boolean search = isSearch;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Obtained from searchHandler so the message targets it; the same message is sent
                // on success, on a null map and on any exception.
                Message message = searchHandler.obtainMessage();
                try {
                    getLocationMap();
                    if (locationMap != null) {
                        Map<String, Object> searchHandlerMap = new HashMap<String, Object>();
                        message.what = succes;
                        List<LocationInfo> locationInfo = new ArrayList<LocationInfo>();
                        List<LocationInfo> copyLocationInfo = new ArrayList<LocationInfo>();
                        // isSearch is read when loadData was called, not when the worker runs.
                        if (search) {
                            locationInfo = getSearchData(keyword);
                            searchHandlerMap.put(SearchHandlerKeyword, keyword);
                        } else {
                            // Start indexList
                            List<LocationInfo> sortList = (List<LocationInfo>) locationMap.get(AppsEnv.Hash_type_Index_City_List);
                            List<String> sortIndexList = (List<String>) locationMap.get(AppsEnv.Hash_type_Index_String);
                            // Bubble sort on the lowercased first character only, leaving position
                            // 0 fixed because j-1 never goes below i, which starts at 1. Example:
                            // ["热","c","A","b"] becomes ["热","A","c","b"] and then
                            // ["热","A","b","c"]. Strict < keeps equal first letters in their
                            // original order.
                            for (int i = 1; i < sortIndexList.size(); i++) {
                                for (int j = sortIndexList.size() - 1; j > i; j--) {
                                    String item1 = sortIndexList.get(j).toLowerCase();
                                    String item2 = sortIndexList.get(j - 1).toLowerCase();
                                    if (item1.charAt(0) < item2.charAt(0)) {
                                        String temp = sortIndexList.get(j);
                                        sortIndexList.set(j, sortIndexList.get(j - 1));
                                        sortIndexList.set(j - 1, temp);
                                    }
                                }
                            }
                            // Appends rather than replaces; the index bar reads this list through
                            // addAlphabet.
                            for (String addIndexItem : sortIndexList) {
                                indexs.add(addIndexItem);
                            }
                            // Builds rows in the sorted letter order. The "热" entry takes the
                            // first five items of sortList regardless of their index string. Any
                            // other letter takes every item whose index string equals it, except
                            // that an item flagged isIndex is added only if it is the first match
                            // for that letter. Example: for "B" with matches [header B, Beijing,
                            // header B], the rows are header B and Beijing. Every added item is a
                            // clone.
                            List<LocationInfo> fakeSortList = new ArrayList<LocationInfo>();
                            for (String tempSortItem : sortIndexList) {
                                boolean isHaveIndex = false; // 只会添加一个索引
                                for (int sti = 0; sti < sortList.size(); sti++) {
                                    LocationInfo sortTempItem = (LocationInfo) sortList.get(sti).clone();
                                    if (tempSortItem.equals("热")) {
                                        if (sti >= 5) {
                                            break;
                                        } else {
                                            fakeSortList.add(sortTempItem);
                                        }
                                    } else {
                                        if (tempSortItem.equals(sortTempItem.getIndexString())) {
                                            if (sortTempItem.isIndex()) {
                                                if (!isHaveIndex) {
                                                    fakeSortList.add(sortTempItem);
                                                }
                                            } else {
                                                fakeSortList.add(sortTempItem);
                                            }
                                            isHaveIndex = true;
                                        }
                                    }
                                }
                            }
                            // End indexList 按顺序排列
                            locationInfo = fakeSortList;
                        }
                        // 得到结果进行copy
                        for (int i = 0; i < locationInfo.size(); i++) {
                            LocationInfo locationInfoc = (LocationInfo) locationInfo.get(i).clone();
                            copyLocationInfo.add(locationInfoc);
                        }
                        searchHandlerMap.put(SearchHandlerList, copyLocationInfo);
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

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs on the main thread and may touch views.
     */
    Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == succes) {
                try {
                    // 这里要考虑到搜索的和textWatcher所搜索的值是不一样的
                    Map<String, Object> tempLocationMap = (Map<String, Object>) msg.obj;
                    // In search mode, results are applied only when their keyword equals the
                    // current box text. Example: typing "sh" then "sha" starts two threads; if the
                    // "sh" result arrives after the box shows "sha", it is dropped and the
                    // progress bar stays until the "sha" result arrives.
                    if (isSearch) {
                        String keys = key.getText().toString();
                        String handKey = (String) tempLocationMap.get(SearchHandlerKeyword);
                        if (keys.equals(handKey)) {
                            setHistoryListViewHide();
                            locationInfoList = (List<LocationInfo>) tempLocationMap.get(SearchHandlerList);
                            updateSeachListView(tempLocationMap);
                        }
                    } else {
                        // In index mode the message list is taken only while cityLocationList is
                        // empty; later messages, including the null obj from getCityDataAndShow,
                        // fall back to the cached list.
                        setHistoryListViewShow();
                        // cityLocationList初始化
                        if (cityLocationList.size() <= 0) {
                            if (tempLocationMap != null) {
                                if (tempLocationMap.containsKey(SearchHandlerList)) {
                                    cityLocationList = (List<LocationInfo>) tempLocationMap.get(SearchHandlerList);
                                }
                            }
                        }
                        locationInfoList = cityLocationList;
                        updateSeachListView(tempLocationMap);
                        addAlphabet();
                    }
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    LogOutputUtils.e(TAG + "searchHandler()", e.toString());
                }
            } else if (msg.what == faild) {
                progressBar.setVisibility(View.GONE);
                DialogAndToast.showShortToast(activity, activity.getString(R.string.common_network_error));
            }
        }
    };

    // 获取要匹配的数据
    List<LocationInfo> getSearchData(String key) {
        List<LocationInfo> tempLocationInfo = new ArrayList<LocationInfo>();
        List<LocationInfo> citys = new ArrayList<LocationInfo>();
        if (locationMap.containsKey(AppsEnv.Hash_type_City_List)) {
            citys = (List<LocationInfo>) locationMap.get(AppsEnv.Hash_type_City_List);
            LocationInfo cityIndexLocation = null;
            for (LocationInfo info : citys) {
                String showText = info.getShowText();
                String pinyin = info.getPinyin();
                // 中文匹配
                if (showText != null && showText.contains(key)) {
                    if (cityIndexLocation == null) {
                        // 匹配
                        cityIndexLocation = new LocationInfo();
                        cityIndexLocation.setIndex(true);
                        cityIndexLocation.setShowText(getResources().getString(R.string.book_book_search_index_city));
                        tempLocationInfo.add(cityIndexLocation);
                    }
                    tempLocationInfo.add(info);
                }
                // 拼音匹配
                else if (pinyin != null && pinyin.contains(key)) {
                    if (cityIndexLocation == null) {
                        // 匹配
                        cityIndexLocation = new LocationInfo();
                        cityIndexLocation.setIndex(true);
                        cityIndexLocation.setShowText(getResources().getString(R.string.book_book_search_index_city));
                        tempLocationInfo.add(cityIndexLocation);
                    }
                    tempLocationInfo.add(info);
                }
            }
        }
        return tempLocationInfo;
    }

    // 显示搜索后的列表
    void updateSeachListView(Map<String, Object> tempLocationMap) {
        textAdapter.updateListView(locationInfoList);
        searchListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchListView.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    // 显示键盘
    public void visiableKeybord(Context context) {
        if (imm != null) {
            View view = getCurrentFocusView(this);
            if (view != null) {
                imm.showSoftInput(getCurrentFocusView(this), 0);
            }
        }
    }

    // 键盘是否显示
    private boolean keybordIsShow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        return params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    // 隐藏键盘
    public void invisiableKeybard(Context context) {
        if (imm != null) {
            View view = getCurrentFocusView(this);
            if (view != null) {
                imm.hideSoftInputFromWindow(getCurrentFocusView(this).getWindowToken(), 0);
            }
        }
    }

    private View getCurrentFocusView(Activity activity) {
        return activity.getCurrentFocus();
    }

    /**
     * Keeps its own copied list; getItem returns null, so rows are reached by position, whose
     * order matches locationInfoList as used by positionListener.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.search_hotel_city_list_item, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.city_text);
                holder.lightTextView = (TextView) convertView.findViewById(R.id.light_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (adapterLocationList.size() >= position + 1) {
                final LocationInfo locationInfo = adapterLocationList.get(position);
                if (locationInfo.isIndex()) {
                    int height = DisplayUtils.convertDIP2PX(activity, 40);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, height));
                    convertView.setBackgroundResource(R.drawable.new_city_title_bg);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    // 灰色样式的列表
                    holder.lightTextView.setText("");
                    holder.lightTextView.setVisibility(View.GONE);
                } else {
                    int height = DisplayUtils.convertDIP2PX(activity, 55);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, height));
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

        /**
         * Rebuilds the list from fresh LocationInfo objects with nine fields copied; null or empty
         * input leaves it empty. Fields not copied, such as the index string, are absent from
         * adapter rows. The change is then signalled so the ListView redraws.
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

        class ViewHolder {
            TextView textView;
            TextView lightTextView;
        }
    }
}
