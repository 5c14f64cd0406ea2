/*
 * Shows the hotel list for either a city or a single hotel chosen on an earlier screen. onCreate
 * reads which of the two extras was sent into type, value and the title before the base class sets
 * up. firstLoadListData then posts a list request carrying that id plus check-in and check-out
 * dates. pareJsonAndUpdateView parses the reply, adds a distance to each hotel when the device
 * position is known, appends the hotels to the inherited list and passes that list to the adapter
 * created by getBaseAdapter.
 */
package com.ralsanix.apps.childtab.findHotel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.resource.MResource;
import com.ralsanix.app.application.CommonApplication;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.bookHotel.BookHotelListInfo;
import com.ralsanix.apps.childtab.bookHotel.BaseBookHotelListViewActivity;
import com.ralsanix.apps.childtab.bookHotel.BookHotelListAdapter;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.Calendar;

public class FindHotelListCityActivity extends BaseBookHotelListViewActivity {

	@ViewInject(R.id.common_center_title_text)
	TextView title;

	@OnClick(R.id.common_back)
	public void backClick(View v) {
		onBackPressed();
	}

	/**
	 * type records which extra was found and value holds its id; both stay "" when the extras are
	 * missing, and then cityId and hotelId are not added to the request.
	 */
	String value = "";
	String titleString = "";
	String type = "";
	@Override
	protected View setRootContentView() {
		// The progress bar is taken from the inflated view because this layout is not yet the
		// activity's content.
		View view = getLayoutInflater().inflate(R.layout.book_hotel_list_activity, null);
		progressBar = (ProgressBar) view.findViewById(R.id.loadingprogress);
		return view;
	}

	@Override
	protected AbsListView setAbsListView() {
		// The list's id is looked up by its name at runtime rather than through R.
		listView = (ListView) findViewById(MResource.getIdByName(this.getApplication(), "id",
				"framework_pulltorefresh_listview"));
		return listView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// The city extra wins when both extras are present; a missing bundle throws, the error
			// is logged, and the fields stay empty.
			Bundle bundle = getIntent().getExtras();
			if (bundle.getString("WhichToBookHotel_City") != null) {
				type = "WhichToBookHotel_City";
				value = bundle.getString("WhichToBookHotel_City");
				titleString = value;
			} else if (bundle.getString("WhichToBookHotel_Hotel") != null) {
				type = "WhichToBookHotel_Hotel";
				value = bundle.getString("WhichToBookHotel_Hotel");
				titleString = bundle.getString("WhichToBookHotel_Hotel_Name");
			}
		} catch (Exception e) {
			LogOutputUtils.e(TAG + "onCreate", e.toString());
		}
		// The fields are filled before super.onCreate so they are ready for the base class's
		// setup; title is bound only by inject, which is why setText comes after it.
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		try {
			title.setText(titleString);
		} catch (Exception e) {
			LogOutputUtils.e(TAG + "onCreate", e.toString());
		}
	}

	@Override
	protected void firstLoadListData() {
		progressBar.setVisibility(View.VISIBLE);
		RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_BookHotelListInfo,
				RequestCode.LanguageType);
		try {
			// Only one of cityId and hotelId carries a value, and the other is sent empty.
			if (type.equals("WhichToBookHotel_City")) {
				requestBaseInfo.addBodyParameter("cityId", value);
				requestBaseInfo.addBodyParameter("hotelId", "");
			} else if (type.equals("WhichToBookHotel_Hotel")) {
				requestBaseInfo.addBodyParameter("cityId", "");
				requestBaseInfo.addBodyParameter("hotelId", value);
			}
			// 入住日期不足两个时，默认今天入住、明天离店
			if (CommonApplication.selDates == null || CommonApplication.selDates.size() < 2) {
				CommonApplication.selDates = new ArrayList<Calendar>();
				Calendar calendar = Calendar.getInstance();
				CommonApplication.selDates.add(calendar);
				Calendar calendar_end = Calendar.getInstance();
				calendar_end.add(Calendar.DAY_OF_YEAR, 1);
				CommonApplication.selDates.add(calendar_end);
			}
			// The time in milliseconds is cut to its first 10 digits, which for a 13-digit value
			// gives whole seconds: 1234567890123 becomes 1234567890.
			requestBaseInfo.addBodyParameter("checkinDate", "" + String.valueOf(CommonApplication.selDates.get(0).getTimeInMillis()).substring(0, 10));
			requestBaseInfo.addBodyParameter("checkoutDate", "" + String.valueOf(CommonApplication.selDates.get(1).getTimeInMillis()).substring(0, 10));
			// 酒店列表查询
			localHttpUtils.send(HttpRequest.HttpMethod.POST, "http://www.hostel-booking.example/app/api.php", requestBaseInfo, new FrameworkAjaxCallback(yhaHttpHandler));
		} catch (Exception e) {
			LogOutputUtils.e(TAG + ".firstLoadListData()", e.toString());
		}
	}

	@Override
	public void pareJsonAndUpdateView(String responseString) {
		super.pareJsonAndUpdateView(responseString);
		bookRoomListInfo = BookHotelListInfo.paseTab1Info(responseString);
		if (bookRoomListInfo != null&&bookRoomListInfo.getRESPONSE_RESULT().getHotelList()!= null) {
			for (int i = 0; i < bookRoomListInfo.getRESPONSE_RESULT().getHotelList().size(); i++) {
				BookHotelListInfo.BookHotelList.BookHotelListItemInfo itemInfo = bookRoomListInfo.getRESPONSE_RESULT().getHotelList().get(i);
				// A distance is computed only when both stored coordinates are positive, and it is
				// set only when it is non-empty.
				if (myLat > 0.0d && myLng > 0.0d) {
					String distance = getDistance(
							new LatLng(myLat, myLng),
							new LatLng(Double.parseDouble(itemInfo.getHotelLatitudeForAndroid()), Double.parseDouble(itemInfo.getHotelLongitudeForAndroid())));
					if (!TextUtils.isEmpty(distance)) {
						itemInfo.setDistance(distance);
					}
				}
				// Items are appended to the inherited list, after any items it already holds.
				bookHotelListItemInfoList.add(itemInfo);
			}
			updateListView();
		}else {
			DialogAndToast.showShortToast(activity, activity.getString(R.string.common_error_unknown));
		}
	}

	/**
	 * Relies on inforAdapter, which exists only after getBaseAdapter has been called.
	 */
	public void updateListView() {
		inforAdapter.updateList(bookHotelListItemInfoList);
	}

	@Override
	protected BaseAdapter getBaseAdapter() {
		inforAdapter = new BookHotelListAdapter(this);
		return inforAdapter;
	}
}
