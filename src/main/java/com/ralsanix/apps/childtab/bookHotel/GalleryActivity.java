/*
 * Shows one hotel's pictures full-screen in a swipeable gallery, with a caption giving the picture
 * title and its position. On creation it takes the hotel id from the selection held in
 * CommonApplication. It loads that hotel's picture records from the local database and points each
 * record's image at its stored local path. Only when that yields nothing does it post a request
 * for the first page, and the response handler then replaces the list. Both routes feed
 * ImgGridAdapter.updateList, while the selection listener reads gridInfosList directly, so the two
 * lists are expected to hold the same records. Tapping a picture toggles the caption.
 */
package com.ralsanix.apps.childtab.bookHotel;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.Utils.YhaHttpHandler;
import com.ralsanix.app.application.CommonApplication;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.bookHotel.GalleryListInfo;
import com.ralsanix.common.config.CommonSetting;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店大图
 */
public class GalleryActivity extends AppsBaseActivity {

    @ViewInject(R.id.loadingprogress)
    ProgressBar progressBar;
    /**
     * Set from CommonSetting's screen size in onCreate and used as every gallery cell's layout
     * size, so each picture is given the whole screen.
     */
    int width, height;
    LayoutInflater layoutInflater;
    BigImageGallery gallery;

    Button button;

    /**
     * Shared by the selection listener, the network handler and getView's title string; it stays
     * null until the database read succeeds or a response is parsed.
     */
    List<GalleryListInfo.GalleryList.GalleryListItem> gridInfosList = null;
    ImgGridAdapter gridListAdapter;

    TextView totalTextView;
    int index = 0;
    String hotelId = "0";
    /**
     * Sent as pageSize together with start 0, so the single request made here fetches at most this
     * many pictures.
     */
    int pageSize = RequestCode.Request_Param_max_pageSize_value;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_hotel_room_detail_gallery);
        ViewUtils.inject(activity);

        totalTextView = (TextView) findViewById(R.id.imagesLength);
        // Reads the static selection without a null check, so a hotel must already have been
        // chosen before this screen opens.
        hotelId = CommonApplication.selBookHotelListItemInfo.getHotelId();

        try {
            gridInfosList = GalleryListInfo.GalleryList.GalleryListItem.getAllGalleryListItemByIdFromDb(activity, hotelId);
            // If the database read returns null, iterating it throws, and the catch leaves
            // gridInfosList null, which the next block treats as empty.
            for (GalleryListInfo.GalleryList.GalleryListItem item : gridInfosList) {
                // Copies each record's local path into the field that getView loads from, so
                // cached records display their stored copy.
                item.setHotelImg(item.getLocalPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The network is only a fallback: any cached record suppresses the request entirely.
            if (gridInfosList == null || gridInfosList.size() <= 0) {
                HttpUtils localHttpUtils = new HttpUtils();
                RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_BookHotelDetailGallery, RequestCode.LanguageType);
                requestBaseInfo.addBodyParameter("hotelId", hotelId);
                requestBaseInfo.addBodyParameter("start", "0");
                requestBaseInfo.addBodyParameter("pageSize", pageSize + "");
                // The reply arrives asynchronously in yhaHttpHandler. Field initialisers run
                // before onCreate, so the handler already exists when it is passed here.
                localHttpUtils.send(HttpRequest.HttpMethod.POST, "http://www.hotelbooking.example/app/api.php", requestBaseInfo, new FrameworkAjaxCallback(yhaHttpHandler));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogOutputUtils.e(TAG + ".onCreate()", e.toString());
            // Returning here skips all the view setup below, so the gallery gets neither listeners
            // nor an adapter.
            return;
        }

        width = CommonSetting.screenWidth;
        height = CommonSetting.screenHeight;

        layoutInflater = getLayoutInflater();

        gallery = (BigImageGallery) findViewById(R.id.shop_gallery_detail_gallery);

        gridListAdapter = new ImgGridAdapter(layoutInflater);

        //每张图片选中的监听器
        gallery.setOnItemSelectedListener(new Gallery.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The caption is one-based: position 0 of 12 pictures shows "(1/12)". Its total
                // comes from gridInfosList, not from the adapter's own list.
                totalTextView.setText(gridInfosList.get(position).getHotelImgTitle() + "(" + (position + 1) + "/" + gridInfosList.size() + ")");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //每张图片点击的监听器
        gallery.setOnItemClickListener(new Gallery.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // isShown is also false when an ancestor view is hidden; in that case a tap makes
                // the caption VISIBLE.
                if (totalTextView.isShown()) {
                    totalTextView.setVisibility(View.GONE);
                } else {
                    totalTextView.setVisibility(View.VISIBLE);
                }
            }
        });
        // The adapter is attached before any data arrives, so later updateList calls refresh a
        // gallery that is already bound.
        gallery.setAdapter(gridListAdapter);

        // With cached records the gallery fills at once; otherwise it stays empty until onSuccess
        // delivers the server list.
        if (gridInfosList != null && gridInfosList.size() > 0) {
            gridListAdapter.updateList(gridInfosList);
        }
    }

    YhaHttpHandler yhaHttpHandler = new YhaHttpHandler() {

        @Override
        public void onSuccess(String result) {

            super.onSuccess(result);
            try {
                // Any parse failure, or a missing RESPONSE_RESULT, falls into the catch below and
                // shows the common network-error toast.
                GalleryListInfo galleryListInfo = new Gson().fromJson(result, GalleryListInfo.class);
                // Replacing the shared list makes the caption count the server's pictures.
                gridInfosList = galleryListInfo.getRESPONSE_RESULT().getHotelImgList();
                gridListAdapter.updateList(gridInfosList);
            } catch (Exception e) {
                LogOutputUtils.e(TAG + ".yhaHttpHandler", e.toString());
                DialogAndToast.showShortToast(activity, activity.getString(R.string.common_network_error));
            }
        }

        @Override
        public void onFailure(String result) {

            super.onFailure(result);
            DialogAndToast.showShortToast(activity, activity.getString(R.string.common_network_error));
        }
    };

    /**
     * Keeps its own feedItemList, separate from gridInfosList. getItem returns null and getItemId
     * returns 0, so listeners can rely only on positions.
     */
    class ImgGridAdapter extends BaseAdapter {

        LayoutInflater mLayoutInflater;
        int count = 0;

        public ImgGridAdapter(LayoutInflater layoutInflater) {

            this.mLayoutInflater = layoutInflater;
        }

        List<GalleryListInfo.GalleryList.GalleryListItem> feedItemList = new ArrayList<GalleryListInfo.GalleryList.GalleryListItem>();

        @Override
        public int getCount() {

            return feedItemList.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int postion, View converView, ViewGroup parent) {

            ViewHolder holder;
            ImageView imageView;
            // Cells are recycled through the ViewHolder stored as the view tag; a newly inflated
            // cell starts with the placeholder picture.
            if (converView == null) {
                // create view
                converView = mLayoutInflater.inflate(R.layout.payout_grid_item, null);
                holder = new ViewHolder();
                holder.img = (ImageView) converView.findViewById(R.id.payout_grid_image);
                holder.img.setImageResource(R.drawable.default_icon_300_150);
                converView.setTag(holder);
            } else {
                holder = (ViewHolder) converView.getTag();
            }
            imageView = holder.img;

            GalleryListInfo.GalleryList.GalleryListItem info = feedItemList.get(postion);
            String title = info.getHotelImgTitle() + "(" + postion + "/" + gridInfosList.size() + ")";
            String imgUrl = info.getHotelImg();
            imageView.setPadding(0, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Gallery.LayoutParams sized to the full screen, so every swipe moves one picture.
            imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
            try {
                // A null or empty address skips loading, and the cell keeps its current image,
                // which is the placeholder for a new cell.
                if (imgUrl != null && !imgUrl.equals("")) {
                    BitmapUtils bitmapUtils;
                    // A new BitmapUtils is made on every getView call; its display call loads the
                    // image asynchronously and reports the result to the callback.
                    bitmapUtils = new BitmapUtils(activity);
                    BitmapLoadCallBack bitmapLoadCallBack = new BitmapLoadCallBack() {

                        @Override
                        public void onLoadCompleted(View view, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {

                            ((ImageView) view).setImageBitmap(bitmap);
                        }

                        // A failed load puts the placeholder back, so a cell never stays blank.
                        @Override
                        public void onLoadFailed(View view, String url, Drawable drawable) {

                            ((ImageView) view).setImageResource(R.drawable.default_icon_300_150);
                        }
                    };
                    bitmapUtils.display(holder.img, imgUrl, bitmapLoadCallBack);
                }
            } catch (Exception e) {
                LogOutputUtils.e(activity.getClass().getSimpleName().toString() + ".getView()", e.toString());
            }
            return imageView;
        }

        /**
         * A null or empty list is ignored, but notifyDataSetChanged always runs, so an empty
         * server reply leaves the current pictures on screen.
         */
        public void updateList(List<GalleryListInfo.GalleryList.GalleryListItem> datas) {

            if (datas != null && datas.size() > 0) {
                feedItemList = datas;
            }
            notifyDataSetChanged();
        }
    }

    class ViewHolder {

        ImageView img;
    }
}
