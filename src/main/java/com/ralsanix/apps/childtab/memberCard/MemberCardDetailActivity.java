/*
 * Shows the member card introduction and lets the user start buying a card, logging in first when
 * no user is set. After a login (request 2) it reloads MainActivity.yhaUser and POSTs the same
 * card-info request the entry screen uses. On a parsed reply it starts the screen that
 * memberStatusMapper gives for the card status. It then returns RESULT_OK and finishes, and the
 * entry screen, which opened it for request 8, closes itself in turn.
 */
package com.ralsanix.apps.childtab.memberCard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.Utils.YhaHttpHandler;
import com.ralsanix.app.commonsetting.AppsEnv;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.commonsetting.sammy.MemberCommon;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.common.CommonViewAction;
import com.ralsanix.app.model.member.MemberCardInfo;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.apps.childtab.login.LoginActivity;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

public class MemberCardDetailActivity extends AppsBaseActivityExt
{
    public final static String  INTENT_ACTION="android.intent.jalvebex.memberCard.detail";
    @ViewInject(R.id.main_title_bar_left)
    private View backLayout;
    @ViewInject(R.id.main_title_bar_right)
    private View titleBarRight;
    @ViewInject(R.id.member_main_bottom_bar)
    private View bottomBar;
    @ViewInject(R.id.member_detail_p2_title)
    private TextView introductionTitle2;
    @ViewInject(R.id.member_detail_p3_title)
    private TextView introductionTitle3;
    @ViewInject(R.id.main_title_bar_center_text)
    private TextView titleTextView;
    @ViewInject(R.id.member_bottom_bar_text)
    private TextView bottomTextView;
    
    boolean isLoadFinish=true; //请求是否已完成

    @ViewInject(R.id.loading_layout)
    FrameLayout loadingLayout;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_detail);
        ViewUtils.inject(this);
        // The right title-bar action is always hidden here, so only the bottom bar starts login or
        // buying.
        titleBarRight.setVisibility(View.GONE);
        
        
        String titleString = getResources().getString(R.string.member_detail_title);
        String bottomStringString = getResources().getString(R.string.member_main_bottom_text);
        titleTextView.setText(titleString);
        bottomTextView.setText(bottomStringString);

        // Fake bold is set on the paint of the two section titles, which gives bold strokes
        // without a bold typeface.
        introductionTitle2.getPaint().setFakeBoldText(true);
        introductionTitle3.getPaint().setFakeBoldText(true);
        
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonViewAction.goBack(v,MemberCardDetailActivity.this);
            }
        });
        bottomBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the entry screen, no known card status is required: a logged-in user goes
                // straight to buying, and a guest goes to login.
                if(MainActivity.yhaUser==null){
                    checkLogin();
                }else{
                    Intent intent=new Intent();
                    intent.setClass(MemberCardDetailActivity.this, MemberBuyCardActivity.class);
                    startActivity(intent);
                }
            }

        });
    }
    /**
     * Uses request 2 and the main-activity login target, the same as the entry screen; the result
     * comes back to this screen's onActivityResult.
     */
    void checkLogin(){
        Intent intent=new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.putExtra(AppsEnv.WhichToLogin, AppsEnv.WhichToLogin_MainActivity);
        startActivityForResult(intent, 2);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login acts; any other result code leaves the screen unchanged.
        if(resultCode==RESULT_OK){
            if(requestCode==2){
                setLoading();               
                // Reading back the stored user fills the shared static and supplies the userId for
                // the request body.
                MainActivity.yhaUser=UserInfo.User.getUser(this);
                HttpUtils localHttpUtils = new HttpUtils();
                RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(MemberCommon.REQUEST_CODE_CARDINFO,RequestCode.LanguageType);
                requestBaseInfo.addBodyParameter("userId", MainActivity.yhaUser.getUserId());
                localHttpUtils.send(HttpRequest.HttpMethod.POST,"https://www.hostel-app.example/app/api.php", requestBaseInfo,new FrameworkAjaxCallback(getMemberInfoHandler));
            }
        }
    }
    /**
     * Both callbacks hide the overlay first, so after a failed parse or a failed request the
     * detail screen stays usable and shows a toast.
     */
    YhaHttpHandler getMemberInfoHandler = new YhaHttpHandler() {

        @Override
        public void onSuccess(String content) {
            setLoaded();
            try {
                Intent intent = new Intent();
                Gson gson = new Gson();
                MemberCardInfo info = gson.fromJson(content, MemberCardInfo.class);
                MemberCardInfo.MemberCard card = info.getRESPONSE_RESULT();
                
                intent.putExtra("cardStatus", card.getCardStatus());
                // A reply without RESPONSE_RESULT, or a status that does not lead to a valid
                // target class, throws inside the try. That ends in the toast rather than a new
                // screen.
                intent.setClass(activity, MemberCommon.memberStatusMapper.get(card.getCardStatus()));
                
                Log.d("HostelApp","MemberCardActivity card status:"+card.getCardStatus());
                startActivity(intent);
                // RESULT_OK makes the entry screen finish as well, so Back from the status screen
                // returns to neither of them.
                setResult(RESULT_OK);
                finish();
            } catch (Exception e) {
                DialogAndToast.showLongToast(activity, getResources().getString(R.string.member_card_info_faild));
                LogOutputUtils.e(TAG + ".getUserInfoHandler.onSuccess", content);
            }
        }
        @Override
        public void onFailure(String content) {
            setLoaded();
            DialogAndToast.showLongToast(activity, getResources().getString(R.string.member_card_info_faild));
            LogOutputUtils.e(TAG + ".onFailure", content);
        }
    };
    
    /**
     * The overlay is shown while the card-info request runs, and isLoadFinish tracks the same
     * state.
     */
    void setLoading(){
        isLoadFinish=false;
        loadingLayout.setVisibility(View.VISIBLE);
    }
    void setLoaded(){
        isLoadFinish=true;
        loadingLayout.setVisibility(View.GONE);
    }
}
