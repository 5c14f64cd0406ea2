/*
 * Second password-recovery step: shows the mail address and phone number found by
 * ForgetPwdFirstActivity and lets the user pick one as the channel. It then posts the typed
 * address or number, with the user id, for verification. The choice is held in isSelEmail and made
 * through the selectLayout overlay, whose visibility isSelShow mirrors; while the overlay is open
 * the input is disabled and the back key only closes it. On a successful check
 * ForgetPwdThirdActivity starts with request code 3, and its RESULT_OK is passed back up so the
 * first screen finishes as well.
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
import android.widget.RelativeLayout;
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
 * @ClassName: ForgetPwdSecondActivity
 * @Description: 忘记密码第二个验证界面
 * 
 */
public class ForgetPwdSecondActivity extends AppsBaseActivity{

	@ViewInject(R.id.forget_pwd_second_info_tips)
	TextView infoTips;
	@ViewInject(R.id.forget_pwd_second_select_mail_layout_img)
	ImageView emailImage;
	@ViewInject(R.id.forget_pwd_second_select_phone_layout_img)
	ImageView phoneImage;
	@ViewInject(R.id.forget_pwd_second_select_layout)
	RelativeLayout selectLayout;

	@ViewInject(R.id.forget_pwd_second_recive_text_layout)
	TextView showSelectText;
	@ViewInject(R.id.forget_pwd_second_recive_input_layout)
	EditText reciveEt;
	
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
	 * True means mail, false phone; mail is the default until phoneClick runs, and on submit the
	 * value becomes reciveType 0 or 1.
	 */
	boolean isSelEmail = true;
	boolean isLoadFinish = true;
	/**
	 * Set only by typeSelClick and cleared on each path that hides the overlay, so onBackPressed
	 * can choose between closing the overlay and leaving the screen.
	 */
	boolean isSelShow = false;
	
	String infoText = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_forget_pwd__second_activity);
		ViewUtils.inject(this);
		title.setText(getString(R.string.login_forget_title));
		rightText.setText(getString(R.string.next));
		rightText.setVisibility(View.VISIBLE);
		rightImage.setVisibility(View.VISIBLE);
		
		// Reads the static result directly; the first screen opens this one only from the success
		// branch of its reply handler, after the field has been set.
		String email = ForgetPwdFirstActivity.resetPasswordUserId.getMail();
		String phone = ForgetPwdFirstActivity.resetPasswordUserId.getPhone();
		// One three-line hint: each of the first two resource strings is followed by its value,
		// e.g. tip1 + mail, newline, tip2 + phone, newline, tip3.
		infoText = 
				getString(R.string.login_forget_info_tips_1) +
				email + "\n" +
				getString(R.string.login_forget_info_tips_2)+
				phone + "\n" +
				getString(R.string.login_forget_info_tips_3);
		infoTips.setText(infoText);
		setRightLayoutGray();
		
		reciveEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if(!TextUtils.isEmpty(reciveEt.getText().toString())){
					setRightLayoutOrange();
				}else{
					setRightLayoutGray();
				}
				
			}
		});
		
	}
	
	@OnClick(R.id.forget_pwd_second_select_layout)
	public void selClick(View view){
		// Tapping the overlay itself closes it and keeps the current choice.
		selectLayout.setVisibility(View.GONE);
		isSelShow = false;
		setAllEnable();
	}
	
	@OnClick(R.id.forget_pwd_second_select_mail_layout)
	public void emailClick(View view){
		isSelEmail = true;	
		isSelShow = false;
		emailImage.setVisibility(View.VISIBLE);
		phoneImage.setVisibility(View.GONE);
		// The overlay stays up for 300 ms after the check mark moves, so the new choice is visible
		// before it closes.
		selectLayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				selectLayout.setVisibility(View.GONE);
			}
		}, 300);

		showSelectText.setText(getString(R.string.login_forget_revice_type_email_tips));
		// Clearing the input fires the watcher, which grays the next button until a value for the
		// new channel is typed.
		reciveEt.setText("");
		reciveEt.setHint(getResources().getString(R.string.login_forget_revice_type_email_hint));
		
		setAllEnable();
	}
	
	@OnClick(R.id.forget_pwd_second_select_phone_layout)
	public void phoneClick(View view){
		isSelEmail = false;	
		isSelShow = false;
		emailImage.setVisibility(View.GONE);
		phoneImage.setVisibility(View.VISIBLE);
		selectLayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				selectLayout.setVisibility(View.GONE);
			}
		}, 300);
		
		showSelectText.setText(getString(R.string.login_forget_revice_type_phone_tips));
		reciveEt.setText("");
		reciveEt.setHint(getResources().getString(R.string.login_forget_revice_type_phone_hint));
		
		setAllEnable();
	}
	
	@OnClick(R.id.common_left_layout)
	public void backClick(View view){
		onBackPressed();
	}
	
	@OnClick(R.id.forget_pwd_second_recive_layout)
	public void typeSelClick(View view){
		// The input stays disabled while the overlay is open; each close path calls setAllEnable.
		setAllDisable();
		isSelShow = true;
		// Re-syncs the check marks with the stored choice before showing the overlay.
		if(isSelEmail){
			emailImage.setVisibility(View.VISIBLE);
			phoneImage.setVisibility(View.GONE);
		}else{
			emailImage.setVisibility(View.GONE);
			phoneImage.setVisibility(View.VISIBLE);
		}
		selectLayout.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.common_right_layouts)
	public void submitClick(View view){
		if(isLoadFinish){
			// Disables the input for the life of the request; both callbacks enable it again.
			setAllDisable();
			setLoading();
			HttpUtils localHttpUtils = new HttpUtils();
			RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_Login_Forget_Second, RequestCode.LanguageType);
			// 0: receive by e-mail, 1: receive by phone
			int type;
			if(isSelEmail){
				type = 0;
			}else{
				type = 1;
			}
			requestBaseInfo.addBodyParameter("reciveType", "" + type);
			requestBaseInfo.addBodyParameter("mailOrPhone", reciveEt.getText().toString());
			// Depends on the first screen's static lookup result still being set when this runs.
			requestBaseInfo.addBodyParameter("userId", ForgetPwdFirstActivity.resetPasswordUserId.getUserId());
			localHttpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/app/api.php", requestBaseInfo, new FrameworkAjaxCallback(yhaHttpHandler));
		}
	}
	
	YhaHttpHandler yhaHttpHandler = new YhaHttpHandler() {
		@Override
		public void onSuccess(String t) {
			try {
				setAllEnable();
				setLoaded();
				ResetPasswordInfo.VerifyStatusInfo verifyStatusInfo = new Gson().fromJson(t, ResetPasswordInfo.VerifyStatusInfo.class);
				ResetPasswordInfo.VerifyStatusInfo.VerifyStatus verifyStatus = verifyStatusInfo.getRESPONSE_RESULT();
				// Parse errors or a null result throw into the catch, which only logs after the
				// input and overlay have been restored.
				if(verifyStatus.getVerifyStatus() == AppsEnv.Success){
					// Same request code 3 as the first screen; onActivityResult checks it to relay
					// success upward.
					activity.startActivityForResult(new Intent(activity, ForgetPwdThirdActivity.class), 3);
				}else{
					DialogAndToast.showLongToast(activity, verifyStatus.getStatusInfo());
				}
			} catch (Exception e) {
				LogOutputUtils.e(TAG+"onSuccess", e.toString());
			}
		}
		
		@Override
		public void onFailure(String t) {
			setAllEnable();
			setLoaded();
			DialogAndToast.showLongToast(activity,t);
			LogOutputUtils.e(TAG+"onFailure", t);
		}
	};

	@Override
	public void onBackPressed() {
		// While the overlay is open, back closes it just as selClick does, instead of leaving the
		// screen.
		if(isSelShow){
			selectLayout.setVisibility(View.GONE);
			isSelShow = false;
			setAllEnable();
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK && requestCode == 3){
			// Passes RESULT_OK on so ForgetPwdFirstActivity, which opened this screen with code 3,
			// finishes too.
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
	
	/**
	 * Only the input field is toggled; the next button's state comes from the text watcher.
	 */
	void setAllEnable(){
		reciveEt.setEnabled(true);
	}
	
	void setAllDisable(){
		reciveEt.setEnabled(false);
	}

	void setLoading(){
		loadingLayout.setVisibility(View.VISIBLE);
		isLoadFinish = false;
	}
	
	/**
	 * Called from both callbacks, so a failed request still re-arms submitClick.
	 */
	void setLoaded(){
		loadingLayout.setVisibility(View.GONE);
		isLoadFinish = true;
	}
	
	/**
	 * Gray and unclickable while the input is empty; setRightLayoutOrange undoes each change.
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
