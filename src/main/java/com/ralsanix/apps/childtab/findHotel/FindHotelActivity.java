/*
 * Entry screen for finding hotels. Six click handlers open the search modes: map at the current
 * location, whole map, by city, favourites, shake and scan, and a top-right button opens hotel
 * search. Every onResume bumps currentCount and re-reads the search history on a background
 * thread, which fills locationInfoList and posts a message tagged with the count. The main-thread
 * handler builds rows only if that tag still equals currentCount, so the result of an older reload
 * draws nothing. Favourites need a logged-in user: a stored user is re-authenticated on the
 * server, while no user or a rejected login starts LoginActivity for result with request code 2.
 */
package com.ralsanix.apps.childtab.findHotel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralsanix.app.Utils.YhaHttpHandler;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.ralsanix.app.commonsetting.AppsEnv;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.bookHotel.LocationInfo;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.apps.childtab.bookHotel.BookHotelSearchHotelCityActivity;
import com.ralsanix.apps.childtab.login.LoginActivity;
import com.ralsanix.apps.childtab.maps.HotelMapsActivity_MapView;
import com.ralsanix.apps.childtab.usercenter.UserCenterMyFavListActivity;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 找酒店首页
 */
public class FindHotelActivity extends AppsBaseActivity {
    // 我的位置
    @OnClick(R.id.find_hotel_my_location)
    public void myLocationClick(View view) {
        Intent intent = new Intent(this, HotelMapsActivity_MapView.class);
        // The "MapsType" extra is all that distinguishes this launch from mapClick's; the map
        // screen picks its mode from it.
        intent.putExtra("MapsType", "MapsTypeFindHotelLocation");
        startActivity(intent);
    }

    // 地图模式
    @OnClick(R.id.find_hotel_map)
    public void mapClick(View view) {
        Intent intent = new Intent(this, HotelMapsActivity_MapView.class);
        intent.putExtra("MapsType", "MapsTypeFindHotelWhole");
        startActivity(intent);
    }

    // 城市模式
    @OnClick(R.id.find_hotel_city)
    public void cityClick(View view) {
        startActivity(new Intent(activity, FindHotelByCityActivity.class));
    }

    // 收藏模式
    @OnClick(R.id.find_hotel_facourite)
    public void favouriteClick(View view) {
        // Favourites go through a login check instead of opening directly.
        checkLogin();
    }

    // 摇一摇模式
    @OnClick(R.id.find_hotel_shake)
    public void shakeClick(View view) {
        startActivity(new Intent(activity, FindHotelListShakeActivity.class));
    }

    // 扫描模式
    @OnClick(R.id.find_hotel_scan)
    public void scanClick(View view) {
        startActivity(new Intent(activity, FindHotelScanActivity.class));
    }

    @ViewInject(R.id.common_center_title_text)
    TextView title;
    // 右上角的搜索按钮
    @OnClick(R.id.common_right_layouts)
    public void rightClick(View view) {
        startActivity(new Intent(activity, FindHotelByHotelActivity.class));
    }

    @ViewInject(R.id.common_right_layouts)
    LinearLayout rightLayout;
    @ViewInject(R.id.common_right_title_texts)
    TextView rightTextView;

    @ViewInject(R.id.find_hotel_history_layout)
    LinearLayout historyLayout;

    // 保存的历史记录
    List<LocationInfo> locationInfoList = new ArrayList<LocationInfo>();

    /**
     * Generation counter: each history load captures its value, and the handler draws rows only
     * for the load whose value is still current.
     */
    int currentCount = 0;
    /**
     * Message codes used in historyHandler's what field: succes is 1 and faild is 0.
     */
    final int succes = 1;
    final int faild = 0;

    @OnClick(R.id.common_left_layout)
    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_hotel_activity);
        ViewUtils.inject(this);

        title.setText(getString(R.string.find_hotel_find_title));
        rightTextView.setText(R.string.find_hotel_find_hotel);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setTextSize(15);
        rightTextView.setTextColor(getResources().getColor(R.color.textgray));
        rightLayout.setBackgroundResource(R.drawable.find_hotel_search_icon);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Incremented before the load starts, so this resume's load carries the newest value.
        currentCount++;
        getFirstListDataFromDb();
    }

    // 历史记录，在线程中读取数据库（最多五条非城市记录）
    public void getFirstListDataFromDb() {

        final int count = currentCount;
        // Cleared on the main thread before the worker starts; the worker then adds to this same
        // list, and the handler later reads it on the main thread.
        locationInfoList.clear();
        historyLayout.removeAllViews();
        new Thread(new Runnable() {

            @Override
            public void run() {

                int historyResult = faild;
                try {
                    // Keeps the first five non-city entries in stored order. For example, the
                    // sequence city, A, city, B, C, D, E, F keeps A through E, because index
                    // counts only non-city entries and the limit is checked at the top of the next
                    // pass.
                    List<LocationInfo> tempList = LocationInfo.getSearchHistoryLocationFromDb(activity);
                    if (tempList != null) {
                        int index = 0;
                        for (LocationInfo info : tempList) {
                            if (index == 5) {
                                break;
                            }
                            if (!info.isCity()) {
                                index++;
                                locationInfoList.add(info);
                            }
                        }
                    }
                    // Reached only when the read raised no DbException, so a database error sends
                    // faild.
                    historyResult = succes;
                } catch (DbException e) {
                    e.printStackTrace();
                }
                Message message = historyHandler.obtainMessage();
                message.what = historyResult;
                // The generation is boxed as an Integer and compared against currentCount in the
                // handler.
                message.obj = count;
                historyHandler.sendMessage(message);
            }
        }).start();
    }

    Handler historyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            try {
                if (msg.what == succes) {
                    // Example: two quick resumes give loads 1 and 2; when load 1's message
                    // arrives, currentCount is already 2, so it draws nothing.
                    if ((Integer) msg.obj == currentCount) {
                        for (final LocationInfo tempLocation : locationInfoList) {
                            if (!tempLocation.isCity()) {
                                View view = View.inflate(activity, R.layout.find_hotel_history_item, null);
                                TextView textView = (TextView) view.findViewById(R.id.find_hotel_history_item_title);
                                textView.setText(tempLocation.getShowText());
                                view.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        clickItemToSaveAndFinish(tempLocation);
                                    }
                                });
                                historyLayout.addView(view);
                            }
                        }
                    }
                } else if (msg.what == faild) {
                    // A database error is reported with the common network-error toast.
                    DialogAndToast.showShortToast(activity, activity.getString(R.string.common_network_error));
                }
            } catch (Exception e) {
                LogOutputUtils.e(TAG + "historyHandler", e.toString());
            }
        }
    };

    /**
     * Opens FindHotelListCityActivity with the hotel id and display text as extras, then passes
     * the chosen location to SaveLocationRunnable on a separate thread.
     */
    public void clickItemToSaveAndFinish(LocationInfo locationInfo) {

        Intent intent = new Intent(activity, FindHotelListCityActivity.class);
        intent.putExtra("WhichToBookHotel_Hotel", locationInfo.getHotelId());
        intent.putExtra("WhichToBookHotel_Hotel_Name", locationInfo.getShowText());
        startActivity(intent);
        new Thread(new BookHotelSearchHotelCityActivity.SaveLocationRunnable(activity, locationInfo)).start();
        LogOutputUtils.e(TAG, locationInfo.getCityName() + "");
    }

    void checkLogin() {
        // The stored user is re-read into the static MainActivity.yhaUser on every check, which
        // onSuccess later reads for the password.
        MainActivity.yhaUser = UserInfo.User.getUser(activity);
        if (MainActivity.yhaUser == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra(AppsEnv.WhichToLogin, AppsEnv.WhichToLogin_MainActivity);
            // Request code 2 is matched in onActivityResult, which opens the favourites list on an
            // OK result.
            startActivityForResult(intent, 2);
        } else {
            HttpUtils localHttpUtils = new HttpUtils();
            RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_Login_Login, RequestCode.LanguageType);
            requestBaseInfo.addBodyParameter("userName", MainActivity.yhaUser.getUserName());
            requestBaseInfo.addBodyParameter("password", MainActivity.yhaUser.getPassword());
            // Logs in again with the stored name and password; the reply is handled by
            // yhaHttpHandler below.
            localHttpUtils.send(HttpRequest.HttpMethod.POST, "https://www.hotelbooking.example/app/api.php", requestBaseInfo, new FrameworkAjaxCallback(yhaHttpHandler));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK does anything: code 2 opens the favourites list, and code 3 or any other
        // code is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    startActivity(new Intent(this, UserCenterMyFavListActivity.class));
                    break;
                case 3:
                    break;

                default:
                    break;
            }
        }
    }

    YhaHttpHandler yhaHttpHandler = new YhaHttpHandler() {

        @Override
        public void onSuccess(String result) {

            try {
                UserInfo userInfo = new Gson().fromJson(result, UserInfo.class);
                UserInfo.User user = userInfo.getRESPONSE_RESULT();
                // On success, the password from the previously stored user is set on the returned
                // user before saving it. The static user is then reloaded from storage and the
                // favourites list opens.
                if (user.getLoginStatus() == AppsEnv.Success) {
                    user.setPassword(MainActivity.yhaUser.getPassword());
                    UserInfo.User.saveUser(activity, user);
                    MainActivity.yhaUser = UserInfo.User.getUser(activity);
                    startActivity(new Intent(activity, UserCenterMyFavListActivity.class));
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra(AppsEnv.WhichToLogin, AppsEnv.WhichToLogin_MainActivity);
                    startActivityForResult(intent, 2);
                }
            } catch (Exception e) {
                // A parse error shows the login-failed toast and logs the raw response.
                DialogAndToast.showLongToast(activity, getResources().getString(R.string.login_login_faild));
                LogOutputUtils.e(TAG + ".yhaHttpHandler.onSuccess", result);
            }
        }

        @Override
        public void onFailure(String result) {

            DialogAndToast.showLongToast(activity, getResources().getString(R.string.login_login_faild));
            LogOutputUtils.e(TAG + ".onFailure", result);
        }
    };
}
