/*
 * Collects a user name or card number and posts it as the first password-recovery request. On
 * success it opens ForgetPwdSecondActivity, which reads the server's reply through the static
 * resetPasswordUserId set here. The header's next button is gray and unclickable while the input
 * is empty, and orange otherwise. During a request the input is disabled, a loading overlay shows,
 * and isLoadFinish blocks a second submit. When the next screen returns RESULT_OK under request
 * code 3, this screen finishes too, so the chain closes together.
 */
package com.ralsanix.apps.childtab.login;

import android.app.Activity;
import android.content.Intent;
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
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.userinfo.ResetPasswordInfo;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

/**
 * @ClassName: ForgetPwdFirstActivity
 * @Description: 忘记密码第一个页面
 * 
 */
public class ForgetPwdFirstActivity extends AppsBaseActivity{

	@ViewInject(R.id.foeget_et_username)
	EditText userName;
	
	@ViewInject(R.id.loading_layout)
	FrameLayout loadingLayout;
	
	@ViewInject(R.id.common_right_layouts)
	LinearLayout rightLayout;
	@ViewInject(R.id.common_right_title_texts)
	TextView rightText;
	@ViewInject(R.id.common_right_imageview)
	ImageView rightImage;
	@ViewInject(R.id.common_center_title_text)
	TextView title;
		
	/**
	 * Static so ForgetPwdSecondActivity can read the mail, phone and user id from the last lookup;
	 * null until onSuccess parses a reply, and set even when the status is not success.
	 */
	public static ResetPasswordInfo.ResetPasswordUserIdInfo.ResetPasswordUserId resetPasswordUserId = null;
	
	public String userNameString = "";
	
	/**
	 * Cleared by setLoading and set again by setLoaded in both callbacks, so one lookup request is
	 * in flight at a time.
	 */
	boolean isLoadFinish = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_forget_pwd__first_activity);
		ViewUtils.inject(this);
		title.setText(getString(R.string.login_forget_title));
		rightText.setText(getString(R.string.next));
		rightText.setVisibility(View.VISIBLE);
		rightImage.setVisibility(View.VISIBLE);

		// The field is empty when the layout first shows, so the button starts disabled.
		setRightLayoutGray();
	
		userName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// An all-whitespace name still counts as non-empty here and enables the button.
				if(!TextUtils.isEmpty(userName.getText().toString())){
					setRightLayoutOrange();
				}else{
					setRightLayoutGray();
				}
				
			}
		});
		
		
		
	}
	
	@OnClick(R.id.common_left_layout)
	public void backClick(View view){
		onBackPressed();
	}
	
	@OnClick(R.id.common_right_layouts)
	public void submitClick(View view){
		// Taps while a request is pending are dropped, not queued.
		if(isLoadFinish){
			userName.setEnabled(false);
			setLoading();
			HttpUtils localHttpUtils = new HttpUtils();
			RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_Login_Forget_First, RequestCode.LanguageType);
			userNameString = userName.getText().toString();
			requestBaseInfo.addBodyParameter("userNameOrCardNumber", userNameString);
			localHttpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/app/api.php", requestBaseInfo, new FrameworkAjaxCallback(yhaHttpHandler));
		}
	}
	
	YhaHttpHandler yhaHttpHandler = new YhaHttpHandler() {
		@Override
		public void onSuccess(String t) {
			try {
				userName.setEnabled(true);
				setLoaded();
				// A parse error or null result throws into the catch below, which only logs; the
				// input and overlay are already restored by then.
				ResetPasswordInfo.ResetPasswordUserIdInfo resetPasswordInfo = new Gson().fromJson(t, ResetPasswordInfo.ResetPasswordUserIdInfo.class);
				resetPasswordUserId = resetPasswordInfo.getRESPONSE_RESULT();
				if(resetPasswordUserId.getSubmitStatus() == AppsEnv.Success){
					// Request code 3 is matched in onActivityResult to close this screen once the
					// rest of the flow reports RESULT_OK.
					activity.startActivityForResult(new Intent(activity, ForgetPwdSecondActivity.class), 3);
				}else{
					DialogAndToast.showLongToast(activity, resetPasswordUserId.getStatusInfo());
				}
			} catch (Exception e) {
				LogOutputUtils.e(TAG+"onSuccess", e.toString());
			}
		}
		
		@Override
		public void onFailure(String t) {
			userName.setEnabled(true);
			setLoaded();
			DialogAndToast.showLongToast(activity,t);
			LogOutputUtils.e(TAG+"onFailure", t);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of the second screen, leaves this screen open with
		// its input.
		if(resultCode == Activity.RESULT_OK && requestCode == 3){
			finish();
		}
	}
	
	void setLoading(){
		loadingLayout.setVisibility(View.VISIBLE);
		isLoadFinish = false;
	}
	
	void setLoaded(){
		loadingLayout.setVisibility(View.GONE);
		isLoadFinish = true;
	}
	
	/**
	 * setRightLayoutOrange reverses each of these four changes.
	 */
	void setRightLayoutGray(){
		rightLayout.setBackgroundResource(R.drawable.default_icon_gray_rect);
		rightText.setTextColor(getResources().getColor(R.color.textgray));
		rightImage.setBackgroundResource(R.drawable.default_icon_gou_gray);
		rightLayout.setClickable(false);
	}
	
	void setRightLayoutOrange(){
		rightLayout.setBackgroundResource(R.drawable.default_icon_orange_rect);
		rightText.setTextColor(getResources().getColor(R.color.white));
		rightImage.setBackgroundResource(R.drawable.default_icon_gou_white);
		rightLayout.setClickable(true);
	}
}
