/*
 * Lets the user choose how many rooms to book at the member price and at the normal price for the
 * room picked on the detail screen, shows the running cost, and passes the choice on to
 * BookHotelOrderInfoActivity. onCreate reads the room, stay dates, night count and hotel name from
 * static fields of BookHotelDetailActivity. Each plus or minus click changes a count and calls
 * checkSubmitStatu, which redraws the counts, the total and the cost, then enables or greys the
 * next button. The next click writes the counts and a guest limit into the static
 * bookHotelOrderInfo, which the following screen reads and extends. A success result from that
 * screen closes this one too.
 */
package com.ralsanix.apps.childtab.bookHotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.ralsanix.app.model.bookHotel.BookHotelDetailInfo;
import com.ralsanix.app.model.bookHotel.BookHotelOrderInfo;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.util.Calendar;
import java.util.Date;

public class BookHotelOrderActivity extends AppsBaseActivity {

	/**
	 * Static and shared: BookHotelOrderInfoActivity reads the counts and guest limit written here
	 * and adds its own fields to this same object.
	 */
	public static BookHotelOrderInfo bookHotelOrderInfo = new BookHotelOrderInfo();
	
	//预订选择的房间信息
	public static BookHotelDetailInfo.HotelDetailRoomListItem hotelDetailRoomListItem = null;
	
	/**
	 * Total cost last computed by checkSubmitStatu; BookHotelOrderInfoActivity reads it and shows
	 * it unchanged.
	 */
	public static float costPrice = 0;
	
	@ViewInject(R.id.common_right_title_texts)
	TextView rightText;
	
	@ViewInject(R.id.common_right_layouts)
	LinearLayout rightLayout;
	
	@ViewInject(R.id.common_right_imageview)
	ImageView rightImage;
	
	@ViewInject(R.id.common_center_title_text)
	TextView titleText;
	
	@ViewInject(R.id.book_hotel_order_checkin_time)
	TextView checkInTime;
	
	@ViewInject(R.id.book_hotel_order_checkout_time)
	TextView checkOutTime;
	
	@ViewInject(R.id.book_hotel_order_hotel)
	TextView hotelNameTextView;
	
	@ViewInject(R.id.book_hotel_order_room_type)
	TextView roomTypeTextView;
	
	@ViewInject(R.id.book_hotel_order_total_room)
	TextView totalRoom;
	
	@ViewInject(R.id.book_hotel_order_member_count)
	TextView memberCountText;
	
	@ViewInject(R.id.book_hotel_order_not_member_count)
	TextView notMemberCountText;
	
	@ViewInject(R.id.book_hotel_order_count_night)
	TextView countNightText;
	
	@ViewInject(R.id.book_hotel_order_member_price)
	TextView memberPriceText;
	
	@ViewInject(R.id.book_hotel_order_member_layout)
	RelativeLayout memberLayout;
	
	@ViewInject(R.id.book_hotel_order_not_member_price)
	TextView notMemberPriceText;
	
	@ViewInject(R.id.book_hotel_order_not_member_layout)
	RelativeLayout notMemberLayout;
	
	@ViewInject(R.id.book_hotel_order_cost)
	TextView costPriceTextView;
	
	//会员价房间数量
	int memberCount = 0;
	//非会员价房间数量
	int notMemberCount = 0;
	
	//可预订的房间总数量
	int totalCount = 0;
	
	//入住天数
	int countNightCount = 0;
	
	/**
	 * Time in milliseconds of the last maximum-rooms toast. Both plus buttons share it, so
	 * repeated taps at the limit show the toast at most once every 3000 ms.
	 */
	long lastTime = 0;
	
	//酒店名称
	String hotelName = "";
	
	//返回
	@OnClick(R.id.common_left_layout)
	public void backClick(View v) {
		this.onBackPressed();
	}
	
	//会员价房间数量加
	@OnClick(R.id.book_hotel_order_member_plus)
	public void memberPlus(View view) {
		// Member and normal rooms together may not pass the rooms left. At the limit the click
		// only shows the toast: for example, with 3 rooms left and counts of 2 and 1, nothing
		// changes.
		if (memberCount + notMemberCount >= totalCount) {
			long now = new Date().getTime();
			if ((now - lastTime) >= 3000) {
				lastTime = now;
				DialogAndToast.showLongToast(activity, getResources().getString(R.string.book_hotel_order_max_room));
			}
			return;
		}
		memberCount++;
		checkSubmitStatu();
	}
	
	//会员价房间数量减
	@OnClick(R.id.book_hotel_order_member_minus)
	public void memberMinus(View view) {
		// The count is decremented and then clamped, so a tap at zero leaves it at 0.
		memberCount--;
		if (memberCount <= 0) {
			memberCount = 0;
		}
		checkSubmitStatu();
	}
	
	//非会员价房间数量加
	@OnClick(R.id.book_hotel_order_not_member_plus)
	public void notMemberPlus(View view) {
		if (memberCount + notMemberCount >= totalCount) {
			long now = new Date().getTime();
			if ((now - lastTime) >= 3000) {
				lastTime = now;
				DialogAndToast.showLongToast(activity, getResources().getString(R.string.book_hotel_order_max_room));
			}
			return;
		}
		notMemberCount++;
		checkSubmitStatu();
	}
	
	//非会员价房间数量减
	@OnClick(R.id.book_hotel_order_not_member_minus)
	public void notMemberMinus(View view) {
		notMemberCount--;
		if (notMemberCount <= 0) {
			notMemberCount = 0;
		}
		checkSubmitStatu();
	}
	
	//提交
	@OnClick(R.id.common_right_layouts)
	public void rightLayoutClick(View view) {
		
		// The counts are stored as strings and parsed back by the next screen. The guest limit is
		// rooms times the room's upper limit: 2 member rooms and 1 normal room with an upper limit
		// of "2" give "6", which becomes totalPerson on the next screen.
		bookHotelOrderInfo.setMemberNumber("" + memberCount);
		bookHotelOrderInfo.setNormalNumber("" + notMemberCount);
		//总的人数，就是房间能入住的最大数量
		
		bookHotelOrderInfo.setMaxCount((memberCount + notMemberCount)
				* Integer.parseInt(hotelDetailRoomListItem.getUpperLimit()) + "");
		
		//启动下一个页面
		Intent intent = new Intent(activity, BookHotelOrderInfoActivity.class);
		// Request code 4 is matched in onActivityResult, which closes this screen with RESULT_OK
		// once the next one succeeds.
		startActivityForResult(intent, 4);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The room and the bookable count are read before the layout is set. If getRoomLeft
			// does not parse, the catch shows the error toast and no layout is set.
			hotelDetailRoomListItem = BookHotelDetailActivity.selRoomListItem;
			totalCount = Integer.parseInt(hotelDetailRoomListItem.getRoomLeft());
			
			setContentView(R.layout.book_room_order_activity);
			// Fills the @ViewInject fields and binds the @OnClick methods from the layout just
			// set, so it must come after setContentView.
			ViewUtils.inject(activity);
			
			titleText.setText(getResources().getString(R.string.book_hotel_order_info_title));
			
			rightText.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.VISIBLE);
			rightText.setText(getResources().getString(R.string.next));
			
			
			// Prices are labelled per bed when getRoomChuangwei returns "Y" and per room
			// otherwise.
			if (hotelDetailRoomListItem.getRoomChuangwei().equals("Y")) {
				memberPriceText.setText("¥ " + hotelDetailRoomListItem.getPriceForMember()
						+ "/" + getResources().getString(R.string.hotel_detail_room_type_bed));
				notMemberPriceText.setText("¥ " + hotelDetailRoomListItem.getPriceForNormal()
						+ "/" + getResources().getString(R.string.hotel_detail_room_type_bed));
			}else {
				memberPriceText.setText("¥ " + hotelDetailRoomListItem.getPriceForMember()
						+ "/" + getResources().getString(R.string.hotel_detail_room_type_room));
				notMemberPriceText.setText("¥ " + hotelDetailRoomListItem.getPriceForNormal()
						+ "/" + getResources().getString(R.string.hotel_detail_room_type_room));
			}
			
			// The first and last entries of selDates are the check-in and check-out days. Calendar
			// months are zero-based, so 1 is added to MONTH (January, 0, shows as 1).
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
			
			//设置酒店名称
			hotelName = BookHotelDetailActivity.hotelName;
			
			hotelNameTextView.setText(hotelName);
			
			roomTypeTextView.setText(hotelDetailRoomListItem.getRoomName());
			// Runs once with both counts at 0, so the next button starts grey and unclickable and
			// the cost shows 0.0.
			checkSubmitStatu();
			
		}catch (Exception e) {
			LogOutputUtils.e(TAG + "onCreate()", e.toString());
			DialogAndToast.showShortToast(activity, activity.getString(R.string.common_network_error));
		}
	}
	
	/**
	 * 检查
	 */
	void checkSubmitStatu() {
		// With no rooms chosen the next button is greyed and made unclickable, so rightLayoutClick
		// cannot fire with both counts at zero.
		if (memberCount <= 0 && notMemberCount <= 0) {
			setRightLayoutGray();
		}else {
			setRightLayoutOrange();
		}
		memberCountText.setText("" + memberCount);
		notMemberCountText.setText("" + notMemberCount);
		totalRoom.setText("" + (memberCount + notMemberCount));
		
		//计算价格
		float memberPriceFloat = Float.parseFloat(hotelDetailRoomListItem.getPriceForMember()) * memberCount;
		// Prices are parsed on every call. Cost is (member price × member rooms + normal price ×
		// normal rooms) × nights: prices "100" and "120" with 2 and 1 rooms over 3 nights give
		// (200 + 120) × 3 = 960.0, shown as "¥  960.0".
		float notMemberPriceFloat = Float.parseFloat(hotelDetailRoomListItem.getPriceForNormal()) * notMemberCount;
		costPrice = (memberPriceFloat + notMemberPriceFloat) * countNightCount;
		costPriceTextView.setText("¥  " + costPrice);
		
	}
	
	void checkMemberCount() {
		// Each count's row is gray at zero and green otherwise. It is reached through
		// setRightLayoutGray or setRightLayoutOrange on every count change.
		if (memberCount == 0) {
			memberLayout.setBackgroundColor(getResources().getColor(R.color.textgray));
		}else {
			memberLayout.setBackgroundColor(getResources().getColor(R.color.textgreen));
		}
		if (notMemberCount == 0) {
			notMemberLayout.setBackgroundColor(getResources().getColor(R.color.textgray));
		}else {
			notMemberLayout.setBackgroundColor(getResources().getColor(R.color.textgreen));
		}
	}
	
	/**
	 * 提交框颜色变为灰色
	 */
	void setRightLayoutGray() {
		checkMemberCount();
		rightLayout.setBackgroundResource(R.drawable.default_icon_gray_rect);
		rightText.setTextColor(getResources().getColor(R.color.textgray));
		rightImage.setBackgroundResource(R.drawable.default_icon_gou_gray);
		rightLayout.setClickable(false);
	}
	
	/**
	 * 提交框颜色变为橙色
	 */
	void setRightLayoutOrange() {
		checkMemberCount();
		rightLayout.setBackgroundResource(R.drawable.default_icon_orange_rect);
		rightText.setTextColor(getResources().getColor(R.color.white));
		rightImage.setBackgroundResource(R.drawable.default_icon_gou_white);
		rightLayout.setClickable(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 4 matters. This screen then passes RESULT_OK on to its
		// own caller and finishes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	}
}
