/*
 * Drives a sign-up screen. onCreate injects the views and attaches text watchers to each input.
 * Tapping the right header button runs checkSubmitStatus, then posts the form. While the post is
 * pending, the loading overlay shows and every input is disabled. The shared isLoadFinish flag
 * blocks a second post until the response handler or the error path restores that state. On a
 * successful reply the handler copies the typed values onto the returned user, stores it and
 * finishes with RESULT_OK.
 */
package com.ralsanix.apps.childtab.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ralsanix.app.Utils.FilterTextWatcher;
import com.ralsanix.app.Utils.YhaHttpHandler;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.ralsanix.app.commonsetting.AppsEnv;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.commonsetting.sammy.LanguageCommon;
import com.ralsanix.app.commonsetting.sammy.MemberCommon;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.apps.childtab.bookHotel.BookHotelRuleActivity;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.ralsanix.common.utils.MD5;
import com.jalvebex.apps.R;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegisterUserActivity extends AppsBaseActivity {

    @ViewInject(R.id.common_center_title_text)
    TextView title;
    @ViewInject(R.id.common_right_layouts)
    LinearLayout rightLayout;
    @ViewInject(R.id.common_right_imageview)
    ImageView rightImage;
    @ViewInject(R.id.common_right_title_texts)
    TextView rightText;
    @ViewInject(R.id.loading_layout)
    FrameLayout loadingLayout;
    @ViewInject(R.id.login_register_username_et)
    EditText userNameEt;
    @ViewInject(R.id.login_register_chinaname_et)
    EditText chinaNameEt;
    @ViewInject(R.id.login_register_engname_et)
    EditText engNameEt;
    @ViewInject(R.id.login_register_pwd_et)
    EditText pwdEt;
    @ViewInject(R.id.login_register_confirm_pwd_et)
    EditText confirmPwdEt;
    @ViewInject(R.id.login_register_phone_et)
    EditText phoneEt;
    @ViewInject(R.id.login_register_email_et)
    EditText emailEt;
    @ViewInject(R.id.login_register_sex)
    ImageView sex;
    @ViewInject(R.id.login_register_rule)
    ImageView rule;
    /**
     * Selected sex, where false means male. It decides both the value sent in the request and the
     * stored sex code.
     */
    boolean isWomen = false;
    /**
     * Starts true, so the rule is accepted by default. checkSubmitStatus rejects the form when
     * this is false.
     */
    boolean isAcceptRule = true;
    /**
     * True when no request is in flight. setLoading clears it and setLoaded sets it, so
     * submitClick ignores taps while a post is pending.
     */
    boolean isLoadFinish = true;

    @OnClick(R.id.common_left_img)
    public void backClick(View v) {
        onBackPressed();
    }

    @OnClick(R.id.login_register_rule_text_layout)
    public void ruleTipsClick(View v) {
        // Opens the rule screen, tagged with the registration rule type through the Rule_Type
        // extra.
        Intent intent = new Intent(activity, BookHotelRuleActivity.class);
        intent.putExtra("Rule_Type", "Rule_Type_Register");
        startActivity(intent);
    }

    @OnClick(R.id.login_register_sex)
    public void sexClick(View v) {
        // Flips first, then picks the image from the new value, so the icon always matches
        // isWomen.
        isWomen = !isWomen;
        if (isWomen)
            ((ImageView) v).setImageResource(R.drawable.login_register_sex_women);
        else
            ((ImageView) v).setImageResource(R.drawable.login_register_sex_man);
    }

    @OnClick(R.id.login_register_rule)
    public void ruleClick(View v) {
        // Same flip-then-draw order as sexClick, keeping the rule icon in step with isAcceptRule.
        isAcceptRule = !isAcceptRule;
        if (isAcceptRule)
            ((ImageView) v).setImageResource(R.drawable.login_register_rule_on);
        else
            ((ImageView) v).setImageResource(R.drawable.login_register_rule_off);
    }

    @OnClick(R.id.common_right_layouts)
    public void submitClick(View v) {
        // Short-circuit order matters: checkSubmitStatus, and any toast it shows, runs only when
        // no request is pending.
        if (isLoadFinish && checkSubmitStatus()) {
            try {
                // Locks the form before the request is built, so the fields cannot change while
                // onSuccess still has to read them back.
                setLoading();
                setAllDisable();
                HttpUtils httpUtils = new HttpUtils();
                RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_Login_Register, RequestCode.LanguageType);
                String sexStr;
                if (isWomen)
                    sexStr = MemberCommon.SEX_FEMALE;
                else
                    sexStr = MemberCommon.SEX_MALE;
                requestBaseInfo.addBodyParameter("userName", userNameEt.getText().toString());
                requestBaseInfo.addBodyParameter("realNameCs", chinaNameEt.getText().toString());
                requestBaseInfo.addBodyParameter("realNameEng", engNameEt.getText().toString());
                // Only the MD5 hash of the password is sent; onSuccess stores the same hash.
                requestBaseInfo.addBodyParameter("password", MD5.getMD5(pwdEt.getText().toString()));
                requestBaseInfo.addBodyParameter("phone", phoneEt.getText().toString());
                requestBaseInfo.addBodyParameter("email", emailEt.getText().toString());
                requestBaseInfo.addBodyParameter("sex", sexStr);
                // The send is asynchronous. The outcome arrives through yhaHttpHandler, which then
                // calls setLoaded and setAllEnable.
                httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.app-service.example/app/api.php", requestBaseInfo, new FrameworkAjaxCallback(yhaHttpHandler));
            } catch (Exception e) {
                // A failure while building or sending the request, such as a hashing error, undoes
                // the lock so the user can try again.
                setLoaded();
                setAllEnable();
                e.printStackTrace();
                LogOutputUtils.e(TAG + "submitClick", e.toString());
            }
        }
    }

    /**
     * Response handler shared by every submit. Both callbacks first clear the loading state, so
     * the form is usable whatever the outcome.
     */
    YhaHttpHandler yhaHttpHandler = new YhaHttpHandler() {

        @Override
        public void onSuccess(String responseStr) {
            setLoaded();
            setAllEnable();
            try {
                // Parses the reply with Gson. A malformed body, a null result or a non-numeric
                // signupStatus throws into the catch below. That catch only logs, so the screen
                // stays open with no toast.
                UserInfo userInfo = new Gson().fromJson(responseStr, UserInfo.class);
                UserInfo.User userResult = userInfo.getRESPONSE_RESULT();
                // A status equal to AppsEnv.Faild shows the server's message and keeps the user on
                // the form.
                if (Integer.parseInt(userResult.getSignupStatus()) == AppsEnv.Faild) {
                    DialogAndToast.showLongToast(activity, userInfo.getRESPONSE_CODE_INFO());
                    return;
                } else {
                    // The stored user is filled from the field values, which still match what was
                    // sent because the inputs were disabled during the post.
                    userResult.setUserName(userNameEt.getText().toString());
                    userResult.setPassword(MD5.getMD5(pwdEt.getText().toString()));
                    userResult.setPhone(phoneEt.getText().toString());
                    userResult.setEmail(emailEt.getText().toString());
                    userResult.setRealNameCs(chinaNameEt.getText().toString());
                    userResult.setRealNameEng(engNameEt.getText().toString());
                    // Stored code is 2 for women and 1 for men. For example, toggling the sex icon
                    // once before submitting saves 2.
                    if (isWomen)
                        userResult.setSex(2);
                    else
                        userResult.setSex(1);
                    UserInfo.User.saveUser(activity, userResult);
                    DialogAndToast.showLongToast(activity, getString(R.string.login_register_success));
                    // RESULT_OK tells the screen that started this one that registration
                    // succeeded, before this screen closes.
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (Exception e) {
                LogOutputUtils.e(TAG + "onSuccess", e.toString());
            }
        }

        @Override
        public void onFailure(String error) {
            setLoaded();
            setAllEnable();
            // The error string is shown to the user as it is and also logged.
            DialogAndToast.showLongToast(activity, error);
            LogOutputUtils.e(TAG + "onFailure", error);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_register_activity);
        // Must follow setContentView, because it resolves the @ViewInject ids against the inflated
        // layout; every view field is null before this call.
        ViewUtils.inject(activity);
        title.setText(getString(R.string.login_register_title));
        rightText.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.check_in_share_submit));
        // The submit button starts orange and clickable.
        setRightLayoutOrange();
        initListener();
    }

    void initListener() {
        FilterTextWatcher userNameEtTextWatcher = new FilterTextWatcher(this, userNameEt);
        FilterTextWatcher chinaNameEtTextWatcher = new FilterTextWatcher(this, chinaNameEt);
        FilterTextWatcher engNameEtTextWatcher = new FilterTextWatcher(this, engNameEt);
        FilterTextWatcher pwdEtTextWatcher = new FilterTextWatcher(this, pwdEt);
        FilterTextWatcher confirmTextWatcher = new FilterTextWatcher(this, confirmPwdEt);
        FilterTextWatcher phoneEtTextWatcher = new FilterTextWatcher(this, phoneEt);
        // The email watcher is the only one built with the extra true argument.
        FilterTextWatcher emailEtTextWatcher = new FilterTextWatcher(this, emailEt, true);
        userNameEt.addTextChangedListener(userNameEtTextWatcher);
        chinaNameEt.addTextChangedListener(chinaNameEtTextWatcher);
        engNameEt.addTextChangedListener(engNameEtTextWatcher);
        pwdEt.addTextChangedListener(pwdEtTextWatcher);
        confirmPwdEt.addTextChangedListener(confirmTextWatcher);
        phoneEt.addTextChangedListener(phoneEtTextWatcher);
        emailEt.addTextChangedListener(emailEtTextWatcher);
    }

    /**
     * Returns true only when every rule holds. The first failing rule shows one toast, in this
     * order: required fields, Chinese name under simplified Chinese, matching passwords, length
     * six, phone length, email shape, rule acceptance.
     */
    boolean checkSubmitStatus() {
        boolean result = true;
        if (TextUtils.isEmpty(userNameEt.getText().toString()) || TextUtils.isEmpty(engNameEt.getText().toString())
                || TextUtils.isEmpty(pwdEt.getText().toString()) || TextUtils.isEmpty(confirmPwdEt.getText().toString()) ||
                TextUtils.isEmpty(phoneEt.getText().toString()) || TextUtils.isEmpty(emailEt.getText().toString())) {
            result = false;
            DialogAndToast.showShortToast(this, getString(R.string.can_not_null));
        } else if (LanguageCommon.getAppLanguage(this) == Locale.SIMPLIFIED_CHINESE && TextUtils.isEmpty(chinaNameEt.getText().toString())) {
            result = false;
            DialogAndToast.showShortToast(this, getString(R.string.can_not_null));
        } else {
            try {
                // Compares the hashes of the two entries, and a mismatch returns at once. If
                // hashing throws, this check is skipped and validation carries on.
                if (!MD5.getMD5(pwdEt.getText().toString()).equals(MD5.getMD5(confirmPwdEt.getText().toString()))) {
                    DialogAndToast.showShortToast(this, getString(R.string.pwd_not_same));
                    result = false;
                    return result;
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            // Needs at least six characters. For example, a matching "abc12" in both fields still
            // fails with the length toast.
            if (result && (pwdEt.getText().toString().length() < 6 || confirmPwdEt.getText().toString().length() < 6)) {
                DialogAndToast.showShortToast(this, getString(R.string.pwd_length_six));
                result = false;
            } else if (phoneEt.getText().toString().length() > 15) {
                DialogAndToast.showShortToast(this, getString(R.string.phone_length));
                result = false;
            } else if (!(emailEt.getText().toString().contains("@") && emailEt.getText().toString().contains("."))) {
                DialogAndToast.showShortToast(this, getString(R.string.email_error));
                result = false;
            } else if (!isAcceptRule) {
                DialogAndToast.showShortToast(this, getString(R.string.must_accept_rule));
                result = false;
            }
        }
        return result;
    }

    /**
     * Mirror of setAllDisable; the two lists must name the same views. The submit button is not in
     * them, because isLoadFinish guards it instead.
     */
    void setAllEnable() {
        userNameEt.setEnabled(true);
        chinaNameEt.setEnabled(true);
        engNameEt.setEnabled(true);
        pwdEt.setEnabled(true);
        confirmPwdEt.setEnabled(true);
        phoneEt.setEnabled(true);
        emailEt.setEnabled(true);
        sex.setEnabled(true);
        rule.setEnabled(true);
    }

    /**
     * Called just before the request is sent, so the values read in onSuccess are the ones that
     * were posted.
     */
    void setAllDisable() {
        userNameEt.setEnabled(false);
        chinaNameEt.setEnabled(false);
        engNameEt.setEnabled(false);
        pwdEt.setEnabled(false);
        confirmPwdEt.setEnabled(false);
        phoneEt.setEnabled(false);
        emailEt.setEnabled(false);
        sex.setEnabled(false);
        rule.setEnabled(false);
    }

    /**
     * Shows the overlay and blocks further submits until setLoaded runs.
     */
    void setLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        isLoadFinish = false;
    }

    /**
     * Runs in both callbacks and in the send error path, so the flag always returns to true after
     * an attempt.
     */
    void setLoaded() {
        loadingLayout.setVisibility(View.GONE);
        isLoadFinish = true;
    }

    /**
     * Gives the submit button a gray, non-clickable look; setRightLayoutOrange restores it.
     */
    void setRightLayoutGray() {
        rightLayout.setBackgroundResource(R.drawable.default_icon_gray_rect);
        rightText.setTextColor(getResources().getColor(R.color.textgray));
        rightImage.setBackgroundResource(R.drawable.default_icon_gou_gray);
        rightLayout.setClickable(false);
    }

    void setRightLayoutOrange() {
        rightLayout.setBackgroundResource(R.drawable.default_icon_orange_rect);
        rightText.setTextColor(getResources().getColor(R.color.white));
        rightImage.setBackgroundResource(R.drawable.default_icon_gou_white);
        rightLayout.setClickable(true);
    }

    /**
     * Returns true and shows a toast when the string holds any character from the bracketed class
     * of ASCII and full-width punctuation. For example, "tom!" gives true and "tom" gives false.
     */
    private boolean isHaveSpecail(String str) {
        boolean flag = false;
        String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern pattern = Pattern.compile(limitEx);
        Matcher m = pattern.matcher(str);
        if (m.find()) {
            DialogAndToast.showShortToast(activity, getString(R.string.specail_chart));
            flag = true;
        }
        return flag;
    }

    /**
     * Removes every character in that same class, then trims the result. For example, " a!b "
     * becomes "ab".
     */
    public String StringFilter(String str) throws PatternSyntaxException {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
