/*
 * Shows a read-only summary of a member-card purchase that an earlier screen passed in as Intent
 * string extras, and submits it to the server when the bottom bar is tapped. onCreate injects the
 * views, builds the success and failure callbacks, fills the params map through setUpParams, and
 * binds the "callbuyCard" request key to buyCardInfoData and submitCallback before the click
 * listener can fire a call on that key. A successful answer opens MemberPayReturnActivity with the
 * payment URL and serial number, then leaves this screen. The activity also registers itself
 * through MemberCommon.registerBuyCardActivity; MemberPayReturnActivity later calls
 * MemberCommon.quitBuyCardActivity.
 */
package com.ralsanix.apps.childtab.memberCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.commonsetting.sammy.MemberCommon;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.common.CommonViewAction;
import com.ralsanix.app.model.factory.MemberFactory;
import com.ralsanix.app.model.member.payreturn.PayReturnInfo;
import com.ralsanix.app.model.remotedata.RemoteData;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.common.ui.DialogAndToast;
import com.jalvebex.apps.R;

import java.util.HashMap;
import java.util.Map;

public class MemberCofirmActivity extends AppsBaseActivityExt {
    //title
    @ViewInject(R.id.main_title_bar_center_text)
    private TextView titleView;
    @ViewInject(R.id.main_title_bar_right)
    private View titleRight;
    @ViewInject(R.id.main_title_bar_left)
    private View backLayout;

    //buttom
    @ViewInject(R.id.member_main_bottom_bar)
    private View bottomView;
    @ViewInject(R.id.member_bottom_bar_text)
    private TextView bottomTitleView;

    //user info
    @ViewInject(R.id.member_confirm_userInfo_user_chName)
    private TextView chNameView;
    @ViewInject(R.id.member_confirm_userInfo_user_enName)
    private TextView enNameView;
    @ViewInject(R.id.member_confirm_userInfo_sex_image)
    private ImageView sexImage;
    @ViewInject(R.id.member_confirm_paperType_text)
    private TextView paperTypeView;
    @ViewInject(R.id.member_confirm_paperNumber_text)
    private TextView paperNumberView;

    //other info
    @ViewInject(R.id.member_confirm_area_text)
    private TextView areaView;
    @ViewInject(R.id.member_confirm_province_text)
    private TextView provinceView;
    @ViewInject(R.id.member_confirm_city_text)
    private TextView cityView;
    @ViewInject(R.id.member_confirm_birthday_text)
    private TextView birthdayView;
    @ViewInject(R.id.member_confirm_address_text)
    private TextView addressView;
    @ViewInject(R.id.member_confirm_zipCode_text)
    private TextView zipCodeView;
    @ViewInject(R.id.member_confirm_phone_text)
    private TextView phoneView;

    //express info
    @ViewInject(R.id.member_confirm_express_text)
    private TextView expressView;
    @ViewInject(R.id.member_confirm_express_price_text)
    private TextView expressPriceView;

    //card price info
    @ViewInject(R.id.member_confirm_cardCost_text)
    private TextView cardCostView;
    @ViewInject(R.id.member_confirm_totalCosr_text)
    private TextView totalCostView;

    /*** 其他参数****/
    private View.OnClickListener bottomOnclick;
    /**
     * Request body for "callbuyCard", keyed by the names the server expects. setUpParams fills it;
     * the bottom bar click sends it unchanged.
     */
    private Map<String, Object> params;
    /**
     * Logged-in user taken from MainActivity.yhaUser; setUpParams reads the sex from it, so it
     * must be set before setUpParams runs.
     */
    private UserInfo.User user;

    //网络请求
    private RemoteData buyCardInfoData;
    private RemoteData.ObtainDataCallback submitCallback;

    @ViewInject(R.id.member_buy_return_mask)
    private View mask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_confirm);
        ViewUtils.inject(this);
        //get user message
        user = MainActivity.yhaUser;
        /*****网络请求数据********/
        bottomOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求服务器请求加入会员
                mRemoteCaller.call("callbuyCard", params, "https://www.hostelapp.example/app/api.php");
                // The mask stays up while the request is pending. onFailure and onSuccess hide it.
                mask.setVisibility(View.VISIBLE);
            }
        };
        // Receives the parsed answer for "callbuyCard"; onSuccess casts its data to PayReturnInfo.
        buyCardInfoData = MemberFactory.getBuyCardReturnData();
        submitCallback = new RemoteData.ObtainDataCallback() {
            @Override
            public void onSuccess(RemoteData rd) {
                // If the data is null (the server refused), the mask goes and the failure is shown.
                PayReturnInfo info = (PayReturnInfo) rd.getData();
                if (info == null) {
                    mask.setVisibility(View.GONE);
                    DialogAndToast.showShortToast(MemberCofirmActivity.this, getResources().getString(R.string.common_submit_error));
                } else {
                    String url = info.getPayUrl();
                    String serialNumber = info.getSerialNumber();
                    Intent intent = new Intent();
                    intent.setClass(MemberCofirmActivity.this, MemberPayReturnActivity.class);
                    // MemberPayReturnActivity loads payUrl into its WebView and shows no page if
                    // payUrl is null or empty.
                    intent.putExtra("payUrl", url);
                    intent.putExtra("serialNumber", serialNumber);
                    startActivity(intent);
                    // The mask is hidden before goBack is called with a null view, so the confirm
                    // screen closes once the payment screen is started.
                    mask.setVisibility(View.GONE);
                    //返回上级目录
                    CommonViewAction.goBack(null, MemberCofirmActivity.this);
                }
            }

            @Override
            public void onFailure(RemoteData rd) {
                mask.setVisibility(View.GONE);
                String timeOutMsg = getResources().getString(R.string.common_network_timeOut);
                DialogAndToast.showShortToast(MemberCofirmActivity.this, timeOutMsg);
            }
        };

        //获取intent的参数
        params = new HashMap<String, Object>();

        //set title
        String titleStr = getResources().getString(R.string.member_confirm_title);
        titleView.setText(titleStr);

        String bottomStr = getResources().getString(R.string.member_confirm_bottom_text);
        bottomTitleView.setText(bottomStr);

        // Must come after params is created and user is set, because it writes into the one and
        // reads from the other.
        setUpParams();

        //注册请求
        mRemoteCaller.bind("callbuyCard", buyCardInfoData, null, submitCallback);

        // The listener is attached only after the bind above, so the first "callbuyCard" call
        // already has its data holder and callback.
        bottomView.setOnClickListener(bottomOnclick);

        //右侧按钮不显示
        titleRight.setVisibility(View.GONE);

        //返回上一级目录按钮
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonViewAction.goBack(v, MemberCofirmActivity.this);
            }
        });

        // Recorded in MemberCommon so that the quitBuyCardActivity call in MemberPayReturnActivity
        // can act on this screen.
        MemberCommon.registerBuyCardActivity(this);

    }

    // 设置参数
    private void setUpParams() {
        // Each field is shown in its view and, where the server needs it, copied into params.
        // Missing extras become "" through getIntentParams.
        Intent intent = getIntent();
        //user info
        String chName = getIntentParams(intent, "realName");
        chNameView.setText(chName);
        params.put("realName", chName);

        // The English name is only displayed; it is not put into params.
        String enName = getIntentParams(intent, "enName");
        enNameView.setText(enName);

        // The sex comes from the user object, not from the Intent, and is compared as a string. A
        // value matching neither constant leaves the image as the layout set it.
        String sex = String.valueOf(user.getSex());
        if (sex.equals(MemberCommon.SEX_MALE)) {
            sexImage.setImageResource(R.drawable.member_male);
        } else if (sex.equals(MemberCommon.SEX_FEMALE)) {
            sexImage.setImageResource(R.drawable.member_female);
        }

        String paperTypeId = getIntentParams(intent, "paperType");
        // The paper type extra is an id that maps to a string resource. The localized text, not
        // the id, is shown and sent as "paperType".
        int paperTypeRes = MemberCommon.paperTypeMapper.get(paperTypeId);
        String paperType = getResources().getString(paperTypeRes);
        paperTypeView.setText(paperType);
        params.put("paperType", paperType);

        String paperNumber = getIntentParams(intent, "paperNumber");
        paperNumberView.setText(paperNumber);
        params.put("paperNumber", paperNumber);

        //other info
        String area = getIntentParams(intent, "nation");
        areaView.setText(area);
        params.put("nation", area);

        String province = getIntentParams(intent, "province");
        provinceView.setText(province);
        params.put("province", province);

        String city = getIntentParams(intent, "city");
        cityView.setText(city);
        params.put("city", city);

        String birthday = getIntentParams(intent, "birthday");
        birthdayView.setText(birthday);
        params.put("birthday", birthday);

        String address = getIntentParams(intent, "HomeAddress");
        addressView.setText(address);
        params.put("HomeAddress", address);

        String zipCode = getIntentParams(intent, "zipcode");
        zipCodeView.setText(zipCode);
        params.put("zipcode", zipCode);

        String phone = getIntentParams(intent, "telephone");
        phoneView.setText(phone);
        params.put("telephone", phone);

        //card price
        String cardCost = getResources().getString(R.string.member_buy_cost_text);
        cardCostView.setText(cardCost);

        // The extra is shown as is. It is read again below to compute the total.
        String expressPrice = getIntentParams(intent, "expressPrice");
        expressPriceView.setText(expressPrice);

        //express
        String expressType = getIntentParams(intent, "expressText");
        expressView.setText(expressType);

        String express = getIntentParams(intent, "expressType");
        params.put("expressType", express);

        String priceStr = getIntentParams(intent, "expressPrice");
        String costStr = getResources().getString(R.string.member_buy_cost_value);
        // Both strings must be plain decimal integers, or Integer.valueOf throws
        // NumberFormatException; a missing extra becomes "" and throws too. Example: expressPrice
        // "10" and member_buy_cost_value "100" give a total of "110".
        int price = Integer.valueOf(priceStr);
        int cost = Integer.valueOf(costStr);

        String total = String.valueOf(price + cost);
        totalCostView.setText(total);

        //userId
        String userId = getIntentParams(intent, "userId");
        // The user id sent comes from the Intent extra, not from the user object.
        params.put("userId", userId);

        //can modify
        params.put("organization", "");
        params.put("career", "");

    }

    //获取intent的参数
    private String getIntentParams(Intent intent, String key) {
        // Returns "" instead of null for an absent extra, so the setText calls and the params map
        // never see null from this path.
        return (intent.getStringExtra(key) == null) ? "" : intent.getStringExtra(key);
    }
}
