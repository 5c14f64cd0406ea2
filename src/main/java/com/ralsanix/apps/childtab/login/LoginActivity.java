/*
 * Logs a user in by posting the typed user name and the password, passed through MD5.getMD5, to
 * the server. When the server reports success, the user record, with the hashed password added, is
 * saved on the device. If the screen was opened with the main-activity login type,
 * MainActivity.yhaUser is then reloaded from storage. Finally RESULT_OK is returned and the screen
 * closes. isLoadFinish with setLoading/setLoaded stops duplicate requests, and every exit from the
 * callback unlocks the form. Links open the registration and forgotten-password screens.
 */
package com.ralsanix.apps.childtab.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

/**
 * 登录界面
 */
public class LoginActivity extends AppsBaseActivity {

    @ViewInject(R.id.login_et_username)
    EditText username;
    @ViewInject(R.id.login_et_pwd)
    EditText pwd;
    String userId = "";
    /**
     * Holds the hashed password from loginClick so the success callback can store the same value
     * on the saved user.
     */
    String passwordString = "";
    /** 从哪个activity跳转至登录界面 */
    String loginType = "";
    /**
     * False only while a login request is pending; set by setLoading and cleared by setLoaded.
     */
    boolean isLoadFinish = true;
    @ViewInject(R.id.loading_layout)
    FrameLayout loadingLayout;
    /** 指定Activity的标题 */
    @ViewInject(R.id.common_center_title_text)
    TextView title;


    @OnClick(R.id.common_left_layout)
    public void backClick(View view) {
        onBackPressed();
    }


    @OnClick(R.id.login_login)
    public void loginClick(View view) {
        try {
            // A second tap during a pending request does nothing.
            if (isLoadFinish) {
                setLoading();
                setAllDisable();
                // The hash is stored in the field here and reused in onSuccess rather than
                // computed again.
                passwordString = MD5.getMD5(pwd.getText().toString());
                HttpUtils httpUtils = new HttpUtils();
                RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(
                        RequestCode.Request_Code_Login_Login, RequestCode.LanguageType);
                requestBaseInfo.addBodyParameter("userName", username.getText()
                        .toString());
                requestBaseInfo.addBodyParameter("password", passwordString);
                httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.app-server.example/app/api.php",
                        requestBaseInfo, new FrameworkAjaxCallback(yhaHttpHandler));
            }
        } catch (Exception e) {
            // If sending throws, the loading state is undone so the button works again.
            setLoaded();
            setAllEnable();
            LogOutputUtils.e(TAG + "loginClick", e.toString());
        }

    }


    @OnClick(R.id.login_new_user_layout)
    public void newUserClick(View view) {
        // Started with startActivity, so no result comes back to onActivityResult from this
        // screen.
        startActivity(new Intent(activity, RegisterUserActivity.class));

    }


    @OnClick(R.id.login_forget_pwd)
    public void forgetPwdClick(View v) {
        startActivity(new Intent(activity, ForgetPwdFirstActivity.class));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ViewUtils.inject(this);
        Bundle extras = getIntent().getExtras();
        // Without the WhichToLogin extra, loginType stays "", so the main-activity check in
        // onSuccess never matches.
        if (extras != null && extras.containsKey(AppsEnv.WhichToLogin)) {
            loginType = extras.getString(AppsEnv.WhichToLogin);
        }
        title.setText(getString(R.string.login_login_tips));
    }


    void setAllEnable() {
        username.setEnabled(true);
        pwd.setEnabled(true);

    }


    void setAllDisable() {
        username.setEnabled(false);
        pwd.setEnabled(false);

    }


    void setLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        isLoadFinish = false;

    }


    void setLoaded() {
        loadingLayout.setVisibility(View.GONE);
        isLoadFinish = true;
    }

    YhaHttpHandler yhaHttpHandler = new YhaHttpHandler() {

        @Override
        public void onSuccess(String text) {
            try {
                Gson gson = new Gson();
                UserInfo userInfo = gson.fromJson(text, UserInfo.class);
                // A null RESPONSE_RESULT makes the getLoginStatus call below throw, which is
                // handled by the catch.
                UserInfo.User user = userInfo.getRESPONSE_RESULT();
                // Unlocking happens before the status is checked, so both the success and refusal
                // paths leave the form usable.
                setAllEnable();
                setLoaded();
                if (user.getLoginStatus() == AppsEnv.Success) {
                    // The response's user object gets the hashed password before saving, so the
                    // stored record includes it.
                    user.setPassword(passwordString);
                    UserInfo.User.saveUser(activity, user);
                    if (loginType.equals(AppsEnv.WhichToLogin_MainActivity)) {
                        // Reading back from storage gives MainActivity the same record that
                        // saveUser just wrote.
                        MainActivity.yhaUser = UserInfo.User.getUser(activity);
                    }
                    LoginActivity.this.setResult(RESULT_OK);
                    activity.finish();

                } else {
                    DialogAndToast.showLongToast(activity, getResources().getString(
                            R.string.login_login_faild));

                }
            } catch (Exception e) {
                // Parse failures log the whole raw response text, not the exception.
                setAllEnable();
                setLoaded();
                DialogAndToast.showLongToast(activity,
                        getResources().getString(R.string.login_login_faild));
                LogOutputUtils.e(TAG + ".yhaHttpHandler.onSuccess", text);
            }

        }


        @Override
        public void onFailure(String strMsg) {
            // Transport failures get the same failed-login message as a refused login.
            setLoaded();
            setAllEnable();
            DialogAndToast.showLongToast(activity,
                    getResources().getString(R.string.login_login_faild));
            LogOutputUtils.e(TAG + ".onFailure", strMsg);

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only request code 2 with RESULT_OK passes success on to this screen's caller and
            // closes it.
            if (requestCode == 2) {
                LoginActivity.this.setResult(RESULT_OK);
                LoginActivity.this.finish();
            }
        }

    }

}
