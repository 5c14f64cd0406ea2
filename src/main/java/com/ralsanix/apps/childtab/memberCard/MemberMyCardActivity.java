/*
 * Shows the logged-in user's member card and lets them pay for it. onCreate requires
 * MainActivity.yhaUser and finishes at once if it is null. It binds two request keys:
 * "callCardInfo", called straight away to fill the card number and price, and "myCardPay", called
 * from the bottom bar with the serial number from that answer. A successful pay answer opens
 * MemberPayReturnActivity with the payment URL and finishes this screen. The "cardStatus" extra
 * decides whether the pay section stays visible, and loadingLayout acts as a touch-swallowing mask
 * while either request is pending.
 */
package com.ralsanix.apps.childtab.memberCard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.commonsetting.sammy.MemberCommon;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.common.CommonViewAction;
import com.ralsanix.app.model.factory.MemberFactory;
import com.ralsanix.app.model.member.MemberCardInfo;
import com.ralsanix.app.model.member.mycardpay.MyCardPayInfo;
import com.ralsanix.app.model.remotedata.RemoteData;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.common.ui.DialogAndToast;
import com.jalvebex.apps.R;

import java.util.HashMap;
import java.util.Map;

public class MemberMyCardActivity extends AppsBaseActivityExt {
    @ViewInject(R.id.main_title_bar_center_text)
    private TextView titleTextView;
    @ViewInject(R.id.member_bottom_bar_text)
    private TextView bottomBarText;

    //网络请求数据
    private RemoteData myCardPayData;
    private RemoteData.ObtainDataCallback myCardPayCallback;
    private RemoteData cardInfoData;
    private RemoteData.ObtainDataCallback cardInfoCallback;

    private UserInfo.User user;
    private MemberCardInfo cardInfo;
    private MyCardPayInfo myCardPayInfo;

    /**
     * Status passed in by the caller and compared with the MemberCommon card status constants.
     */
    private String cardStatus;
    /**
     * Set by the card info callback and sent by the bottom bar click. It stays null until a
     * non-null card info answer arrives.
     */
    private String serialNumber;
    private String price;

    @ViewInject(R.id.main_title_bar_left)
    private View backLayout;
    @ViewInject(R.id.member_main_bottom_bar)
    private View bottomBar;
    @ViewInject(R.id.member_mycard_loading)
    private View loadingLayout;
    @ViewInject(R.id.member_mycard_pay)
    private View mycardPay;

    @ViewInject(R.id.member_mycard_number_value)
    private TextView mycardNumber;
    @ViewInject(R.id.member_mycard_pay_price)
    private TextView mycardPrice;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_mycard);
        ViewUtils.inject(this);
        myCardPayData = MemberFactory.getMyCardPayData();
        myCardPayCallback = new RemoteData.ObtainDataCallback() {
            @Override
            public void onSuccess(RemoteData rd) {
                // A null answer hides the mask and leaves the user on this screen with no message.
                myCardPayInfo = (MyCardPayInfo) rd.getData();
                loadingLayout.setVisibility(View.GONE);
                if (myCardPayInfo != null) {
                    String url = myCardPayInfo.getPayUrl();
                    Intent intent = new Intent();
                    intent.putExtra("payUrl", url);
                    intent.setClass(MemberMyCardActivity.this, MemberPayReturnActivity.class);
                    startActivity(intent);
                    // Finishing here means that backing out of the payment page does not return to
                    // this screen.
                    finish();
                }
            }

            @Override
            public void onFailure(RemoteData rd) {
                loadingLayout.setVisibility(View.GONE);
                DialogAndToast.showShortToast(MemberMyCardActivity.this,
                        getResources().getString(R.string.common_network_timeOut));
            }
        };
        //get user message
        user = MainActivity.yhaUser;
        // The return stops onCreate before anything below calls user.getUserId().
        if (user == null) {
            Log.e("HostelApp", "no login");
            finish();
            return;
        }

        String titleText = getResources().getString(R.string.member_mycard_title);
        titleTextView.setText(titleText);
        String bottomText = getResources().getString(R.string.member_bottom_pay);
        bottomBarText.setText(bottomText);
        //遮罩后面的布局无法触摸
        loadingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so views behind the visible mask get none.
                return true;
            }
        });

        //返回按钮
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonViewAction.goBack(v, MemberMyCardActivity.this);
            }
        });

        Intent intent = getIntent();
        cardStatus = intent.getStringExtra("cardStatus");
        // Only these two statuses change the layout; a missing or different status leaves it as
        // inflated.
        if (MemberCommon.CARD_STATUS_APPLY_NOT_PAY.equals(cardStatus)) {
            setStatusNotBuy();
        } else if (MemberCommon.CARD_STATUS_BUY_NOT_SEND.equals(cardStatus)) {
            setStatusBought();
        }


        // The mask is hidden when the card info answer comes.
        loadingLayout.setVisibility(View.VISIBLE);
        cardInfoData = MemberFactory.getCardInfoData();
        // Holds only the user id; this map is sent once, by the call below.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", user.getUserId());

        cardInfoCallback = new RemoteData.ObtainDataCallback() {
            @Override
            public void onSuccess(RemoteData rd) {
                loadingLayout.setVisibility(View.GONE);
                cardInfo = (MemberCardInfo) rd.getData();
                if (cardInfo != null) {
                    // The serial number is kept in a field because the pay click needs it later;
                    // the price is only displayed.
                    serialNumber = cardInfo.getRESPONSE_RESULT().getSerialNumber();
                    mycardNumber.setText(serialNumber);
                    price = cardInfo.getRESPONSE_RESULT().getPrice();
                    mycardPrice.setText(price);
                }

            }

            @Override
            public void onFailure(RemoteData rd) {
                loadingLayout.setVisibility(View.GONE);
                DialogAndToast.showShortToast(MemberMyCardActivity.this,
                        getResources().getString(R.string.common_network_timeOut));
            }
        };



        // Both keys are bound before any call, and only "callCardInfo" is called now. "myCardPay"
        // is called from the bottom bar click.
        mRemoteCaller.bind("callCardInfo", cardInfoData, null, cardInfoCallback);
        mRemoteCaller.bind("myCardPay", myCardPayData, null, myCardPayCallback);
        mRemoteCaller.call("callCardInfo", params, "https://www.hostelapp.example/app/api.php");

        bottomBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Shows the mask again; both myCardPayCallback methods hide it.
                loadingLayout.setVisibility(View.VISIBLE);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("serialNumber", serialNumber);
                params.put("userId", user.getUserId());
                mRemoteCaller.call("myCardPay", params, "https://www.hostelapp.example/app/api.php");
            }
        });

    }

    //买卡完成，转为卡状态
    private void setStatusBought() {
        // Hiding the bottom bar also removes the only control that starts "myCardPay".
        mycardPay.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    //未买卡，新卡支付状态
    private void setStatusNotBuy() {
    }
}
