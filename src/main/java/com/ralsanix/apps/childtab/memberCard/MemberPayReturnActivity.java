/*
 * Displays a payment page in a WebView and, when the user leaves, asks the server for the card
 * status so the next screen can be chosen. onCreate loads the "payUrl" extra, if it is present,
 * with JavaScript and zoom enabled, and the right title button reloads the page. It binds
 * "callCardInfo" to a callback that calls MemberCommon.quitBuyCardActivity, reads the card status
 * from the answer, and starts the activity class that MemberCommon.memberStatusMapper gives for
 * that status. The request is sent only from onBackPressed, which the title-bar back button also
 * calls.
 */
package com.ralsanix.apps.childtab.memberCard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.commonsetting.sammy.MemberCommon;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.factory.MemberFactory;
import com.ralsanix.app.model.member.MemberCardInfo;
import com.ralsanix.app.model.remotedata.RemoteData;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.jalvebex.apps.R;

import java.util.HashMap;
import java.util.Map;

public class MemberPayReturnActivity extends AppsBaseActivityExt {
    @ViewInject(R.id.main_title_bar_center_text)
    private TextView titleTextView;
    @ViewInject(R.id.main_title_bar_right)
    private View titleRight;
    @ViewInject(R.id.main_title_bar_right_text)
    private TextView titleRightText;
    @ViewInject(R.id.main_title_bar_left)
    private View backLayout;

    @ViewInject(R.id.member_pay_return_web)
    private WebView returnWeb;
    @ViewInject(R.id.member_pay_return_progress)
    private ProgressBar progressBar;

    //网络请求
    private RemoteData cardInfoData;
    private RemoteData.ObtainDataCallback cardInfoCallback;

    private UserInfo.User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_pay_return);
        ViewUtils.inject(this);
        user = MainActivity.yhaUser;
        if (user == null) {
            Log.e("HostelApp", "MemberPayReturnActivity.onCreate - no login");
            finish();
        }

        Intent intent = getIntent();
        // Sent by MemberCofirmActivity or MemberMyCardActivity. A null or empty value skips all
        // web setup, including the reload listener, although the reload button is still made
        // visible above.
        final String returnUrl = intent.getStringExtra("payUrl");
        String reLoad = getResources().getString(R.string.common_reLoad);
        titleRightText.setText(reLoad);
        titleRightText.setVisibility(View.VISIBLE);
        titleRight.setVisibility(View.VISIBLE);
        if (returnUrl != null && !"".equals(returnUrl)) {

            returnWeb.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Load errors are reported only as a toast with the WebView's description; the
                    // page is not retried.
                    Toast.makeText(MemberPayReturnActivity.this, "error!" + description, Toast.LENGTH_SHORT).show();
                }
            });

            returnWeb.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // On a full load the title is replaced and the bar is hidden. The reload click
                    // shows the bar again, and this callback hides it when the reload completes.
                    if (newProgress >= 100) {
                        titleTextView.setText(R.string.member_pay_return);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
            titleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("HostelApp", "reload");
                    progressBar.setVisibility(View.VISIBLE);
                    returnWeb.reload();
                }
            });
            returnWeb.getSettings().setBuiltInZoomControls(true);
            // With a wide viewport, built-in zoom and a small initial scale, the page opens zoomed
            // out.
            returnWeb.getSettings().setUseWideViewPort(true);
            returnWeb.setInitialScale(39);
            returnWeb.getSettings().setJavaScriptEnabled(true);
            returnWeb.loadUrl(returnUrl);
        }

        //获取会员信息的网络请求 注册
        cardInfoData = MemberFactory.getCardInfoData();
        // Runs after the activity has already finished in onBackPressed, so its only visible
        // effect is the next activity it starts.
        cardInfoCallback = new RemoteData.ObtainDataCallback() {
            @Override
            public void onSuccess(RemoteData rd) {
                //会员跳转，将其他的会员页面activity清空
                MemberCommon.quitBuyCardActivity();
                //获取卡状态
                MemberCardInfo cardInfo = (MemberCardInfo) rd.getData();
                // Any null step in the answer gives a null status, and then no activity is
                // started.
                String cardStatus = cardInfo == null || cardInfo.getRESPONSE_RESULT() == null ? null
                        : cardInfo.getRESPONSE_RESULT().getCardStatus();

                //根据卡状态跳转
                if (cardStatus != null && !"".equals(cardStatus)) {
                    // The mapper chooses which member screen to open; the status is passed on as
                    // the "cardStatus" extra that MemberMyCardActivity reads.
                    Class c = MemberCommon.memberStatusMapper.get(cardStatus);
                    Intent intent = new Intent();
                    intent.putExtra("cardStatus", cardStatus);
                    intent.setClass(MemberPayReturnActivity.this, c);
                    startActivity(intent);
                }

            }

            // A failed request is ignored, so leaving the page then just returns to the previous
            // screen.
            @Override
            public void onFailure(RemoteData rd) {
            }
        };
        mRemoteCaller.bind("callCardInfo", cardInfoData, null, cardInfoCallback);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the title-bar back button through onBackPressed, so both ways out send
                // the card info request.
                onBackPressed();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity first; the request is still sent
        // afterwards, and its callback starts the next screen.
        super.onBackPressed();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", user.getUserId());
        //请求卡的相关信息
        mRemoteCaller.call("callCardInfo", params, "https://www.hostelapp.example/app/api.php");

    }
}
