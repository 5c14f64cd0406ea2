/*
 * Collects free-text feedback and sends it, together with the current user id, through
 * mRemoteCaller under the name "remoteFeedback". The submit control is a touch listener that is
 * detached once a call starts, and both callback paths put it back, so only one request is open at
 * a time. A success result shows a toast and closes the screen; a failure result or a network
 * error shows a toast and keeps the text. A text watcher switches the submit styling depending on
 * whether any content has been typed.
 */
package com.ralsanix.apps.childtab.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.commonsetting.AppsEnv;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.common.CommonViewAction;
import com.ralsanix.app.model.factory.FeedbackFactory;
import com.ralsanix.app.model.remotedata.RemoteData;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.common.ui.DialogAndToast;
import com.jalvebex.apps.R;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends AppsBaseActivityExt {
	public static final String INTENT_ACTION = "android.intent.action.more.feedback";
	
	@ViewInject(R.id.more_feedback_left_layout)
	View layoutBack;
	@ViewInject(R.id.more_feedback_center_title_text)
	TextView titleView;
	@ViewInject(R.id.more_feedback_right_layouts)
	View layoutSubmit;
	@ViewInject(R.id.more_feedback_right_title_texts)
	TextView textSubmit;
	@ViewInject(R.id.more_feedback_content)
	EditText contentView;
	
	private RemoteData feedbackRemote = FeedbackFactory.getFeedbackData();
	
	private RemoteData.ObtainDataCallback feedbackCallback = 
		new RemoteData.ObtainDataCallback() {
		@Override
		public void onSuccess(RemoteData item) {
			// The response is an Integer compared with AppsEnv.Success and AppsEnv.Faild; any
			// other value shows no toast but still restores the submit listener.
			int feedback = (Integer)item.getData();
			if(feedback==AppsEnv.Success){
				String message = getResources().getString(
						R.string.common_submit_success);
				DialogAndToast.showShortToast(FeedbackActivity.this, message);
				FeedbackActivity.this.finish();
			}else if(feedback==AppsEnv.Faild){
				String message = getResources().getString(
						R.string.common_submit_error);
				DialogAndToast.showShortToast(FeedbackActivity.this, message);
			}
			// Putting the listener back re-enables submit after each response, because it was
			// removed when the call was sent.
			layoutSubmit.setOnTouchListener(submitListener);
		}
		@Override
		public void onFailure(RemoteData item) {
			String errorMessage = getResources().getString(R.string.common_network_error);
			DialogAndToast.showShortToast(FeedbackActivity.this, errorMessage);
			// The network-failure path also restores submit, so the user can retry with the same
			// text.
			layoutSubmit.setOnTouchListener(submitListener);
		}
	};
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_feedback);
		//inject view
		ViewUtils.inject(this);
		
		//set title text
		String title = getResources().getString(R.string.more_feedback_title);
		titleView.setText(title);
		
		//set backward event
		layoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonViewAction.goBack(v, FeedbackActivity.this);
			}
		});
		
		// Bound once so that each later call("remoteFeedback", ...) runs feedbackRemote and
		// delivers its result to feedbackCallback.
		mRemoteCaller.bind("remoteFeedback", 
				feedbackRemote, null, feedbackCallback );
		
		layoutSubmit.setOnTouchListener(submitListener);
		
		contentView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Typed content turns on the pressed or active look, and an empty box turns it
				// off, so the submit button's appearance follows the content.
				if(s.toString()!=null && !"".equals(s.toString())){
					afterSubmit();
				}else{
					beforeSubmit();
				}
			}
		});
	}

	/**
	 * ACTION_DOWN only shows the pressed look. ACTION_UP resets the look, validates the content
	 * and sends it, which also drops the styling set by the text watcher until the next edit.
	 */
	private View.OnTouchListener submitListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//change the bg of submit view.
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				afterSubmit();
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				beforeSubmit();
				//get content
				String content = contentView.getText().toString();
				String contentError = getResources().
						getString(R.string.more_feedback_content_error);
				UserInfo.User user = UserInfo.User.getUser(FeedbackActivity.this);
				// With no stored user, userId stays an empty string and the request is still sent.
				String userId = "";
				if(user!=null){
					userId = user.getUserId();
				}
				
				Map<String,Object> params = new HashMap<String,Object>();
				params.put("userId", userId);
				
				// Empty content only shows the error toast; no request is made and the listener
				// stays attached.
				if(content==null || "".equals(content) ){
					DialogAndToast.showShortToast(FeedbackActivity.this, contentError);
				}else{
					params.put("feedBackContent", content);
					// call's return value decides whether submit is disabled. The listener is
					// removed only when dispatch succeeded, and feedbackCallback restores it
					// later.
					boolean success = mRemoteCaller.call("remoteFeedback", 
							params, "https://www.travel-app.example/app/api.php");
					if(success){
						//cancel submit listener
						layoutSubmit.setOnTouchListener(null);
					}else{
						Log.w("TravelApp","call feedback remote error");
					}
				}
				
			}
			// Returning true consumes ACTION_DOWN so the matching ACTION_UP reaches this listener.
			return true;
		}
	};
	
	/**
	 * Pressed or active styling, shared by the touch listener and the text watcher.
	 */
	private void afterSubmit(){
		layoutSubmit.setBackgroundResource(R.drawable.common_form_submit_aft);
		textSubmit.setTextColor(getResources().getColor(R.color.afterSubmit));
	}
	
	/**
	 * Default styling, the counterpart of afterSubmit.
	 */
	private void beforeSubmit(){
		layoutSubmit.setBackgroundResource(R.drawable.common_form_submit_bef);
		textSubmit.setTextColor(getResources().getColor(R.color.beforeSubmit));
	}

}
