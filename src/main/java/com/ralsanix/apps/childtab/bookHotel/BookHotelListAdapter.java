/*
 * Binds hotel search results to list rows: a cover image loaded by BitmapUtils, name, address,
 * lowest price, distance, a language-specific "full" badge, a delete button and a strip of
 * facility icons. The owning screen pushes data through updateList, which copies each item into
 * the adapter's own list and triggers notifyDataSetChanged. getView then reads that list, reusing
 * recycled rows through ViewHolder and resetting every per-row view so nothing from an earlier
 * hotel leaks in. Delete taps are checked for network access and then handed to the optional
 * DelListener with the hotel id.
 */
package com.ralsanix.apps.childtab.bookHotel;

import android.app.Activity;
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
import com.ralsanix.app.commonsetting.sammy.LanguageCommon;
import com.ralsanix.app.model.bookHotel.BookHotelDetailInfo;
import com.ralsanix.app.model.bookHotel.BookHotelListInfo;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.DisplayUtils;
import com.ralsanix.common.utils.LogOutputUtils;
import com.ralsanix.common.utils.NetworkUtils;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BookHotelListAdapter extends BaseAdapter {
	private Activity context = null;
	private LayoutInflater mInflater = null;
	/**
	 * The adapter owns this list; updateList clears and refills it with copies, so changes made
	 * later to the caller's items are not seen until updateList is called again.
	 */
	private List<BookHotelListInfo.BookHotelList.BookHotelListItemInfo> articleList = new ArrayList<BookHotelListInfo.BookHotelList.BookHotelListItemInfo>();
	private boolean isFling = false;
	BitmapUtils bitmapUtils;
	boolean isShowDel = false;
	boolean isFavAdapter = false;
	/**
	 * Applied only when a row is first inflated in getView, so changing it after rows exist
	 * affects only newly inflated rows, not recycled ones.
	 */
	int backgroundId = R.color.nocolor;
	public List<String> cloudListIds = new ArrayList<String>();
	DelListener delListener;

	public BookHotelListAdapter(Activity context) {
		super();
		init(context);
	}

	public BookHotelListAdapter(Activity context, DelListener delListener) {
		super();
		this.delListener = delListener;
		init(context);
	}

	public void setBackgroundId(int backgroundId) {
		this.backgroundId = backgroundId;
	}

	public int getBackgroundId() {
		return backgroundId;
	}

	public boolean isShowDel() {
		return isShowDel;
	}

	public void setShowDel(boolean isShowDel) {
		this.isShowDel = isShowDel;
	}

	public boolean isFavAdapter() {
		return isFavAdapter;
	}

	public void setFavAdapter(boolean isFavAdapter) {
		this.isFavAdapter = isFavAdapter;
	}

	/**
	 * Receives the hotel id of a row whose delete icon was tapped; it is called only when
	 * isShowDel is true and the network check passes.
	 */
	public static interface DelListener {
		public void delCLick(String id);
	}

	void init(Activity context) {
		this.context = context;
		mInflater = context.getLayoutInflater();
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
		}
	}

	public void setFling(boolean isFing) {
		this.isFling = isFing;
	}

	public int getCount() {
		return articleList.size();
	}

	/**
	 * Returns the position itself as an Integer, not the list entry; callers must index the list
	 * themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.book_hotel_list_activity_item, null);
			// Set only at inflation, so a recycled row keeps the background it was created with.
			convertView.setBackgroundResource(backgroundId);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.book_room_list_item_title);
			holder.distance = (TextView) convertView
					.findViewById(R.id.book_room_list_item_distance);
			holder.fullImage = (ImageView) convertView
					.findViewById(R.id.book_room_list_item_full);
			holder.image = (ImageView) convertView
					.findViewById(R.id.book_room_list_item_image);
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.cloudImg = (ImageView) convertView
					.findViewById(R.id.book_room_list_item_cloud);
			holder.address = (TextView) convertView
					.findViewById(R.id.book_room_list_item_address);
			holder.price = (TextView) convertView
					.findViewById(R.id.book_room_list_item_price);
			holder.devicesLayout = (LinearLayout) convertView
					.findViewById(R.id.book_room_list_item_devices_layout);
			holder.delImage = (ImageView) convertView
					.findViewById(R.id.book_room_list_item_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset to the placeholder on every bind so a recycled row never shows the previous
		// hotel's cover while the new one loads, or at all when the new item has no cover URL.
		holder.image.setImageResource(R.drawable.default_item_45_45);
		if (articleList != null && articleList.size() > 0) {
			int size = articleList.size();
			// Any exception while binding, for example a non-numeric facility index, ends binding
			// for this row silently; views set before the failure keep their new values and the
			// rest keep old ones.
			try {
				if (position < size) {
					final BookHotelListInfo.BookHotelList.BookHotelListItemInfo itemInfor = articleList
							.get(position);
					BookHotelDetailInfo.BookHotelDetail bookHotelDetail = BookHotelDetailInfo.BookHotelDetail
							.getBookHotelDetailFromDb(context,
									itemInfor.getHotelId());
					// cloudImg visibility is only touched for the favourites adapter; otherwise it
					// stays as the layout or a recycled row left it.
					if (isFavAdapter) {
						if (bookHotelDetail != null) {
							holder.cloudImg.setVisibility(View.VISIBLE);
						} else {
							holder.cloudImg.setVisibility(View.GONE);
						}
					}
					Locale local = LanguageCommon.getAppLanguage(context);
					// Locales are compared by reference, so a badge is chosen only when
					// getAppLanguage returns one of these constant instances; for any other locale
					// fullImage keeps its previous image.
					if (local == Locale.ENGLISH) {
						holder.fullImage
								.setImageResource(R.drawable.book_hotel_list_full_en);
					} else if (local == Locale.JAPANESE) {
						holder.fullImage
								.setImageResource(R.drawable.book_hotel_list_full_jp);
					} else if (local == Locale.SIMPLIFIED_CHINESE) {
						holder.fullImage
								.setImageResource(R.drawable.book_hotel_list_full_cn);
					} else if (local == Locale.TRADITIONAL_CHINESE) {
						holder.fullImage
								.setImageResource(R.drawable.book_hotel_list_full_big5);
					}

					// Only this exact literal hides the badge; any other value shows it, and a
					// null value throws and is caught below.
					if (itemInfor.getIsFull().equals("FLASE")) {
						holder.fullImage.setVisibility(View.GONE);
					} else {
						holder.fullImage.setVisibility(View.VISIBLE);
					}
					holder.title.setText(itemInfor.getHotelName());
					holder.address.setText(itemInfor.getHotelAddress());
					holder.price.setText(itemInfor.getLowestPrice());

					holder.distance.setText(itemInfor.getDistance());
					
					final String imgUrl = itemInfor.getHotelCoverImg();
					if (imgUrl != null && !"".equals(imgUrl)) {
						// The callback writes to the container view passed back by BitmapUtils,
						// which is holder.image; a failed load falls back to the same placeholder
						// set above.
						BitmapLoadCallBack bitmapLoadCallBack = new BitmapLoadCallBack() {
							@Override
							public void onLoadCompleted(final View container,
									String uri, Bitmap bitmap,
									BitmapDisplayConfig config,
									BitmapLoadFrom from) {
								((ImageView) container).setImageBitmap(bitmap);
							}

							@Override
							public void onLoadFailed(View container,
									String uri, Drawable drawable) {
								((ImageView) container)
										.setImageResource(R.drawable.default_item_45_45);
							}
						};
						bitmapUtils.display(holder.image, imgUrl,
								bitmapLoadCallBack);

						LogOutputUtils.e(BookHotelListAdapter.class
								.getSimpleName().toString(), imgUrl);
					}
					// Cleared first because a recycled row still holds the previous hotel's icons
					// and the loop below only adds.
					holder.devicesLayout.removeAllViews();
					if (isShowDel) {
						holder.delImage.setVisibility(View.VISIBLE);
						// itemInfor is captured per bind, so the listener set here always reports
						// the hotel currently shown in this row.
						holder.delImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!NetworkUtils.isNetworkAvailable(context)) {
									DialogAndToast
											.showShortToast(
													context,
													context.getString(R.string.common_network_error));
								} else {
									if (delListener != null) {
										delListener.delCLick(itemInfor
												.getHotelId());
									}
								}
							}
						});
					} else {
						holder.delImage.setVisibility(View.GONE);
						// A no-op listener replaces any listener left by an earlier bind of this
						// recycled row, so a hidden icon can't fire a stale delete.
						holder.delImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
					}
					// facility list is a comma separated list of icon indexes
					String[] indexs = itemInfor.getHotelFacilityList().split(
							",");
					// Each entry adds one icon, in order; for "3,0,12" three views are added with
					// images 3, 0 and 12. An index outside 0 to 24 still adds an ImageView with
					// margin but no image.
					for (int i = 0; i < indexs.length; i++) {
						int devIndex = Integer.parseInt(indexs[i]);
						ImageView imageView = new ImageView(context);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// Two dip converted to pixels for the current screen density gives the gap
						// between icons.
						lp.rightMargin = DisplayUtils.convertDIP2PX(context, 2);
						imageView.setLayoutParams(lp);

						switch (devIndex) {
						case 0:
							imageView
									.setImageResource(R.drawable.book_devices_new_0);
							break;
						case 1:
							imageView
									.setImageResource(R.drawable.book_devices_new_1);
							break;
						case 2:
							imageView
									.setImageResource(R.drawable.book_devices_new_2);
							break;
						case 3:
							imageView
									.setImageResource(R.drawable.book_devices_new_3);
							break;
						case 4:
							imageView
									.setImageResource(R.drawable.book_devices_new_4);
							break;
						case 5:
							imageView
									.setImageResource(R.drawable.book_devices_new_5);
							break;
						case 6:
							imageView
									.setImageResource(R.drawable.book_devices_new_6);
							break;
						case 7:
							imageView
									.setImageResource(R.drawable.book_devices_new_7);
							break;
						case 8:
							imageView
									.setImageResource(R.drawable.book_devices_new_8);
							break;
						case 9:
							imageView
									.setImageResource(R.drawable.book_devices_new_9);
							break;
						case 10:
							imageView
									.setImageResource(R.drawable.book_devices_new_10);
							break;
						case 11:
							imageView
									.setImageResource(R.drawable.book_devices_new_11);
							break;
						case 12:
							imageView
									.setImageResource(R.drawable.book_devices_new_12);
							break;
						case 13:
							imageView
									.setImageResource(R.drawable.book_devices_new_13);
							break;
						case 14:
							imageView
									.setImageResource(R.drawable.book_devices_new_14);
							break;
						case 15:
							imageView
									.setImageResource(R.drawable.book_devices_new_15);
							break;
						case 16:
							imageView
									.setImageResource(R.drawable.book_devices_new_16);
							break;
						case 17:
							imageView
									.setImageResource(R.drawable.book_devices_new_17);
							break;
						case 18:
							imageView
									.setImageResource(R.drawable.book_devices_new_18);
							break;
						case 19:
							imageView
									.setImageResource(R.drawable.book_devices_new_19);
							break;
						case 20:
							imageView
									.setImageResource(R.drawable.book_devices_new_20);
							break;
						case 21:
							imageView
									.setImageResource(R.drawable.book_devices_new_21);
							break;
						case 22:
							imageView
									.setImageResource(R.drawable.book_devices_new_22);
							break;
						case 23:
							imageView
									.setImageResource(R.drawable.book_devices_new_23);
							break;
						case 24:
							imageView
									.setImageResource(R.drawable.book_devices_new_24);
							break;
						default:
							break;
						}
						holder.devicesLayout.addView(imageView);
					}

				}
			} catch (Exception e) {
			}
		}
		return convertView;
	}

	public class ViewHolder {
		TextView title;
		TextView distance;
		ImageView image;
		ImageView cloudImg;
		ImageView fullImage;
		ImageView delImage;
		TextView address;
		TextView price;
		LinearLayout devicesLayout;

	}

	/**
	 * Builds fresh item objects field by field, so distances recomputed later on the caller's
	 * items appear only after another call here; a null or empty list leaves the adapter empty.
	 */
	public void updateList(
			List<BookHotelListInfo.BookHotelList.BookHotelListItemInfo> list) {
		articleList.clear();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				BookHotelListInfo.BookHotelList.BookHotelListItemInfo item = new BookHotelListInfo.BookHotelList.BookHotelListItemInfo();
				item.setHotelId(list.get(i).getHotelId());
				item.setIsFull(list.get(i).getIsFull());
				item.setHotelAddress(list.get(i).getHotelAddress());
				item.setHotelCoverImg(list.get(i).getHotelCoverImg());
				item.setHotelFacilityList(list.get(i).getHotelFacilityList());
				item.setHotelLongitudeForAndroid(list.get(i)
						.getHotelLongitudeForAndroid());
				item.setHotelLatitudeForAndroid(list.get(i)
						.getHotelLatitudeForAndroid());
				item.setHotelName(list.get(i).getHotelName());
				item.setLowestPrice(list.get(i).getLowestPrice());
				item.setDistance(list.get(i).getDistance());
				articleList.add(item);
			}
		}
		notifyDataSetChanged();
	}
}
