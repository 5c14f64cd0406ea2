/*
 * Backs a hotel-list screen built on a refresh activity: it turns off both pull gestures, supplies
 * the request URL and page count, and sends each HTTP reply through one shared handler. On success
 * the handler hides the progress bar, marks loading finished and calls setRefreshHandlerSuccess,
 * which empties the static item list and the previous response's hotel list before passing the
 * JSON to pareJsonAndUpdateView. Tapping a row puts that entry of the static list into a static
 * application field and opens the detail screen, so list indexes must match adapter rows.
 * getDistance turns the straight-line distance between two points into text in metres or
 * kilometres.
 */
package com.ralsanix.apps.childtab.bookHotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.lidroid.xutils.HttpUtils;
import com.ralsanix.app.Utils.YhaHttpHandler;
import com.ralsanix.app.application.CommonApplication;
import com.ralsanix.app.model.bookHotel.BookHotelListInfo;
import com.ralsanix.common.config.CommonSetting;
import com.ralsanix.common.ui.refresh.BaseRefreshActivity;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBookHotelListViewActivity extends BaseRefreshActivity {

    public BookHotelListAdapter inforAdapter;

    /**
     * Static, so every instance shares it; it is emptied on each refresh and read by row position
     * when a row is tapped.
     */
    public static List<BookHotelListInfo.BookHotelList.BookHotelListItemInfo> bookHotelListItemInfoList = new ArrayList<BookHotelListInfo.BookHotelList.BookHotelListItemInfo>();

    public HttpUtils localHttpUtils;

    public ListView listView;

    public ProgressBar progressBar;

    public BookHotelListInfo bookRoomListInfo = null;

    public double myLat = 0;
    public double myLng = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The HTTP helper and both pull flags are set before super.onCreate, so the base class
        // sees these values while it runs its own creation.
        localHttpUtils = getHttp();
        setToUpPull(false);
        setToDownPull(false);
        super.onCreate(savedInstanceState);
    }

    public YhaHttpHandler yhaHttpHandler = new YhaHttpHandler() {
        @Override
        public void onSuccess(String content) {

            // 隐藏进度条
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // Marks the load done only after the progress bar is hidden, then hands the body to
            // the refresh path.
            isLoadFinish = true;

            setRefreshHandlerSuccess(content);
        }

        @Override
        public void onFailure(String content) {
            progressBar.setVisibility(View.GONE);

            LogOutputUtils.e(TAG + "yhaHttpHandler()", content);
            setRefreshHandlerFail(content);
            isLoadFinish = true;
        }
    };

    @Override
    protected int setTotalPage() {
        // Gives -1 until a response has been parsed into bookRoomListInfo; after that it is the
        // server's total page count.
        return (bookRoomListInfo != null ? bookRoomListInfo.getRESPONSE_RESULT().getTotalPage() : -1);
    }

    @Override
    protected String setupUrl() {
        return CommonSetting.TestUrl;
    }

    @Override
    protected void setLoadmoreHandlerSuccess(final String content) {

        super.setLoadmoreHandlerSuccess(content);
    }

    @Override
    protected void setRefreshHandlerSuccess(final String content) {

        super.setRefreshHandlerSuccess(content);
        // Old items are dropped before parsing, so a refresh replaces the list instead of adding
        // to it.
        bookHotelListItemInfoList.clear();
        if (bookRoomListInfo != null) {

            bookRoomListInfo.getRESPONSE_RESULT().getHotelList().clear();
        }
        pareJsonAndUpdateView(content);
    }

    @Override
    protected void OnListItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The progress bar shown above stays up until onPause hides it once the detail screen
        // covers this one.
        Intent intent = new Intent(activity, BookHotelDetailActivity.class);
        // The row position indexes the static list directly, and the detail screen reads the
        // chosen item from this application field.
        CommonApplication.selBookHotelListItemInfo = bookHotelListItemInfoList.get(position);
        activity.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    protected String getDistance(LatLng myLatLng, LatLng hotelLatLng) {
        // The distance is cut to whole metres. For example, 2,750 m gives "2" with the km string
        // through integer division, 1,000 m stays "1000" with the m string, and 0 or less gives an
        // empty string.
        int distance = (int) AMapUtils.calculateLineDistance(myLatLng, hotelLatLng);
        String tempDistance = "";
        if (distance <= 0) {
            tempDistance = "";
        } else if (distance > 0 && distance <= 1000) {
            tempDistance = distance + " " + getResources().getString(R.string.hotel_list_item_distance_m);
        } else {
            tempDistance = distance / 1000 + " " + getResources().getString(R.string.hotel_list_item_distance_km);
        }
        return tempDistance;
    }
}
