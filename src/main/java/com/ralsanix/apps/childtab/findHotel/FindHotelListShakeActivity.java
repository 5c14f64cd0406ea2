/*
 * Runs a shake-to-search hotel list. A shake, or a tap on the right title button, vibrates, swings
 * the shake image and starts a load unless one is running. The load clears the stored fix and asks
 * the AMap proxy for location updates. A background thread polls once a second until a location
 * callback stores a fix, then records myLat/myLng, reverse-geocodes a city name and matches it
 * against the app's city list. It then posts to shakeAndGetLocationHandler, which sends the city
 * search. Shake detection stays stopped during a load; the parse and failure callbacks restart it.
 */
package com.ralsanix.apps.childtab.findHotel;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.animation.ObjectAnimator;
import com.resource.MResource;
import com.ralsanix.app.application.CommonApplication;
import com.ralsanix.app.commonsetting.AppsEnv;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.bookHotel.BookHotelListInfo;
import com.ralsanix.app.model.bookHotel.LocationInfo;
import com.ralsanix.apps.childtab.bookHotel.BaseBookHotelListViewActivity;
import com.ralsanix.apps.childtab.bookHotel.BookHotelListAdapter;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.ui.shake.ShakeListener;
import com.ralsanix.common.utils.LocalGpsListener;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shaking hotel activity
 */
public class FindHotelListShakeActivity extends BaseBookHotelListViewActivity implements AMapLocationListener {

    /**
     * Set by each shake and cleared when a load starts; firstLoadListData does nothing unless it
     * is set, so a call without a prior shake starts no load.
     */
    boolean isShake = false;

    @ViewInject(R.id.common_center_title_text)
    TextView title;

    @ViewInject(R.id.common_right_title_texts)
    TextView rightText;

    @ViewInject(R.id.common_right_imageview)
    ImageView rightImage;

    Vibrator vibrator;

    ShakeListener shakeListener;

    @ViewInject(R.id.shake_bg)
    ImageView shakeBg;

    @ViewInject(R.id.find_hotel_shake_activity_listview_bg)
    LinearLayout linearLayout;

    /**
     * City name sent as the "city" request parameter; it stays empty until a geocode finds a
     * locality, and keeps the previous shake's value when a later geocode finds none.
     */
    String gpsCity = "";

    /**
     * Written by the location callbacks and read by the polling thread in firstLoadListData;
     * volatile makes the callback's write visible to that loop.
     */
    volatile Location myLocation = null;

    LocationManagerProxy mAMapLocationManager = null;

    /**
     * Forwards sensor shakes to the same shake() path the right title button uses.
     */
    ShakeListener.OnShakeListener onShakeListener = new ShakeListener.OnShakeListener() {

        @Override
        public void onShake() {
            shake();
        }

    };

    /**
     * isShake is set before the load check, so the flag is in place when firstLoadListData tests
     * it.
     */
    void shake() {
        isShake = true;
        if (vibrator != null) {
            vibrator.vibrate(1000);
        }

        // Swing the shake image
        ObjectAnimator animator = ObjectAnimator.ofFloat(shakeBg, "rotation", 0, -90, 0);
        animator.setDuration(1000).start();
        // During a running load, a shake only vibrates and animates and leaves isShake set.
        if (isLoadFinish) {
            firstLoadListData();
        }

    }

    @OnClick(R.id.common_left_text)
    public void backClick(View view) {
        onBackPressed();
    }

    @OnClick(R.id.common_right_layouts)
    public void rightClick(View view) {
        shake();
    }

    @Override
    protected View setRootContentView() {
        // Inflated without a parent; the progress bar is kept so firstLoadListData can show it.
        View view = getLayoutInflater().inflate(R.layout.find_hotel_shake_activity, null);
        progressBar = (ProgressBar) view.findViewById(R.id.loadingprogress);
        return view;
    }

    @Override
    protected AbsListView setAbsListView() {
        // The list view is looked up by resource name through MResource rather than through R.
        listView = (ListView) findViewById(MResource.getIdByName(getApplication(), "id", "framework_pulltorefresh_listview"));
        return listView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Shake detection is started here and then stopped and restarted around each load and by
        // onPause/onResume.
        shakeListener = new ShakeListener(activity);
        shakeListener.setOnShakeListener(onShakeListener);
        shakeListener.start();
        mAMapLocationManager = LocationManagerProxy.getInstance(this);
        // With GPS turned off in the proxy, fixes come from the "lbs" provider that
        // requestLocation asks for.
        mAMapLocationManager.setGpsEnable(false);
        // Title-bar setup errors are swallowed so the rest of onCreate has already run and the
        // screen still opens.
        try {
            title.setText(getString(R.string.find_hotel_find_shake));
            rightText.setTextColor(getResources().getColor(R.color.textgreen));
            rightText.setText(getString(R.string.find_hotel_find_shake_again));
            rightImage.setImageResource(R.drawable.find_hotel_shake);
            rightShow();
            setListViewHide();
        } catch (Exception e) {
        }

    }

    /**
     * Show the right title button
     */
    void rightShow() {
        rightImage.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
    }

    /**
     * Hide the right title button
     */
    void rightHides() {
        rightImage.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
    }

    /**
     * Show list data list
     */
    void setListViewShow() {
        // Needs both views; if either is missing, nothing changes.
        if (linearLayout != null && pullToRefreshView != null) {
            linearLayout.setBackgroundResource(R.color.all_bg);
            pullToRefreshView.setVisibility(View.VISIBLE);
        }
    }

    void setListViewHide() {
        if (linearLayout != null && pullToRefreshView == null) {
        }
    }

    /**
     * Request location updates
     */
    void requestLocation() {
        // Updates no more often than every 5000 ms or 10 m of movement; each update lands in
        // onLocationChanged.
        mAMapLocationManager.requestLocationUpdates("lbs", 5000, 10, this);
    }

    /**
     * Stop getting location
     */
    void stopLocation() {
        mAMapLocationManager.removeUpdates(this);
    }

    @Override
    protected void firstLoadListData() {
        if (isShake) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                setListViewHide();
                // isLoadFinish goes false before the thread starts, so a shake arriving meanwhile
                // cannot start a second load.
                isLoadFinish = false;
                isShake = false;
                // Shake detection is off until pareJsonAndUpdateView or setRefreshHandlerFail
                // restarts it.
                shakeListener.stop();
                // Start location updates; this shake waits for a fix of its own
                myLocation = null;
                // myLocation is cleared first so the thread below waits for a fresh fix instead of
                // reusing the previous shake's.
                requestLocation();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Gets the current user's location
                        Location location = null;
                        // Wait for a location
                        while (myLocation == null) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // Copied once into a local so every later read in this run uses the same
                        // fix even if a callback replaces myLocation.
                        location = myLocation;
                        // the list's distances are worked out from myLat and myLng
                        myLat = location.getLatitude();
                        myLng = location.getLongitude();
                        // We need the Geocoder object for Reverse Geocoding
                        Geocoder gcd = null;

                        // We also need a List of Addresses
                        List<Address> addList = null;
                        try {
                            // Asks for at most one address; on an exception addList stays null and
                            // the city step below is skipped.
                            gcd = new Geocoder(activity, Locale.getDefault());
                            addList =
                                    gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                        } catch (IOException e) {
                            LogOutputUtils.e(TAG, "IO Exception in getFromLocation()");
                            e.printStackTrace();

                        } catch (IllegalArgumentException e2) {

                            String errorString =
                                    "Illegal arguments "
                                            + Double.toString(location.getLatitude())
                                            + " , "
                                            + Double.toString(location.getLongitude())
                                            + " passed to address service";
                            LogOutputUtils.e(TAG, errorString);
                            e2.printStackTrace();

                        }

                        // If something is not wrong
                        if (addList != null && addList.size() > 0) {
                            // Get the first address
                            Address a = addList.get(0);
                            // Only a non-empty locality replaces gpsCity.
                            if (a.getLocality() != null && !a.getLocality().equals("")) {
                                gpsCity = a.getLocality();
                            }
                            // Match the located city against the known city list
                            Map<String, Object> locationMap = CommonApplication.getLocationMap();
                            // Falls back to loading the location map from file when the in-memory
                            // copy is absent.
                            if (locationMap == null) {
                                locationMap = CommonApplication.getSyncLocationMapFromFile(activity, false);
                            }

                            if (locationMap != null
                                    && CommonApplication.getLocationMap().containsKey(AppsEnv.Hash_type_Index_City_List)) {
                                List<LocationInfo> cityList = (List<LocationInfo>) CommonApplication.getLocationMap().get(AppsEnv.Hash_type_City_List);
                                if (cityList != null && cityList.size() > 0 && !gpsCity.equals("")) {
                                    // Names match when either one contains the other, and the last
                                    // match in the list wins. For example, the locality "Shanghai
                                    // City" and the list entry "Shanghai" make gpsCity "Shanghai",
                                    // the form sent to the server. An empty gpsCity matches none.
                                    for (LocationInfo ltempInfo : cityList) {
                                        if (ltempInfo.getCityName() != null
                                                && (ltempInfo.getCityName().contains(gpsCity) || gpsCity
                                                .contains(ltempInfo.getCityName()))) {
                                            gpsCity = ltempInfo.cityName;
                                        }
                                    }
                                }

                            }
                        }

                        // Updates stop before the request is posted, so no further fixes arrive
                        // for this load.
                        stopLocation();
                        // The handler was created on the main thread, so the HTTP request is sent
                        // from there rather than from this worker.
                        shakeAndGetLocationHandler.sendEmptyMessage(AppsEnv.Success);
                    }
                }).start();

            } catch (Exception e) {
                // If setup fails, shake detection is turned back on so the user can shake again.
                shakeListener.start();
                LogOutputUtils.e(TAG + "firstLoadListData", e.toString());
            }
        }
    }

    @Override
    public void pareJsonAndUpdateView(String jsonString) {
        super.pareJsonAndUpdateView(jsonString);
        // Shake detection resumes once a response arrives, whatever it contains.
        shakeListener.start();
        bookRoomListInfo = BookHotelListInfo.paseTab1Info(jsonString);
        if (bookRoomListInfo != null && bookRoomListInfo.getRESPONSE_RESULT().getHotelList() != null) {
            for (int i = 0; i < bookRoomListInfo.getRESPONSE_RESULT().getHotelList().size(); i++) {

                BookHotelListInfo.BookHotelList.BookHotelListItemInfo item =
                        bookRoomListInfo
                                .getRESPONSE_RESULT().getHotelList().get(i);
                // Distance is computed only when both stored coordinates are positive; a zero or
                // negative latitude or longitude leaves the item's distance unset.
                if (myLat > 0 && myLng > 0) {

                    double d =
                            LocalGpsListener.getDistance(myLat, myLng,
                                    Double.parseDouble(item.getHotelLatitudeForAndroid()),
                                    Double.parseDouble(item.getHotelLongitudeForAndroid()));
                    // The distance is stored as its string form, e.g. 1.25 becomes "1.25".
                    item.setDistance(d + "");

                }

                bookHotelListItemInfoList.add(item);

            }

            // The adapter is refreshed only when the list has at least one item.
            if (bookHotelListItemInfoList.size() > 0) {
                updateListView();
            }
        } else {
            // A failed parse or a missing hotel list shows the generic unknown-error toast.
            DialogAndToast.showShortToast(activity, activity.getString(R.string.common_error_unknown));

        }

    }

    public void updateListView() {
        // Hands the adapter the whole accumulated list, not just this response's items.
        inforAdapter.updateList(bookHotelListItemInfoList);
    }

    @Override
    protected BaseAdapter getBaseAdapter() {
        inforAdapter = new BookHotelListAdapter(this);
        inforAdapter.setBackgroundId(R.color.white);
        return inforAdapter;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping updates here keeps them off while paused; onResume asks again if a load still
        // waits for a fix.
        stopLocation();
        shakeListener.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a load is running, shake detection stays off; one of the load callbacks restarts
        // it. A load still waiting for a fix asks again for the updates onPause stopped.
        if (isLoadFinish) {
            shakeListener.start();
        } else if (myLocation == null) {
            requestLocation();
        }
    }

    @Override
    protected void setRefreshHandlerFail(String fromType) {
        super.setRefreshHandlerFail(fromType);
        // A failed request lets the user shake again.
        shakeListener.start();
    }

    /**
     * Created as a field, so it is bound to the main thread's looper; the message code is not
     * read.
     */
    Handler shakeAndGetLocationHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            RequestBaseInfo requestBaseInfo =
                    RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_Search_List, RequestCode.LanguageType);

            // May be empty when no city was found or matched.
            requestBaseInfo.addBodyParameter("city", gpsCity);
            requestBaseInfo.addBodyParameter("allInMap", RequestCode.Request_Param_search_allInMap_Location);
            // The response goes through FrameworkAjaxCallback to yhaHttpHandler.
            localHttpUtils.send(HttpRequest.HttpMethod.POST, "http://hostel.example/app/api.php", requestBaseInfo,
                    new FrameworkAjaxCallback(yhaHttpHandler));
        }
    };

    @Override
    public void onLocationChanged(AMapLocation location) {
        // AMapLocation is stored directly as a Location, which is enough to end the polling loop.
        myLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // The plain Location overload feeds the same field, so either callback ends the wait.
        myLocation = location;
    }

}
