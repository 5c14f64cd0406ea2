/*
 * Shows the hotel booking confirmation screen. It reads the selected room, dates, hotel name and
 * guest order from static fields of BookHotelDetailActivity and BookHotelOrderActivity, fills the
 * views, then posts the order as a confirm request. The response handler stores the result in
 * bookHotelConfirm. When the deal status is 1 it shows the prices and enables the pay button;
 * otherwise the button stays gray and unclickable. Tapping pay opens BookHotelOrderPayActivity
 * with the returned pay URL, reports RESULT_OK and closes this screen, so the earlier screens must
 * fill those static fields before this activity starts.
 */
package com.ralsanix.apps.childtab.bookHotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralsanix.app.Utils.YhaHttpHandler;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.bookHotel.BookHotelConfirmInfo;
import com.ralsanix.app.model.bookHotel.BookHotelDetailInfo;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.ralsanix.common.utils.NetworkUtils;
import com.jalvebex.apps.R;

import java.util.Calendar;

/****************************************************************************
 * 宿泊先をご予約|予約画面|確認画面
****************************************************************************/
public class BookHotelOrderInfoConfirmActivity extends AppsBaseActivity{

	//標題
	@ViewInject(R.id.common_center_title_text)
	TextView titleText;
	@ViewInject(R.id.loadingprogress)
	ProgressBar progressBar;

	/**
	 * Pay button. Its color and clickability switch between setConfirmGray and setConfirmOrange as
	 * the confirm result comes back.
	 */
	@ViewInject(R.id.book_hotel_order_go_pay)
	LinearLayout goPayLatyou;

	@ViewInject(R.id.book_hotel_order_checkin_time)
	TextView checkInTime;
	@ViewInject(R.id.book_hotel_order_checkout_time)
	TextView checkOutTime;
	@ViewInject(R.id.book_hotel_order_count_night)
	TextView countNightText;
	@ViewInject(R.id.book_hotel_order_hotel)
	TextView hotelNameTextView;
	@ViewInject(R.id.book_hotel_order_room_type)
	TextView roomTypeTextView;
	@ViewInject(R.id.book_hotel_order_member_count)
	TextView memberCountText;
	@ViewInject(R.id.book_hotel_order_not_member_count)
	TextView notMemberCountText;
	@ViewInject(R.id.book_hotel_order_total_room)
	TextView totalRoom;
	@ViewInject(R.id.book_hotel_order_date_in_persons)
	TextView dateInPersons;
	@ViewInject(R.id.book_hotel_order_name)
	TextView name;
	@ViewInject(R.id.book_hotel_order_phone)
	TextView phone;
	@ViewInject(R.id.book_hotel_order_email)
	TextView email;

	@ViewInject(R.id.book_hotel_order_pay_front)
	TextView payFront;
	@ViewInject(R.id.book_hotel_order_pay_now)
	TextView payNow;
	@ViewInject(R.id.book_hotel_order_cost)
	TextView costPrice;

	//査定の人
	int maleCount = 0;
	int femaleCount = 0;
	/**
	 * Guest total computed in onCreate as rooms times the room's upper limit. It is not shown on
	 * screen.
	 */
	int totalPerson = 0;
	//泊
	int countNightCount = 0;
	//この部屋
	BookHotelDetailInfo.HotelDetailRoomListItem hotelDetailRoomListItem = null;
	//ホテル名
	String hotelName = "";
	//予約確認の結果
	BookHotelConfirmInfo.BookHotelConfirm bookHotelConfirm = null;


	//クリック-ルール
	@OnClick(R.id.book_hotel_order_rule)
	public void ruleClick(View v){
		// The Rule_Type_Book extra makes BookHotelRuleActivity load the booking terms page for the
		// saved language.
		Intent ruleIntent = new Intent(activity, BookHotelRuleActivity.class);
		ruleIntent.putExtra("Rule_Type", "Rule_Type_Book");
		startActivity(ruleIntent);
	}
	//クリック-戻る
	@OnClick(R.id.common_left_layout)
	public void backClick(View v){
		this.onBackPressed();
	}
	//クリック-支払イニシエーション
	@OnClick(R.id.book_hotel_order_go_pay)
	public void goPayClick(View v){

		// Checked before leaving, so an offline user stays on this screen with the confirmed order
		// still shown.
		if(!NetworkUtils.isNetworkAvailable(BookHotelOrderInfoConfirmActivity.this)){
			DialogAndToast.showShortToast(BookHotelOrderInfoConfirmActivity.this, getString(R.string.common_network_error));
			return;
		}
		Intent payIntent = new Intent(activity, BookHotelOrderPayActivity.class);
		// onCreate grays the button before the request is sent, and setConfirmOrange enables it
		// right after bookHotelConfirm is assigned from the reply.
		payIntent.putExtra("PayUrl", bookHotelConfirm.getPayUrl());
		startActivity(payIntent);
		// Set before finish so the caller waiting on this screen's result sees RESULT_OK.
		setResult(Activity.RESULT_OK);
		BookHotelOrderInfoConfirmActivity.this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// Room chosen on the detail screen, passed through a static field.
			hotelDetailRoomListItem = BookHotelDetailActivity.selRoomListItem;
			//查定の人totalPerson
			totalPerson = Integer.parseInt(BookHotelOrderActivity.bookHotelOrderInfo.getMemberNumber()) + Integer.parseInt(BookHotelOrderActivity.bookHotelOrderInfo.getNormalNumber());
			// totalPerson is rooms times the room's upper limit: 1 member room plus 2 normal rooms
			// with an upper limit of 2 gives 3 × 2 = 6. A non-numeric count makes parseInt throw,
			// which skips setContentView and lands in the catch.
			totalPerson *= Integer.parseInt(hotelDetailRoomListItem.getUpperLimit());

			setContentView(R.layout.book_room_order_info_confirm_activity);
			ViewUtils.inject(activity);
			progressBar.setVisibility(View.VISIBLE);
			titleText.setText(getResources().getString(R.string.book_hotel_order_confirm_title));

			// Check-in is the first selected date and check-out the last. MONTH is zero-based, so
			// 1 is added, and the text reads year/month/day without zero padding.
			String inTime = BookHotelDetailActivity.selDates.get(0).get(Calendar.YEAR) + "/" 
					+ (BookHotelDetailActivity.selDates.get(0).get(Calendar.MONTH) + 1) + "/" 
					+ BookHotelDetailActivity.selDates.get(0).get(Calendar.DAY_OF_MONTH);
			String outTime = BookHotelDetailActivity.selDates.get(BookHotelDetailActivity.selDates.size() - 1).get(Calendar.YEAR) + "/"
					+ (BookHotelDetailActivity.selDates.get(BookHotelDetailActivity.selDates.size() - 1).get(Calendar.MONTH) + 1) + "/"
					+ BookHotelDetailActivity.selDates.get(BookHotelDetailActivity.selDates.size() - 1).get(Calendar.DAY_OF_MONTH);

			checkInTime.setText(inTime);
			checkOutTime.setText(outTime);
			countNightCount = BookHotelDetailActivity.countDay;
			countNightText.setText(countNightCount + "");
			hotelName = BookHotelDetailActivity.hotelName;
			hotelNameTextView.setText(hotelName);
			roomTypeTextView.setText(hotelDetailRoomListItem.getRoomName());
			memberCountText.setText(BookHotelOrderActivity.bookHotelOrderInfo.getMemberNumber());
			notMemberCountText.setText(BookHotelOrderActivity.bookHotelOrderInfo.getNormalNumber());
			int memberCount = Integer.parseInt(BookHotelOrderActivity.bookHotelOrderInfo.getMemberNumber());
			int notMemberCount = Integer.parseInt(BookHotelOrderActivity.bookHotelOrderInfo.getNormalNumber());
			// The room count shown is members plus non-members, the same sum that totalPerson
			// starts from.
			totalRoom.setText((memberCount + notMemberCount) + "");
			dateInPersons.setText(BookHotelOrderActivity.bookHotelOrderInfo.getManNumber() + getString(R.string.book_hotel_order_male) 
					+ BookHotelOrderActivity.bookHotelOrderInfo.getWomanNumber() + getString(R.string.book_hotel_order_female));
			name.setText(BookHotelOrderActivity.bookHotelOrderInfo.getRealName());
			phone.setText(BookHotelOrderActivity.bookHotelOrderInfo.getPhone());
			email.setText(BookHotelOrderActivity.bookHotelOrderInfo.getEmail());
			// The pay button starts disabled and stays that way until the confirm request succeeds
			// with status 1.
			setConfirmGray();

			firstLoadListData();

		} catch (Exception e) {
			LogOutputUtils.e(TAG + "onCreate()", e.toString());
			DialogAndToast.showShortToast(activity, activity.getString(R.string.common_network_error));
		}
	}

	/**
	 * Builds the confirm request from BookHotelOrderActivity.bookHotelOrderInfo and posts it, and
	 * the reply arrives in yhaHttpHandler. If building fails, for example on a date shorter than
	 * ten characters, the error is only logged, no request is sent and the progress bar stays
	 * visible.
	 */
	protected void firstLoadListData(){
		try{
			HttpUtils httpUtils = new HttpUtils();
			//创建对象同时，设置code代码
			RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_BookHotel_Confirm, RequestCode.LanguageType);
			requestBaseInfo.addBodyParameter("hotelId", BookHotelOrderActivity.bookHotelOrderInfo.getHotelId());
			// Only the first ten characters of each date string are sent.
			requestBaseInfo.addBodyParameter("checkinDate", "" + BookHotelOrderActivity.bookHotelOrderInfo.getCheckinDate().substring(0, 10));
			requestBaseInfo.addBodyParameter("checkoutDate", "" + BookHotelOrderActivity.bookHotelOrderInfo.getCheckoutDate().substring(0, 10));
			requestBaseInfo.addBodyParameter("userId", BookHotelOrderActivity.bookHotelOrderInfo.getUserId());
			requestBaseInfo.addBodyParameter("userPassword", BookHotelOrderActivity.bookHotelOrderInfo.getUserPassword());
			requestBaseInfo.addBodyParameter("roomId", BookHotelOrderActivity.bookHotelOrderInfo.getRoomId());
			requestBaseInfo.addBodyParameter("memberNumber", BookHotelOrderActivity.bookHotelOrderInfo.getMemberNumber());
			requestBaseInfo.addBodyParameter("normalNumber", BookHotelOrderActivity.bookHotelOrderInfo.getNormalNumber());
			requestBaseInfo.addBodyParameter("realName", BookHotelOrderActivity.bookHotelOrderInfo.getRealName());
			requestBaseInfo.addBodyParameter("phone", BookHotelOrderActivity.bookHotelOrderInfo.getPhone());
			requestBaseInfo.addBodyParameter("email", BookHotelOrderActivity.bookHotelOrderInfo.getEmail());
			requestBaseInfo.addBodyParameter("manNumber", BookHotelOrderActivity.bookHotelOrderInfo.getManNumber());
			requestBaseInfo.addBodyParameter("womanNumber", BookHotelOrderActivity.bookHotelOrderInfo.getWomanNumber());

			//通信をしています
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"https://www.booking-service.example/app/api.php", 
					requestBaseInfo,
					new FrameworkAjaxCallback(yhaHttpHandler));
		} catch(Exception e) {
			LogOutputUtils.e(TAG, e.toString());
		}
	}

	//Httpリクエスト後の処理
	YhaHttpHandler yhaHttpHandler = new YhaHttpHandler() {

		@Override
		public void onSuccess(final String responseInfo) {
			// Hidden first so the bar clears even when parsing below throws.
			progressBar.setVisibility(View.GONE);
			try{
				Gson gson = new Gson();
				BookHotelConfirmInfo bookHotelConfirmInfo = gson.fromJson(responseInfo, BookHotelConfirmInfo.class);
				bookHotelConfirm = bookHotelConfirmInfo.getRESPONSE_RESULT();
				//1
				if(bookHotelConfirm.getDealStatus() == 1){
					// Status 1 is treated as confirmed and enables paying. Any other status keeps
					// the button disabled and shows the server's status text as a long toast.
					setConfirmOrange();
					//支払
					float toPay = 
							Float.parseFloat(bookHotelConfirm.getTotalPrice()) 
							- Float.parseFloat(bookHotelConfirm.getDetailPrice())
							+ Float.parseFloat(bookHotelConfirm.getPriceForService());
					// toPay is total minus detail price plus service fee: total 10000, detail 3000
					// and service 500 give 7500.0, printed as a float. payFront shows the detail
					// price and costPrice the total as received.
					payFront.setText("\u00a5  " + bookHotelConfirm.getDetailPrice());
					payNow.setText("\u00a5  " + toPay);
					costPrice.setText("\u00a5  " + bookHotelConfirm.getTotalPrice());
				}
				else {
					setConfirmGray();
					DialogAndToast.showLongToast(activity, bookHotelConfirm.getDealStatusInfo());
				}
			} catch(Exception e) {
				// A malformed reply or a null result ends up here and is only logged; the button
				// keeps its earlier state.
				e.printStackTrace();
				LogOutputUtils.e(TAG + "yhaHttpHandler()", e.toString());
			}
		}

		@Override
		public void onFailure(final String responseInfo) {
			// On failure the button is grayed and the handler's text is shown as a short toast.
			progressBar.setVisibility(View.GONE);
			setConfirmGray();
			DialogAndToast.showShortToast(activity, responseInfo);
		}
	};

	//リクエストに応じないとき
	void setConfirmGray(){
		// Used before the reply arrives and after a failed or unconfirmed request, so tapping does
		// nothing.
		goPayLatyou.setBackgroundColor(getResources().getColor(R.color.gray));
		goPayLatyou.setClickable(false);
	}
	//リクエストに応じたとき
	void setConfirmOrange(){
		goPayLatyou.setBackgroundColor(getResources().getColor(R.color.textorange));
		goPayLatyou.setClickable(true);
	}
}
