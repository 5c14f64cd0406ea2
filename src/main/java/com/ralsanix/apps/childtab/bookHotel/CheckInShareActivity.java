/*
 * Lets the user post a check-in for a hotel: a photo plus text, sent to the app server and
 * optionally to Sina and Tencent weibo accounts or to WeChat. The text box, the photo picker and
 * the weibo toggles feed shared fields (selFile, selBitmap, bindMap), which shareContent reads
 * when the confirm button is pressed. The server request and the multi-platform weibo post run at
 * the same time, and two flags decide which callback closes the screen. WeChat sharing is a
 * separate path started from a worker thread. initData must run before any OAuth or share call
 * because it creates the social controller.
 */
package com.ralsanix.apps.childtab.bookHotel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMRichMedia;
import com.umeng.socialize.media.UMediaObject;
import com.ralsanix.app.Utils.YhaHttpHandler;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.bookHotel.CheckInShareResultInfo;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.app.ui.selectPhoto.CropPhotoUtils;
import com.ralsanix.app.ui.selectPhoto.SelectedFileView;
import com.ralsanix.common.config.CommonSetting;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.FileUtils;
import com.ralsanix.common.utils.ImageUtils;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener so the annotated click handlers can forward to one switch, and as
 * the WeChat event handler so replies reach onReq and onResp.
 */
public class CheckInShareActivity extends AppsBaseActivity implements View.OnClickListener, IWXAPIEventHandler {
	@ViewInject(R.id.common_center_title_text)
	TextView title;
	@ViewInject(R.id.common_right_title_texts)
	TextView rightText;
	@ViewInject(R.id.common_right_imageview)
	ImageView rightImage;
	@ViewInject(R.id.common_right_layouts)
	LinearLayout rightLayout;
	
	
	@ViewInject(R.id.mainLyout)
	LinearLayout		mainLyout;
	@ViewInject(R.id.share_sinaweibo)
	ImageView sinaImageView;
	@ViewInject(R.id.share_qqweibo)
	ImageView qqImageView;
	@ViewInject(R.id.txt_fontnumber)
	TextView txt_fontnumber;
	@ViewInject(R.id.redirect_sendmessage)
	EditText contentEditText;
	@ViewInject(R.id.share_image)
	ImageView share_image;
	/**
	 * Click handlers are bound by ViewUtils.inject in onCreate; the share and submit ones simply
	 * delegate to onClick so that the view id picks the action.
	 */
	@OnClick(R.id.common_left_img)
	public void backClick(View v){
		this.onBackPressed();
	}
	@OnClick(R.id.common_right_layouts)
	public void submitClick(View v){
		onClick(v);
	}
	@OnClick(R.id.share_sina_layout)
	public void sinaClick(View v){
		onClick(v);
	}
	@OnClick(R.id.share_qqweibo_layout)
	public void qqweiboClick(View v){
		onClick(v);
	}
	@OnClick(R.id.share_wx_person_layout)
	public void wxPerson(View v){
		onClick(v);
	}
	@OnClick(R.id.share_wx_friends_layout)
	public void wxFriends(View v){
		onClick(v);
	}
	@OnClick(R.id.imageLayout)
	public void shareImageClick(View v){
		// Hides the keyboard before the photo chooser appears so it does not cover the chooser.
		invisiableKeybard(activity);
		selectedFileView.show();
	}
	
	/**
	 * Suffix added to every shared text by getShareContents; its length is taken out of the
	 * 140-character weibo limit below.
	 */
	String DownloadUrl = "";
	/**
	 * Computed once at construction, so later changes to DownloadUrl do not change the limit; the
	 * text plus the suffix then stays within 140 characters.
	 */
	int MAX_LENGTH = 140 - DownloadUrl.length();
	/**
	 * Characters left before the weibo limit; it goes negative when the text is too long, e.g. 150
	 * characters against a limit of 140 gives -10.
	 */
	int Rest_Length = MAX_LENGTH;
	/**
	 * Holds, per weibo platform, whether the user has it selected for this share, not only whether
	 * it is authorised; calSelPalfrom counts the true values.
	 */
	Map<SHARE_MEDIA, Boolean> bindMap = new HashMap<SHARE_MEDIA, Boolean>();
	SHARE_MEDIA testMedia = SHARE_MEDIA.QZONE;
	String defaultShareContent = "";
	File selFile =null;
	Bitmap selBitmap =null;
	
	
	/**
	 * Stays "0" when the launching intent has no HotelId extra; it is posted to the server as
	 * hotelId.
	 */
	String hotelId="0";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=getIntent().getExtras();
		// getExtras() is read before the layout is set, so this activity expects to be started
		// with an extras bundle.
		if(bundle.getString("HotelId")!=null)
			hotelId=bundle.getString("HotelId");
		setContentView(R.layout.check_in_share_activity);
		ViewUtils.inject(this);
		
		imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		progressDialog=DialogAndToast.getProgressDialog(this, "请稍候");
		// Both platforms start deselected; checkAllBindState, called from initData, replaces these
		// with the real OAuth state.
		bindMap.put(SHARE_MEDIA.SINA, false);
		bindMap.put(SHARE_MEDIA.TENCENT, false);

		title.setText(getResources().getString(R.string.check_in_share_title));
		rightText.setText(getResources().getString(R.string.check_in_share_submit));
		rightText.setTextColor(getResources().getColor(R.color.white));
		rightText.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.default_icon_gou_white);
		rightImage.setVisibility(View.VISIBLE);
		// The confirm button starts disabled until checkStatu sees both a photo and some text.
		setConfirmGray();
		
		// The character counter only matters for weibo, so it stays hidden until calSelPalfrom
		// finds a selected platform.
		txt_fontnumber.setVisibility(View.INVISIBLE);
		
		selectedFileView = new SelectedFileView(activity, mainLyout);
		calSelPalfrom();


		contentEditText.addTextChangedListener(new TextWatcher() {
 			 
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			 
				// The count is only shown while it is zero or more; afterTextChanged shows it in
				// every case, including negative values.
				Rest_Length = MAX_LENGTH - contentEditText.getText().length();
			 
				if(Rest_Length>=0){ 
					txt_fontnumber.setText("" + Rest_Length);
				}
			}
			 
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			 
				txt_fontnumber.setText("" + Rest_Length);
				
				temp = s;
			}
			 
			@Override
			public void afterTextChanged(Editable s) {
			 
				// Red marks text beyond the weibo limit; shareContent still accepts it, and
				// getShareContents rejects it only when a weibo platform is selected.
				if (temp.length() > MAX_LENGTH){
					txt_fontnumber.setTextColor(Color.RED);
				} else {
					txt_fontnumber.setTextColor(Color.GRAY);
				}
				txt_fontnumber.setText("" + Rest_Length);
		 
				// Each edit re-checks whether the confirm button may be enabled and refreshes the
				// counter's visibility.
				checkStatu();
				calSelPalfrom();
			}
		});
		
		// Must come after ViewUtils.inject because it writes to contentEditText and the platform
		// icons.
		initData();
	}
	
	private CharSequence temp;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_sina_layout:
			testMedia = SHARE_MEDIA.SINA;
			clickAccountShare(testMedia);
			break;
		case R.id.share_qqweibo_layout:
			testMedia = SHARE_MEDIA.TENCENT;
			clickAccountShare(testMedia);
			break;
		case R.id.share_wx_person_layout:
			// The dialog is shown on the UI thread here and dismissed later through
			// shareWXFinishHandler once shareWeiXin has run.
			progressDialog.show();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The argument becomes the WeChat request scene: 0 from the person layout, 1
					// from the friends layout.
					shareWeiXin(0);					
				}
			}).start();
			break;
		case R.id.share_wx_friends_layout:
			progressDialog.show();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					shareWeiXin(1);					
				}
			}).start();
			break;
		case R.id.common_right_layouts:
			shareContent();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Acts as a three-way toggle: a selected platform is deselected with its OAuth kept; an
	 * authorised but unselected one is selected; otherwise OAuth starts and selection happens in
	 * its callback.
	 */
	private void clickAccountShare(SHARE_MEDIA testMedia) {
		// Unboxes the map value, so only SINA and TENCENT, the keys put in onCreate, may be passed
		// here.
		boolean isBind = bindMap.get(testMedia);

		if (isBind) {
			setImageUnBind(testMedia);
			clickSetBindMap(testMedia, isBind);
			calSelPalfrom();
		} else if (UMInfoAgent.isOauthed(this, testMedia)) {
			setImageBind(testMedia);
			clickSetBindMap(testMedia, isBind);
			calSelPalfrom();
		} else {
			bindAccount(testMedia);
		}
	}

	private void bindSinaImageView() {
		sinaImageView.setImageResource(R.drawable.check_in_sina_current);
	}

	private void unBindSinaImageView() {
		sinaImageView.setImageResource(R.drawable.check_in_sina);
	}

	private void bindQqWeiboImageView() {
		qqImageView.setImageResource(R.drawable.check_in_tx_current);
	}

	private void unBindQqWeiboImageView() {
		qqImageView.setImageResource(R.drawable.check_in_tx);
	}
	ProgressDialog progressDialog;
	/**
	 * Records the platform first so the callbacks can ignore results for a platform the user has
	 * since moved away from.
	 */
	private void bindAccount(final SHARE_MEDIA testMedia) {
		progressDialog.show();
		currentSelectMedia = testMedia;
		controller.doOauthVerify(CheckInShareActivity.this, testMedia, new SocializeListeners.UMAuthListener() {
			
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}
			
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				if (currentSelectMedia == platform && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// A result counts as a successful binding only when the bundle carries a non-empty
				// uid; anything else shows the OAuth-failed toast.
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					// 获取uid
					if (currentSelectMedia == platform) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						setImageBind(platform);
						// The platform was unselected before OAuth, so the flip in clickSetBindMap
						// selects it.
						boolean isBind = bindMap.get(platform);
						clickSetBindMap(platform, isBind);
					}
				} else {
					DialogAndToast.showShortToast(activity, 
							 getResources().getString(R.string.check_in_share_oauth_faild));
				}
				// Runs whatever the outcome so the counter's visibility follows the map.
				calSelPalfrom();
			}
			
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				if (currentSelectMedia == platform && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Stores the opposite of the value passed in, so callers pass the current state to flip it.
	 */
	void clickSetBindMap(SHARE_MEDIA share_media, boolean isBind){
		isBind = !isBind;
		bindMap.put(share_media, isBind);
	}

	private void setImageBind(SHARE_MEDIA share_media) {
		if (share_media == SHARE_MEDIA.SINA) {
			bindSinaImageView();
		} else if (share_media == SHARE_MEDIA.TENCENT) {
			bindQqWeiboImageView();
		}
	}

	private void setImageUnBind(SHARE_MEDIA testMedia) {
		if (testMedia == SHARE_MEDIA.SINA) {
			unBindSinaImageView();
		} else if (testMedia == SHARE_MEDIA.TENCENT) {
			unBindQqWeiboImageView();
		}
	}

	/**
	 * Removes the stored OAuth for the platform and resets its icon when the library reports
	 * completion; the log lines record whether the platform still counts as authorised.
	 */
	private void unBindAccount(final SHARE_MEDIA testMedia) {
		controller.deleteOauth(this, testMedia, new SocializeListeners.SocializeClientListener() {

			@Override
			public void onStart() {
				LogOutputUtils.d("TestData", "sina=" + UMInfoAgent.isOauthed(activity, testMedia));
			}
			
			@Override
			public void onComplete(int status, SocializeEntity entity) {
				LogOutputUtils.d("TestData", status + "      sina=" + UMInfoAgent.isOauthed(activity, testMedia));
				setImageUnBind(testMedia);
			}
		});
	}
	
	/**
	 * Posts the text, and the selected photo if there is one, to every selected weibo platform in
	 * a single call; selectCount must equal the number of true entries in bindMap.
	 */
	void socialShare(String shareContent, int selectCount){
		UMShareMsg msgs =new UMShareMsg();
		msgs.text=shareContent;
		if (selBitmap!=null){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			selBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// The image bytes attached come from ImageUtils.getBitmapByte, not from the stream
			// compressed on the line above.
			msgs.setMediaData(new UMRichMedia(ImageUtils.getBitmapByte(selBitmap),UMediaObject.MediaType.IMAGE));
		}
		
		SocializeListeners.MulStatusListener mulStatusListener=new SocializeListeners.MulStatusListener() {			
			@Override
			public void onStart() {
				// Marks the weibo post as pending so the server callback will not close the screen
				// first.
				socialShareFinish = false;
			}
			
			@Override
			public void onComplete(MultiStatus multiStatus, int eCode, SocializeEntity entity) {
				socialShareFinish = true;
				String msg =  "";
				// 200 means success; -101 shows the no-OAuth text with the code followed by the
				// success text; any other code shows the no-OAuth text with the code.
				if (eCode == 200) {
					msg = getResources().getString(R.string.check_in_share_success);
				} else if(eCode == -101) {
					msg = getResources().getString(R.string.check_in_share_no_oauth) + "[" + eCode +"] " + getResources().getString(R.string.check_in_share_success);
				} else{
					msg = getResources().getString(R.string.check_in_share_no_oauth) + "[" + eCode +"] " ;
				}
				// The screen closes here only if the server request has already answered; if not,
				// shareHandler closes it when it does.
				if (yhaShareFinish) {
					DialogAndToast.showShortToast(activity,msg);
					CheckInShareActivity.this.activity.finish();
					progressDialog.dismiss();						
				} 
			}
		};
		
		SHARE_MEDIA []media_array= new SHARE_MEDIA[selectCount];
		
		// Tencent is always placed first, so with both selected the array is [TENCENT, SINA] and
		// with only Sina it is [SINA].
		int i=0;
		if (bindMap.get(SHARE_MEDIA.TENCENT)) {
			media_array[i++] = SHARE_MEDIA.TENCENT;
		}
		if (bindMap.get(SHARE_MEDIA.SINA)) {
			media_array[i] = SHARE_MEDIA.SINA;
		}
		controller.postShareMulti(this, msgs, mulStatusListener, media_array);		
	}
	/**
	 * Handles the app server's reply to the check-in post; it sets its own flag and closes the
	 * screen only once the weibo post has also finished.
	 */
	YhaHttpHandler shareHandler=new YhaHttpHandler(){
		@Override
		public void onSuccess(String content) {
			yhaShareFinish = true;
			final CheckInShareResultInfo shareResultInfo = new Gson().fromJson(content, CheckInShareResultInfo.class);
			if(socialShareFinish) {
				// A checkHereStatus of 1 in the parsed reply means the server stored the check-in;
				// any other value shows the failure toast.
				if(shareResultInfo.getRESPONSE_RESULT().getCheckHereStatus() == 1){
					DialogAndToast.showShortToast(activity,getResources().getString(R.string.check_in_share_success));
				}else{
					DialogAndToast.showShortToast(activity,getResources().getString(R.string.check_in_share_faild));
				}
				progressDialog.dismiss();
				CheckInShareActivity.this.activity.finish();
			}
		}
		@Override
		public void onFailure(String content) {
			yhaShareFinish = true;
			if(socialShareFinish) {
				final CheckInShareResultInfo shareResultInfo = new Gson().fromJson(content, CheckInShareResultInfo.class);
				if(shareResultInfo.getRESPONSE_RESULT().getCheckHereStatus() == 1){
					DialogAndToast.showShortToast(activity,getResources().getString(R.string.check_in_share_success));
				}else{
					DialogAndToast.showShortToast(activity,getResources().getString(R.string.check_in_share_faild));
				}
				progressDialog.dismiss();
				CheckInShareActivity.this.activity.finish();
			}
			LogOutputUtils.e(TAG + ".firshtLocadHandler()", content);
		}
	};
	/**
	 * Runs when confirm is pressed: it checks the inputs, starts the weibo post if platforms are
	 * selected, then uploads the check-in to the server in parallel.
	 */
	void shareContent(){
		try {
			// Same condition as checkStatu, checked again because the button state alone does not
			// stop this call.
			if (selFile==null || TextUtils.isEmpty(contentEditText.getText().toString())){
				DialogAndToast.showShortToast(activity, getString(R.string.check_in_here_submit_null));
				return;
			}
			progressDialog.show();
			int selectCount =calSelPalfrom();
			
			String shareContent;
			if (selectCount!=0){
				shareContent=getShareContents(true);
				// Null means the text is over the weibo limit; the toast is already shown, so the
				// dialog is closed and nothing is sent, not even to the server.
				if (shareContent==null){
					progressDialog.dismiss();
					return;
				}
				socialShare(shareContent, selectCount);
			} else {
				// Without weibo the text is sent at any length.
				shareContent=getShareContents(false);
			}
			
			UserInfo.User user=UserInfo.User.getUser(activity);
			HttpUtils localHttpUtils = new HttpUtils();
			RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_CheckIn_Share,RequestCode.LanguageType);
			requestBaseInfo.addBodyParameter("hotelId",hotelId);
			requestBaseInfo.addBodyParameter("checkHereUserID",""+user.getUserId());
			requestBaseInfo.addBodyParameter("checkHereUserName",""+user.getUserName());
			requestBaseInfo.addBodyParameter("checkHereContent",""+shareContent);
			
			if (selFile != null) {
				// The file is posted as a multipart part; selFile points at the resized copy made
				// by setImgToAppDir.
				requestBaseInfo.addBodyParameter("checkHereImg", selFile);
				long size=selFile.length();
				LogOutputUtils.e(TAG, ""+size);
				
			}
			// Cleared only after socialShare has started, so a weibo reply cannot see the server
			// as finished before the request is sent.
			yhaShareFinish = false;
			// Sets a static flag on BookHotelDetailActivity noting that a check-in has been
			// submitted.
			BookHotelDetailActivity.isSubmit = true;// 已经提交警告
			localHttpUtils.send(HttpRequest.HttpMethod.POST, "https://www.hostel-api.example/app/api.php", requestBaseInfo, new FrameworkAjaxCallback(shareHandler));
		} catch (Exception e) {
			progressDialog.dismiss();
			DialogAndToast.showShortToast(activity, activity.getString(R.string.common_network_error));
			LogOutputUtils.e(TAG + ".shareContent", e.toString());
		}
	}
	
	/**
	 * Downscales the chosen photo, writes it as a JPEG named by the current millisecond time into
	 * the app image folder, then points selFile and selBitmap at that copy.
	 */
	void setImgToAppDir(){
		Bitmap tempBitmap= ImageUtils.comWHImage(selFile.getAbsolutePath(), ImageUtils.DefaultHeight, ImageUtils.DefaultWidth, 
				ImageUtils.DefaultMaxSize, ImageUtils.DefaultReduce);
		File file=new File(CommonSetting.imageDirectory.getAbsoluteFile().toString() + File.separator + new Date().getTime()+".jpeg");
		
		// Removes any file already at the timestamp path before writing.
		if (file != null && file.isFile()) {
			file.delete();
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		byte[] bytes = os.toByteArray();
		
		try {
			FileUtils.writeFile(file, bytes);
			// Reassigned only after a successful write; on failure selFile keeps the original
			// photo and selBitmap keeps its previous value.
			selFile = file;
			selBitmap= ImageUtils.comWHImage(selFile.getAbsolutePath(), ImageUtils.DefaultHeight, ImageUtils.DefaultWidth, 
					ImageUtils.DefaultMaxSize, ImageUtils.DefaultReduce);
		} catch (Exception e) {
			LogOutputUtils.e(TAG + ".shareContent()", e.toString());
		}
	}
	SelectedFileView selectedFileView;
	SHARE_MEDIA currentSelectMedia;
	
	/**
	 * Sets the initial selection to match the stored OAuth state, so already-authorised platforms
	 * start selected with highlighted icons.
	 */
	void checkAllBindState() {
		boolean isBind;
		SHARE_MEDIA tempMedia=SHARE_MEDIA.TENCENT;
		if (UMInfoAgent.isOauthed(this, tempMedia)) {
			isBind = true;
			qqImageView.setImageResource(R.drawable.check_in_tx_current);
		} else {
			isBind = false;
			qqImageView.setImageResource(R.drawable.check_in_tx);
		}
		bindMap.put(tempMedia, isBind);
		
		tempMedia=SHARE_MEDIA.SINA;
		if (UMInfoAgent.isOauthed(this, tempMedia)) {
			isBind = true;
			sinaImageView.setImageResource(R.drawable.check_in_sina_current);
		} else {
			isBind = false;
			sinaImageView.setImageResource(R.drawable.check_in_sina);
		}
		bindMap.put(tempMedia, isBind);

		calSelPalfrom();
	}
	
	UMSocialService controller ;
	private void initData() {
		try {
			// Creates the social controller used by bindAccount, unBindAccount, socialShare and
			// onActivityResult; if this fails those calls have no controller.
			controller = UMServiceFactory.getUMSocialService("ShareIT", RequestType.SOCIAL);
			contentEditText.setText(defaultShareContent);
			contentEditText.setSelection(defaultShareContent.length());
		} catch (Exception e) {
			e.printStackTrace();
		}

		checkAllBindState();
	}
	
	/**
	 * Lowest WeChat API level that shareWeiXin will accept, compared with getWXAppSupportAPI.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	
	@Override
	public void onReq(BaseReq req) {
		LogOutputUtils.e("weixinceshi","onReq.errCode:");
	}
	/**
	 * Called on a worker thread from onClick; it checks that WeChat is installed and new enough,
	 * then sends a message with the app name as title and the full text as description.
	 */
	void shareWeiXin(int type){
		
		 	IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		 	if(!api.isWXAppInstalled())
		 	{
		 		DialogAndToast.showShortToast(this, "请先安装微信!");
		 	} else if(api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION)
		 	{
		 		DialogAndToast.showShortToast(this, "请升级至微信4.2以上");
		 	}else{
		 		api.handleIntent(getIntent(), this);
		        WXMediaMessage msg = new WXMediaMessage();
		        msg.title =getResources().getString(R.string.app_name);
		        // Passing false skips the weibo length check, since WeChat is not held to that
		        // limit.
		        msg.description =getShareContents(false);
		        if (selBitmap!=null){
		        	msg.thumbData = ImageUtils.getBitmapByte(selBitmap);
		        }
		        
		        SendMessageToWX.Req req = new SendMessageToWX.Req();
		        req.transaction = buildTransaction("img");
		        req.message = msg;
		        req.scene =type;
		        api.sendReq(req);
		 	}
		 	// Always sent, even when WeChat is missing or too old, so the dialog shown in onClick
		 	// is always dismissed.
		 	shareWXFinishHandler.sendEmptyMessage(0);
	}
	/**
	 * Created during field initialisation, so it is bound to the UI thread's looper and can
	 * dismiss the dialog for the worker thread.
	 */
	Handler shareWXFinishHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
		}
	};
	
	@Override
	public void onResp(BaseResp resp) {
		LogOutputUtils.e("onResp","onResp:"+ resp.errCode);
		 
		// Only success is reported to the user; every other result code is just logged.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
	private String buildTransaction(String type)
	{
		// Gives each WeChat request a unique id made of the prefix and the current millisecond
		// time, or the time alone when the prefix is null.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * Both start true: when no weibo platform is selected socialShareFinish stays true, so the
	 * server reply alone closes the screen.
	 */
	boolean yhaShareFinish = true;
	boolean socialShareFinish	= true;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Hands the Sina SSO reply back to the social library so OAuth started in bindAccount
			// can finish.
			UMSsoHandler sinaHandler = controller.getConfig().getSinaSsoHandler();
			if (sinaHandler!=null && requestCode ==64132){
				sinaHandler. authorizeCallBack (requestCode, resultCode, data);
			}
			if (requestCode == CropPhotoUtils.PHTOTO_REQUEST_TAKEPHOTO)
			{
				if(resultCode == Activity.RESULT_OK)
				{
					// The camera result carries no data; the photo path is rebuilt from the folder
					// and file name that CropPhotoUtils gave to the capture.
					String tempPath = CropPhotoUtils.getPhotoFileDir().getPath();
					String fileName = CropPhotoUtils.getPhotoFileName();
					String path = tempPath + File.separator + fileName;
					selFile =new File(path);
					setImgToAppDir();
					share_image.setImageBitmap(selBitmap);
				}
			}else if(requestCode == CropPhotoUtils.PHOTO_REQUEST_GALLERY)
			{
				// A cancelled gallery pick returns null data and leaves the current photo
				// unchanged.
				if(data != null){
					String path = CropPhotoUtils.getUriString(getApplication(),data.getData());
					selFile = new File(path);
					setImgToAppDir();
					share_image.setImageBitmap(selBitmap);
				}
			}
			// Re-evaluates the confirm button now that a photo may have been set.
			checkStatu();
		} catch (Exception e) {
			LogOutputUtils.e(TAG + ".onActivityResult", e.toString());
		}
	}
	
	/**
	 * Builds the text to share: the hint string when the box is empty, otherwise the typed text,
	 * with DownloadUrl appended in both cases.
	 */
	String getShareContents(boolean isWeibo){
		int totalLength =  contentEditText.getText().toString().length() ;
		String shareContent;
		if (totalLength == 0 ){
			shareContent = getResources().getString(R.string.check_in_share_hint);
		} else {
			// Returns null only for weibo when the text is longer than MAX_LENGTH; e.g. 141
			// characters against a limit of 140 shows the toast and yields null.
			if (isWeibo && totalLength >MAX_LENGTH ){
				DialogAndToast.showShortToast(
						activity,
						getResources().getString(R.string.check_in_share_text_length) + MAX_LENGTH	+ getResources().getString(R.string.check_in_share_text_count));
				return null;
			}
			shareContent = contentEditText.getText().toString();	
		}
		shareContent +=	DownloadUrl;
		return shareContent;
	}
	
	/**
	 * Counts the platforms marked true in bindMap and shows the character counter only when at
	 * least one is selected; shareContent sizes the weibo target array by this count.
	 */
	int calSelPalfrom(){
		int selectCount=0;
		try {
			if (bindMap.size() > 0) {
			for(SHARE_MEDIA key:bindMap.keySet()){
				if (bindMap.get(key)){
					selectCount+=1;
				}
			}
		}
		} catch (Exception e) {
			LogOutputUtils.e(TAG + "calselPalfrom", e.toString());
		}
		if (selectCount<1){
			txt_fontnumber.setVisibility(View.INVISIBLE);
		}else{
			txt_fontnumber.setVisibility(View.VISIBLE);
		}
		return selectCount;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses any open progress dialog when the screen loses focus, for example when the
		// OAuth or WeChat screens open.
		if (progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
	InputMethodManager imm;
	/**
	 * Hides the keyboard for whichever view has focus; with no focused view it does nothing.
	 */
	public void invisiableKeybard(Context context) {
		if ( imm != null  &&
			 this.getCurrentFocusView(this)!=null) {
			imm.hideSoftInputFromWindow(
				this.getCurrentFocusView(this).getWindowToken(), 0);
		}
	}
	
	public void visiableKeybord(Context context) {
		if (imm != null && this.getCurrentFocusView(this)!=null) {
			imm.showSoftInput(this.getCurrentFocusView(this), 0);
		}
	}
	private android.view.View getCurrentFocusView(Activity activity) {
		return activity.getCurrentFocus();
	}
	
	/**
	 * Greys out the confirm button and makes its layout not clickable.
	 */
	void setConfirmGray() {
		rightLayout.setBackgroundResource(R.drawable.default_icon_gray_rect);
		rightText.setTextColor(getResources().getColor(R.color.textgray));
		rightImage.setImageResource(R.drawable.default_icon_gou_gray);
		rightLayout.setClickable(false);
	}
	
	void setConfirmOrange() {
		rightLayout.setBackgroundResource(R.drawable.default_icon_orange_rect);
		rightText.setTextColor(getResources().getColor(R.color.white));
		rightImage.setImageResource(R.drawable.default_icon_gou_white);
		rightLayout.setClickable(true);
	}
	
	/**
	 * Enables the confirm button only when a photo has been chosen and the text box is non-empty,
	 * the same rule that shareContent checks.
	 */
	void checkStatu(){
		if (selFile!=null && !TextUtils.isEmpty(contentEditText.getText().toString()))	{
			setConfirmOrange();
		} else {
			setConfirmGray();
		}
	}
}
