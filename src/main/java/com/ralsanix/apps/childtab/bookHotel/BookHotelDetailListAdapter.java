/*
 * Adapter for the room rows on a hotel detail screen. updateList rebuilds its own list from the
 * given items field by field and notifies the list view. getView inflates a row or reuses it
 * through the ViewHolder tag, resets the cover image to a placeholder, then fills in the room
 * name, a cover image loaded by BitmapUtils, both prices, a booking button that depends on room
 * status and network, and facility icons. A tap on the booking button calls checkLoginToOrderParme
 * on the context with the row position, so the context must be a BookHotelDetailActivity. Any
 * exception while filling a row is logged, and the row is returned as far as it got.
 */
package com.ralsanix.apps.childtab.bookHotel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.ralsanix.app.model.bookHotel.BookHotelDetailInfo;
import com.ralsanix.common.utils.DisplayUtils;
import com.ralsanix.common.utils.LogOutputUtils;
import com.ralsanix.common.utils.NetworkUtils;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.List;

public class BookHotelDetailListAdapter extends BaseAdapter {
    /**
     * Must be an Activity for the constructor's cast and a BookHotelDetailActivity for the booking
     * click.
     */
    private Context context = null;
    private LayoutInflater mInflater = null;
    private List<BookHotelDetailInfo.HotelDetailRoomListItem> articleList = new ArrayList<BookHotelDetailInfo.HotelDetailRoomListItem>();
    private boolean isFling = false;
    BitmapUtils bitmapUtils;


    public BookHotelDetailListAdapter(Context context) {
        this.context = context;
        mInflater = ((Activity) context).getLayoutInflater();
        bitmapUtils = new BitmapUtils(context);
    }

    public void setFling(boolean isFing) {
        this.isFling = isFing;
    }

    /**
     * Caches the row's child views on the row's tag, so a reused row skips the findViewById
     * lookups.
     */
    public class ViewHolder {
        TextView title;
        ImageView coverImg;
        ImageView roomStatu;
        TextView memberPrice;
        TextView normalPrice;
        LinearLayout devicesLayout;
        TextView roomLef;
        FrameLayout bookFramelayout;
        TextView bookText;
    }

    @Override
    public int getCount() {
        return articleList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the room item, so callers of getItem get an Integer
        // index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // Inflated with no parent; the list view attaches the row itself.
            convertView = mInflater.inflate(R.layout.book_hotel_detail_list_activity_item, null);

            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.book_room_detail_list_item_title);
            holder.coverImg = (ImageView) convertView.findViewById(R.id.book_room_detail_list_item_image);
            holder.coverImg.setScaleType(ImageView.ScaleType.FIT_XY);

            holder.roomStatu = (ImageView) convertView.findViewById(R.id.book_room_detail_list_item_room_statu_img);
            holder.memberPrice = (TextView) convertView.findViewById(R.id.book_room_detail_list_item_mem_price);
            holder.normalPrice = (TextView) convertView.findViewById(R.id.book_room_detail_list_item_not_mem_price);
            holder.devicesLayout = (LinearLayout) convertView.findViewById(R.id.book_room_detail_list_item_devices);
            holder.roomLef = (TextView) convertView.findViewById(R.id.book_room_detail_list_item_room_count);

            holder.bookFramelayout = (FrameLayout) convertView.findViewById(R.id.book_room_detail_list_item_room_book_layout);
            holder.bookText = (TextView) convertView.findViewById(R.id.book_room_detail_list_item_room_book_text);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset on every call because a reused row still holds the last row's bitmap; when the URL
        // is empty or loading fails, the placeholder stays.
        holder.coverImg.setImageResource(R.drawable.default_item_45_45);

        // Positions outside the current list leave the row with only the placeholder image set.
        if (articleList != null && articleList.size() > 0 && position < articleList.size()) {

            try {
                BookHotelDetailInfo.HotelDetailRoomListItem itemInfor = articleList.get(position);

                holder.title.setText(itemInfor.getRoomName());

                String imgUrl = itemInfor.getRoomCoverImg();


                if (imgUrl != null && !"".equals(imgUrl)) {
                    // The callback puts the loaded bitmap, or the placeholder on failure, into the
                    // ImageView that BitmapUtils passes back as the container.
                    BitmapLoadCallBack bitmapLoadCallBack = new BitmapLoadCallBack() {
                        @Override
                        public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                            ((ImageView) container).setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(View container, String uri, Drawable drawable) {
                            ((ImageView) container).setImageResource(R.drawable.default_item_45_45);
                        }
                    };
                    bitmapUtils.display(holder.coverImg, imgUrl, bitmapLoadCallBack);
                }

                // The price values are joined with an empty string to become display text.
                holder.memberPrice.setText(itemInfor.getPriceForMember() + "");
                holder.normalPrice.setText(itemInfor.getPriceForNormal() + "");


                // With no network the booking frame is hidden, and the status icon and room-left
                // text are not changed in this call.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    holder.bookFramelayout.setVisibility(View.GONE);
                } else {
                    holder.bookFramelayout.setVisibility(View.VISIBLE);
                    // Status "2" shows the full icon and message, a gray label and a disabled
                    // background, and the frame is made not clickable.
                    if (itemInfor.getRoomStatus().equals("2")) {
                        holder.roomStatu.setImageResource(R.drawable.book_room_statu_2);
                        holder.roomLef.setText(context.getResources().getString(R.string.book_detail_statu_2));

                        holder.bookText.setTextColor(context.getResources().getColor(R.color.gray));
                        holder.bookText.setText(context.getResources().getString(R.string.book_book_full));
                        holder.bookFramelayout.setBackgroundResource(R.drawable.book_detail_book_null);
                        holder.bookFramelayout.setClickable(false);
                    } else {
                        holder.bookFramelayout.setClickable(true);
                        // The listener keeps the final position, so the detail activity gets the
                        // index of this row in articleList.
                        holder.bookFramelayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((BookHotelDetailActivity) context).checkLoginToOrderParme(true, position);
                            }
                        });
                        holder.bookText.setText(context.getResources().getString(R.string.book_book));
                        holder.bookFramelayout.setBackgroundResource(R.drawable.book_room_detail_book);
                        holder.bookText.setTextColor(context.getResources().getColor(R.color.white));
                        // Status "1" adds the rooms-left count after its label; any other status
                        // that is not "2" shows the plain available state.
                        if (itemInfor.getRoomStatus().equals("1")) {
                            holder.roomStatu.setImageResource(R.drawable.book_room_statu_1);
                            holder.roomLef.setText(context.getResources().getString(R.string.book_detail_statu_1) + " " + itemInfor.getRoomLeft());
                        } else {
                            holder.roomStatu.setImageResource(R.drawable.book_room_statu_0);
                            holder.roomLef.setText(context.getResources().getString(R.string.book_detail_statu_0));
                        }
                    }
                }


                // Cleared first because a reused row still holds the last row's facility icons.
                holder.devicesLayout.removeAllViews();
                // The facility string is a list of flags split on commas, one per position, where
                // any value other than "N" adds an icon. For example, "Y,N,Y" shows the icons for
                // positions 0 and 2.
                String[] indexs = itemInfor.getRoomFacilityList().split(",");

                for (int i = 0; i < indexs.length; i++) {
                    if (!indexs[i].equals("N")) {
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // A 2 dp gap to the right of each icon, converted to pixels for this
                        // screen's density.
                        layoutParams.rightMargin = DisplayUtils.convertDIP2PX(context, 2);
                        imageView.setLayoutParams(layoutParams);
                        // Icon images are set only for positions 0, 1 and 2.
                        switch (i) {
                            case 0:
                                imageView.setImageResource(R.drawable.book_room_detail_0);
                                break;
                            case 1:
                                imageView.setImageResource(R.drawable.book_room_detail_1);
                                break;
                            case 2:
                                imageView.setImageResource(R.drawable.book_room_detail_2);
                                break;
                        }
                        holder.devicesLayout.addView(imageView);
                    }
                }

            } catch (Exception e) {
                // An exception ends the filling of this row, and it is logged under the adapter's
                // class name.
                LogOutputUtils.e(BookHotelDetailListAdapter.class.getSimpleName().toString(), e.toString());
            }
        }


        return convertView;
    }


    public void updateList(List<BookHotelDetailInfo.HotelDetailRoomListItem> list) {
        // Cleared first, so a null or empty list leaves the adapter with no rows.
        articleList.clear();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each item is rebuilt with the same field values, so the adapter keeps its own
                // item objects rather than the caller's.
                BookHotelDetailInfo.HotelDetailRoomListItem item = new BookHotelDetailInfo.HotelDetailRoomListItem();
                item.setHotelId(list.get(i).getHotelId());
                item.setRoomId(list.get(i).getRoomId());
                item.setRoomName(list.get(i).getRoomName());
                item.setRoomCoverImg(list.get(i).getRoomCoverImg());
                item.setRoomIntroduce(list.get(i).getRoomIntroduce());
                item.setPriceForMember(list.get(i).getPriceForMember());
                item.setPriceForNormal(list.get(i).getPriceForNormal());
                item.setPriceForService(list.get(i).getPriceForService());
                item.setRoomStatus(list.get(i).getRoomStatus());
                item.setRoomLeft(list.get(i).getRoomLeft());
                item.setUpperLimit(list.get(i).getUpperLimit());
                item.setRoomFacilityListCount(list.get(i).getRoomFacilityListCount());
                item.setRoomFacilityList(list.get(i).getRoomFacilityList());

                articleList.add(item);
            }
        }

        // Redraws the list view from the rebuilt articleList.
        notifyDataSetChanged();
    }
}
