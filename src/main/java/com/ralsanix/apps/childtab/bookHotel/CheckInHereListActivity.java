/*
 * Shows a paged list of check-in reviews for one hotel and lets the user start sharing a check-in
 * from the top-right button. The first load and pull-down refresh deliver a page to
 * setRefreshHandlerSuccess, which replaces the list. Pull-up calls loadListItemAsy, whose response
 * reaches setLoadmoreHandlerSuccess, which appends to the list. Both paths end in updateListView,
 * which hands the list to the adapter. The isLoadFinish flag allows only one page request at a
 * time, and totalCount from the server decides when paging stops. Sharing first checks the saved
 * user against the login API, or sends the user to login with request code 2.
 */
package com.ralsanix.apps.childtab.bookHotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.resource.MResource;
import com.ralsanix.app.Utils.YhaHttpHandler;
import com.ralsanix.app.commonsetting.AppsEnv;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.bookHotel.CheckInHereListItemInfo;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.apps.childtab.login.LoginActivity;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.ui.refresh.BaseRefreshActivity;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 入住点评列表Activity
 */
public class CheckInHereListActivity extends BaseRefreshActivity {

    @ViewInject(R.id.common_center_title_text)
    TextView title;
    @ViewInject(R.id.common_right_imageview)
    ImageView rightImage;
    @ViewInject(R.id.common_right_title_texts)
    TextView rightText;
    @ViewInject(R.id.common_right_layouts)
    LinearLayout rightLayout;

    @ViewInject(R.id.loadingprogress)
    ProgressBar progressBar;

    /**
     * Handles the login request sent by checkLogin. On a success status it saves the server's user
     * with the stored password put back. It then rereads that user from storage into yhaUser and
     * opens the share screen for this hotel. Any other status opens login with request code 2,
     * which onActivityResult answers. A parse error, such as a missing RESPONSE_RESULT, lands in
     * the catch and shows the login-failed toast instead. The progress bar is hidden on every
     * path.
     */
    YhaHttpHandler yhaHttpHandler = new YhaHttpHandler() {

        @Override
        public void onSuccess(String content) {
            try {

                // 判断是否登录成功
                UserInfo userInfo = new Gson().fromJson(content, UserInfo.class);
                UserInfo.User user = userInfo
                        .getRESPONSE_RESULT();

                if (user.getLoginStatus() == AppsEnv.Success) {
                    // 登录成功之后将密码给回去
                    user.setPassword(yhaUser.getPassword());
                    // 将用户数据写到SharedPreferences的时候需要包含密码
                    UserInfo.User.saveUser(activity, user);
                    // 得到sharepreferences中保存的用户数据，以后最好就用这份数据，不要用getResult得到的
                    yhaUser = UserInfo.User.getUser(activity);

                    // 开始分享
                    Intent intent = new Intent(activity, CheckInShareActivity.class);
                    intent.putExtra("HotelId", hotelId);
                    startActivity(intent);
                } else {

                    // 未登录，跳转到登录页面
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra(AppsEnv.WhichToLogin,
                            AppsEnv.WhichToLogin_MainActivity);
                    startActivityForResult(intent, 2);

                }
            } catch (Exception e) {
                DialogAndToast.showLongToast(activity,
                        getResources().getString(R.string.login_login_faild));
                LogOutputUtils.e(TAG + ".yhaHttpHandler.onSuccess", content);
            }

           progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(String content) {
            progressBar.setVisibility(View.GONE);
            DialogAndToast.showLongToast(activity, getResources().getString(R.string.login_login_faild));
            LogOutputUtils.e(TAG + ".onFailure", content);
        }
    };

    /**
     * Completes the first page load. It sets isLoadFinish back to true so load-more is accepted
     * again, then treats the page as a refresh, which replaces the list. On failure the list is
     * left unchanged and only the progress bar is hidden.
     */
    YhaHttpHandler firstLoadHanlder = new YhaHttpHandler() {

        @Override
        public void onSuccess(String content) {
            progressBar.setVisibility(View.GONE);
            isLoadFinish = true;
            setRefreshHandlerSuccess(content);
        }

        @Override
        public void onFailure(String content) {
            isLoadFinish = true;
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Created in getBaseAdapter. Data reaches the list only through updateListView.
     */
    protected CheckinHereListAdapter inforAdapter;

    @Override
    protected View setRootContentView() {
        return getLayoutInflater().inflate(R.layout.book_hotel_list_activity, null);
    }

    protected AbsListView setAbsListView() {
        return (ListView) findViewById(MResource.getIdByName(getApplication(), "id", "framework_pulltorefresh_listview"));
    }

    /**
     * The adapter copies each item into its own list. Changes made to checkInHereListItemList
     * afterwards are not shown until this runs again.
     */
    public void updateListView() {
        inforAdapter.updateList(checkInHereListItemList);
    }

    UserInfo.User yhaUser;

    /**
     * The pull flags and hotelId are set before super.onCreate, so they are in place for anything
     * the base class starts there. If the extra is absent, hotelId keeps its default "0".
     */
    public void onCreate(Bundle savedInstanceState) {
        setToDownPull(true);
        setToUpPull(true);
        Bundle bundle = getIntent().getExtras();
        if (bundle.getString("HotelId") != null) {
            hotelId =  bundle.getString("HotelId");
        }

        super.onCreate(savedInstanceState);
        // Fields marked with ViewInject stay null until this call, so all view setup below must
        // come after it.
        ViewUtils.inject(this);

        // 设置顶部右侧文字和图标
        rightText.setText(getResources().getString(R.string.check_in_title));
        rightText.setTextColor(getResources().getColor(R.color.white));
        rightText.setVisibility(View.VISIBLE);

        rightImage.setImageResource(R.drawable.check_in_location_current);
        rightImage.setVisibility(View.VISIBLE);

        rightLayout.setBackgroundResource(R.drawable.default_icon_orange_rect);
        rightLayout.setVisibility(View.VISIBLE);

        // Any exception while setting the title is swallowed without logging, so the rest of
        // onCreate still runs.
        try {
            title.setText(getResources().getString(R.string.check_in_title));
        } catch (Exception e) {
        }

        // 首次进入，需要显示进度
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes while BookHotelDetailActivity.isSubmit is true, the list
        // scrolls to the top and the refresh view is shown 100 ms later. The flag is not cleared
        // here, so this repeats on every resume while it stays set.
        if(BookHotelDetailActivity.isSubmit) {
            absListView.setSelection(0);
            absListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRefreshView();
                }
            }, 100);
        }
    }

    @Override
    protected void firstLoadListData() {
        // The request is skipped only when hotelId is empty; the default "0" is still sent. It
        // asks for the first page with start 0. The null check guards against a call made before
        // view injection.
        if (!hotelId.equals("")) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            RequestBaseInfo requestBaseInfo = RequestBaseInfo
                    .createRequestBaseInfo(
                            RequestCode.Request_Code_CheckIn_List,
                            RequestCode.LanguageType);
            requestBaseInfo.addBodyParameter("hotelId", hotelId);
            requestBaseInfo.addBodyParameter("pageSize", "" + RequestCode.Request_Param_pageSize_value);
            requestBaseInfo.addBodyParameter("start", "0");
            localHttpUtils.send(HttpRequest.HttpMethod.POST, setupUrl(),
                    requestBaseInfo, new FrameworkAjaxCallback(firstLoadHanlder));
        }
    }

    @OnClick(R.id.common_left_layout)
    public void backClick(View v) {
        onBackPressed();
    }

    @Override
    protected BaseAdapter getBaseAdapter() {
        inforAdapter = new CheckinHereListAdapter(this);
        return inforAdapter;
    }

    CheckInHereListItemInfo checkInHereListItemInfo = null;

    /**
     * Always 0 here. Paging stops in loadListItemAsy by comparing the list size with totalCount
     * instead.
     */
    @Override
    protected int setTotalPage() {
        return 0;
    }

    HttpUtils localHttpUtils = new HttpUtils();
    String hotelId = "0";

    @Override
    protected String setupUrl() {
        return "http://www.hostelapp.example/app/api.php";
    }

    /**
     * Adds the parsed page to the end of the list and refreshes totalCount from checkHereNumber,
     * then pushes the whole list to the adapter. For example, with 20 items held, a page of 10
     * makes 30. A response without a list shows an unknown-error toast and changes nothing. Parse
     * exceptions are only logged.
     */
    @Override
    protected void setLoadmoreHandlerSuccess(String content) {
        super.setLoadmoreHandlerSuccess(content);

        try {
            checkInHereListItemInfo = CheckInHereListItemInfo.getCheckInHereListItemInfo(content);
            if (checkInHereListItemInfo != null && checkInHereListItemInfo.getRESPONSE_RESULT().getCheckHereList() != null) {
                totalCount = checkInHereListItemInfo.getRESPONSE_RESULT().getCheckHereNumber();
                for (CheckInHereListItemInfo.CheckInHereListItem item : checkInHereListItemInfo.getRESPONSE_RESULT()
                        .getCheckHereList()) {
                    checkInHereListItemList.add(item);
                }

                updateListView();

            } else {
                DialogAndToast.showShortToast(activity, activity.getString(R.string.common_error_unknown));
            }
        } catch (Exception e) {
            LogOutputUtils.e(TAG + ".pareJsonAndUpdateView()", e.toString());
        }
    }

    /**
     * Total count reported by the server. While it is 0 and the list is empty, the size check in
     * loadListItemAsy already counts as reached.
     */
    int totalCount = 0;
    List<CheckInHereListItemInfo.CheckInHereListItem> checkInHereListItemList = new ArrayList<CheckInHereListItemInfo.CheckInHereListItem>();

    @Override
    protected void setRefreshHandlerSuccess(String content) {
        super.setRefreshHandlerSuccess(content);
        try {
            checkInHereListItemInfo = CheckInHereListItemInfo.getCheckInHereListItemInfo(content);
            if (checkInHereListItemInfo != null && checkInHereListItemInfo.getRESPONSE_RESULT().getCheckHereList() != null) {
                totalCount = checkInHereListItemInfo.getRESPONSE_RESULT().getCheckHereNumber();
                checkInHereListItemList.clear();
                checkInHereListItemList = checkInHereListItemInfo.getRESPONSE_RESULT()
                        .getCheckHereList();

                updateListView();

            } else {
                DialogAndToast.showShortToast(activity, activity.getString(R.string.common_error_unknown));
            }
        } catch (Exception e) {
            LogOutputUtils.e(TAG + ".pareJsonAndUpdateView()", e.toString());
        }
    }

    @Override
    protected void OnListItemClick(AdapterView<?> l, View v, int position, long id) {
        super.OnListItemClick(l, v, position, id);
    }

    @OnClick(R.id.common_right_layouts)
    public void rightLayoutClick(View v) {
        // 开始分享
        checkLogin();
    }

    /**
     * Reads the saved user. If there is none, it opens login with request code 2, and
     * onActivityResult then opens sharing. Otherwise it sends the saved name and password to the
     * login request, and yhaHttpHandler decides the next step from the response.
     */
    void checkLogin() {
        yhaUser = UserInfo.User.getUser(activity);
        if (yhaUser == null) {
            // 未登录，跳转到登录页面
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra(AppsEnv.WhichToLogin,
                    AppsEnv.WhichToLogin_MainActivity);
            startActivityForResult(intent, 2);
            progressBar.setVisibility(View.GONE);
        } else {
            HttpUtils localHttpUtils = new HttpUtils();
            RequestBaseInfo requestBaseInfo = RequestBaseInfo
                    .createRequestBaseInfo(RequestCode.Request_Code_Login_Login,
                            RequestCode.LanguageType);
            requestBaseInfo.addBodyParameter("userName", yhaUser.getUserName());
            requestBaseInfo.addBodyParameter("password", yhaUser.getPassword());
            localHttpUtils.send(HttpRequest.HttpMethod.POST,
                    "https://www.hostelapp.example/app/api.php", requestBaseInfo,
                    new FrameworkAjaxCallback(yhaHttpHandler));
        }
    }

    @Override
    protected void loadListItemAsy() {
        // Calls are ignored while a page request is pending, because isLoadFinish stays false from
        // the send until a handler sets it back. The start offset is the number of items already
        // held, so paging continues where the list ends. For example, with 20 of 35 items loaded,
        // the request asks for start 20. Once 35 are held, the footer is removed and a
        // no-more-data message is shown instead.
        if (isLoadFinish) {
            // 判断list的条数是否已经达到总条数，如果达到，则不再加载更多了
            if (checkInHereListItemList.size() >= totalCount) {
                removeFooterView();
                DialogAndToast.showNoMoreDataException(activity);
                return;
            } else {

                isLoadFinish = false;

                RequestBaseInfo requestBaseInfo = RequestBaseInfo
                        .createRequestBaseInfo(
                                RequestCode.Request_Code_CheckIn_List,
                                RequestCode.LanguageType);
                requestBaseInfo.addBodyParameter("hotelId",
                        hotelId);
                requestBaseInfo.addBodyParameter("pageSize", "" + RequestCode.Request_Param_pageSize_value);
                requestBaseInfo.addBodyParameter("start", checkInHereListItemList.size() + "");

                localHttpUtils.send(HttpRequest.HttpMethod.POST, setupUrl(), requestBaseInfo,
                        new FrameworkAjaxCallback(loadMoreHandler));
            }
        }
    }

    /**
     * Reopens load-more whatever the outcome. A failure appends nothing, so the next pull-up
     * retries the same offset.
     */
    YhaHttpHandler loadMoreHandler = new YhaHttpHandler() {

        @Override
        public void onSuccess(String content) {
            isLoadFinish = true;
            setLoadmoreHandlerSuccess(content);
        }

        @Override
        public void onFailure(String content) {
            isLoadFinish = true;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 marks a login started from this screen. A RESULT_OK return goes straight
        // to sharing for this hotel; any other result does nothing here.
        if (resultCode == RESULT_OK && requestCode == 2) {
            Intent intent = new Intent(this, CheckInShareActivity.class);
            intent.putExtra("HotelId", hotelId);
            startActivity(intent);
        }

    }

}
