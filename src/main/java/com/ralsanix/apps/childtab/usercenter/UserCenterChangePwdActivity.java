/*
 * Lets the logged-in user change their password. One TextWatcher on the three fields calls
 * checkSubmitStatu after every edit, and that method makes the submit button orange and clickable
 * only when the input passes its checks, or gray and unclickable otherwise. submitClick disables
 * the fields, shows the overlay, MD5-hashes both passwords and posts them together with the user
 * id. submitHttpHandler then either saves the hashed new password into the stored user and closes
 * the screen, or shows an error. isLoadFinish, set by setLoading and setLoaded, keeps a second
 * submit from starting while a request is pending.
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
import com.ralsanix.common.utils.MD5;
import com.jalvebex.apps.R;

public class UserCenterChangePwdActivity extends AppsBaseActivity {

    @ViewInject(R.id.common_center_title_text)
    TextView title;

    @ViewInject(R.id.common_right_title_texts)
    TextView rightText;

    @ViewInject(R.id.common_right_imageview)
    ImageView rightImage;

    @ViewInject(R.id.common_right_layouts)
    LinearLayout rightLayout;

    @ViewInject(R.id.loading_layout)
    FrameLayout loadingLayout;

    @ViewInject(R.id.user_center_change_pwd_old)
    EditText oldPwd;
    @ViewInject(R.id.user_center_change_pwd_new)
    EditText newPwd;
    @ViewInject(R.id.user_center_change_pwd_confirm_new)
    EditText confirmNewPwd;

    /**
     * Holds the hashed new password between submitClick and the success callback, so the stored
     * user gets the same value that was sent.
     */
    String newPwdString = "";
    boolean isLoadFinish = true;

    @OnClick(R.id.common_left_layout)
    public void backClick(View v) {
        this.onBackPressed();
    }

    @OnClick(R.id.common_right_layouts)
    public void submitClick(View v) {
        // Ignores taps while a request is pending; setLoaded in the handler or in the catch below
        // resets the flag.
        if (isLoadFinish) {
            try {
                setLoading();
                setAllDisable();
                newPwdString = MD5.getMD5(newPwd.getText().toString());
                HttpUtils localHttpUtils = new HttpUtils();
                RequestBaseInfo requestItem = RequestBaseInfo.createRequestBaseInfo(
                        RequestCode.Request_Code_Modify_User_Pwd, RequestCode.LanguageType);
                requestItem.addBodyParameter("userId", MainActivity.yhaUser.getUserId());
                requestItem.addBodyParameter("oldPassword",
                        MD5.getMD5(oldPwd.getText().toString()));
                requestItem.addBodyParameter("newPassword", newPwdString);
                localHttpUtils.send(HttpRequest.HttpMethod.POST, "https://www.api.example/app/api.php", requestItem,
                        new FrameworkAjaxCallback(submitHttpHandler));
            } catch (Exception e) {
                // A failure while building or sending the request hides the overlay and re-enables
                // the fields so the form can be retried.
                setLoaded();
                setAllEnable();
                e.printStackTrace();
                LogOutputUtils.e(TAG + "submitClick", e.toString());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_changed_pwd_activity);
        ViewUtils.inject(this);
        title.setText(getString(R.string.user_center_change_pwd));
        oldPwd.addTextChangedListener(textWatcher);
        newPwd.addTextChangedListener(textWatcher);
        confirmNewPwd.addTextChangedListener(textWatcher);
        rightText.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.check_in_share_submit));
        // Starts gray because all three fields are empty when the screen is created.
        setRightLayoutGray();
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkSubmitStatu();
        }
    };

    void checkSubmitStatu() {
        boolean canSubmit = true;
        // All three fields must be filled, the new password must equal its confirmation, and it
        // must be at least 4 characters long; e.g. "abc" entered twice stays gray (length 3),
        // while "abcd" entered twice with any old password turns orange. The old password is only
        // checked for being non-empty.
        if (TextUtils.isEmpty(oldPwd.getText().toString()) ||
                TextUtils.isEmpty(newPwd.getText().toString()) ||
                TextUtils.isEmpty(confirmNewPwd.getText().toString()) ||
                !newPwd.getText().toString().equals(confirmNewPwd.getText().toString())
                || newPwd.getText().toString().length() < 4) {
            canSubmit = false;
        }
        if (canSubmit) {
            setRightLayoutOrange();
        } else {
            setRightLayoutGray();
        }
    }

    void setAllEnable() {
        oldPwd.setEnabled(true);
        newPwd.setEnabled(true);
        confirmNewPwd.setEnabled(true);
    }

    void setAllDisable() {
        oldPwd.setEnabled(false);
        newPwd.setEnabled(false);
        confirmNewPwd.setEnabled(false);
    }

    void setLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        isLoadFinish = false;
    }

    void setLoaded() {
        loadingLayout.setVisibility(View.GONE);
        isLoadFinish = true;
    }

    YhaHttpHandler submitHttpHandler = new YhaHttpHandler() {

        @Override
        public void onSuccess(String result) {
            try {
                UserInfo.ModifyStatusInfo modifyStatusInfo = new Gson().fromJson(result,
                        UserInfo.ModifyStatusInfo.class);
                UserInfo.ModifyStatusInfo.ModifyStatus item = modifyStatusInfo.getRESPONSE_RESULT();
                // A Faild status only shows a toast; the screen stays open and the fields are
                // re-enabled below so the user can retry.
                if (item.getModifyStatus() == AppsEnv.Faild) {
                    DialogAndToast.showLongToast(activity, getString(R.string.login_reset_faild));
                } else {
                    // On success the stored user is reloaded, given the hashed new password and
                    // saved, and the static MainActivity.yhaUser is replaced with it.
                    UserInfo.User tempUser = UserInfo.User.getUser(activity);
                    tempUser.setPassword(newPwdString);
                    MainActivity.yhaUser = tempUser;
                    UserInfo.User.saveUser(activity, tempUser);
                    DialogAndToast.showLongToast(activity, getString(R.string.login_reset_success));
                    finish();
                }
            } catch (Exception e) {
                LogOutputUtils.e(TAG + "onSuccess", e.toString());
            }
            setLoaded();
            setAllEnable();
        }

        @Override
        public void onFailure(String error) {
            setLoaded();
            setAllEnable();
            // The error text from the HTTP callback is shown to the user as-is.
            DialogAndToast.showLongToast(activity, error);
            LogOutputUtils.e(TAG + "onFailure", error);
        }
    };

    void setRightLayoutGray() {
        rightLayout.setBackgroundResource(R.drawable.default_icon_gray_rect);
        rightText.setTextColor(getResources().getColor(R.color.textgray));
        rightImage.setBackgroundResource(R.drawable.default_icon_gou_gray);
        // Making the layout unclickable is what stops invalid input from being submitted;
        // setRightLayoutOrange makes it clickable again.
        rightLayout.setClickable(false);
    }

    void setRightLayoutOrange() {
        rightLayout.setBackgroundResource(R.drawable.default_icon_orange_rect);
        rightText.setTextColor(getResources().getColor(R.color.white));
        rightImage.setBackgroundResource(R.drawable.default_icon_gou_white);
        rightLayout.setClickable(true);
    }
}
