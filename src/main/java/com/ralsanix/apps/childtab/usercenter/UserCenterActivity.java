/*
 * Runs the user center screen: each menu row opens a sub-screen, and some rows first do a network
 * check that shows a toast instead when there is no network. The member card row posts a member
 * card request for the current user, and getMemberInfoHandler then picks the screen to open from
 * the returned card status, falling back to MemberCardActivity on any failure. setLoading and
 * setLoaded show and hide the overlay around that request. The unread system notice count is kept
 * in the "YHA" shared preferences under SystemInfoCount: isHaveNewInfo shows it on create and on
 * every resume, and opening the notices resets it to zero.
 */
package com.ralsanix.apps.childtab.usercenter;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralsanix.app.Utils.YhaHttpHandler;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.commonsetting.sammy.MemberCommon;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.member.MemberCardInfo;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.apps.childtab.maps.HotelMapsActivity_MapView;
import com.ralsanix.apps.childtab.memberCard.MemberCardActivity;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.ralsanix.common.utils.NetworkUtils;
import com.jalvebex.apps.R;

public class UserCenterActivity extends AppsBaseActivity {

    /**
     * Fields annotated with ViewInject are null until ViewUtils.inject runs in onCreate after
     * setContentView.
     */
    @ViewInject(R.id.common_center_title_text)
    TextView title;
    @ViewInject(R.id.user_center_system_notify_count)
    TextView systemInfoCount;
    @ViewInject(R.id.loading_layout)
    FrameLayout loadingLayout;

    boolean isLoadFinish = true;

    /**
     * The handler does nothing, but giving the overlay a click listener makes it clickable, so
     * taps on it are consumed while it is visible instead of reaching the rows underneath.
     */
    @OnClick(R.id.loading_layout)
    public void loadClick(View v) {

    }
    

    @OnClick(R.id.user_center_my_order)
    public void orderClick(View v) {
        Intent intent = new Intent(this, UserCenterMyOrderActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.user_center_my_fav)
    public void favClick(View v) {
        Intent intent = new Intent(this, UserCenterMyFavListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.user_center_my_path)
    public void pathClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogAndToast.showShortToast(this, getString(R.string.common_network_error));
        } else {
            Intent intent = new Intent(this, HotelMapsActivity_MapView.class);
            intent.putExtra("MapsType", "MapsTypeMyPath");
            startActivity(intent);
        }
    }

    @OnClick(R.id.user_center_my_info)
    public void infoClick(View v) {
        Intent intent = new Intent(this, UserCenterMyInfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.user_center_my_member_card)
    public void memberCardClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogAndToast.showShortToast(this, getString(R.string.common_network_error));
        } else {
            // The overlay stays visible until getMemberInfoHandler calls setLoaded, which it does
            // on either outcome.
            setLoading();
            HttpUtils localHttpUtils = new HttpUtils();
            RequestBaseInfo requestItem = RequestBaseInfo.createRequestBaseInfo(
                    RequestCode.Request_Code_MemberCard_Info, RequestCode.LanguageType);
            // Requires a logged-in user, because MainActivity.yhaUser is dereferenced directly and
            // logoutClick sets it to null.
            requestItem.addBodyParameter("userId", MainActivity.yhaUser.getUserId());
            localHttpUtils.send(HttpRequest.HttpMethod.POST, "https://www.api.example/app/api.php", requestItem,
                    new FrameworkAjaxCallback(getMemberInfoHandler));
        }
    }

    @OnClick(R.id.user_center_share_bind)
    public void shareBindClick(View v) {
        Intent intent = new Intent(this, UserCenterShareBindActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.user_center_change_pwd)
    public void changePwdClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogAndToast.showShortToast(this, getString(R.string.common_network_error));
        } else {
            Intent intent = new Intent(this, UserCenterChangePwdActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.user_center_system_notify)
    public void systemClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogAndToast.showShortToast(this, getString(R.string.common_network_error));
        } else {
            // The counter is cleared before the notices screen opens, so onResume shows an empty
            // badge when the user comes back.
            SharedPreferences pref = getSharedPreferences("YHA", MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt("SystemInfoCount", 0);
            edit.commit();
            Intent intent = new Intent(this, UserCenterSystemNotifyActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.user_center_logout)
    public void logoutClick(View v) {
        // Both the saved user and the static reference are cleared before finishing, so code
        // reading MainActivity.yhaUser afterwards sees no user.
        UserInfo.User.delUser(this);
        MainActivity.yhaUser = null;
        this.finish();
    }

    @OnClick(R.id.common_left_layout)
    public void backClick(View v) {
        this.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_activity);
        ViewUtils.inject(this);
        title.setText(getString(R.string.user_center_title));
        // Fills the badge on creation; onResume repeats this so a count changed while the screen
        // was hidden is picked up.
        isHaveNewInfo();
    }

    void setLoading() {
        isLoadFinish = false;
        loadingLayout.setVisibility(View.VISIBLE);
    }

    void setLoaded() {
        isLoadFinish = true;
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * As an inner instance it can call startActivity, getResources and setLoaded on this screen;
     * activity and TAG resolve to inherited fields.
     */
    YhaHttpHandler getMemberInfoHandler = new YhaHttpHandler() {

        @Override
        public void onSuccess(String result) {
            try {
                Intent intent = new Intent();
                Gson gson = new Gson();
                // Malformed JSON, a missing result, or a status with no class in
                // memberStatusMapper all throw (setClass cannot take a null class), and each of
                // these lands in the catch below.
                MemberCardInfo.MemberCard memberCard = gson.fromJson(result, MemberCardInfo.class)
                        .getRESPONSE_RESULT();
                intent.putExtra("cardStatus", memberCard.getCardStatus());
                intent.setClass(activity, MemberCommon.memberStatusMapper.get(memberCard.getCardStatus()));
                startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "getUserInfoHandler.onSuccess", e);
                Intent intent = new Intent();
                intent.setClass(activity, MemberCardActivity.class);
                startActivity(intent);
                DialogAndToast.showLongToast(activity,
                        getResources().getString(R.string.member_card_info_faild));
                LogOutputUtils.e(TAG + ".getUserInfoHandler.onSuccess", result);
            }
            // Runs after both branches, so the overlay is always hidden once a response has been
            // handled.
            setLoaded();
        }

        @Override
        public void onFailure(String error) {
            // Network or server errors take the same fallback as a parse failure, but log the
            // error text instead of a response body.
            setLoaded();
            Intent intent = new Intent();
            intent.setClass(activity, MemberCardActivity.class);
            startActivity(intent);
            DialogAndToast.showLongToast(activity,
                    getResources().getString(R.string.member_card_info_faild));
            LogOutputUtils.e(TAG + ".onFailure", error);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        isHaveNewInfo();
    }

    /**
     * Returns whether the stored count is positive and shows it in the badge, or clears the badge
     * text when the count is zero or absent; e.g. 3 shows "3" and 0 shows nothing.
     */
    boolean isHaveNewInfo() {
        int tempCount;
        boolean isHaveNew;
        SharedPreferences pref = getSharedPreferences("YHA", MODE_PRIVATE);
        tempCount = pref.getInt("SystemInfoCount", 0);
        if (tempCount > 0) {
            isHaveNew = true;
            systemInfoCount.setText(tempCount + "");
        } else {
            isHaveNew = false;
            systemInfoCount.setText("");
        }
        return isHaveNew;
    }

}
