/*
 * Parses a hotel image gallery response and caches the images in the local database. Gson fills
 * RESPONSE_RESULT with a GalleryList whose GalleryListItem entries double as table rows tagged
 * with a hotelId. Static helpers on the item class read all images of a hotel, insert one image,
 * or delete all images of a hotel, and they report failure as null or false rather than throwing.
 */
package com.ralsanix.app.model.bookHotel;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.ralsanix.app.model.ResponseBaseInfo;
import com.ralsanix.common.db.FrameDbBaseInfo;
import com.ralsanix.common.db.FrameworkDdUtil;
import com.ralsanix.common.utils.LogOutputUtils;

import java.util.List;

public class GalleryListInfo extends ResponseBaseInfo {

	GalleryList RESPONSE_RESULT;

	public void setRESPONSE_RESULT(GalleryList RESPONSE_RESULT) {
		this.RESPONSE_RESULT = RESPONSE_RESULT;
	}

	public GalleryList getRESPONSE_RESULT() {
		return RESPONSE_RESULT;
	}

	public static class GalleryList {
		int listTotalCount;
		/**
		 * Null when the response has no hotelImgList key; listTotalCount is copied separately and
		 * is not derived from this list.
		 */
		List<GalleryListItem> hotelImgList;

		public void setListTotalCount(int listTotalCount) {
			this.listTotalCount = listTotalCount;
		}

		public void setHotelImgList(List<GalleryListItem> hotelImgList) {
			this.hotelImgList = hotelImgList;
		}

		public int getListTotalCount() {
			return listTotalCount;
		}

		public List<GalleryListItem> getHotelImgList() {
			return hotelImgList;
		}

		/**
		 * One gallery image; as a FrameDbBaseInfo subclass its fields are also the columns of its
		 * cache table.
		 */
		public static class GalleryListItem extends FrameDbBaseInfo {
			String hotelId;
			String imgId;
			String hotelImg;
			String localPath;
			String hotelImgTitle;

			/**
			 * Selects rows whose hotelId column equals hotelId. On a DbException the stack trace
			 * is printed and null is returned, so null here can mean a failed query.
			 */
			public static List<GalleryListItem> getAllGalleryListItemByIdFromDb(
					Context context, String hotelId) {

				DbUtils dbUtils = FrameworkDdUtil.getDbUtils(context);
				List<GalleryListItem> list = null;
				try {
					list = dbUtils
							.findAll(Selector
									.from(GalleryListItem.class)
									.where(WhereBuilder.b(
											"hotelId",
											"=", hotelId)));
				} catch (DbException e) {
					e.printStackTrace();
				}
				return list;
			}

			/**
			 * Returns true only after save completes, and false when FrameworkDdUtil gives no
			 * DbUtils or the save throws. Nothing here checks whether the same image is already
			 * stored.
			 */
			public static boolean inserttoDb(Context context, GalleryListItem galleryListItem) {
			
				boolean result =false;
				DbUtils db = FrameworkDdUtil.getDbUtils(context);
				if (db != null) {
					try {
						db.save(galleryListItem);
						result=true;
					} catch (Exception e) {
						LogOutputUtils.e(context.getClass()
								.getSimpleName().toString(), e.toString());
					}
				}
				return result;
				
			}

			/**
			 * Deletes every image row for hotelId. True means the delete ran without error, even
			 * when no row matched.
			 */
			public static boolean delGalleryListItem(
					Context activity, String hotelId) {
				boolean result = false;
				DbUtils db = FrameworkDdUtil.getDbUtils(activity);
				if (db != null) {
					try {
						db.delete(GalleryListItem.class,
								WhereBuilder.b("hotelId",
										"=", hotelId));
						result = true;
					} catch (Exception e) {
						LogOutputUtils.e(activity.getClass().getSimpleName()
								.toString(), e.toString());
					}
				}
				return result;
			}

			public void setLocalPath(String localPath) {
				this.localPath = localPath;
			}

			public void setImgId(String imgId) {
				this.imgId = imgId;
			}

			public void setHotelImg(String hotelImg) {
				this.hotelImg = hotelImg;
			}



			public void setHotelImgTitle(String hotelImgTitle) {
				this.hotelImgTitle = hotelImgTitle;
			}

			public String getImgId() {
				return imgId;
			}

			public String getHotelImg() {
				return hotelImg;
			}



			public String getHotelImgTitle() {
				return hotelImgTitle;
			}

			public void setHotelId(String hotelId) {
				this.hotelId = hotelId;
			}

			public String getHotelId() {
				return hotelId;
			}

			public String getLocalPath() {
				return localPath;
			}

		}
	}

}
