/*
 * Holds one page of hotel results parsed from JSON, and lets single hotel entries be cached as
 * rows in the local database. paseTab1Info passes a response string to Gson, which fills
 * RESPONSE_RESULT with a BookHotelList holding the items and the paging counts. Each
 * BookHotelListItemInfo is both a parsed entry and a table row. Its static helpers read, insert
 * and delete rows through the DbUtils from FrameworkDdUtil, matching on userId or hotelId. Every
 * helper catches its exceptions, logs them, and reports failure as null or false instead of
 * throwing.
 */
package com.ralsanix.app.model.bookHotel;

import android.content.Context;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.ralsanix.app.model.ResponseBaseInfo;
import com.ralsanix.common.db.FrameDbBaseInfo;
import com.ralsanix.common.db.FrameworkDdUtil;
import com.ralsanix.common.utils.LogOutputUtils;

import java.util.ArrayList;
import java.util.List;

public class BookHotelListInfo extends ResponseBaseInfo {

	/**
	 * Gson matches this field to the JSON key with exactly the same name, so renaming the field
	 * stops the result from being parsed unless the key changes too.
	 */
	BookHotelList RESPONSE_RESULT;

	public void setRESPONSE_RESULT(BookHotelList RESPONSE_RESULT) {
		this.RESPONSE_RESULT = RESPONSE_RESULT;
	}

	public BookHotelList getRESPONSE_RESULT() {
		return RESPONSE_RESULT;
	}

	public static class BookHotelList {

		/**
		 * Starts as an empty list, so when a response has no hotelList key callers still get a
		 * non-null list; setHotelList can replace it with null.
		 */
		private List<BookHotelListItemInfo> hotelList = new ArrayList<BookHotelListItemInfo>();
		/**
		 * These paging counts are copied from the response as they are; nothing here checks them
		 * against each other or against the list size.
		 */
		private int listTotalCount;
		private int totalPage;
		private int pageSize;

		public int getListTotalCount() {
			return listTotalCount;
		}

		public int getTotalPage() {
			return totalPage;
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setTotalPage(int totalPage) {
			this.totalPage = totalPage;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public List<BookHotelListItemInfo> getHotelList() {
			return hotelList;
		}

		public void setListTotalCount(int listTotalCount) {
			this.listTotalCount = listTotalCount;
		}

		public void setHotelList(List<BookHotelListItemInfo> hotelList) {
			this.hotelList = hotelList;
		}

		/**
		 * As a FrameDbBaseInfo subclass, the fields of one entry also map to columns of a local
		 * table, so the object Gson builds can be passed straight to the database helpers below.
		 */
		public static class BookHotelListItemInfo extends FrameDbBaseInfo
				implements Cloneable {

			String hotelId;
			String hotelName;
			String hotelAddress;
			String lowestPrice;
			String hotelCoverImg;
			String hotelCoverImgLoacl;
			String hotelFacilityList;
			String isFull;

			String hotelLongitudeForAndroid;
			String hotelLatitudeForAndroid;

			String userId;

			String myCheckIndate;
			/**
			 * Starts as an empty string, so a parsed or loaded entry that never had a distance set
			 * returns "" rather than null.
			 */
			String distance = "";

			public void setHotelCoverImgLoacl(String hotelCoverImgLoacl) {
				this.hotelCoverImgLoacl = hotelCoverImgLoacl;
			}

			public String getHotelCoverImgLoacl() {
				return hotelCoverImgLoacl;
			}

			public void setUserId(String userId) {
				this.userId = userId;
			}

			public String getUserId() {
				return userId;
			}

			public void setMyCheckIndate(String myCheckIndate) {
				this.myCheckIndate = myCheckIndate;
			}

			public String getMyCheckIndate() {
				return myCheckIndate;
			}

			public void setHotelLongitudeForAndroid(
					String hotelLongitudeForAndroid) {
				this.hotelLongitudeForAndroid = hotelLongitudeForAndroid;
			}

			public void setHotelLatitudeForAndroid(
					String hotelLatitudeForAndroid) {
				this.hotelLatitudeForAndroid = hotelLatitudeForAndroid;
			}

			public String getHotelLongitudeForAndroid() {
				return hotelLongitudeForAndroid;
			}

			public String getHotelLatitudeForAndroid() {
				return hotelLatitudeForAndroid;
			}

			public void setDistance(String distance) {
				this.distance = distance;
			}

			public String getDistance() {
				return distance;
			}

			public String getHotelId() {
				return hotelId;
			}

			public String getHotelName() {
				return hotelName;
			}

			public String getHotelAddress() {
				return hotelAddress;
			}

			public String getLowestPrice() {
				return lowestPrice;
			}

			public String getHotelCoverImg() {
				return hotelCoverImg;
			}

			public void setHotelId(String hotelId) {
				this.hotelId = hotelId;
			}

			public void setHotelName(String hotelName) {
				this.hotelName = hotelName;
			}

			public void setHotelAddress(String hotelAddress) {
				this.hotelAddress = hotelAddress;
			}

			public void setLowestPrice(String lowestPrice) {
				this.lowestPrice = lowestPrice;
			}

			public void setHotelCoverImg(String hotelCoverImg) {
				this.hotelCoverImg = hotelCoverImg;
			}

			public void setHotelFacilityList(String hotelFacilityList) {
				this.hotelFacilityList = hotelFacilityList;
			}

			public void setIsFull(String isFull) {
				this.isFull = isFull;
			}

			public String getIsFull() {
				return isFull;
			}

			public String getHotelFacilityList() {
				return hotelFacilityList;
			}

			/**
			 * Selects every cached row whose userId column equals userId. Any failure is logged
			 * and leaves the result null, including a null DbUtils, which throws inside the try.
			 * So callers must treat null as "nothing available" as well as "error".
			 */
			public static List<BookHotelListItemInfo> getBookHotelListItemInfoFromDbByUserId(
					Context context, String userId) {
				List<BookHotelListItemInfo> bookHotelListItemInfos = null;
				try {
					DbUtils dbUtils = FrameworkDdUtil.getDbUtils(context);
					bookHotelListItemInfos = dbUtils
							.findAll(Selector
									.from(BookHotelListItemInfo.class)
									.where(WhereBuilder.b(
											"userId",
											"=", userId)));
				} catch (Exception e) {
					LogOutputUtils.e(context.getClass().getSimpleName()
							.toString()
							+ ":getBookHotelDetailFromDb()", e.toString());
				}
				return bookHotelListItemInfos;
			}

			/**
			 * Uses findFirst, so it returns only one row even when several rows share the hotelId,
			 * and null when none match or the query fails.
			 */
			public static BookHotelListItemInfo getBookHotelListItemInfoFromDbByHotelId(
					Context context, String hotelId) {
				BookHotelListItemInfo bookHotelListItemInfos = null;
				try {
					DbUtils dbUtils = FrameworkDdUtil.getDbUtils(context);
					bookHotelListItemInfos = dbUtils
							.findFirst(Selector
									.from(BookHotelListItemInfo.class)
									.where(WhereBuilder.b(
											"hotelId",
											"=", hotelId)));
				} catch (Exception e) {
					LogOutputUtils.e(context.getClass().getSimpleName()
							.toString()
							+ ":getBookHotelDetailFromDb()", e.toString());
				}
				return bookHotelListItemInfos;
			}

			/**
			 * Returns true only after save completes without throwing. Nothing here checks for an
			 * existing row with the same hotelId, so saving the same hotel twice can leave
			 * duplicates, of which the hotelId lookup above returns only one.
			 */
			public static boolean insertBookHotelListItemInfo(Context context,
					BookHotelListItemInfo bookHotelListItemInfo) {
				boolean result = false;
				try {
					DbUtils dbUtils = FrameworkDdUtil.getDbUtils(context);
					dbUtils.save(bookHotelListItemInfo);
					result = true;
				} catch (Exception e) {
					LogOutputUtils.e(context.getClass().getSimpleName()
							.toString() + ":insertBookHoteldetail()",
							e.toString());
				}
				return result;
			}

			/**
			 * Returns false when FrameworkDdUtil gives no DbUtils or the delete throws. A true
			 * result only means the delete ran, even if no row had this userId.
			 */
			public static boolean delBookHotelListItemInfoByUserId(
					Context activity, String userId) {
				boolean result = false;
				DbUtils db = FrameworkDdUtil.getDbUtils(activity);
				if (db != null) {
					try {
						db.delete(BookHotelListItemInfo.class,
								WhereBuilder.b("userId",
										"=", userId));
						result = true;
					} catch (Exception e) {
						LogOutputUtils.e(activity.getClass().getSimpleName()
								.toString(), e.toString());
					}
				}
				return result;
			}

			/**
			 * Same contract as the userId delete, but removes every row whose hotelId column
			 * matches.
			 */
			public static boolean delBookHotelListItemInfoByHotelId(
					Context activity, String hotelId) {
				boolean result = false;
				DbUtils db = FrameworkDdUtil.getDbUtils(activity);
				if (db != null) {
					try {
						db.delete(BookHotelListItemInfo.class,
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

		}
	}

	/**
	 * Malformed JSON makes Gson throw; the error is logged and null is returned. Callers must
	 * check both this result and getRESPONSE_RESULT for null before reading the list.
	 */
	public static BookHotelListInfo paseTab1Info(String json) {
		BookHotelListInfo tab1Info = null;
		try {
			Gson gson = new Gson();
			tab1Info = gson.fromJson(json, BookHotelListInfo.class);
		} catch (Exception e) {
			LogOutputUtils
					.e(BookHotelListInfo.class.getSimpleName().toString(),
							e.toString());
		}
		return tab1Info;
	}
}
