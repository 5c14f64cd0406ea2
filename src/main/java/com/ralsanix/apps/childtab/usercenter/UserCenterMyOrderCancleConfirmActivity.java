/*
 * Sends the cancel request for the order held in UserCenterMyOrderActivity.selOrderItem. onCreate
 * fills the summary from that shared item and keeps the submit button grey and unclickable until a
 * reason is typed. A tap posts the user id and password from MainActivity.yhaUser, plus the deal
 * number, reason, refundable amount and phone. While the request runs, isLoadFinish is false and
 * the reason box is disabled. yhaHttpHandler restores both, then on a success status returns
 * RESULT_OK and finishes; otherwise it shows a failure toast and leaves the screen open.
 */
package com.ralsanix.apps.childtab.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralsanix.app.Utils.YhaHttpHandler;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.ralsanix.app.commonsetting.AppsEnv;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.userinfo.CancleOrderInfo;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.ralsanix.common.utils.NetworkUtils;
import com.jalvebex.apps.R;

public class UserCenterMyOrderCancleConfirmActivity extends AppsBaseActivity {

	@ViewInject(R.id.common_center_title_text)
	TextView titleText;

	// 确定订单号
	@ViewInject(R.id.user_center_my_order_cancle_num)
	TextView num;

	// 可退订
	@ViewInject(R.id.user_center_my_order_cancle_can_return_price)
	TextView returnPrice;
	@ViewInject(R.id.user_center_my_order_cancle_can_return_tips_question_count)
	TextView count;
	@ViewInject(R.id.user_center_my_order_cancle_can_return_tips_answer)
	TextView answer;
	// 酒店名称
	@ViewInject(R.id.user_center_my_order_cancle_hotel_name)
	TextView hotelName;
	// 总计费用
	@ViewInject(R.id.user_center_my_order_cancle_total_price)
	TextView totalPrice;
	// 服务费用
	@ViewInject(R.id.user_center_my_order_cancle_service_price)
	TextView servicePrice;
	// 预订人姓名
	@ViewInject(R.id.user_center_my_order_cancle_name)
	TextView name;
	// 预订人手机号码
	@ViewInject(R.id.user_center_my_order_cancle_tel)
	TextView tel;

	// 提交区
	@ViewInject(R.id.common_right_title_texts)
	TextView rightText;

	@ViewInject(R.id.common_right_layouts)
	LinearLayout rightLayout;

	@ViewInject(R.id.common_right_imageview)
	ImageView rightImage;

	// 退订理由
	@ViewInject(R.id.user_center_my_order_cancle_reason)
	EditText reasonEditText;

	@ViewInject(R.id.loading_layout)
	FrameLayout loadingLayout;

	/**
	 * True when no cancel request is in flight; setLoading clears it and setLoaded sets it again,
	 * so repeated taps during a request send nothing.
	 */
	boolean isLoadFinish = true;

	@OnClick(R.id.common_left_layout)
	public void backClick(View view) {
		onBackPressed();
	}

	@OnClick(R.id.common_right_layouts)
	public void rightLayoutClick(View view) {

		if (isLoadFinish) {
			// Checked before setLoading, so a tap while offline leaves the button and reason box
			// usable.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				DialogAndToast.showShortToast(this,
						getString(R.string.common_network_error));
				return;
			}
			setLoading();
			setAllDisable();
			HttpUtils httpUtils = new HttpUtils();

			RequestBaseInfo requestBaseInfo = RequestBaseInfo
					.createRequestBaseInfo(RequestCode.Request_Code_My_Order_cancle,
							RequestCode.LanguageType);

			requestBaseInfo.addBodyParameter("userId",
					MainActivity.yhaUser.getUserId());
			requestBaseInfo.addBodyParameter("userPassword",
					MainActivity.yhaUser.getPassword());
			requestBaseInfo.addBodyParameter("dealNumber",
					UserCenterMyOrderActivity.selOrderItem.getDealNumber());
			requestBaseInfo.addBodyParameter("reason",
					reasonEditText.getText().toString());
			// The refundable amount and phone are read back from the views filled in onCreate, so
			// the request carries exactly what the screen showed.
			requestBaseInfo.addBodyParameter("canJine", returnPrice.getText()
					.toString());
			requestBaseInfo.addBodyParameter("shouji", tel.getText()
					.toString());

			httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/app/api.php",
					requestBaseInfo,
					new FrameworkAjaxCallback(yhaHttpHandler));

		}
	}

	/**
	 * Both callbacks call setLoaded and setAllEnable first, so the form is usable again whatever
	 * the outcome.
	 */
	YhaHttpHandler yhaHttpHandler = new YhaHttpHandler() {

		@Override
		public void onSuccess(String content) {
			setLoaded();
			setAllEnable();
			try {

				Gson gson = new Gson();
				CancleOrderInfo cancleOrderInfo = gson.fromJson(content,
						CancleOrderInfo.class);
				// A reply that does not parse, or that lacks RESPONSE_RESULT, throws here and ends
				// in the catch below with the same failure toast plus a log of the raw reply.
				CancleOrderInfo.CancleOrder cancleOrder = cancleOrderInfo.getRESPONSE_RESULT();

				if (cancleOrder.getCancelStatus() == AppsEnv.Success) {
					DialogAndToast.showLongToast(
							UserCenterMyOrderCancleConfirmActivity.this.activity,
							getResources().getString(
									R.string.user_center_my_order_cancle_success));
					// RESULT_OK is what the previous screen waits for under request code 7 before
					// it closes in turn.
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					DialogAndToast.showLongToast(
							UserCenterMyOrderCancleConfirmActivity.this.activity,
							getResources().getString(
									R.string.user_center_my_order_cancle_faild));
				}

			} catch (Exception e) {
				DialogAndToast.showLongToast(
						UserCenterMyOrderCancleConfirmActivity.this.activity,
						getResources().getString(
								R.string.user_center_my_order_cancle_faild));
				LogOutputUtils.e(TAG + ".yhaHttpHandler" + ".onSuccess",
						content);
			}
		}

		@Override
		public void onFailure(String content) {
			setLoaded();
			setAllEnable();
			DialogAndToast.showLongToast(
					UserCenterMyOrderCancleConfirmActivity.this.activity,
					getResources().getString(
							R.string.user_center_my_order_cancle_faild));
			LogOutputUtils.e(TAG + ".onFailure", content);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_my_order_cancle_confirm_activity);
		ViewUtils.inject(this); // 注入view和事件

		try {

			// Both calls are made so the reason box also has focus in touch mode.
			reasonEditText.requestFocus();
			reasonEditText.requestFocusFromTouch();

			num.setText(UserCenterMyOrderActivity.selOrderItem.getDealNumber());

			hotelName.setText(UserCenterMyOrderActivity.selOrderItem
					.getHotelName());
			totalPrice.setText(UserCenterMyOrderActivity.selOrderItem
					.getTotalPrice());
			servicePrice.setText(UserCenterMyOrderActivity.selOrderItem
					.getPriceForService());
			name.setText(UserCenterMyOrderActivity.selOrderItem
					.getMyRealName());
			tel.setText(UserCenterMyOrderActivity.selOrderItem.getMyPhone());
			// price drives the tip texts below; an empty value leaves count and answer as the
			// layout set them.
			String price = UserCenterMyOrderActivity.selOrderItem
					.getReturnPrice();
			returnPrice
					.setText(UserCenterMyOrderActivity.selOrderItem
							.getReturnPrice());
			if (!TextUtils.isEmpty(price)) {
				count.setText(price);

				// A positive amount such as "12.5" picks the answer_1 tip and "0" picks answer_0.
				// A non-numeric value throws, and the catch at the end logs it and skips the rest
				// of this setup.
				if (Float.parseFloat(price) > 0) {
					answer.setText(getString(R.string.user_center_my_order_cancle_can_return_tips_answer_1));
				} else {
					answer.setText(getString(R.string.user_center_my_order_cancle_can_return_tips_answer_0));
				}
			}

			titleText.setText(R.string.user_center_my_order_detail_cancle);
			rightText.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.VISIBLE);
			rightText.setText(getResources().getString(
					R.string.check_in_share_submit));
			// Starts disabled because the reason box is empty on entry.
			setRightLayoutGray();

			TextWatcher textWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					// Re-evaluated after every edit, so clearing the text greys the button again.
					if (TextUtils.isEmpty(reasonEditText.getText().toString())) {
						setRightLayoutGray();
					} else {
						setRightLayoutOrange();
					}
				}
			};

			reasonEditText.addTextChangedListener(textWatcher);

		} catch (Exception e) {

			LogOutputUtils.e(activity.getClass().getSimpleName().toString(),
					e.toString());
		}
	}

	/**
	 * setClickable(false) is what blocks a submit without a reason; the drawables and colour only
	 * mirror that state.
	 */
	void setRightLayoutGray() {
		rightLayout.setBackgroundResource(R.drawable.default_icon_gray_rect);
		rightText.setTextColor(getResources().getColor(R.color.textgray));
		rightImage.setBackgroundResource(R.drawable.default_icon_gou_gray);
		rightLayout.setClickable(false);
	}

	void setRightLayoutOrange() {
		rightLayout.setBackgroundResource(R.drawable.default_icon_orange_rect);
		rightText.setTextColor(getResources().getColor(R.color.white));
		rightImage.setBackgroundResource(R.drawable.default_icon_gou_white);
		rightLayout.setClickable(true);
	}

	void setAllEnable() {
		reasonEditText.setEnabled(true);
	}

	/**
	 * Only the reason field is locked, because the summary views are plain text.
	 */
	void setAllDisable() {
		reasonEditText.setEnabled(false);
	}

	void setLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		isLoadFinish = false;
	}

	void setLoaded() {
		loadingLayout.setVisibility(View.GONE);
		isLoadFinish = true;
	}
}
