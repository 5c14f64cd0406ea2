/*
 * Renders check-in reviews as list rows showing a name, formatted time, text and an optional image
 * sized to the item's aspect ratio. The activity passes data through updateList, which copies
 * every item into the adapter's own list and notifies the view. getView reads only that copy and
 * reuses row views through a ViewHolder stored as the row tag. Images load through a single
 * BitmapUtils instance.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.ralsanix.app.model.bookHotel.CheckInHereListItemInfo;
import com.ralsanix.common.config.CommonSetting;
import com.ralsanix.common.utils.DisplayUtils;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckinHereListAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater mInflater = null;

	private List<CheckInHereListItemInfo.CheckInHereListItem> articleList = new ArrayList<CheckInHereListItemInfo.CheckInHereListItem>();
	
	private boolean isFling = false;
	/**
	 * Placeholder drawable. It is set on every bind, used as the loading image, and shown again
	 * when a load fails.
	 */
	int defalutId = R.drawable.default_icon_300_150;

	BitmapUtils bitmapUtils;
	/**
	 * ctx must be an Activity, because the inflater is taken from it through a cast.
	 */
	public CheckinHereListAdapter(Context ctx) {
		this.context = ctx;
		mInflater = ((Activity) ctx).getLayoutInflater();

		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
		}
	}

	public void setFling(boolean isFing) {
		isFling = isFing;
	}

	public int getCount() {
		return articleList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.check_in_here_list_item, null);
			holder = new ViewHolder();
			
			holder.name = (TextView) convertView.findViewById(R.id.book_detail_checkin_here_item_name);
            holder.date  = (TextView) convertView.findViewById(R.id.book_detail_checkin_here_item_date);
			holder.image = (ImageView)convertView.findViewById(R.id.book_detail_checkin_here_item_img);
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

			holder.content = (TextView)convertView.findViewById(R.id.book_detail_checkin_here_item_content);
            holder.topLine = (ImageView)convertView.findViewById(R.id.book_detail_checkin_here_item_topline);

            convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resetting the image before binding keeps a recycled row from showing the previous row's
		// picture while the new one loads.
		holder.image.setImageResource(defalutId);
		
		// Out-of-range positions return the row without binding any data to it.
		if (articleList == null || articleList.size() <= 0
				|| position >= articleList.size()) {
			return convertView;
		}
		
		try {
            CheckInHereListItemInfo.CheckInHereListItem itemInfor = articleList.get(position);
            // Only the first row has no top divider; every other row draws a line above itself.
            if(position == 0) {
                holder.topLine.setImageResource(R.color.nocolor);
            } else {
                holder.topLine.setImageResource(R.drawable.ruisframework_shape_line);
            }
            holder.name.setText(itemInfor.getCheckHereUserName());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The stored time counts seconds, and Date expects milliseconds, so "1000" becomes
            // 1000000 ms. A non-numeric value throws, and the catch below logs it, leaving the
            // name set and the rest of the row unbound.
            long date = Long.parseLong(itemInfor.getCheckHereTime()) * 1000;
            Date tempDate = new Date(date);
            holder.date.setText(sdf.format(tempDate));
            holder.content.setText(itemInfor.getCheckHereContent());

            String imgUrl = itemInfor.getCheckHereImg();
            if (imgUrl != null && !"".equals(imgUrl)) {
                holder.image.setVisibility(View.VISIBLE);
                bitmapUtils.configDefaultLoadingImage(defalutId);
                BitmapLoadCallBack bitmapLoadCallBack = new BitmapLoadCallBack() {

                    @Override
                    public void onLoadCompleted(View container, String url,
                                                Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                        ((ImageView) container).setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(View container, String url,
                                             Drawable drawable) {
                        ((ImageView) container).setImageResource(defalutId);
                    }
                };

                // The height is scaled so the image keeps its aspect ratio at full screen width.
                // For example, a screen width of 1080 with a 600 by 400 image gives 1080 * 400 /
                // 600 = 720 px. If either dimension is 0, a fixed 150 dp height is used.
                if (itemInfor.getImgWeith() != 0 && itemInfor.getImgHeight() != 0) {
                    float screenWidth = CommonSetting.screenWidth;
                    float imgWidth = itemInfor.getImgWeith();
                    float imgHeight = itemInfor.getImgHeight();
                    float screenHeight = screenWidth * imgHeight / imgWidth;
                    holder.image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) screenHeight));
                } else {
                    holder.image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.convertDIP2PX(context, 150)));
                }

                // The callback puts the loaded bitmap into the row's image view, or the
                // placeholder if loading fails.
                bitmapUtils.display(holder.image, imgUrl, bitmapLoadCallBack);

                LogOutputUtils.e(CheckinHereListAdapter.class.getSimpleName().toString(),imgUrl);

            } else {
                holder.image.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            LogOutputUtils
                    .e(CheckinHereListAdapter.class.getSimpleName() + ".getView()", e.toString());
        }
		
		return convertView;
	}

	/**
	 * Rebuilds the adapter's data from field-by-field copies of the given items. The caller can
	 * therefore clear or replace its list without changing what is shown until the next call. Null
	 * or empty input leaves the adapter empty. The view is notified in every case.
	 */
	public void updateList(List<CheckInHereListItemInfo.CheckInHereListItem> list) {
		articleList.clear();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); ++i) {
                CheckInHereListItemInfo.CheckInHereListItem item = new CheckInHereListItemInfo.CheckInHereListItem();
                item.setCheckHereContent(list.get(i).getCheckHereContent());
                item.setCheckHereId(list.get(i).getCheckHereId());
                item.setCheckHereImg(list.get(i).getCheckHereImg());
                item.setCheckHereTime(list.get(i).getCheckHereTime());
                item.setCheckHereUserName(list.get(i).getCheckHereUserName());
                item.setImgHeight(list.get(i).getImgHeight());
                item.setImgWeith(list.get(i).getImgWeith());
				articleList.add(item);
			}
		}
		notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView content;
        TextView name;
        TextView date;
        ImageView image;
        ImageView topLine;
	}
}
