/*
 * Shows the full details of the order in UserCenterMyOrderActivity.selOrderItem, read into
 * myOrderItem when the activity is built. onCreate formats the stay dates, nights, guest counts
 * and prices, and builds a tappable phone list when the hotel has several numbers. Its buttons can
 * dial the hotel, open a check-in list, or start cancellation under request code 7, passing
 * RESULT_OK upward. Another opens the hotel detail screen. That one first fetches the hotel list
 * once, caches the matching entry in bookHotelListItemInfo and hands it over through
 * CommonApplication.selBookHotelListItemInfo.
 */
package com.ralsanix.apps.childtab.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralsanix.app.Utils.YhaHttpHandler;
import com.ralsanix.app.application.CommonApplication;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.bookHotel.BookHotelListInfo;
import com.ralsanix.app.model.userinfo.MyOrderInfo;
import com.ralsanix.apps.childtab.bookHotel.BookHotelDetailActivity;
import com.ralsanix.apps.childtab.bookHotel.CheckInHereListActivity;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.ralsanix.common.utils.NetworkUtils;
import com.jalvebex.apps.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserCenterMyOrderDetailActivity extends AppsBaseActivity {

	@ViewInject(R.id.common_center_title_text)
	TextView title;

	// 订单信息
	@ViewInject(R.id.user_center_my_order_num)
	TextView orderNum;

	// 入住时间
	@ViewInject(R.id.user_center_my_order_date_in)
	TextView dataIn;
	@ViewInject(R.id.user_center_my_order_date_out)
	TextView dataOut;
	@ViewInject(R.id.user_center_my_order_count_night)
	TextView countNight;

	@ViewInject(R.id.user_center_my_order_hotel_name)
	TextView hotelName;
	@ViewInject(R.id.user_center_my_order_hotel_address)
	TextView hotelAddress;
	@ViewInject(R.id.user_center_my_order_tel_text)
	TextView telText;
	@ViewInject(R.id.user_center_my_order_phone_list_rootlayout)
	FrameLayout telRootLayout;
	@ViewInject(R.id.user_center_my_order_phone_list_layout)
	LinearLayout telListLayout;

	// 房间信息
	@ViewInject(R.id.user_center_my_order_room_type)
	TextView roomType;
	@ViewInject(R.id.user_center_my_order_member_count)
	TextView memberNum;
	@ViewInject(R.id.user_center_my_order_not_member_count)
	TextView notMemberCount;
	@ViewInject(R.id.user_center_my_order_total_count_member)
	TextView totalMember;
	@ViewInject(R.id.user_center_my_order_keep_time)
	TextView keepTime;

	// 入住人信息
	@ViewInject(R.id.user_center_my_order_name)
	TextView name;
	@ViewInject(R.id.user_center_my_order_phone)
	TextView phone;
	@ViewInject(R.id.user_center_my_order_email)
	TextView email;

	// 支付信息
	@ViewInject(R.id.user_center_my_order_persons)
	TextView persons;
	@ViewInject(R.id.user_center_my_order_you_pay)
	TextView youPay;
	@ViewInject(R.id.user_center_my_order_need_pay)
	TextView needPay;

	// 退订
	@ViewInject(R.id.user_center_my_order_cancle)
	LinearLayout cancleLayout;
	// 加载
	@ViewInject(R.id.user_center_my_order_loading_layout)
	FrameLayout loadLayout;
	@ViewInject(R.id.loadingprogress)
	ProgressBar progressBar;

	/**
	 * Copied from the static selection when the instance is built, so that selection must be set
	 * before this screen starts.
	 */
	MyOrderInfo.MyOrderItem myOrderItem = UserCenterMyOrderActivity.selOrderItem;

	/**
	 * Null until the first successful hotel lookup; after that, the traffic button skips the
	 * network call.
	 */
	BookHotelListInfo.BookHotelList.BookHotelListItemInfo bookHotelListItemInfo = null;

	/**
	 * Filled in onCreate from the comma-separated telephone string; telClick reads its length.
	 */
	String[] telList = null;

	boolean isLoadFinish = true;

	@OnClick(R.id.common_left_layout)
	public void backClick(View view) {
		onBackPressed();
	}

	@OnClick(R.id.user_center_my_order_tel_layout)
	public void telClick(View view) {
		// With more than one number, the overlay list built in onCreate is shown; with one, the
		// whole telephone string is dialed. An empty string splits into a single empty entry, so
		// nothing is dialed.
		if (telList.length > 1) {
			telRootLayout.setVisibility(View.VISIBLE);
		} else {
			telRootLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(myOrderItem.getTelephone())) {

				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + myOrderItem.getTelephone()));

				startActivity(intent);
			}
		}
	}

	@OnClick(R.id.user_center_my_order_phone_list_rootlayout)
	public void telRootClick(View view) {
		// Tapping the overlay around the list hides it again.
		view.setVisibility(View.GONE);
	}

	@OnClick(R.id.user_center_my_order_traffic)
	public void trafficClick(View view) {

		if (!NetworkUtils.isNetworkAvailable(this)) {
			DialogAndToast.showShortToast(this,
					getString(R.string.common_network_error));
			return;
		}

		// Only the first tap queries the server. The list is filtered by hotelId, with cityId
		// empty and both dates "0".
		if (bookHotelListItemInfo == null) {
			setLoading();
			HttpUtils httpUtils = new HttpUtils();
			RequestBaseInfo requestBaseInfo = RequestBaseInfo
					.createRequestBaseInfo(RequestCode.Request_Code_BookHotelListInfo,
							RequestCode.LanguageType);
			try {

				requestBaseInfo.addBodyParameter("cityId", "");
				requestBaseInfo.addBodyParameter("hotelId",
						myOrderItem.getHotelId());
				requestBaseInfo.addBodyParameter("checkinDate", "0");
				requestBaseInfo.addBodyParameter("checkoutDate", "0");

				// The reply goes to yhaHttpHandler, which calls startHotelDetail once the hotel is
				// found.
				httpUtils.send(HttpRequest.HttpMethod.POST,
						"http://api.example/app/api.php", requestBaseInfo,
						new FrameworkAjaxCallback(yhaHttpHandler));

			} catch (Exception e) {
				LogOutputUtils.e(TAG + ".firstLoadListData()", e.toString());
			}
		} else {
			startHotelDetail();
		}
	}

	@OnClick(R.id.user_center_my_order_check_in)
	public void checkClick(View view) {
		Intent intent = new Intent(activity,
				CheckInHereListActivity.class);
		intent.putExtra("HotelId", myOrderItem.getHotelId());
		activity.startActivity(intent);

	}

	@OnClick(R.id.user_center_my_order_cancle)
	public void cancleClick(View view) {
		Intent intent = new Intent(UserCenterMyOrderDetailActivity.this,
				UserCenterMyOrderCancleActivity.class);
		// Request code 7 matches onActivityResult; the cancel screen returns RESULT_OK only after
		// a confirmed cancel.
		startActivityForResult(intent, 7);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_my_order_detail_activity);
		ViewUtils.inject(this); // 注入view和事件

		title.setText(getString(R.string.user_center_my_order_detail_address));

		orderNum.setText(myOrderItem.getDealNumber());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Dates arrive as seconds since the epoch and are scaled to milliseconds for Date; a
		// non-numeric value throws and stops onCreate.
		long inData = Long.parseLong(myOrderItem.getCheckinDate()) * 1000;
		long outData = Long.parseLong(myOrderItem.getCheckoutDate()) * 1000;
		Date tempDate = new Date(inData);
		String date = sdf.format(tempDate);
		dataIn.setText(date);
		tempDate = new Date(outData);
		date = sdf.format(tempDate);
		dataOut.setText(date);

		// Nights are the millisecond gap divided by one day, then rounded. A check-in of 0 and a
		// check-out of 172800 seconds gives 172800000 / 86400000 = 2. Rounding absorbs gaps that
		// are not whole days, so 1.96 becomes 2.
		long days = Math.round((outData - inData) / (24 * 60 * 60 * 1000d));
		countNight.setText("" + (int) days);
		hotelName.setText(myOrderItem.getHotelName());
		hotelAddress.setText(myOrderItem.getHotelAddressName());
		telText.setText(getString(R.string.user_center_my_order_detail_tel)
				+ " " + myOrderItem.getTelephone());

		// For example, "111,222" gives two entries and a two-row list, while "111" gives one entry
		// and no rows.
		telList = myOrderItem.getTelephone().split(",");

		if (telList.length > 1) {
			for (final String telTemp : telList) {
				View view = View
						.inflate(
								UserCenterMyOrderDetailActivity.this,
								R.layout.user_center_my_order_phone_list_layout_item,
								null);
				TextView telTv = (TextView) view
						.findViewById(R.id.user_center_my_order_phone_list_layout_tel);
				telTv.setText(telTemp);
				// Each row captures its own number, so tapping it dials that number rather than
				// the full string.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + telTemp));
						startActivity(intent);

					}
				});
				telListLayout.addView(view);

			}
		}
		// 房间信息
		roomType.setText(myOrderItem.getRoomName());
		memberNum.setText(myOrderItem.getMemberNumber());
		notMemberCount.setText(myOrderItem.getNormalNumber());
		// Adds the two counts as integers, so "2" members and "1" non-members show "3"; a
		// non-numeric count throws here.
		totalMember
				.setText(""
						+ (Integer.parseInt(myOrderItem.getMemberNumber()) + Integer
								.parseInt(myOrderItem.getNormalNumber())));
		keepTime.setText(myOrderItem.getRoomKeepTime());

		// 入住人信息
		name.setText(myOrderItem.getMyRealName());
		phone.setText(myOrderItem.getMyPhone());
		email.setText(myOrderItem.getMyEmail());

		persons.setText(myOrderItem.getNumber());
		youPay.setText("¥ " + myOrderItem.getPriceForService());
		needPay.setText("¥ " + myOrderItem.getDetailPrice());

		// Only deal status "1" or "3" makes the cancel entry visible; any other status leaves its
		// visibility as the layout set it.
		if (myOrderItem.getDealStatus().equals("1")
				|| myOrderItem.getDealStatus().equals("3")) {
			cancleLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_OK from the cancel screen closes this screen with RESULT_OK as well, continuing
		// the unwind.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 7:
				this.setResult(Activity.RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Shows the loading overlay while the hotel lookup runs.
	 */
	void setLoading() {
		loadLayout.setVisibility(View.VISIBLE);
		isLoadFinish = false;
	}

	void setLoaded() {
		loadLayout.setVisibility(View.GONE);
		isLoadFinish = true;
	}

	public YhaHttpHandler yhaHttpHandler = new YhaHttpHandler() {
		@Override
		public void onSuccess(String content) {
			setLoaded();
			BookHotelListInfo bookHotelListInfo;
			try {
				bookHotelListInfo = BookHotelListInfo.paseTab1Info(content);
				if (bookHotelListInfo != null
						&& bookHotelListInfo.getRESPONSE_RESULT()
								.getHotelList() != null) {
					// The loop does not stop at a match, so if the hotel id appears more than
					// once, the last entry is kept.
					for (int i = 0; i < bookHotelListInfo.getRESPONSE_RESULT()
							.getHotelList().size(); i++) {
						if (myOrderItem.getHotelId().equals(bookHotelListInfo
								.getRESPONSE_RESULT().getHotelList().get(i).getHotelId())) {
							bookHotelListItemInfo = bookHotelListInfo
									.getRESPONSE_RESULT().getHotelList().get(i);
						}
					}

					if (bookHotelListItemInfo != null) {
						startHotelDetail();
					} else {
						// A list without this hotel and an empty reply both end in the generic
						// unknown-error toast, and the cache stays null.
						DialogAndToast.showShortToast(activity,
								activity.getString(R.string.common_error_unknown));
					}
				} else {
					DialogAndToast.showShortToast(activity,
							activity.getString(R.string.common_error_unknown));
				}

			} catch (Exception e) {
				LogOutputUtils
						.e(activity.getClass().getSimpleName().toString()
								+ "yhaHttpHandler.Success()", e.toString());
			}
		}

		@Override
		public void onFailure(String content) {
			// On failure the overlay is hidden and the cache stays null, so the next tap retries
			// the lookup.
			LogOutputUtils.e(TAG + "yhaHttpHandler()" + "+onFailure()", content);
			setLoaded();
		}
	};

	void startHotelDetail() {
		Intent intent = new Intent(activity,
				BookHotelDetailActivity.class);
		// The hotel is handed over through a static field rather than the intent, so it must be
		// assigned before startActivity.
		CommonApplication.selBookHotelListItemInfo = bookHotelListItemInfo;
		startActivity(intent);
	}

}
