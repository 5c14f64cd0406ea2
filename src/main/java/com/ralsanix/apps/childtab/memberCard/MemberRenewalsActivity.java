/*
 * Collects a card number and paper number for a membership renewal and sends them, with the
 * logged-in user's id, through the inherited mRemoteCaller. When the reply has status "1", it
 * forwards the returned personal details to MemberRenewalsDetailActivity. onCreate binds the
 * "callRenewalsGetInfo" key to renewalsData and renewalsCallback before any call can happen.
 * Releasing the submit bar runs touchAction, which shows the mask, and either callback hides it
 * again. The cardNumber and validityTimeStr fields carry values from the submit step to the
 * callback.
 */
package com.ralsanix.apps.childtab.memberCard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.commonsetting.sammy.MemberCommon;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.factory.MemberFactory;
import com.ralsanix.app.model.member.renewals.RenewalsInfo;
import com.ralsanix.app.model.remotedata.RemoteData;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.common.ui.DialogAndToast;
import com.jalvebex.apps.R;

import java.util.HashMap;
import java.util.Map;

public class MemberRenewalsActivity extends AppsBaseActivityExt {

	// title bar title
	@ViewInject(R.id.main_title_bar_center_text)
	private TextView titleView;
	
	// bottom bar submit
	@ViewInject(R.id.member_title_submit_bar_submit_text)
	private TextView nextStepTextView;
	// bottom bar submit
	@ViewInject(R.id.member_title_submit_bar_submit)
	private View nextStepView;

	// card number
	@ViewInject(R.id.member_renewals_card_number)
	private EditText cardNumberView;
	
	// paper number
	@ViewInject(R.id.member_renewals_paper_value)
	private EditText paperNumberView;
	
	// mask
	@ViewInject(R.id.member_renewals_mask)
	private View mask;
	
	/**
	 * Logged-in user taken from MainActivity.yhaUser; its id goes into every renewal request.
	 */
	private UserInfo.User user;

    /**
     * Validity time read from the starting intent and passed on to the detail screen, with null
     * turned into an empty string.
     */
    private String validityTimeStr = "";
    
    /**
     * Card number as read at the last submit; setIntentParams forwards this value, not one from
     * the response.
     */
    private String cardNumber = "";
    
    private String paperNumber = "";
	
	/**
	 * Holder for the renewal response; bound to the call key in onCreate so the callback can read
	 * its data.
	 */
	private RemoteData renewalsData = MemberFactory
			.getRenewalsReturnData();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_renewals);
		ViewUtils.inject(this); // inject xutils

		// title text
		String titleStr = getResources().getString(R.string.member_renewals_title);
        titleView.setText(titleStr);
        
        // Without a logged-in user the screen is closed, since each request needs the user's id.
        user = MainActivity.yhaUser;
        if (user == null) {
            Log.e("JalveBex", "no login");
            finish();
        } 
        
        MemberCommon.registerBuyCardActivity(this);
		
		String submitStr = getResources().getString(R.string.member_renewals_submit);
		nextStepTextView.setText(submitStr);
		
		// The mask consumes every touch while visible, so the form cannot be used until a callback
		// hides it again.
		mask.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
        Intent myIntent = getIntent();
        validityTimeStr = myIntent.getStringExtra("validityTime");
		
		// The bind must come before touchAction calls the same key, so the response has a holder
		// and a callback to reach.
		mRemoteCaller.bind("callRenewalsGetInfo", renewalsData, null, renewalsCallback);
		
		nextStepView
		.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true on ACTION_DOWN is what lets this view receive the later
				// ACTION_UP, where the pressed style is undone and the request is sent.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.common_form_submit_aft);
					TextView textView = (TextView) v
							.findViewById(R.id.member_title_submit_bar_submit_text);
					textView.setTextColor(getResources().getColor(
							R.color.afterSubmit));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.common_form_submit_bef);
					TextView textView = (TextView) v
							.findViewById(R.id.member_title_submit_bar_submit_text);
					textView.setTextColor(getResources().getColor(
							R.color.beforeSubmit));
					touchAction();
				}
				return true;
			}
		});
				
	}
	
	/**
	 * Sends the renewal lookup only when getRequestParams returns a map; the mask is shown first
	 * and stays up until one of the callbacks runs.
	 */
	private void touchAction() {
		Map<String, Object> params = getRequestParams();
		
		if (params != null) {
			mask.setVisibility(View.VISIBLE);
			mRemoteCaller.call("callRenewalsGetInfo", params,
					"https://www.hostel-app.example/app/api.php");
		}
	}
	
	/**
	 * Reads both fields into the member variables and builds a map of userId, paperNumber and
	 * cardNumber; a null from either field yields null instead of a map. Example: card "A1" and
	 * paper "P9" give {userId, paperNumber=P9, cardNumber=A1}.
	 */
	private Map<String, Object> getRequestParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		paperNumber = paperNumberView.getText().toString();
		if (paperNumber == null) {
			params = null;
		} else {
			cardNumber = cardNumberView.getText().toString();
			if (cardNumber == null) {
				params = null;
			} else {
				params.put("userId", user.getUserId());
		        params.put("paperNumber", paperNumber);
		        params.put("cardNumber", cardNumber);
			}
		}
		
		return params;
	}
	
	/**
	 * @{ callbacks
	 */
	private RemoteData.ObtainDataCallback renewalsCallback = new RemoteData.ObtainDataCallback() {

		// Hides the mask, then opens the detail screen only when the data is a RenewalsInfo with
		// status "1"; any other status leaves the user on this form with no message.
		public void onSuccess(RemoteData remoteData) {
			mask.setVisibility(View.GONE);
			
			RenewalsInfo renewalsInfo = (RenewalsInfo) remoteData.getData();
			if (renewalsInfo != null && "1".equals(renewalsInfo.getStatus())) {
				Intent intent = new Intent();
				intent = setIntentParams(renewalsInfo, intent);
				intent.setClass(MemberRenewalsActivity.this,
						MemberRenewalsDetailActivity.class);
				startActivity(intent);
			}
			
		}

		// Every failure is reported with the network time-out text, whatever its cause.
		public void onFailure(RemoteData remoteData) {
			mask.setVisibility(View.GONE);
			String timeOutMsg = getResources().getString(
					R.string.common_network_timeOut);
			DialogAndToast.showShortToast(MemberRenewalsActivity.this,
					timeOutMsg);
		}
	};

	/**
	 * Copies the validity time and the entered card number, plus the response's address, contact,
	 * identity, location, birthday and sex fields, under the keys the next screen reads; each
	 * response value passes through getEmptyString, so none of them is put as null.
	 */
	private Intent setIntentParams(RenewalsInfo renewalsInfo, Intent intent) {
		
		intent.putExtra("validityTime", getEmptyString(validityTimeStr));
		intent.putExtra("cardNumber", cardNumber);
		
		intent.putExtra("HomeAddress", getEmptyString(renewalsInfo.getHomeAddress()));
		intent.putExtra("zipcode", getEmptyString(renewalsInfo.getZipcode()));
		
		intent.putExtra("telephone", getEmptyString(renewalsInfo.getTelephone()));
		
		intent.putExtra("realName", getEmptyString(renewalsInfo.getRealName()));
		intent.putExtra("paperType", getEmptyString(renewalsInfo.getPaperType()));
		intent.putExtra("paperNumber", getEmptyString(renewalsInfo.getPaperNumber()));
		
		intent.putExtra("nation", getEmptyString(renewalsInfo.getNation()));
		intent.putExtra("province", getEmptyString(renewalsInfo.getProvince()));
		intent.putExtra("city", getEmptyString(renewalsInfo.getCity()));
		
		intent.putExtra("birthday", getEmptyString(renewalsInfo.getBirthday()));
		intent.putExtra("sex", getEmptyString(renewalsInfo.getSex()));
		Log.d("JalveBex", "MemberRenewalsActivity.renewalsInfo.sex:" + renewalsInfo.getSex());
		
		return intent;
	}
	
	/**
	 * Returns the given string, or "" for null, so the extra it feeds is never null.
	 */
	private String getEmptyString(String str) {
		if (str == null) {
			str = "";
		}
		
		return str;
	}
}
