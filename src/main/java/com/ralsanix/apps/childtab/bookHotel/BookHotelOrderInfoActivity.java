/*
 * Collects the guest's name, phone and email and the number of male and female guests for the
 * rooms chosen on BookHotelOrderActivity. It then fills the rest of the shared
 * BookHotelOrderActivity.bookHotelOrderInfo and opens BookHotelOrderInfoConfirmActivity. onCreate
 * takes the guest limit, room counts and cost written by the previous screen, plus the room, dates
 * and hotel from static fields of BookHotelDetailActivity. The contact button opens the system
 * contact picker, and fetchContactInformation copies the picked contact's name, phone and email
 * into the fields. The next button stays enabled, and only a click that passes checkSubmitStatu
 * writes the order and moves on.
 */
package com.ralsanix.apps.childtab.bookHotel;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralsanix.app.Utils.FilterTextWatcher;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.ralsanix.app.model.bookHotel.BookHotelDetailInfo;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.util.Calendar;
import java.util.Date;

public class BookHotelOrderInfoActivity extends AppsBaseActivity {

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
	
	@ViewInject(R.id.book_hotel_order_member_count)
	TextView memberCountText;
	
	@ViewInject(R.id.book_hotel_order_count_night)
	TextView countNightText;
	
	@ViewInject(R.id.book_hotel_order_name)
	EditText name;
	
	@ViewInject(R.id.book_hotel_order_phone)
	EditText phone;
	
	@ViewInject(R.id.book_hotel_order_email)
	EditText email;
	
	@ViewInject(R.id.book_hotel_order_datein_male_count)
	TextView maleCountTextView;
	
	@ViewInject(R.id.book_hotel_order_datein_female_count)
	TextView femaleCountText;
	
	@ViewInject(R.id.book_hotel_order_datein_male_layout)
	RelativeLayout maleLayout;
	
	@ViewInject(R.id.book_hotel_order_datein_female_layout)
	RelativeLayout femaleLayout;
	
	@ViewInject(R.id.book_hotel_order_cost)
	TextView costPrice;
	
	@ViewInject(R.id.book_hotel_order_tips)
	TextView tips;
	
	//男性订房人数
	int maleCount = 0;
	//女性订房人数
	int femaleCount = 0;
	//总的人数
	int totalPerson = 0;
	
	//入住天数
	int countNightCount = 0;
	
	/**
	 * Time of the last maximum-guests toast. Both plus buttons share it, so taps at the limit show
	 * the toast at most once every 3000 ms.
	 */
	long lastTime = 0;
	
	//预订的房间的信息
	BookHotelDetailInfo.HotelDetailRoomListItem hotelDetailRoomListItem = null;
	
	//酒店的名称
	String hotelName = "";
	
	//返回
	@OnClick(R.id.common_left_layout)
	public void backClick(View v) {
		this.onBackPressed();
	}
	
	//从联系人中选择
	@OnClick(R.id.book_hotel_order_contact)
	public void contactClick(View v) {
		// The fields are cleared once a contact is picked, so a contact without a phone or email
		// leaves that field empty instead of keeping the old value; a cancelled pick keeps them.
		// Request code 6 is read in onActivityResult.
		Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, 6);
	}
	
	//住宿人数男性添加
	@OnClick(R.id.book_hotel_order_datein_male_plus)
	public void malePlus(View view) {
		// Male and female guests together may not pass totalPerson, the limit from the previous
		// screen. With a limit of 4 and counts of 3 and 1, the click only shows the toast.
		if (maleCount + femaleCount >= totalPerson) {
			long now = new Date().getTime();
			if ((now - lastTime) >= 3000) {
				lastTime = now;
				DialogAndToast.showLongToast(activity, getResources().getString(R.string.book_hotel_order_max_bed));
			}
			return;
		}else {
			// Only the count text is updated here; the row colours set by checkMemberCount are not
			// redrawn.
			maleCount++;
			maleCountTextView.setText(maleCount + "");
		}
	}
	
	//住宿人数男性减少
	@OnClick(R.id.book_hotel_order_datein_male_minus)
	public void maleMinus(View v) {
		// The count is decremented and then clamped, so a tap at zero leaves it at 0.
		maleCount--;
		if (maleCount <= 0) {
			maleCount = 0;
		}
		maleCountTextView.setText(maleCount + "");
	}
	
	
	//住宿人数女性添加
	@OnClick(R.id.book_hotel_order_datein_female_plus)
	public void femalePlus(View view) {
		if (maleCount + femaleCount >= totalPerson) {
			long now = new Date().getTime();
			if ((now - lastTime) >= 3000) {
				lastTime = now;
				DialogAndToast.showLongToast(activity, getResources().getString(R.string.book_hotel_order_max_bed));
			}
			return;
		}else {
			femaleCount++;
			femaleCountText.setText(femaleCount + "");
		}
	}
	
	//住宿人数女性减少
	@OnClick(R.id.book_hotel_order_datein_female_minus)
	public void femaleMinus(View v) {
		femaleCount--;
		if (femaleCount <= 0) {
			femaleCount = 0;
		}
		femaleCountText.setText(femaleCount + "");
	}
	
	//提交
	@OnClick(R.id.common_right_layouts)
	public void rightLayoutClick(View v) {
		// Nothing is stored or started unless checkSubmitStatu passes, and that method shows its
		// own toast on failure.
		if (checkSubmitStatu()) {
			// The logged-in user's id and password go into the order along with the typed name,
			// phone and email.
			UserInfo.User user = UserInfo.User.getUser(activity);
			BookHotelOrderActivity.bookHotelOrderInfo.setHotelId(hotelDetailRoomListItem.getHotelId());
			BookHotelOrderActivity.bookHotelOrderInfo.setWomanNumber(femaleCount + "");
			BookHotelOrderActivity.bookHotelOrderInfo.setManNumber(maleCount + "");
			
			BookHotelOrderActivity.bookHotelOrderInfo.setUserPassword(user.getPassword());
			BookHotelOrderActivity.bookHotelOrderInfo.setUserId(user.getUserId());
			BookHotelOrderActivity.bookHotelOrderInfo.setEmail(email.getText().toString());
			BookHotelOrderActivity.bookHotelOrderInfo.setPhone(phone.getText().toString());
			BookHotelOrderActivity.bookHotelOrderInfo.setRealName(name.getText().toString());
			
			BookHotelOrderActivity.bookHotelOrderInfo.setRoomId(hotelDetailRoomListItem.getRoomId());
			
			// Dates are stored as the first ten digits of the millisecond time: 1500000000123
			// becomes "1500000000", the whole seconds.
			BookHotelOrderActivity.bookHotelOrderInfo.setCheckinDate(String.valueOf(BookHotelDetailActivity.selDates.get(0).getTimeInMillis()).
					substring(0, 10));
			BookHotelOrderActivity.bookHotelOrderInfo.setCheckoutDate(String.valueOf(BookHotelDetailActivity.selDates.get(BookHotelDetailActivity.selDates.size() - 1).
					getTimeInMillis()).substring(0, 10));
			
			//启动下一个页面
			Intent intent = new Intent(activity, BookHotelOrderInfoConfirmActivity.class);
			// Request code 4 is matched in onActivityResult, which passes RESULT_OK back and
			// finishes this screen.
			startActivityForResult(intent, 4);
		}
		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// totalPerson is the guest limit that BookHotelOrderActivity stored as rooms times the
			// room's upper limit. A value that does not parse ends in the catch before any layout
			// is set.
			hotelDetailRoomListItem = BookHotelDetailActivity.selRoomListItem;
			totalPerson = Integer.parseInt(BookHotelOrderActivity.bookHotelOrderInfo.getMaxCount());
			
			setContentView(R.layout.book_room_order_info_activity);
			// Must follow setContentView, because it fills the @ViewInject fields and binds the
			// @OnClick methods from that layout.
			ViewUtils.inject(activity);
			
			titleText.setText(getResources().getString(R.string.book_hotel_order_info_title));
			
			rightText.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.VISIBLE);
			rightText.setText(getResources().getString(R.string.next));
			
			
			// Same check-in and check-out text as the previous screen: the first and last entries
			// of selDates, with 1 added to the zero-based Calendar MONTH.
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
			
			//设置订房总人数
			int memberNumber = Integer.parseInt(BookHotelOrderActivity.bookHotelOrderInfo.getMemberNumber());
			// The stored count strings are shown as written and also parsed to give the total, so
			// "2" and "1" show a total of 3.
			int notMemberNumber = Integer.parseInt(BookHotelOrderActivity.bookHotelOrderInfo.getNormalNumber());
			String memberString = getString(R.string.book_hotel_order_member_count) + "   " 
			+ BookHotelOrderActivity.bookHotelOrderInfo.getMemberNumber() + "       "
			+ getString(R.string.book_hotel_order_not_member_count) + "   "
			+ BookHotelOrderActivity.bookHotelOrderInfo.getNormalNumber() + "       "
			+ getString(R.string.book_hotel_order_total) + "    "
			+ (memberNumber + notMemberNumber);
			memberCountText.setText(memberString);
			
			// The cost is not recomputed; it is the static value left by
			// BookHotelOrderActivity.checkSubmitStatu.
			costPrice.setText("¥  " + BookHotelOrderActivity.costPrice);
			
			String times = "";
			// The keep time goes between the two tip strings, or nothing is inserted when it is
			// null or empty.
			if (!TextUtils.isEmpty(BookHotelDetailActivity.bookHotelDetail.getRoomKeepTime()))
				times = BookHotelDetailActivity.bookHotelDetail.getRoomKeepTime();
			tips.setText(getString(R.string.book_hotel_order_tips) + times + 
					getString(R.string.book_hotel_order_tips_end));
			
			// The next button is always enabled here, and the checks run at click time instead.
			// Both guest counts are still 0, so checkMemberCount greys both guest rows.
			setRightLayoutOrange();
			
			//初始化对控件的监听
			initEditViewListener();
			
		}catch (Exception e) {
			LogOutputUtils.e(TAG + "onCreate()", e.toString());
			DialogAndToast.showShortToast(activity, activity.getString(R.string.common_network_error));
		}
	}
	
	/**
	 * 监听控件
	 */
	void initEditViewListener() {
		// Each field gets its own FilterTextWatcher; the email watcher is built with the extra
		// true argument.
		FilterTextWatcher nameWatcher = new FilterTextWatcher(this, name);
		FilterTextWatcher emailWatcher = new FilterTextWatcher(this, email, true);
		FilterTextWatcher phoneWatcher = new FilterTextWatcher(this, phone);
		name.addTextChangedListener(nameWatcher);
		email.addTextChangedListener(emailWatcher);
		phone.addTextChangedListener(phoneWatcher);
	}
	
	/**
	 * 检查
	 */
	boolean checkSubmitStatu() {
		boolean flag = true;
		if (TextUtils.isEmpty(name.getText().toString())
				|| TextUtils.isEmpty(phone.getText().toString())
				|| TextUtils.isEmpty(email.getText().toString())) {
			flag = false;
			DialogAndToast.showShortToast(this, getString(R.string.can_not_null));
		}else {
			if (phone.getText().toString().length() > 15) {
				DialogAndToast.showShortToast(this, getString(R.string.phone_length));
				flag = false;
			}else {
				if (email.getText().toString().contains("@") && 
						email.getText().toString().contains(".")) {
					flag = true;
				}else {
					DialogAndToast.showShortToast(this, getString(R.string.email_error));
					flag = false;
				}
			}
		}
		
		return flag;
	}
	
	/**
	 * Each guest row is gray at zero and green otherwise. It is reached only through
	 * setRightLayoutGray or setRightLayoutOrange.
	 */
	void checkMemberCount() {
		if (maleCount == 0) {
			maleLayout.setBackgroundColor(getResources().getColor(R.color.textgray));
		}else {
			maleLayout.setBackgroundColor(getResources().getColor(R.color.textgreen));
		}
		if (femaleCount == 0) {
			femaleLayout.setBackgroundColor(getResources().getColor(R.color.textgray));
		}else {
			femaleLayout.setBackgroundColor(getResources().getColor(R.color.textgreen));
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
		LogOutputUtils.e(TAG, requestCode + "");
		// Code 4 passes the confirm screen's success on to this screen's caller and finishes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4:
				setResult(RESULT_OK);
				finish();
				break;
			case 6:
				//清除EditText控件原有的内容
				name.setText("");
				phone.setText("");
				email.setText("");
				fetchContactInformation(data);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Reads the contact at the picker's result URI, then looks up its phone numbers and emails by
	 * its _ID in the Phone and Email tables. When a contact has several numbers or emails, the
	 * loops keep the last one read. Only non-empty values are written back. Any exception while
	 * reading is logged, and the fields stay as they were after clearing.
	 */
	public void fetchContactInformation(Intent data) {
		try {

			String username = "";//用户姓名  
			String phonenumber = "";//用户电话  
			String emailAddress = "";  

			Uri uri = data.getData();  
			ContentResolver contentResolver = this.getContentResolver();  
			Cursor countactCursor = contentResolver.query(uri, null, null, null, null);  
			while (countactCursor.moveToNext()) {  
				String contactId = countactCursor.getString(countactCursor.getColumnIndex(ContactsContract.Contacts._ID));//联系人id  
				username = countactCursor.getString(countactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));  

				Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,  
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID  
						+ "=" + contactId, null, null);  
				while (phoneCursor.moveToNext()) {  
					phonenumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));  
				}  
				phoneCursor.close();  

				Cursor emailCursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,  
						ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + contactId, null, null);  
				while (emailCursor.moveToNext()) {  
					emailAddress = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));  
				}  
				emailCursor.close();
			}  
			countactCursor.close();  
			
			if (!TextUtils.isEmpty(username)) {
				name.setText(username);
			}
			if (!TextUtils.isEmpty(phonenumber)) {
				phone.setText(phonenumber);
			}
			if (!TextUtils.isEmpty(emailAddress)) {
				email.setText(emailAddress);
			}
			
		} catch (Exception e) {
			LogOutputUtils.e(TAG + ".fetchContactInformation()", e.toString());
		}
	}
}
