/*
 * Lists the current user's system notices in a pull-to-refresh list driven by BaseRefreshActivity
 * through the overridden hooks. firstLoadListData posts the request, and firstLoadHanlder routes
 * the response to setRefreshHandlerSuccess. That method parses the response with Gson, replaces
 * noticeItemList and pushes a copy of it into SystemNotifyAdapter. No further pages are fetched:
 * loadListItemAsy only removes the footer and reports that there is no more data. Tapping a row
 * opens that notice's URL in FindHotelScanWebActivity; this works because updateList copies items
 * in the same order, so positions in the adapter match noticeItemList.
 */
package com.ralsanix.apps.childtab.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.resource.MResource;
import com.ralsanix.app.Utils.YhaHttpHandler;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.userinfo.SystemNotifyInfo;
import com.ralsanix.apps.childtab.bookHotel.BookHotelDetailActivity;
import com.ralsanix.apps.childtab.bookHotel.CheckinHereListAdapter;
import com.ralsanix.apps.childtab.findHotel.FindHotelScanWebActivity;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.ui.refresh.BaseRefreshActivity;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 系统通知列表界面
 */
public class UserCenterSystemNotifyActivity extends BaseRefreshActivity {
    // UI
    @ViewInject(R.id.common_center_title_text)
    TextView title;
    @ViewInject(R.id.loading_layout)
    FrameLayout loadingLayout;

    HttpUtils localHttpUtils = new HttpUtils();
    /**
     * Set to the number of notices returned by the most recent successful refresh.
     */
    int totalCount = 0;

    /**
     * Replaced by the parsed list on each refresh rather than filled in place; OnListItemClick
     * reads it by row position.
     */
    List<SystemNotifyInfo.SystemNotifyItem> noticeItemList = new ArrayList<SystemNotifyInfo.SystemNotifyItem>();

    protected SystemNotifyAdapter inforAdapter;

    /**
     * 异步访问读取第一次数据
     */
    YhaHttpHandler firstLoadHanlder = new YhaHttpHandler() {
        // The base class's isLoadFinish flag is set before the body is handed on. On failure only
        // the flag is set, and the list already shown stays unchanged.
        @Override
        public void onSuccess(String result) {
            isLoadFinish = true;
            UserCenterSystemNotifyActivity.this
                    .setRefreshHandlerSuccess(result);
        }

        @Override
        public void onFailure(String error) {
            isLoadFinish = true;
        }

    };

    /**
     * 异步访问读取更多全部数据
     */
    YhaHttpHandler loadMoreHandler = new YhaHttpHandler() {

        // Same pattern for load-more responses, which are handed to the base class's
        // setLoadmoreHandlerSuccess.
        @Override
        public void onSuccess(String result) {
            isLoadFinish = true;
            UserCenterSystemNotifyActivity.this.setLoadmoreHandlerSuccess(result);
        }

        @Override
        public void onFailure(String error) {
            isLoadFinish = true;
        }

    };
    
    /**
     * 点击返回按钮
     * @param view
     */
    @OnClick(R.id.common_left_layout)
    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    protected View setRootContentView() {
        return getLayoutInflater().inflate(
                R.layout.user_center_system_notify, null);
    }

    @Override
    protected AbsListView setAbsListView() {
        // The list view is found by resource name through MResource rather than through R, so an
        // id named framework_pulltorefresh_listview must exist in the inflated layout.
        return (ListView) this.findViewById(MResource.getIdByName(
                getApplication(), "id", "framework_pulltorefresh_listview"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both pull directions are enabled before super.onCreate, so they are already in place
        // while the base class's onCreate runs.
        setToUpPull(true);
        setToDownPull(true);
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        title.setText(getString(R.string.user_center_system_notify));
    }

    public void updateListView() {
        inforAdapter.updateList(noticeItemList);
    }

    @Override
    protected void onResume() {
        super.onResume();
    	// When the static isSubmit flag is set, the list scrolls to the top and shows the refresh
    	// view 100 ms later. The flag is not cleared here, so this happens on every resume while
    	// it stays true.
    	if (BookHotelDetailActivity.isSubmit) {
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
        // Always requests the first page only: start 0 with the maximum page size, for the user
        // held in MainActivity.yhaUser.
        RequestBaseInfo baseInfo = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_Modify_System_Notify,
                RequestCode.LanguageType);
        baseInfo.addBodyParameter("userId", MainActivity.yhaUser.getUserId());
        baseInfo.addBodyParameter("pageSize", "" + RequestCode.Request_Param_max_pageSize_value);
        baseInfo.addBodyParameter("start", "0");

        localHttpUtils.send(HttpRequest.HttpMethod.POST, setupUrl(), baseInfo,
                new FrameworkAjaxCallback(firstLoadHanlder));
    }

    @Override
    protected BaseAdapter getBaseAdapter() {
        // A reference to the returned adapter is kept so updateListView can feed it new data.
        inforAdapter = new SystemNotifyAdapter();
        return inforAdapter;
    }

    @Override
    protected int setTotalPage() {
        return 0;
    }

    @Override
    protected String setupUrl() {
        return "https://www.hostel-app.example/app/api.php";
    }

    @Override
    protected void setRefreshHandlerSuccess(String result) {
        // A response without RESPONSE_RESULT shows the unknown-error toast. Any exception, such as
        // a null notice list failing on size(), is only logged, and the previous list stays,
        // because clear has not run yet.
        super.setRefreshHandlerSuccess(result);
        try {
            SystemNotifyInfo systemNotifyInfo = new Gson()
                    .fromJson(result,
                            SystemNotifyInfo.class);
            if (systemNotifyInfo != null
                    && systemNotifyInfo.getRESPONSE_RESULT() != null) {
                totalCount = systemNotifyInfo.getRESPONSE_RESULT()
                        .getNoticeList().size();
                // The old list object is emptied before the field is pointed at the parsed list.
                noticeItemList.clear();
                noticeItemList = systemNotifyInfo.getRESPONSE_RESULT()
                        .getNoticeList();
                updateListView();
            } else {
                DialogAndToast.showShortToast(activity,
                        activity.getString(R.string.common_error_unknown));
            }
        } catch (Exception e) {
            LogOutputUtils.e(TAG + ".pareJsonAndUpdateView()", e.toString());
        }
    }

    @Override
    protected void OnListItemClick(AdapterView<?> l, View v, int position,
            long id) {
        super.OnListItemClick(l, v, position, id);
        // The notice URL and the screen title are passed to the web screen under the WebViewUrl
        // and WebViewTitle keys.
        Intent intent = new Intent(UserCenterSystemNotifyActivity.this, FindHotelScanWebActivity.class);
        intent.putExtra("WebViewUrl",
        		noticeItemList.get(position).getNotceUrl());
        intent.putExtra("WebViewTitle",
                getString(R.string.user_center_system_notify));
        startActivity(intent);
    }

    @Override
    protected void loadListItemAsy() {
        // Paging is not fetched: once the current load has finished, a scroll to the end only
        // removes the footer and shows the no-more-data message.
        if (isLoadFinish) {
            removeFooterView();
            DialogAndToast.showNoMoreDataException(activity);
        }
    }

    /**
     * The adapter holds its own list of copied items, so it never shares a list object with the
     * activity.
     */
    public class SystemNotifyAdapter extends BaseAdapter {
        private Context context = null;

        private List<SystemNotifyInfo.SystemNotifyItem> noticeList = new ArrayList<SystemNotifyInfo.SystemNotifyItem>();

        public class ViewHolder {
            TextView name;
            TextView date;
        }

        @Override
        public int getCount() {
            return noticeList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not the notice at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view is inflated only when there is no recycled view; its two TextViews
            // are cached in a ViewHolder stored as the view's tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.user_center_system_notify_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView
                        .findViewById(R.id.user_center_system_notify_title);
                holder.date = (TextView) convertView
                        .findViewById(R.id.user_center_system_notify_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Out-of-range or empty cases leave the recycled view untouched instead of throwing.
            if (noticeList != null && noticeList.size() > 0
                    && position < noticeList.size()) {
                try {
                    SystemNotifyInfo.SystemNotifyItem itemInfor = noticeList
                            .get(position);

                    // 通知时间以秒为单位，转换为毫秒
                    long date = Long.parseLong(itemInfor.getNoticeDate()) * 1000;

                    holder.name.setTextColor(getResources().getColor(
                            R.color.textblack));
                    holder.name.setText(itemInfor.getNoticeTitle());
                    // The date is formatted in the device's default time zone. For example, a
                    // notice date of "60" becomes 60000 ms, one minute after the epoch.
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    Date tempDate = new Date(date);
                    holder.date.setText(sdf.format(tempDate));
                } catch (Exception e) {
                    // A non-numeric notice date is caught and logged under
                    // CheckinHereListAdapter's name; in that case the row's views keep whatever
                    // text they already held.
                    LogOutputUtils.e(CheckinHereListAdapter.class
                            .getSimpleName().toString()
                            + ".getView()", e.toString());
                }
            }
            return convertView;
        }

        /**
         * Each item's four fields are copied into a new SystemNotifyItem, keeping the same order.
         * A null or empty list leaves the adapter empty.
         */
        public void updateList(List<SystemNotifyInfo.SystemNotifyItem> list) {
            noticeList.clear();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    SystemNotifyInfo.SystemNotifyItem item = new SystemNotifyInfo.SystemNotifyItem();
                    item.setNotceUrl(list.get(i).getNotceUrl());
                    item.setNoticeDate(list.get(i).getNoticeDate());
                    item.setNoticeId(list.get(i).getNoticeId());
                    item.setNoticeTitle(list.get(i).getNoticeTitle());
                    noticeList.add(item);
                }
            }
            // The list view is redrawn after every update, including one that leaves the adapter
            // empty.
            this.notifyDataSetChanged();
        }
    }

}
