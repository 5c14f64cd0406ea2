/*
 * Lists the user's orders in a pull-to-refresh list. The list is driven by BaseRefreshActivity
 * through the overridden hooks. On first load it reads cached orders from the local database when
 * offline; otherwise it posts a request for the first page. Every server response replaces that
 * user's cached rows. setupOrderList then groups the orders into sections, each led by a header
 * row flagged with isIndex, and stores them in myOrderItemList. updateListView copies that list
 * into the adapter. Tapping a real order stores it in selOrderItem and opens the detail screen; an
 * OK result from it scrolls to the top and refreshes the list.
 */
package com.ralsanix.apps.childtab.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.userinfo.MyOrderInfo;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.ui.refresh.BaseRefreshActivity;
import com.ralsanix.common.utils.DisplayUtils;
import com.ralsanix.common.utils.LogOutputUtils;
import com.ralsanix.common.utils.NetworkUtils;
import com.jalvebex.apps.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserCenterMyOrderActivity extends BaseRefreshActivity {

    /**
     * One HttpUtils instance is reused for every request this screen sends.
     */
    HttpUtils localHttpUtils = new HttpUtils();
    /**
     * The grouped display list, including header rows; adapter positions match its indices because
     * updateList copies it in the same order.
     */
    List<MyOrderInfo.MyOrderItem> myOrderItemList = new ArrayList<>();
    /**
     * Static, so it is reachable without this instance; it is set to the tapped order just before
     * the detail screen starts.
     */
    public static MyOrderInfo.MyOrderItem selOrderItem = null;
    @ViewInject(R.id.common_center_title_text)
    TextView title;
    @ViewInject(R.id.loadingprogress)
    ProgressBar progressBar;

    @OnClick(R.id.common_left_layout)
    public void backClick(View v){
        onBackPressed();
    }

    protected MyOrderAdapter inforAdapter;

    @Override
    protected View setRootContentView() {
        return getLayoutInflater().inflate(R.layout.user_center_my_order_list_activity,
                null);
    }

    @Override
    protected BaseAdapter getBaseAdapter() {
        // A new adapter is created and kept on every call, so updateListView always feeds the most
        // recently returned one.
        inforAdapter = new MyOrderAdapter();
        return inforAdapter;
    }

    @Override
    protected AbsListView setAbsListView() {
        // The list view id is looked up by name at runtime through MResource rather than through
        // R.id.
        return (ListView) findViewById(MResource.getIdByName(
                getApplication(), "id", "framework_pulltorefresh_listview"));
    }

    public void updateListView() {
        inforAdapter.updateList(myOrderItemList);
    }

    @Override
    protected int setTotalPage() {
        return 0;
    }

    @Override
    protected String setupUrl() {
        return "https://www.app-server.example/app/api.php";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only pull-down refresh is enabled; both flags are set before super.onCreate hands
        // control to the base class.
        setToUpPull(false);
        setToDownPull(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // Injection runs after super.initView, so the title is set only once the annotated fields
        // are bound.
        ViewUtils.inject(this);
        title.setText(getResources().getString(R.string.user_center_my_order));
    }

    /**
     * Offline, it shows orders cached by an earlier successful load; online, it requests the first
     * page and leaves parsing to firstLoadHanlder.
     */
    @Override
    protected void firstLoadListData() {
        //		首次加载数据
        if (!NetworkUtils.isNetworkAvailable(this)) {
            try {

                List<MyOrderInfo.MyOrderItem> tempMyOrderItems = MyOrderInfo.MyOrderItem.getMyOrderItemFromDb(this, MainActivity.yhaUser.getUserId());

                // An empty cache and a database exception give the same network-error toast and
                // leave the list unchanged.
                if (tempMyOrderItems != null && tempMyOrderItems.size() > 0) {

                    setupOrderList(tempMyOrderItems);

                    updateListView();
                } else {
                    DialogAndToast.showShortToast(this, getString(R.string.common_network_error));
                }
            } catch (Exception e){
                DialogAndToast.showShortToast(this, getString(R.string.common_network_error));
            }
            return;
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_My_Order, RequestCode.LanguageType);
            requestBaseInfo.addBodyParameter("userId", MainActivity.yhaUser.getUserId());
            requestBaseInfo.addBodyParameter("pageSize", "" + RequestCode.Request_Param_pageSize_value);
            // start 0 with the configured pageSize asks for the first page only.
            requestBaseInfo.addBodyParameter("start", "0");

            localHttpUtils.send(HttpRequest.HttpMethod.POST,
                    setupUrl(), requestBaseInfo,
                    new FrameworkAjaxCallback(firstLoadHanlder));
            return;

        }


    }

    /**
     * Clears the inherited isLoadFinish flag on either outcome; on success it reuses the same
     * parsing path as a pull-down refresh.
     */
    YhaHttpHandler firstLoadHanlder = new YhaHttpHandler() {
        @Override
        public void onSuccess(String content) {
            isLoadFinish = true;
            setRefreshHandlerSuccess(content);
        }

        @Override
        public void onFailure(String content) {
            isLoadFinish = true;
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    protected void setRefreshHandlerSuccess(String content) {
        super.setRefreshHandlerSuccess(content);
        // The base class runs first, then the spinner is hidden before parsing, so it disappears
        // even when parsing fails.
        progressBar.setVisibility(View.GONE);
        try {
            MyOrderInfo myOrderInfo = new Gson().fromJson(content, MyOrderInfo.class);
            // A response without a deal list shows an unknown-error toast; a parse exception is
            // only logged below.
            if (myOrderInfo != null && myOrderInfo.getRESPONSE_RESULT().getDealList() != null) {
                List<MyOrderInfo.MyOrderItem> tempItems = myOrderInfo.getRESPONSE_RESULT().getDealList();
                if (myOrderInfo.getRESPONSE_RESULT().getDealList() != null){
                    // 更新数据库
                    MyOrderInfo.MyOrderItem.delMyOrderItem(activity, MainActivity.yhaUser.getUserId());
                    for (MyOrderInfo.MyOrderItem item : tempItems) {
                        try {
                            // Tags each row with the user id so getMyOrderItemFromDb can find it
                            // later.
                            item.setUserId(MainActivity.yhaUser.getUserId());
                            MyOrderInfo.MyOrderItem.insertMyOrderItem(this,
                                    item);
                        } catch (Exception e) {
                            LogOutputUtils.e(activity.getClass().getSimpleName().toString()
                                            + "insertMyOrderItem()",
                                    e.toString());
                        }
                    }

                    setupOrderList(tempItems);
                }
                updateListView();


            } else {
                DialogAndToast.showShortToast(activity, activity.getString(R.string.common_error_unknown));
            }
        } catch (Exception e) {
            LogOutputUtils.e(TAG + ".setRefreshHandlerSuccess()", e.toString());

        }
    }

    /**
     * Clearing first means null or empty input leaves an empty list. Sections always appear in
     * this order: not checked in, cancelled, finished. Each section gets a header only if it has
     * orders, and orders keep their server order within it. Example: statuses 4, 1, 2, 3 become
     * header, order 1, order 3, header, order 2, header, order 4, which is 7 rows.
     */
    void setupOrderList(List<MyOrderInfo.MyOrderItem> orderItemList){
        myOrderItemList.clear();
        if (orderItemList != null && orderItemList.size() > 0){
            List<MyOrderInfo.MyOrderItem> notInList = new ArrayList<>();
            List<MyOrderInfo.MyOrderItem> endList = new ArrayList<>();
            List<MyOrderInfo.MyOrderItem> cancleList = new ArrayList<>();
            for (MyOrderInfo.MyOrderItem item : orderItemList){
                // status 2: cancelled; 1 or 3: not checked in yet; others: finished
                if(item.getDealStatus().equals("2")){
                    cancleList.add(item);
                }else if(item.getDealStatus().equals("1") || item.getDealStatus().equals("3")){

                    notInList.add(item);
                }else {
                    endList.add(item);
                }
            }

            if(notInList.size() > 0){
                // A synthetic header row: hotelName holds the section title and imageId holds the
                // section icon. It has no dates, so getView must not parse any for it.
                MyOrderInfo.MyOrderItem myOrderItem = new MyOrderInfo.MyOrderItem();
                myOrderItem.setIndex(true);
                myOrderItem.setHotelName(getString(R.string.user_center_my_order_not_in));
                myOrderItem.setImageId(R.drawable.user_center_my_order_not_in);
                myOrderItemList.add(myOrderItem);
                for (MyOrderInfo.MyOrderItem item : notInList){
                    // Flags each real order explicitly so that click handling and getView treat it
                    // as an order row.
                    item.setIndex(false);
                    myOrderItemList.add(item);
                }
            }
            if(cancleList.size() > 0){
                MyOrderInfo.MyOrderItem myOrderItem = new MyOrderInfo.MyOrderItem();
                myOrderItem.setIndex(true);
                myOrderItem.setHotelName(getString(R.string.user_center_my_order_cancle));
                myOrderItem.setImageId(R.drawable.user_center_my_order_cancale);
                myOrderItemList.add(myOrderItem);
                for (MyOrderInfo.MyOrderItem item : cancleList){
                    item.setIndex(false);
                    myOrderItemList.add(item);
                }
            }
            if(endList.size() > 0){
                MyOrderInfo.MyOrderItem myOrderItem = new MyOrderInfo.MyOrderItem();
                myOrderItem.setIndex(true);
                myOrderItem.setHotelName(getString(R.string.user_center_my_order_end));
                myOrderItem.setImageId(R.drawable.user_center_my_order_end);
                myOrderItemList.add(myOrderItem);
                for (MyOrderInfo.MyOrderItem item : endList){
                    item.setIndex(false);
                    myOrderItemList.add(item);
                }
            }
        }
    }

    @Override
    protected void OnListItemClick(AdapterView<?> l, View v, int position,
                                   long id) {
        super.OnListItemClick(l, v, position, id);
        // Header rows are not clickable.
        if (myOrderItemList.get(position).isIndex()) {
            return;
        }
        selOrderItem = myOrderItemList.get(position);
        // Request code 7 is matched in onActivityResult.
        startActivityForResult(new Intent(this, UserCenterMyOrderDetailActivity.class),7);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 7:

                    // Scroll back to the top and refresh
                    absListView.setSelection(0);
                    // The refresh is posted 100 ms later instead of being called directly, so it
                    // runs after the setSelection(0) call.
                    absListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showRefreshView();
                        }
                    }, 100);
                    break;
                default:
                    break;
            }
        }
    }




    /**
     * Renders header and order rows from its own list, which is replaced only through updateList.
     */
    class MyOrderAdapter extends BaseAdapter {

        List<MyOrderInfo.MyOrderItem> tempMyOrderList = new ArrayList<>();


        @Override
        public int getCount() {
            return tempMyOrderList.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed here; clicks are resolved through myOrderItemList in
            // OnListItemClick.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled views can come from either kind of row, so both branches below reset
            // height, background, visibilities, text size and color.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.user_center_my_order_item, null);
                holder = new ViewHolder();

                holder.indexImge = (ImageView) convertView.findViewById(R.id.user_center_my_order_item_indexImge);
                holder.hotelName = (TextView) convertView.findViewById(R.id.user_center_my_order_item_hotelName);
                holder.dateTextView = (TextView) convertView.findViewById(R.id.user_center_my_order_item_date);
                holder.orderNumTextView = (TextView) convertView.findViewById(R.id.user_center_my_order_item_order_number);
                holder.jianImage = (ImageView) convertView.findViewById(R.id.user_center_my_order_item_jian);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if(tempMyOrderList.size() > 0){
                MyOrderInfo.MyOrderItem item = tempMyOrderList.get(position);
                if(item.isIndex()){
                    // Header rows are 40 dp high; order rows are 70 dp.
                    int height = DisplayUtils.convertDIP2PX(activity, 40);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
                    convertView.setBackgroundResource(R.drawable.new_city_title_bg);
                    holder.dateTextView.setVisibility(View.GONE);
                    holder.orderNumTextView.setVisibility(View.GONE);
                    holder.jianImage.setVisibility(View.GONE);
                    holder.indexImge.setVisibility(View.VISIBLE);
                    holder.indexImge.setImageResource(item.getImageId());
                    holder.hotelName.setTextSize(14);
                    holder.hotelName.setTextColor(getResources().getColor(R.color.textgray));
                }else{
                    int height = DisplayUtils.convertDIP2PX(activity, 70);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
                    convertView.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.dateTextView.setVisibility(View.VISIBLE);
                    holder.orderNumTextView.setVisibility(View.VISIBLE);
                    holder.jianImage.setVisibility(View.VISIBLE);
                    holder.indexImge.setVisibility(View.GONE);
                    holder.hotelName.setTextSize(18);
                    holder.hotelName.setTextColor(getResources().getColor(R.color.textblack));

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // The dates are seconds since the epoch, scaled to milliseconds. Example: a
                    // check-out 172800 seconds after check-in gives 172800000 / 86400000 = 2
                    // nights. Rounding absorbs a day that is an hour shorter or longer. Formatting
                    // uses the device's default time zone.
                    long inData = Long.parseLong(item.getCheckinDate()) * 1000;
                    long outData = Long.parseLong(item.getCheckoutDate()) * 1000;
                    String in = sdf.format(new Date(inData));
                    String out = sdf.format(new Date(outData));
                    int countDay = (int) Math.round((outData - inData) / (24 * 60 * 60 * 1000d));
                    // Builds the date range followed by the night count and the book_night string
                    // in parentheses.
                    String date = in + "～" + out + "(" + countDay +getResources().getString(R.string.book_night )+ ")";
                    holder.dateTextView.setText(date);
                    if(!TextUtils.isEmpty(item.getDealNumber())){
                        holder.orderNumTextView.setText(getString(R.string.user_center_my_order_num) + "：" + item.getDealNumber());
                    }else{
                        // Cleared explicitly, otherwise a recycled view would keep the previous
                        // order's number.
                        holder.orderNumTextView.setText("");
                    }
                }

                holder.hotelName.setText(item.getHotelName());
            }



            return convertView;
        }


        public void updateList(List<MyOrderInfo.MyOrderItem> list) {
            // The adapter keeps the results of clone() in its own ArrayList, so clearing
            // myOrderItemList does not empty what is on screen.
            tempMyOrderList.clear();
            if (list != null) {
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        tempMyOrderList.add((MyOrderInfo.MyOrderItem) list.get(i).clone());
                    }
                }
            }
            // Notifies even for null or empty input, so the list visibly empties.
            notifyDataSetChanged();
        }


        class ViewHolder {
            ImageView indexImge;
            TextView hotelName;
            TextView dateTextView;
            TextView orderNumTextView;
            ImageView jianImage;
        }
    }

}
