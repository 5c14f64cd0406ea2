/*
 * Shows the signed-in user's profile from MainActivity.yhaUser and lets only the phone and email
 * be edited and submitted. One TextWatcher on both fields compares their text with the stored
 * values and sets isChanged. checkSubmitStatu then turns the submit button orange and clickable,
 * or gray and not clickable. Submitting shows the loading layout, locks the fields and posts the
 * new values. submitHttpHandler either saves the updated user and closes the screen, or reports
 * the failure, and then unlocks the UI. isLoadFinish stays false while a request is in flight, so
 * repeated taps send nothing.
 */
package com.ralsanix.apps.childtab.usercenter;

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
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

public class UserCenterMyInfoActivity extends AppsBaseActivity {

    @ViewInject(R.id.common_center_title_text)
    TextView title;
    @ViewInject(R.id.common_right_title_texts)
    TextView rightText;
    @ViewInject(R.id.common_right_layouts)
    LinearLayout rightLayout;
    @ViewInject(R.id.common_right_imageview)
    ImageView rightImage;
    @ViewInject(R.id.user_center_my_info_username)
    TextView userName;
    @ViewInject(R.id.user_center_my_info_chinaname)
    TextView chinaName;
    @ViewInject(R.id.user_center_my_info_engname)
    TextView engName;
    @ViewInject(R.id.user_center_my_info_phone)
    EditText phone;
    @ViewInject(R.id.user_center_my_info_email)
    EditText email;
    @ViewInject(R.id.loading_layout)
    FrameLayout loadingLayout;
    @ViewInject(R.id.user_center_my_info_register)
    TextView register;

    /**
     * True when either field differs from the stored value; checkSubmitStatu also needs both
     * fields non-empty before it enables submit.
     */
    boolean isChanged = false;
    /**
     * Swallows the very first afterTextChanged call, which comes from phone.setText in
     * setInfoData; the email.setText call that follows runs the comparison, finds both values
     * equal and leaves the button gray.
     */
    boolean isFirstLoad = true;
    /**
     * Set false by setLoading and true by setLoaded, so a submit tap that arrives while a request
     * is pending is ignored.
     */
    boolean isLoadFinish = true;

    /**
     * One watcher shared by both fields; it re-reads both fields on every edit, so it does not
     * matter which one fired.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isFirstLoad) {
                isFirstLoad = false;
            } else {

                String tempPhone = phone.getText().toString();
                String yhaPhone = MainActivity.yhaUser.getPhone();
                String tempEmail = email.getText().toString();
                String yhaEmail = MainActivity.yhaUser.getEmail();

                // The comparison is exact, so a single added space counts as a change, and
                // deleting it again makes isChanged false.
                if (tempPhone.equals(yhaPhone) && tempEmail.equals(yhaEmail)) {
                    isChanged = false;
                } else {
                    isChanged = true;
                }

                checkSubmitStatu();
            }
        }
    };


    @OnClick(R.id.common_left_layout)
    public void backClick(View v) {
        onBackPressed();
    }

    @OnClick(R.id.common_right_layouts)
    public void submitClick(View v) {

        // Guards against a second POST while the first has not yet reached setLoaded.
        if (isLoadFinish) {
            try {
                // The fields are locked before the request, so the text read in the success
                // handler is the same text that was sent.
                setLoading();
                setAllDisable();

                HttpUtils localHttpUtils = new HttpUtils();
                RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_Modify_User_Info, RequestCode.LanguageType);

                requestBaseInfo.addBodyParameter("userId", MainActivity.yhaUser.getUserId());
                requestBaseInfo.addBodyParameter("userPassword", MainActivity.yhaUser.getPassword());
                requestBaseInfo.addBodyParameter("phone", phone.getText().toString());
                requestBaseInfo.addBodyParameter("email", email.getText().toString());
                localHttpUtils.send(HttpRequest.HttpMethod.POST, "https://www.app-server.example/app/api.php", requestBaseInfo, new FrameworkAjaxCallback(submitHttpHandler));
            } catch (Exception e) {
                setLoaded();
                setAllEnable();
                e.printStackTrace();
                LogOutputUtils.e(TAG + "submitClick", e.toString());
            }
        }
    }

    YhaHttpHandler submitHttpHandler = new YhaHttpHandler() {
        @Override
        public void onSuccess(String content) {
            try {
                // Malformed content throws, which is caught below; the exception is logged and the
                // screen stays open with the UI unlocked.
                UserInfo.ModifyStatusInfo modifyStatusInfo = new Gson().fromJson(content, UserInfo.ModifyStatusInfo.class);
                UserInfo.ModifyStatusInfo.ModifyStatus modifyStatus = modifyStatusInfo.getRESPONSE_RESULT();
                // On failure the edits stay in the fields so the user can retry.
                if (modifyStatus.getModifyStatus() == AppsEnv.Faild) {
                    DialogAndToast.showLongToast(activity, getString(R.string.login_reset_faild));
                } else {
                    //更新信息
                    UserInfo.User user = UserInfo.User.getUser(activity);
                    // The user record is reloaded from storage and only email and phone are
                    // overwritten from the still-locked fields.
                    user.setEmail(email.getText().toString());
                    user.setPhone(phone.getText().toString());

                    // Replacing the shared user means other screens and later comparisons see the
                    // new phone and email, and saveUser persists them.
                    MainActivity.yhaUser = user;
                    UserInfo.User.saveUser(activity, user);
                    DialogAndToast.showLongToast(activity, getString(R.string.login_reset_success));
                    finish();
                }
            } catch (Exception e) {
                LogOutputUtils.e(TAG + "onSuccess", e.toString());
            }
            // Runs after both branches and after a parse exception, even when finish() has already
            // been called.
            setLoaded();
            setAllEnable();
        }

        @Override
        public void onFailure(String content) {
            setLoaded();
            setAllEnable();
            // The failure content is shown to the user as-is and also logged.
            DialogAndToast.showLongToast(activity, content);
            LogOutputUtils.e(TAG + "onFailure", content);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_my_info_activity);
        ViewUtils.inject(this);
        // The watchers are attached before setInfoData, so its setText calls reach them;
        // isFirstLoad depends on this order.
        phone.addTextChangedListener(textWatcher);
        email.addTextChangedListener(textWatcher);
        title.setText(getString(R.string.user_center_my_info));
        rightText.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.check_in_share_submit));
        // The button starts gray and not clickable until a valid change is made.
        setRightLayoutGray();

        setInfoData();
    }

    void setInfoData() {
        // The name fields are read-only and show the stored value followed by a suffix string from
        // resources.
        userName.setText(MainActivity.yhaUser.getUserName() + getString(R.string.user_center_my_info_not_change));
        chinaName.setText(MainActivity.yhaUser.getRealNameCs() + getString(R.string.user_center_my_info_not_change));
        engName.setText(MainActivity.yhaUser.getRealNameEng() + getString(R.string.user_center_my_info_not_change));
        phone.setText(MainActivity.yhaUser.getPhone());
        email.setText(MainActivity.yhaUser.getEmail());
    }

    /**
     * Submit is allowed when something changed and neither field is empty; for example, clearing
     * the email disables it even though isChanged is true.
     */
    void checkSubmitStatu() {
        boolean canSubmit = true;

        if (!isChanged || TextUtils.isEmpty(phone.getText().toString()) || TextUtils.isEmpty(email.getText().toString())) {
            canSubmit = false;
        }

        if (canSubmit) {
            setRightLayoutOrange();
        } else {
            setRightLayoutGray();
        }

    }


    void setAllEnable() {
        phone.setEnabled(true);
        email.setEnabled(true);
    }

    void setAllDisable() {
        phone.setEnabled(false);
        email.setEnabled(false);
    }


    void setLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        isLoadFinish = false;
    }

    void setLoaded() {
        loadingLayout.setVisibility(View.GONE);
        isLoadFinish = true;
    }


    /**
     * Making rightLayout not clickable is what stops submitClick, which is bound to that same view
     * id.
     */
    void setRightLayoutGray() {
        rightLayout.setBackgroundResource(R.drawable.default_icon_gray_rect);
        rightText.setTextColor(getResources().getColor(R.color.textgray));
        rightImage.setBackgroundResource(R.drawable.default_icon_gou_gray);
        rightLayout.setClickable(false);
    }

    /**
     * The opposite of setRightLayoutGray: orange background, white text and icon, and a clickable
     * layout.
     */
    void setRightLayoutOrange() {
        rightLayout.setBackgroundResource(R.drawable.default_icon_orange_rect);
        rightText.setTextColor(getResources().getColor(R.color.white));
        rightImage.setBackgroundResource(R.drawable.default_icon_gou_white);
        rightLayout.setClickable(true);
    }

}
