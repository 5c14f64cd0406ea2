/*
 * Lets the user finish a password reset by typing a verification code and a new password twice,
 * then sending them to the server. One shared TextWatcher on the three fields copies their text
 * into the string fields on every edit and switches the right-hand submit area between a gray,
 * non-clickable state and an orange, clickable one. The submit click reads those strings and the
 * user id stored on ForgetPwdFirstActivity. isLoadFinish blocks a second request while one is in
 * flight. The response handler unlocks the form and, on success, returns RESULT_OK to the caller
 * and closes the screen.
 */
package com.ralsanix.apps.childtab.login;

import android.content.Intent;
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
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.userinfo.ResetPasswordInfo;
import com.ralsanix.common.config.CommonSetting;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.ralsanix.common.utils.MD5;
import com.jalvebex.apps.R;

/**
 * 忘记密码进入密码重设后，输入新密码界面
 */
public class ForgetPwdThirdActivity extends AppsBaseActivity {

    @ViewInject(R.id.login_forget_check_code)
    EditText checkCode;
    @ViewInject(R.id.login_forget_new_pwd)
    EditText newPwd;
    @ViewInject(R.id.login_forget_new_pwd_confirm)
    EditText newPwdConfirm;
    /**
     * The three strings are copies of the field text taken by the watcher; submitClick sends these
     * copies rather than reading the fields again.
     */
    String newPwdConfirmString;
    String checkCodeString;
    String newPwdString;
    /** 右侧提交布局 */
    @ViewInject(R.id.common_right_layouts)
    LinearLayout rightLayout;
    @ViewInject(R.id.common_right_title_texts)
    TextView rightText;
    @ViewInject(R.id.common_right_imageview)
    ImageView rightImage;
    @ViewInject(R.id.loading_layout)
    FrameLayout loadingLayout;
    /** Activity的标题 */
    @ViewInject(R.id.common_center_title_text)
    TextView title;
    /** 判断http回调是否结束 */
    boolean isLoadFinish = true;


    @OnClick(R.id.common_left_layout)
    public void backClick(View v) {
        onBackPressed();
    }


    @OnClick(R.id.common_right_layouts)
    public void submitClick(View v) {
        // Taps made while a request is pending are silently ignored.
        if (isLoadFinish) {
            try {
                // Locking the fields stops the stored strings from changing while the request
                // runs.
                setAllDisable();
                setLoading();
                HttpUtils httpUtils = new HttpUtils();
                RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(
                        RequestCode.Request_Code_Login_Forget_Third, RequestCode.LanguageType);
                // The user id comes from a static field that the earlier reset step must have set;
                // if it is null, the exception lands in the catch below.
                requestBaseInfo.addBodyParameter("userId",
                        ForgetPwdFirstActivity.resetPasswordUserId.getUserId());
                // Only the new password is passed through MD5.getMD5; the verification code is
                // sent exactly as typed.
                requestBaseInfo.addBodyParameter("passwords", MD5.getMD5(newPwdString));
                requestBaseInfo.addBodyParameter("verifyCode", checkCodeString);
                httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.app-server.example/app/api.php",
                        requestBaseInfo, new FrameworkAjaxCallback(yhaHttpHandler));
            } catch (Exception e) {
                // If building or sending the request throws, the form is unlocked and the loading
                // flag reset so the user can tap again.
                setAllEnable();
                setLoaded();
                LogOutputUtils.e(TAG + ".submitClick()", e.toString());
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_forget_pwd__third_activity);
        ViewUtils.inject(this);
        title.setText(getString(R.string.login_forget_new_pwd_title));
        rightText.setText(getString(R.string.next));
        rightText.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        // The watcher is registered before the button is grayed, so the button stays unusable
        // until a later edit passes every check.
        setTextChanged();
        setRightLayoutGray();

    }


    void setTextChanged() {
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // All three fields are read again, whatever field fired, because the one
                    // watcher serves them all and the Editable argument is not used.
                    newPwdString = newPwd.getText().toString();
                    newPwdConfirmString = newPwdConfirm.getText().toString();
                    checkCodeString = checkCode.getText().toString();
                    // Example: new "abc" with confirm "abd" gives different MD5.getMD5 values, so
                    // the button turns gray; "abc" twice with code "1234" turns it orange; any
                    // empty field also keeps it gray.
                    if (TextUtils.isEmpty(newPwdString) || TextUtils.isEmpty(newPwdConfirmString)
                            || TextUtils.isEmpty(checkCodeString)
                            || !MD5.getMD5(newPwdString).equals(MD5.getMD5(newPwdConfirmString))) {
                        setRightLayoutGray();
                    } else {
                        setRightLayoutOrange();
                    }
                } catch (Exception e) {
                    // On an exception the button keeps whatever state it had before this edit.
                    LogOutputUtils.e(TAG + "afterTextChanged", e.toString());
                }

            }
        };
        newPwd.addTextChangedListener(textWatcher);
        newPwdConfirm.addTextChangedListener(textWatcher);
        checkCode.addTextChangedListener(textWatcher);
    }


    void setAllEnable() {
        newPwd.setEnabled(true);
        newPwdConfirm.setEnabled(true);
        checkCode.setEnabled(true);
    }


    void setAllDisable() {
        newPwd.setEnabled(false);
        newPwdConfirm.setEnabled(false);
        checkCode.setEnabled(false);
    }


    void setLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Paired with setLoaded; every path out of a request must call setLoaded, or submitClick
        // stays blocked.
        isLoadFinish = false;

    }


    void setLoaded() {
        loadingLayout.setVisibility(View.GONE);
        isLoadFinish = true;
    }


    void setRightLayoutGray() {
        rightLayout.setBackgroundResource(R.drawable.default_icon_gray_rect);
        rightText.setTextColor(getResources().getColor(R.color.textgray));
        rightImage.setBackgroundResource(R.drawable.default_icon_gou_gray);
        // Making the layout non-clickable is what stops submitClick from firing while the input is
        // incomplete.
        rightLayout.setClickable(false);
    }


    void setRightLayoutOrange() {
        rightLayout.setBackgroundResource(R.drawable.default_icon_orange_rect);
        rightText.setTextColor(getResources().getColor(R.color.white));
        rightImage.setBackgroundResource(R.drawable.default_icon_gou_white);
        // Re-enables the click that setRightLayoutGray turned off.
        rightLayout.setClickable(true);
    }

    YhaHttpHandler yhaHttpHandler = new YhaHttpHandler() {

        @Override
        public void onSuccess(String text) {
            try {
                // The form is unlocked before the response is parsed, so a parse error still
                // leaves the screen usable.
                setAllEnable();
                setLoaded();
                Gson gson = new Gson();
                ResetPasswordInfo.FindStatuInfo findStatuInfo = gson.fromJson(text,
                        ResetPasswordInfo.FindStatuInfo.class);
                ResetPasswordInfo.FindStatuInfo.FindStatu findStatu = findStatuInfo.getRESPONSE_RESULT();
                // Any findStatus value other than AppsEnv.Success counts as a refusal.
                if (findStatu.getFindStatus() == AppsEnv.Success) {
                    DialogAndToast.showLongToast(activity, getString(R.string.login_reset_success));
                    // RESULT_OK tells the calling screen that the reset finished.
                    ForgetPwdThirdActivity.this.setResult(RESULT_OK);
                    ForgetPwdThirdActivity.this.finish();
                } else {
                    // On refusal the server's own statusInfo text is shown and the screen stays
                    // open for another try.
                    DialogAndToast.showLongToast(activity, findStatu.getStatusInfo());
                }
            } catch (Exception e) {
                // Malformed JSON or a missing RESPONSE_RESULT lands here and shows a generic
                // mismatch message.
                DialogAndToast.showLongToast(activity, CommonSetting.Content_Not_Match);
                LogOutputUtils.e(TAG + "onSuccess", e.toString());
            }

        }


        @Override
        public void onFailure(String strMsg) {

            setAllEnable();
            setLoaded();
            // Network or HTTP failures show a fixed string resource rather than strMsg, which goes
            // only to the log.
            DialogAndToast.showLongToast(activity,
                    getString(R.string.changed_password_oldpwd_error));
            LogOutputUtils.e(TAG + "onFailure", strMsg);

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 returning RESULT_OK closes this screen; other results are passed to
        // the superclass only.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                ForgetPwdThirdActivity.this.finish();
            }
        }
    }
}
