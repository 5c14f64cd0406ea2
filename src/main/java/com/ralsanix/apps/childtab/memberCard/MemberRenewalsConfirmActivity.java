/*
 * Shows the renewal details passed in the intent for confirmation, builds the pay request from
 * them, and on a usable reply opens MemberPayReturnActivity with the pay URL and serial number.
 * onCreate fills the views and the shared params map through setUpViewAndParams and initExpress.
 * It then binds "callbuyCard" to buyCardReturnData and buyCardCallback. A click on the bottom bar
 * shows the mask, wraps params into RequestParams with the renewal pay request code, and calls the
 * same key; both callbacks hide the mask. The total price shown is worked out locally from the
 * express cost and the card cost resources.
 */
package com.ralsanix.apps.childtab.memberCard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.commonsetting.sammy.MemberCommon;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.common.CommonViewAction;
import com.ralsanix.app.model.factory.MemberFactory;
import com.ralsanix.app.model.member.ExpressBean;
import com.ralsanix.app.model.member.payreturn.PayReturnInfo;
import com.ralsanix.app.model.remotedata.RemoteData;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.common.ui.DialogAndToast;
import com.jalvebex.apps.R;

import java.util.HashMap;
import java.util.Map;

public class MemberRenewalsConfirmActivity extends AppsBaseActivityExt {

	// title bar title
	@ViewInject(R.id.main_title_bar_center_text)
	private TextView titleView;

	// realName
	@ViewInject(R.id.member_renewals_confirm_userName_value)
	private TextView realNameView;

	// paperType
	@ViewInject(R.id.member_renewals_confirm_paperType_value)
	private TextView paperTypeView;

	// paperNumber
	@ViewInject(R.id.member_renewals_confirm_paperNumber_value)
	private TextView paperNumberView;

	// country
	@ViewInject(R.id.member_renewals_confirm_country_value)
	private TextView countryView;

	// province
	@ViewInject(R.id.member_renewals_confirm_province_value)
	private TextView provinceView;

	// city
	@ViewInject(R.id.member_renewals_confirm_city_value)
	private TextView cityView;

	// birthday
	@ViewInject(R.id.member_renewals_confirm_birthday_value)
	private TextView birthdayView;

	// address
	@ViewInject(R.id.member_renewals_confirm_address_value)
	private TextView addressView;

	// zipcode
	@ViewInject(R.id.member_renewals_confirm_zipcode_value)
	private TextView zipcodeView;

	// receiver
	@ViewInject(R.id.member_renewals_confirm_receiver_value)
	private TextView receiverView;

	// phone
	@ViewInject(R.id.member_renewals_confirm_contactPhone_value)
	private TextView phoneView;

	// express type
	@ViewInject(R.id.member_renewals_confirm_expressType_text)
	private TextView expressTypeView;

	// express price
	@ViewInject(R.id.member_renewals_confirm_expressType_price)
	private TextView expressPriceView;

	// total price
	@ViewInject(R.id.member_renewals_confirm_payTotal_price)
	private TextView totalPriceView;

	// bottom bar
	@ViewInject(R.id.member_bottom_bar_text)
	private TextView bottomTextView;
	// bottom bar
	@ViewInject(R.id.member_main_bottom_bar)
	private View bottomView;

	// mask
	@ViewInject(R.id.member_buy_return_mask)
	private View mask;

	// sex
	@ViewInject(R.id.member_renewals_confirm_sex_image)
	private ImageView sexImageView;

	// request params
	private Map<String, Object> params = new HashMap<String, Object>();
	/**
	 * Rebuilt on each bottom-bar click from the request base info, then filled from params and
	 * passed to the call.
	 */
	private RequestParams requestParams;
	// remote data
	private RemoteData buyCardReturnData = MemberFactory
			.getBuyCardReturnData();

	// user
	private UserInfo.User user = MainActivity.yhaUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_renewals_confirm);
		ViewUtils.inject(this); // inject xutils

		// title text
		String titleStr = getResources().getString(
				R.string.member_renewals_confirm_title);
		titleView.setText(titleStr);

		// bottom bar text
		String bottomTextStr = getResources().getString(
				R.string.member_confirm_bottom_text);
		bottomTextView.setText(bottomTextStr);

		// Return right after finish() so setUpViewAndParams does not read the id of a null user.
		if (user == null) {
			Log.e("JalveBex", "MemberRenewalsConfirmActivity - no login");
			finish();
			return;
		}

		MemberCommon.registerBuyCardActivity(this);

		// Must run after injection and the login check: it fills the views and the params map that
		// every later click sends.
		setUpViewAndParams();

		mRemoteCaller.bind("callbuyCard", buyCardReturnData, null,
				buyCardCallback);

		bottomView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The mask is shown before the call and is hidden only in the callbacks, so no
				// second click reaches this bar meanwhile.
				mask.setVisibility(View.VISIBLE);

				// The request body is built at click time from params, which holds the values
				// gathered when the screen opened.
				requestParams = RequestBaseInfo.createRequestBaseInfo(
						MemberCommon.REQUEST_CODE_RENEWALS_pay,
						RequestCode.LanguageType);
				buyCardReturnData.fillRequestBody(requestParams, params);

				mRemoteCaller.call("callbuyCard", requestParams,
						"https://www.hostel-app.example/app/api.php");
			}
		});

	}

	/**
	 * Reads each extra through stringFilter and shows it. Fields the pay request needs are also
	 * stored in params; country, province, city and birthday are only shown, and sex only picks an
	 * icon.
	 */
	private void setUpViewAndParams() {
		// user id
		params.put("userId", user.getUserId());

		// card number
		String cardNumber = stringFilter(getIntent().getStringExtra("cardNumber"));
		params.put("cardNumber", cardNumber);
		
		
		// real name
		String realName = stringFilter(getIntent()
				.getStringExtra("realName"));
		realNameView.setText(realName);
		params.put("realName", realName);

		// paperType
		String paperType = stringFilter(getIntent().getStringExtra(
				"paperType"));
		// paperType must be a key of paperTypeMapper, since the looked-up resource id is unboxed
		// into an int.
		int paperTypeRes = MemberCommon.paperTypeMapper.get(paperType);
		paperTypeView.setText(paperTypeRes);
		params.put("paperType", paperType);
		
		// paperNumber
		String paperNumber = stringFilter(getIntent().getStringExtra(
				"paperNumber"));
		paperNumberView.setText(paperNumber);
		params.put("paperNumber", paperNumber);

		// country
		String country = stringFilter(getIntent().getStringExtra("nation"));
		countryView.setText(country);
		
		// province
		String province = stringFilter(getIntent().getStringExtra("province"));
		provinceView.setText(province);
		
		// city
		String city = stringFilter(getIntent().getStringExtra("city"));
		cityView.setText(city);

		// birthday
		String birthday = stringFilter(getIntent().getStringExtra("birthday"));
		birthdayView.setText(birthday);

		// address
		String address = stringFilter(getIntent().getStringExtra("HomeAddress"));
		addressView.setText(address);
		params.put("HomeAddress", address);

		// zipcode
		String zipcode = stringFilter(getIntent().getStringExtra("zipcode"));
		zipcodeView.setText(zipcode);
		params.put("zipcode", zipcode);

		// receiver
		String receiver = stringFilter(getIntent().getStringExtra("receiver"));
		receiverView.setText(receiver);
		params.put("receiver", receiver);

		// phone
		String phone = stringFilter(getIntent().getStringExtra("telephone"));
		phoneView.setText(phone);
		params.put("telephone", phone);

		// sex
		String sex = stringFilter(getIntent().getStringExtra("sex"));
		Log.d("JalveBex", "sex:" + sex);
		// A sex value that matches neither constant leaves the image as the layout set it.
		if (MemberCommon.SEX_MALE.equals(sex)) {
			Log.d("JalveBex", "sex:male");
			sexImageView.setImageResource(R.drawable.member_male);
		} else if (MemberCommon.SEX_FEMALE.equals(sex)) {
			Log.d("JalveBex", "sex:female");
			sexImageView.setImageResource(R.drawable.member_female);
		}

		// express
		initExpress();
	}

	/**
	 * Maps null and empty to "" and logs a warning in both cases, so views and params never get
	 * null from this method.
	 */
	private String stringFilter(String src) {
		if (src == null || "".equals(src)) {
			Log.w("JalveBex",
					"MemberRenewalsConfirmActivity.stringFilter src is null");
			src = "";
		}

		return src;
	}

	/**
	 * The express id is stored in params as read, even when null; the type, price and total are
	 * shown only when expressBeanMap has an entry for that id.
	 */
	private void initExpress() {
		String expressId = getIntent().getStringExtra("expressType");
		params.put("expressType", expressId);
		ExpressBean expressBean = MemberCommon.expressBeanMap.get(expressId);
		if (expressBean != null) {
			String type = getResources().getString(expressBean.getTypeRes());
			String price = getResources().getString(expressBean.getCostRes());
			expressTypeView.setText(type);
			expressPriceView.setText(price);

			initTotalPrice(price);
		}
	}

	/**
	 * Adds the express cost to the card cost, both parsed as whole numbers from string resources.
	 * For example, express "10" and card "120" show "130". A resource that is not an integer makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	private void initTotalPrice(String expressPriceStr) {
		int expressPrice = Integer.valueOf(expressPriceStr);

		String cardPriceStr = getResources().getString(R.string.member_buy_cost_value);
		int cardPrice = Integer.valueOf(cardPriceStr);

		String total = String.valueOf((expressPrice + cardPrice));
		totalPriceView.setText(total);
	}

	/**
	 * @{callback
	 */
	private RemoteData.ObtainDataCallback buyCardCallback = new RemoteData.ObtainDataCallback() {

		// A null body means no usable reply: the mask is hidden and a submit error is toasted,
		// leaving the user here to try again.
		public void onSuccess(RemoteData remoteData) {
			PayReturnInfo body = (PayReturnInfo) remoteData.getData();
			if (body == null) {
				mask.setVisibility(View.GONE);
				DialogAndToast.showShortToast(MemberRenewalsConfirmActivity.this,
						getResources().getString(R.string.common_submit_error));
			} else {
				String payUrl = body.getPayUrl();
				String serialNumber = body.getSerialNumber();
				String memberDealNumber = body.getMemberDealNumber();
				String totalPrice = body.getTotalPrice();
				
				Log.d("JalveBex", "MemberCofirmActivity.payUrl:" + payUrl);
				Log.d("JalveBex", "MemberCofirmActivity.serialName:" + serialNumber);	
				Log.d("JalveBex", "MemberCofirmActivity.memberDealNumber:" + memberDealNumber);
				Log.d("JalveBex", "MemberCofirmActivity.totalPrice:" + totalPrice);
				
				// Only the pay URL and serial number are handed to the pay result screen; the deal
				// number and total price are just logged.
				Intent intent = new Intent();
				intent.setClass(MemberRenewalsConfirmActivity.this,
						MemberPayReturnActivity.class);
				intent.putExtra("payUrl", payUrl);
				intent.putExtra("serialNumber", serialNumber);
				startActivity(intent);
				// The mask is hidden before this screen goes back through CommonViewAction.goBack.
				mask.setVisibility(View.GONE);
				
				CommonViewAction.goBack(null, MemberRenewalsConfirmActivity.this);
			}
		}

		// Every failure, whatever its cause, shows the network time-out text after hiding the
		// mask.
		public void onFailure(RemoteData remoteData) {

			String timeoutMsg = getResources().getString(
					R.string.common_network_timeOut);
			mask.setVisibility(View.GONE);
			DialogAndToast.showShortToast(MemberRenewalsConfirmActivity.this,
					timeoutMsg);
		}
	};
}
