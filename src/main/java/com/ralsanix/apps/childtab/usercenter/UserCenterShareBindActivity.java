/*
 * Shows whether the user has authorized the SINA and TENCENT share platforms and lets a tap on
 * each button bind or unbind it. On create, firstCheckState checks SINA first. A background thread
 * polls sinaCheckFinish once a second and, once it is set, sends a message whose handler runs the
 * TENCENT check. setBindBackground records each platform's state in bindMap, then either fetches
 * the platform profile through getPlatformInfo or marks the button as bindable. Both paths end by
 * setting that platform's finish flag and calling checkBindFinishprogressDiss, which hides the
 * loading layer only when both flags are true. Bind and unbind go through the SDK controller, and
 * each reruns setBindBackground for that platform when it completes.
 */
package com.ralsanix.apps.childtab.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.jalvebex.apps.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 分享绑定界面
 */
public class UserCenterShareBindActivity extends AppsBaseActivity  {
	
    //UI组件
    @ViewInject(R.id.common_center_title_text)
    TextView title;
    @ViewInject(R.id.user_center_share_bind_sina_bind_tv)
    TextView sinaText;
    @ViewInject(R.id.user_center_share_bind_tencent_bind_tv)
    TextView tencentText;
    @ViewInject(R.id.loading_layout)
    FrameLayout loadingFrameLayout;
    // 微博、QQ空间的分享实现类
	UMSocialService controller;                  
	// 用户绑定信息
	Map<SHARE_MEDIA,Boolean> bindMap = new HashMap<SHARE_MEDIA, Boolean>();
	// 微博用户绑定信息查询完毕
	boolean sinaCheckFinish = false;
	// QQ绑定信息查询完毕
	boolean qqChekcFinish = false;
	// 微博检测完毕后，在主线程检测腾讯绑定状态
	Handler handler = new Handler() {
	    // The message content is ignored; the only message ever sent comes from the polling thread
	    // in firstCheckState, so this runs once per check cycle.
	    public void handleMessage(Message msg) {
	    	setBindBackground(SHARE_MEDIA.TENCENT);
	    }
	};
	
    /**
     * 微博绑定
     * @param view
     */
    @OnClick(R.id.user_center_share_bind_sina_bind_tv)
    public void sinaClick(View view) {
    	// Taps are ignored until the SINA check has finished, which guarantees bindMap already
    	// holds a SINA entry before it is unboxed here.
    	if (sinaCheckFinish) {
    		boolean isBindSina = bindMap.get(SHARE_MEDIA.SINA);
	    	if (isBindSina) {
	    		unBindAccount(SHARE_MEDIA.SINA);
	    	} else {
	    		bindAccount(SHARE_MEDIA.SINA);
	    	}
    	}
    }
    
    /**
     * 腾讯QQ绑定
     * @param view
     */
    @OnClick(R.id.user_center_share_bind_tencent_bind_tv)
    public void tencentClick(View view) {
    	// Same guard as for SINA: the TENCENT entry in bindMap exists only once qqChekcFinish has
    	// been set.
    	if (qqChekcFinish) {
	    	boolean isBindQq = bindMap.get(SHARE_MEDIA.TENCENT);
	    	if (isBindQq) {
	    		unBindAccount(SHARE_MEDIA.TENCENT);
	    	} else {
	    		bindAccount(SHARE_MEDIA.TENCENT);
	    	}
    	}
    }
  
    /**
     * 点击返回按钮
     */
    @OnClick(R.id.common_left_layout)
    public void backClick(View view) {
        onBackPressed();
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_share_bind_activity);
        ViewUtils.inject(this);
        
        title.setText(getString(R.string.user_center_share_bind));
        // 创建分享实现类
        controller = UMServiceFactory.getUMSocialService("ShareIT", RequestType.SOCIAL);
        // 检测绑定状态
        firstCheckState();
    }

    /**
     * 第一次检测绑定状态
     */
    void firstCheckState() {
    	// Both flags are cleared before the SINA check starts, so the loading layer cannot be
    	// hidden until both platforms have reported again.
    	loadingFrameLayout.setVisibility(View.VISIBLE);
    	qqChekcFinish = false;
    	sinaCheckFinish = false;
    	setBindBackground(SHARE_MEDIA.SINA);
    	new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker ends only when sinaCheckFinish becomes true; an interrupt is printed
				// and the loop simply keeps polling.
				while(true) {
					if (sinaCheckFinish) {
						break;
					} else {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// Sending the message is what starts the TENCENT check, so TENCENT is always
				// checked after SINA finishes, on the handler's thread rather than this worker.
				handler.sendEmptyMessage(0);
				
			}
		}).start();
    	
    }

    /**
     * 设置绑定背景
     * @param media 媒体类型
     */
    void setBindBackground(SHARE_MEDIA media) {
    	// For an authorized platform the finish flag stays false here and is set later in
    	// getPlatformInfo's callback. For an unauthorized one, the button shows the bind text on
    	// an orange background and the flag is set at once.
    	if (media == SHARE_MEDIA.TENCENT) {  		// 腾讯QQ绑定
	        if (UMInfoAgent.isOauthed(this, SHARE_MEDIA.TENCENT)) {
	        	loadingFrameLayout.setVisibility(View.VISIBLE);
	        	bindMap.put(SHARE_MEDIA.TENCENT, true);
	            getPlatformInfo(SHARE_MEDIA.TENCENT);
	        } else {
	        	bindMap.put(SHARE_MEDIA.TENCENT, false);
	        	tencentText.setText(getString(R.string.user_center_share_bind_bind));
	            tencentText.setBackgroundResource(R.drawable.default_icon_orange_rect);
	            qqChekcFinish = true;
	            checkBindFinishprogressDiss();
	        }
    	} else if (media == SHARE_MEDIA.SINA) {		// 微博绑定
    		if (UMInfoAgent.isOauthed(this, SHARE_MEDIA.SINA)) {
    			loadingFrameLayout.setVisibility(View.GONE);
    			bindMap.put(SHARE_MEDIA.SINA, true);
            	getPlatformInfo(SHARE_MEDIA.SINA);
            } else {
            	bindMap.put(SHARE_MEDIA.SINA, false);
            	sinaText.setText(getString(R.string.user_center_share_bind_bind));
            	sinaText.setBackgroundResource(R.drawable.default_icon_orange_rect);
            	sinaCheckFinish = true;
                checkBindFinishprogressDiss();
            }
    	}
    }
    
    /**
     * 获取平台信息
     * @param media 媒体
     */
    synchronized void getPlatformInfo(final SHARE_MEDIA media) {
        // Only a status of 200 with a non-null map can change the button. If the map contains a
        // screen_name key, that platform's button gets the not-bind text and a gray background.
        controller.getPlatformInfo(this,media, new SocializeListeners.UMDataListener() {

               @Override
               public void onStart() {
               }

               @Override
               public void onComplete(int status, Map<String, Object> info) {
                   if(status == 200 && info != null){
                       StringBuilder sb = new StringBuilder();
                       Set<String> keys = info.keySet();
                       for(String key : keys){
                           sb.append(key + "=" + info.get(key).toString()+"\r\n");
                           if (key.equals("screen_name")) {
		                	   	if (media == SHARE_MEDIA.SINA) {
		                	   		sinaText.setText(getString(R.string.user_center_share_bind_not_bind));
		                	   		sinaText.setBackgroundResource(R.drawable.default_icon_gray_rect);
		                	   	} else if (media == SHARE_MEDIA.TENCENT) {
		                	   		tencentText.setText(getString(R.string.user_center_share_bind_not_bind));
		                	   		tencentText.setBackgroundResource(R.drawable.default_icon_gray_rect);
		                	   	}
                           }
                       }
                   }
                   	// This runs whatever the status was, so a failed profile lookup still sets the
                   	// platform's finish flag and lets the loading layer close.
                   	if (media == SHARE_MEDIA.TENCENT) {
       					qqChekcFinish = true;
       				} else if (media == SHARE_MEDIA.SINA) {
       					sinaCheckFinish = true;
       				}
       				checkBindFinishprogressDiss();
               }
           });
    }
    
    /**
     * 绑定信息检测完毕，关闭加载栏
     */
    void checkBindFinishprogressDiss() {
    	// Both checks must be done. For example, after SINA finishes while TENCENT is still
    	// pending, the layer stays visible.
    	if (qqChekcFinish && sinaCheckFinish) {
    		loadingFrameLayout.setVisibility(View.GONE);
    	}
    }
    
    /**
     * 解绑定账号
     * @param media 解绑定账号
     */
    private void unBindAccount(final SHARE_MEDIA media){
    	// When deleteOauth completes, the reported status is not inspected; setBindBackground
    	// re-reads the authorization and rebuilds the map entry and button for that platform.
    	loadingFrameLayout.setVisibility(View.VISIBLE);
        controller.deleteOauth(this, media, new SocializeListeners.SocializeClientListener() {
            
            @Override
            public void onStart() {
            }
            
            @Override
            public void onComplete(int status, SocializeEntity entity) {
            	setBindBackground(media);
            }
       });
    }
    
    /**
     * 绑定，绑定新账号
     * @param media 媒体类型
     */
    private void bindAccount(final SHARE_MEDIA media) {
    	loadingFrameLayout.setVisibility(View.VISIBLE);
        // A result bundle with a non-empty uid counts as success and reruns setBindBackground. An
        // error or a missing uid hides the layer and shows the failure toast, and a cancel only
        // hides the layer.
        controller.doOauthVerify(this, media, new SocializeListeners.UMAuthListener() {

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
            	loadingFrameLayout.setVisibility(View.GONE);
            	Toast.makeText(activity, getString(R.string.check_in_share_oauth_faild), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                	setBindBackground(media);
                } else {
                	loadingFrameLayout.setVisibility(View.GONE);
                	Toast.makeText(activity, getString(R.string.check_in_share_oauth_faild), Toast.LENGTH_SHORT).show();                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            	loadingFrameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }
        });
    }
    
    /**
     * 根据requestCode获取对应的SsoHandler
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the SINA SSO handler receives the result, and only for request code 64132; any
        // other result goes to the superclass alone.
        UMSsoHandler ssoHandler = controller.getConfig().getSinaSsoHandler() ;
        if(ssoHandler != null){
        	if (requestCode == 64132) {
	           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	        }
        }
    }

}
