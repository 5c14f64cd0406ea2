/*
 * Shows the signed-in user's favourite hotels and lets the user delete them or save them for
 * offline use. firstLoadListData chooses the source: with no network it reads the local database,
 * while an offline download is running it shows progress and the cached list, and otherwise it
 * posts a favourite-list request. The reply replaces the user's cached rows and starts a
 * background thread that saves each cover image to local storage. The right title button toggles
 * edit mode, which shows delete buttons, and a confirmed delete reloads the list. Offline
 * downloads run in OfflineDownloadServic; a lazily registered broadcast receiver feeds progress
 * back to the screen and triggers a reload when the download finishes.
 */
package com.ralsanix.apps.childtab.usercenter;

import android.content.Intent;
import android.content.IntentFilter;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.resource.MResource;
import com.ralsanix.app.Utils.HttpDownloader;
import com.ralsanix.app.Utils.YhaHttpHandler;
import com.ralsanix.app.Utils.offline.OfflineDownloadServic;
import com.ralsanix.app.Utils.offline.OfflineFinishBroadcast;
import com.ralsanix.app.application.CommonApplication;
import com.ralsanix.app.commonsetting.AppsEnv;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.bookHotel.BookHotelDetailInfo;
import com.ralsanix.app.model.bookHotel.BookHotelListInfo;
import com.ralsanix.app.model.bookHotel.BookHotelListInfo.BookHotelList.BookHotelListItemInfo;
import com.ralsanix.app.model.bookHotel.DelFavHotelInfo;
import com.ralsanix.app.model.bookHotel.DelFavHotelInfo.DeleteStatus;
import com.ralsanix.apps.childtab.bookHotel.BaseBookHotelListViewActivity;
import com.ralsanix.apps.childtab.bookHotel.BookHotelDetailActivity;
import com.ralsanix.apps.childtab.bookHotel.BookHotelListAdapter;
import com.ralsanix.common.config.CommonSetting;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LocalGpsListener;
import com.ralsanix.common.utils.LogOutputUtils;
import com.ralsanix.common.utils.NetworkUtils;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.List;

public class UserCenterMyFavListActivity extends BaseBookHotelListViewActivity {

    @ViewInject(R.id.common_right_layouts)
    LinearLayout rightLayout;
    @ViewInject(R.id.common_right_imageview)
    ImageView rightImage;
    @ViewInject(R.id.common_right_title_texts)
    TextView rightText;
    @ViewInject(R.id.common_center_title_text)
    TextView title;
    @ViewInject(R.id.user_center_fav_offline)
    LinearLayout offlineLayout;
    @ViewInject(R.id.offlineDownloadLayout)
    LinearLayout offlineDownloadLayout;
    @ViewInject(R.id.offline_progress)
    TextView progressTextView;

    /**
     * Edit-mode flag: rightClick flips it and checkEditClick applies it to the adapter and title
     * button; it starts false, so the screen opens in view mode.
     */
    boolean isEditClick = false;

    /**
     * Created lazily by downloadClick or firstLoadListData; both check for null first, so it is
     * registered at most once and onDestroy unregisters it only if it exists.
     */
    OfflineFinishBroadcast offlineFinishBroadcast = null;

    @OnClick(R.id.offlineDownloadLayout)
    public void downloadClick(View view) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogAndToast.showShortToast(this, getString(R.string.common_network_error));
        } else {
            // isLoadFinish is set to false in firstLoadListData before a server request, so a
            // download cannot start while the list is being fetched or another download is
            // running.
            if (!OfflineDownloadServic.isDownloadFinish() || !isLoadFinish) {
                DialogAndToast.showShortToast(this, getString(R.string.user_center_fav_offline_ing));
            } else {
                // With an empty list nothing happens and no toast is shown.
                if (bookHotelListItemInfoList.size() >= 1) {
                    if (offlineFinishBroadcast == null) {
                        offlineFinishBroadcast = new OfflineFinishBroadcast(offlineFinishListener);
                        IntentFilter intentFilter = new IntentFilter(AppsEnv.BROADCAST_Offline);
                        registerReceiver(offlineFinishBroadcast, intentFilter);
                    }

                    // Builds a comma-separated id list with no trailing comma, e.g. hotel ids 12,
                    // 7 and 30 give "12,7,30", because the separator is skipped after the last
                    // index.
                    String hotelIds = "";
                    for (int i = 0; i < bookHotelListItemInfoList.size(); i++) {
                        hotelIds += bookHotelListItemInfoList.get(i).getHotelId();
                        if (i != bookHotelListItemInfoList.size() - 1) {
                            hotelIds += ",";
                        }
                    } // end of for
                    Intent intent = new Intent();
                    intent.setClass(activity, OfflineDownloadServic.class);
                    intent.putExtra("Offline_HotelIds", hotelIds);
                    startService(intent);
                    // Shows the service's current progress text right away; later values arrive
                    // through offlineProgressCallback.
                    progressTextView.setText(OfflineDownloadServic.getProgressing());
                    progressTextView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    offlineDownloadLayout.setBackgroundColor(getResources().getColor(R.color.nocolorhalf));
                } // end of if
            } // end of if
        } // end of if
    }

    @OnClick(R.id.common_right_layouts)
    public void rightClick(View view) {
        // Edit mode cannot be toggled while an offline download is still running.
        if (OfflineDownloadServic.isDownloadFinish()) {
            isEditClick = !isEditClick;
            checkEditClick();
        } // end of if
    }

    @OnClick(R.id.common_left_layout)
    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    protected View setRootContentView() {
        // The progress bar is taken from this inflated view and shared with the base class;
        // several handlers below show or hide it.
        View view = getLayoutInflater().inflate(R.layout.book_hotel_list_activity, null);
        progressBar = (ProgressBar) view.findViewById(R.id.loadingprogress);
        return view;
    }

    @Override
    protected AbsListView setAbsListView() {
        // The list view id is looked up by name at runtime through MResource instead of a
        // generated R constant.
        listView = (ListView) findViewById(MResource.getIdByName(getApplication(), "id", "framework_pulltorefresh_listview"));
        return listView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In view mode checkEditClick hides rightImage again, so only the "edit" text stays
        // visible at start.
        rightImage.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        // checkEditClick uses inforAdapter, so the adapter must already exist once
        // super.onCreate returns.
        checkEditClick();
        title.setText(getString(R.string.user_center_my_fav));
        offlineLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        super.initView();
        // Binds this class's @ViewInject fields and @OnClick handlers; every access to those views
        // depends on this having run.
        ViewUtils.inject(this);
    }

    /**
     * Shows the cached favourites, with each cover image pointed at its local file so it can
     * display without network. A null result from the database leaves the list empty and shows a toast.
     */
    void getDBListItem() {
        bookHotelListItemInfoList.clear();
        // The list reference is replaced, not refilled, so updateListView must be called to give
        // the adapter the new list.
        bookHotelListItemInfoList = BookHotelListItemInfo.getBookHotelListItemInfoFromDbByUserId(this, MainActivity.yhaUser.getUserId());
        if (bookHotelListItemInfoList == null) {
            bookHotelListItemInfoList = new ArrayList<BookHotelListItemInfo>();
            DialogAndToast.showShortToast(this, getString(R.string.common_network_error));
        } else {
            for (int i = 0; i < bookHotelListItemInfoList.size(); i++) {
                bookHotelListItemInfoList.get(i).setHotelCoverImg(bookHotelListItemInfoList.get(i).getHotelCoverImgLoacl());
            } // end of for
            updateListView();
        } // end of if
    }

    @Override
    protected void firstLoadListData() {
        // Offline, only the database copy is shown; nothing is sent to the server.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            getDBListItem();
        } else {
            // While a download is in progress the cached list is shown instead of querying the
            // server, and the receiver is registered so that completion triggers
            // offlineFinishCallback, which reloads through this method.
            if (!OfflineDownloadServic.isDownloadFinish()) {
                if (offlineFinishBroadcast == null) {
                    offlineFinishBroadcast = new OfflineFinishBroadcast(offlineFinishListener);
                    IntentFilter intentFilter = new IntentFilter(AppsEnv.BROADCAST_Offline);
                    registerReceiver(offlineFinishBroadcast, intentFilter);
                }
                progressTextView.setText(OfflineDownloadServic.getProgressing());
                progressTextView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                offlineDownloadLayout.setBackgroundColor(getResources().getColor(R.color.nocolorhalf));
                getDBListItem();
            } else {
                progressBar.setVisibility(View.VISIBLE);
                // downloadClick refuses to start while this is false.
                isLoadFinish = false;
                RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_Fav_List, RequestCode.LanguageType);
                try {
                    // collectUserId selects whose favourites are returned; MainActivity.yhaUser
                    // must be set before this screen loads.
                    requestBaseInfo.addBodyParameter("collectUserId", MainActivity.yhaUser.getUserId());
                    // The reply is delivered to the base class's yhaHttpHandler through
                    // FrameworkAjaxCallback.
                    localHttpUtils.send(HttpMethod.POST, "https://www.hostel-booking.example/app/api.php", requestBaseInfo, new FrameworkAjaxCallback(yhaHttpHandler));
                } catch (Exception e) {
                    // A failure to send is only logged; the progress bar stays visible and no
                    // toast is shown.
                    LogOutputUtils.e(TAG + ".firstLoadListData()", e.toString());
                }
            } // end of if
        } // end of if
    }

    @Override
    public void pareJsonAndUpdateView(String jsonString) {
        super.pareJsonAndUpdateView(jsonString);
        try {
            bookRoomListInfo = BookHotelListInfo.paseTab1Info(jsonString);
            // A missing or empty list only shows the "no favourites" toast; processing continues
            // so the user's stale cached rows are still cleared below.
            if (bookRoomListInfo == null || bookRoomListInfo.getRESPONSE_RESULT().getHotelList() == null
                    || bookRoomListInfo.getRESPONSE_RESULT().getHotelList().size() == 0) {
                DialogAndToast.showLongToast(activity, getString(R.string.user_center_fav_null));
            } // end of if
            if (bookRoomListInfo.getRESPONSE_RESULT().getHotelList() == null) {
                // An empty list makes the loop below run zero times, leaving both the screen and
                // the cache empty.
                bookRoomListInfo.getRESPONSE_RESULT().setHotelList(new ArrayList<BookHotelListItemInfo>());
            } // end of if
            bookHotelListItemInfoList.clear();
            // 删除本地保存的该用户住宿列表信息
            BookHotelListItemInfo.delBookHotelListItemInfoByUserId(activity, MainActivity.yhaUser.getUserId());

            for (int i = 0; i < bookRoomListInfo.getRESPONSE_RESULT().getHotelList().size(); i++) {
                BookHotelListItemInfo itemInfo = bookRoomListInfo.getRESPONSE_RESULT().getHotelList().get(i);
                // Distance is computed only when both coordinates are positive; otherwise the item
                // keeps whatever distance it arrived with. A non-numeric hotel coordinate throws
                // NumberFormatException, which is caught by the outer catch, so updateListView is
                // not reached.
                if (myLat > 0 && myLng > 0) {
                    double distance = LocalGpsListener.getDistance(myLat, myLng, Double.parseDouble(itemInfo.getHotelLatitudeForAndroid()),
                            Double.parseDouble(itemInfo.getHotelLongitudeForAndroid()));
                    itemInfo.setDistance("" + distance);
                } // end of if
                // Each row is tagged with the user id so the per-user database queries in
                // getDBListItem and the delete above can find it.
                itemInfo.setUserId(MainActivity.yhaUser.getUserId());
                bookHotelListItemInfoList.add(itemInfo);
                // Storing every item here is what gives the offline branch of firstLoadListData
                // its data.
                BookHotelListItemInfo.insertBookHotelListItemInfo(activity, itemInfo);
            } // end of for

            // The thread works on a snapshot copy, so later clearing or replacing of
            // bookHotelListItemInfoList on the UI thread does not affect its iteration.
            final List<BookHotelListItemInfo> items = new ArrayList<BookHotelListItemInfo>(bookHotelListItemInfoList);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    for (BookHotelListItemInfo itemInfo : items) {
                        try {
                            // The local name comes from the last URL segment, e.g. a cover URL
                            // ending in "/img/abc.jpg" for hotel 12 is saved as
                            // "12HotelItem_abc.jpg" in imageDirectory. A file name without a dot
                            // throws at nameParts[1]; the per-item catch logs it and moves on to
                            // the next hotel.
                            String[] urlSegments = itemInfo.getHotelCoverImg().split("/");
                            String[] nameParts = urlSegments[urlSegments.length - 1].split("\\.");
                            String imgName = itemInfo.getHotelId() + "HotelItem_" + nameParts[0];
                            String houzhui = nameParts[1];
                            int isHaveFile = HttpDownloader.downFile(itemInfo.getHotelCoverImg(), CommonSetting.imageDirectory.getAbsolutePath() + "/"
                                    + imgName + "." + houzhui);
                            // Only return codes 0 and 1 record the local path; any other result
                            // leaves the stored row without one.
                            if (isHaveFile == 0 || isHaveFile == 1) {
                                itemInfo.setHotelCoverImgLoacl(CommonSetting.imageDirectory.getAbsolutePath() + "/" + imgName + "." + houzhui);
                                // Delete-then-insert replaces the stored row for this hotel with
                                // one that carries the local image path used by getDBListItem.
                                BookHotelListItemInfo.delBookHotelListItemInfoByHotelId(activity, itemInfo.getHotelId());
                                BookHotelListItemInfo.insertBookHotelListItemInfo(activity, itemInfo);
                            } // end of if
                        } catch (Exception e) {
                            LogOutputUtils.e(activity.getClass().getSimpleName().toString() + "getbookHotelListItemInfoImg()", e.toString());
                        }
                    }
                }
            }).start();

            // The list is shown at once with remote image URLs; it does not wait for the image
            // downloads to finish.
            updateListView();

        } catch (Exception e) {
            LogOutputUtils.e(activity.getClass().getSimpleName().toString() + "pareJsonAndUpdateView()", e.toString());
        }

    }

    public void updateListView() {
        // Called after every reload from the server or the database so the adapter shows the
        // current list.
        inforAdapter.updateList(bookHotelListItemInfoList);
    }

    @Override
    protected BaseAdapter getBaseAdapter() {
        // The adapter is kept in inforAdapter because checkEditClick and updateListView use it;
        // delListener receives its delete taps.
        inforAdapter = new BookHotelListAdapter(UserCenterMyFavListActivity.this, delListener);
        inforAdapter.setFavAdapter(true);
        return inforAdapter;
    }

    BookHotelListAdapter.DelListener delListener = new BookHotelListAdapter.DelListener() {
        @Override
        public void delCLick(String hotelId) {
            HttpUtils localHttpUtils = new HttpUtils();
            RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_Fav_Del, RequestCode.LanguageType);
            requestBaseInfo.addBodyParameter("hotelId", hotelId);
            // Only one pending id is kept, so a second delete sent before the first reply arrives
            // overwrites it.
            delHotelId = hotelId;
            requestBaseInfo.addBodyParameter("collectUserId", MainActivity.yhaUser.getUserId());
            localHttpUtils.send(HttpMethod.POST, "https://www.hostel-booking.example/app/api.php", requestBaseInfo, new FrameworkAjaxCallback(delHandler));
        }
    };
    public String delHotelId = "";

    YhaHttpHandler delHandler = new YhaHttpHandler() {

        @Override
        public void onSuccess(String content) {
            try {
                Gson gson = new Gson();
                DelFavHotelInfo delFavHotelInfo = gson.fromJson(content, DelFavHotelInfo.class);
                DeleteStatus deleteStatus = delFavHotelInfo.getRESPONSE_RESULT();
                // The status string is parsed as an int; a non-numeric value throws and is only
                // logged, with no toast shown.
                if (Integer.parseInt(deleteStatus.getDeleteStatus()) == AppsEnv.Success) {
                    // Drops the hotel's cached detail record and then reloads the list, which goes
                    // to the server when online or to the database when not.
                    BookHotelDetailInfo.delBookHotelDetailInfo(activity, delHotelId);
                    firstLoadListData();
                    DialogAndToast.showLongToast(activity, getString(R.string.user_center_fav_del_sucess));
                } else {
                    DialogAndToast.showLongToast(activity, getString(R.string.user_center_fav_del_faild));
                }
            } catch (Exception e) {
                LogOutputUtils.e(activity.getClass().getSimpleName().toString() + "delHandler.Success()", e.toString());
            }
        }

        @Override
        public void onFailure(String content) {
            DialogAndToast.showLongToast(activity, getString(R.string.user_center_fav_del_faild));
        }
    };

    /**
     * Applies isEditClick to the adapter's delete buttons and to the title button, which reads
     * "finish" with a check icon in edit mode and "edit" with no icon otherwise.
     */
    void checkEditClick() {
        if (isEditClick) {
            inforAdapter.setShowDel(true);
            rightLayout.setBackgroundResource(R.drawable.default_icon_orange_rect);
            rightText.setText(getString(R.string.user_center_fav_finish));
            rightText.setTextColor(getResources().getColor(R.color.white));
            rightImage.setImageResource(R.drawable.default_icon_gou_white);
            rightImage.setVisibility(View.VISIBLE);
        } else {
            inforAdapter.setShowDel(false);
            // Resource id 0 removes the background set for edit mode.
            rightLayout.setBackgroundResource(0);
            rightText.setText(getString(R.string.user_center_fav_edit));
            rightText.setTextColor(getResources().getColor(R.color.textgreen));
            rightImage.setImageResource(R.drawable.default_icon_gou_white);
            rightImage.setVisibility(View.GONE);
        } // end of if
        // Redraws the rows so delete buttons appear or disappear at once.
        inforAdapter.notifyDataSetChanged();
    }

    @Override
    protected void OnListItemClick(AdapterView<?> l, View v, int position, long id) {
        // Taps are ignored while an offline download is running.
        if (OfflineDownloadServic.isDownloadFinish()) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            Intent intent = new Intent(activity, BookHotelDetailActivity.class);
            // The selected item reaches the detail screen through a static field on
            // CommonApplication rather than intent extras; position indexes
            // bookHotelListItemInfoList directly.
            CommonApplication.selBookHotelListItemInfo = bookHotelListItemInfoList.get(position);
            // Request code 5 is matched in onActivityResult to reload the list when the detail
            // screen returns RESULT_OK.
            activity.startActivityForResult(intent, 5);
        }
    }

    OfflineFinishBroadcast.OfflineFinishListener offlineFinishListener = new OfflineFinishBroadcast.OfflineFinishListener() {
        @Override
        public void offlineFinishCallback() {
            // Resets the progress text and colours after completion, then reloads; with the
            // download finished, firstLoadListData takes the server branch when the network is
            // available.
            progressTextView.setText("Finish");
            progressBar.setVisibility(View.INVISIBLE);
            progressTextView.setVisibility(View.INVISIBLE);
            offlineDownloadLayout.setBackgroundColor(getResources().getColor(R.color.nocolor));
            DialogAndToast.showShortToast(activity, getString(R.string.user_center_fav_offline_finish));
            firstLoadListData();
        }

        @Override
        public void offlineCallback(boolean isSuccess, String msg) {
        }

        @Override
        public void offlineProgressCallback(String progress) {
            // Called with each progress update from the service and shown as-is.
            progressTextView.setText(progress);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        if (offlineFinishBroadcast != null) {
            // Unregistering only when the receiver was created avoids the IllegalArgumentException
            // that unregisterReceiver throws for a receiver that was never registered.
            unregisterReceiver(offlineFinishBroadcast);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK combined with request code 5 triggers a reload; any other result leaves
        // the list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5) {
                firstLoadListData();
            } // end of if
        } // end of if
    }

}
