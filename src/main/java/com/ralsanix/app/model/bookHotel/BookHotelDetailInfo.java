/*
 * Maps a hotel-detail server response and caches it in a local xUtils database, with rooms,
 * traffic and gallery items in separate tables linked by hotelId. getBookHotelDetailInfoFromJson
 * parses the JSON and stamps the caller's hotelId onto the detail and its rooms;
 * insertBookHotelDetailInfo then replaces the stored detail and traffic rows by deleting before
 * saving. delBookHotelDetailInfo first reads stored rows to find and delete cached image files,
 * then deletes the rows themselves. Each database helper on the nested classes catches and logs
 * its own exceptions, reporting failure as false, null or an empty list.
 */
package com.ralsanix.app.model.bookHotel;

import android.content.Context;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.ralsanix.app.Utils.FileUtilsYha;
import com.ralsanix.app.model.ResponseBaseInfo;
import com.ralsanix.common.db.FrameDbBaseInfo;
import com.ralsanix.common.db.FrameworkDdUtil;
import com.ralsanix.common.utils.LogOutputUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店详情信息 <br>
 * 
 */
public class BookHotelDetailInfo extends ResponseBaseInfo {
	/**
	 * Filled from the RESPONSE_RESULT key when getBookHotelDetailInfoFromJson parses the response
	 * with Gson.
	 */
	BookHotelDetail RESPONSE_RESULT;

	public void setRESPONSE_RESULT(BookHotelDetail rESPONSE_RESULT) {
		RESPONSE_RESULT = rESPONSE_RESULT;
	}

	public BookHotelDetail getRESPONSE_RESULT() {
		return RESPONSE_RESULT;
	}

	/**
	 * Replaces the cached detail and traffic rows for one hotel: each is deleted by hotelId before
	 * being saved, so calling this twice for the same hotel leaves one row of each rather than
	 * duplicates. A null argument does nothing; the result is true in every case, since the return
	 * values of the delete and insert helpers are not checked. Rooms in roomList are not written
	 * here.
	 */
	public static boolean insertBookHotelDetailInfo(Context context,
			BookHotelDetail bookHotelDetail) {
		boolean isSuccess = true;
		if (bookHotelDetail != null) {
			// 插入bookHotelDetail
			BookHotelDetail.delBookHotelDetail(context,
					bookHotelDetail.getHotelId());
			BookHotelDetail.insertBookHoteldetail(context, bookHotelDetail);

			if (bookHotelDetail.getHotelTraffic() != null) {
				HotelTraffic hotelTraffic = bookHotelDetail.getHotelTraffic();
				// Copies the parent's id onto the traffic object so the delete below and
				// getHotelTrafficFromDB, which both select on hotelId, find it.
				hotelTraffic.setHotelId(bookHotelDetail.hotelId);
				HotelTraffic.delHotelTraffic(context,
						hotelTraffic.getHotelId());
				HotelTraffic.insertHotelTraffic(context, hotelTraffic);
			}
		}
		return isSuccess;
	}

	/**
	 * 删除酒店详细内容（包括该酒店关联的所有图片）
	 * @param context
	 * @param hotelId
	 */
	public static boolean delBookHotelDetailInfo(Context context,
			String hotelId) {
		boolean isSuccess = true;
		
		// 删除酒店缓存图片
		try {
			BookHotelDetail bookHotelDetail = BookHotelDetail
					.getBookHotelDetailFromDb(context, hotelId);
			// When no detail row exists, getBookHotelDetailFromDb returns null and this call
			// throws, which the empty catch absorbs.
			FileUtilsYha.delFile(bookHotelDetail.getHotelCoverImgLocal());
		} catch (Exception e) {
		}

		// 删除酒店画廊缓存图片
		try {
			List<GalleryListInfo.GalleryList.GalleryListItem> galleryListItemList = GalleryListInfo.GalleryList.GalleryListItem
					.getAllGalleryListItemByIdFromDb(context, hotelId);
			// The inner try lets the loop go on to the next image when one delete throws.
			for (GalleryListInfo.GalleryList.GalleryListItem gli : galleryListItemList) {
				try {
					FileUtilsYha.delFile(gli.getLocalPath());
				} catch (Exception e) {

				}
			}
		} catch (Exception e) {
		}

		// 删除酒店相关房间列表缓存Img
		try {
			List<HotelDetailRoomListItem> roomListItemList = HotelDetailRoomListItem
					.getAllHotelDetailRoomListIemFromDB(context, hotelId);
			for (HotelDetailRoomListItem hotelDetailRoomListItem : roomListItemList) {
				try {
					FileUtilsYha.delFile(hotelDetailRoomListItem.getRoomCoverImgLocalPath());
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}

		// 删除酒店列表项缓存图片
		try {
			// Only the list item's cover image is removed here; the list item's own row is left in
			// place.
			BookHotelListInfo.BookHotelList.BookHotelListItemInfo listItemInfo = BookHotelListInfo.BookHotelList.BookHotelListItemInfo
					.getBookHotelListItemInfoFromDbByHotelId(context,
							hotelId);
			FileUtilsYha.delFile(listItemInfo.getHotelCoverImgLoacl());
		} catch (Exception e) {
		}
		
		// 清除数据库数据
		try {
			// Row deletes come last, after every image path has been read; each table's delete is
			// wrapped separately so one failure leaves the others to run.
			BookHotelDetail.delBookHotelDetail(context, hotelId);
		} catch (Exception e) {
		}
		try {
			HotelDetailRoomListItem.delHotelDetailRoomListItemByHotelId(context, hotelId);
		} catch (Exception e) {
		}
		try {
			HotelTraffic.delHotelTraffic(context, hotelId);
		} catch (Exception e) {
		}
		try {
			GalleryListInfo.GalleryList.GalleryListItem.delGalleryListItem(context, hotelId);
		} catch (Exception e) {
		}
		return isSuccess;
	}

	/**
	 * Cached hotel detail row and also the Gson target for RESPONSE_RESULT; rows are found and
	 * deleted by hotelId, which the parser overwrites with the caller's value.
	 */
	public static class BookHotelDetail extends FrameDbBaseInfo {
		String hotelId;
		String hotelName;
		String hotelCoverImg;
		/**
		 * Deleted as a file by delBookHotelDetailInfo.
		 */
		String hotelCoverImgLocal; // 图片本地地址
		String hotleImgNumber;
		String checkHereNumber;
		String hotelAddress;
		String hotelintroduce;
		String roomListTotalCount;
		String hotelFacilityListCount;
		HotelTraffic hotelTraffic;
		/**
		 * Each item gets this hotel's id in getBookHotelDetailInfoFromJson; the list is not saved
		 * by insertBookHotelDetailInfo.
		 */
		List<HotelDetailRoomListItem> roomList;
		String hotelLongitudeForAndroid;
		String hotelLatitudeForAndroid;
		String hotelFacilityList;
		String roomKeepTime; // 房间可保留时间

		public String getRoomKeepTime() {
			return roomKeepTime;
		}

		public void setRoomKeepTime(String roomKeepTime) {
			this.roomKeepTime = roomKeepTime;
		}

		public void setHotelLongitudeForAndroid(
				String hotelLongitudeForAndroid) {
			this.hotelLongitudeForAndroid = hotelLongitudeForAndroid;
		}

		public void setHotelLatitudeForAndroid(String hotelLatitudeForAndroid) {
			this.hotelLatitudeForAndroid = hotelLatitudeForAndroid;
		}

		public String getHotelLongitudeForAndroid() {
			return hotelLongitudeForAndroid;
		}

		public String getHotelLatitudeForAndroid() {
			return hotelLatitudeForAndroid;
		}

		public String getHotelCoverImgLocal() {
			return hotelCoverImgLocal;
		}

		public void setHotelCoverImgLocal(String hotelCoverImgLocal) {
			this.hotelCoverImgLocal = hotelCoverImgLocal;
		}

		public void setRoomList(List<HotelDetailRoomListItem> roomList) {
			this.roomList = roomList;
		}

		public List<HotelDetailRoomListItem> getRoomList() {
			return roomList;
		}

		public void setHotelId(String hotelId) {
			this.hotelId = hotelId;
		}

		public void setHotelName(String hotelName) {
			this.hotelName = hotelName;
		}

		public void setHotelCoverImg(String hotelCoverImg) {
			this.hotelCoverImg = hotelCoverImg;
		}

		public void setHotleImgNumber(String hotleImgNumber) {
			this.hotleImgNumber = hotleImgNumber;
		}

		public void setCheckHereNumber(String checkHereNumber) {
			this.checkHereNumber = checkHereNumber;
		}

		public void setHotelAddress(String hotelAddress) {
			this.hotelAddress = hotelAddress;
		}

		public void setHotelintroduce(String hotelintroduce) {
			this.hotelintroduce = hotelintroduce;
		}

		public void setRoomListTotalCount(String roomListTotalCount) {
			this.roomListTotalCount = roomListTotalCount;
		}

		public void setHotelFacilityListCount(String hotelFacilityListCount) {
			this.hotelFacilityListCount = hotelFacilityListCount;
		}

		public void setHotelTraffic(HotelTraffic hotelTraffic) {
			this.hotelTraffic = hotelTraffic;
		}

		public String getHotelId() {
			return hotelId;
		}

		public String getHotelName() {
			return hotelName;
		}

		public String getHotelCoverImg() {
			return hotelCoverImg;
		}

		public String getHotleImgNumber() {
			return hotleImgNumber;
		}

		public String getCheckHereNumber() {
			return checkHereNumber;
		}

		public String getHotelAddress() {
			return hotelAddress;
		}

		public String getHotelintroduce() {
			return hotelintroduce;
		}

		public String getRoomListTotalCount() {
			return roomListTotalCount;
		}

		public String getHotelFacilityListCount() {
			return hotelFacilityListCount;
		}

		public HotelTraffic getHotelTraffic() {
			return hotelTraffic;
		}

		public void setHotelFacilityList(String hotelFacilityList) {
			this.hotelFacilityList = hotelFacilityList;
		}

		public String getHotelFacilityList() {
			return hotelFacilityList;
		}

		/**
		 * 获取酒店详情
		 */
		public static BookHotelDetail getBookHotelDetailInfoFromJson(
				Context activity, String jsonString, String hotelId) {
			BookHotelDetail bookHotelDetail = null;
			try {
				BookHotelDetailInfo bookHotelDetailInfo = new Gson().fromJson(
						jsonString, BookHotelDetailInfo.class);
				bookHotelDetail = bookHotelDetailInfo.getRESPONSE_RESULT();
				// Every later lookup and delete for this hotel selects on hotelId, so the caller's
				// id must be the one used afterwards to read and remove it.
				bookHotelDetail.setHotelId(hotelId);
				List<HotelDetailRoomListItem> hotelDetailRoomListItemList = bookHotelDetail
						.getRoomList();
				for (HotelDetailRoomListItem hotelDetailRoomListItem : hotelDetailRoomListItemList) {
					hotelDetailRoomListItem.setHotelId(hotelId);
				}
			} catch (Exception e) {
				LogOutputUtils.e(activity.getClass().getSimpleName()
						.toString(), e.toString());
			}
			return bookHotelDetail;
		}

		public static BookHotelDetail getBookHotelDetailFromDb(Context context,
				String hotelId) {
			BookHotelDetail bookHotelDetail = null;
			try {
				DbUtils dbUtils = FrameworkDdUtil.getDbUtils(context);
				// Yields the first row whose hotelId matches, or null when none does; errors are
				// logged and also give null.
				bookHotelDetail = dbUtils.findFirst(Selector.from(
						BookHotelDetail.class).where(
						WhereBuilder.b("hotelId", "=", hotelId)));
			} catch (Exception e) {
				LogOutputUtils.e(context.getClass().getSimpleName().toString()
						+ ":getBookHotelDetailFromDb()", e.toString());
			}
			return bookHotelDetail;
		}

		/**
		 * Private, so rows are saved only through insertBookHotelDetailInfo, which deletes the old
		 * row first. A null DbUtils throws inside the try and yields false like any save error.
		 */
		private static boolean insertBookHoteldetail(Context context,
				BookHotelDetail bookHotelDetail) {
			boolean isSuccess = false;
			try {
				DbUtils dbUtils = FrameworkDdUtil.getDbUtils(context);
				dbUtils.save(bookHotelDetail);
				isSuccess = true;
			} catch (Exception e) {
				LogOutputUtils.e(context.getClass().getSimpleName().toString()
						+ ":insertBookHoteldetail()", e.toString());
			}
			return isSuccess;
		}

		/**
		 * 删除数据库酒店详细信息
		 * 
		 * @param activity
		 * @param hotelId
		 */
		private static boolean delBookHotelDetail(Context activity,
				String hotelId) {
			boolean isSuccess = false;
			DbUtils db = FrameworkDdUtil.getDbUtils(activity);
			if (db != null) {
				try {
					db.delete(BookHotelDetail.class,
							WhereBuilder.b("hotelId", "=", hotelId));
					isSuccess = true;
				} catch (Exception e) {
					LogOutputUtils.e(activity.getClass().getSimpleName()
							.toString(), e.toString());
				}
			}
			return isSuccess;
		}
	}

	/**
	 * 酒店详情中的房间列表项 <br>
	 */
	public static class HotelDetailRoomListItem extends FrameDbBaseInfo {

		String hotelId;
		String roomId;
		String roomName;
		String roomCoverImg;
		String roomIntroduce;
		String priceForMember;
		String priceForNormal;
		String priceForService;
		String roomStatus;
		String roomLeft;
		String upperLimit;
		String roomFacilityListCount;
		String roomCoverImgLocalPath; // 本地路径
		String roomFacilityList; // 房间设施列表
		String roomChuangwei; // 房间床位信息

		public static List<HotelDetailRoomListItem> getAllHotelDetailRoomListIemFromDB(
				Context activity, String hotelId) {
			// Starts as an empty list so that, if the query throws, callers such as the
			// image-deleting loop get an empty list instead of null; on success findAll's result
			// replaces it.
			List<HotelDetailRoomListItem> hotelDetailRoomListItemList = new ArrayList<BookHotelDetailInfo.HotelDetailRoomListItem>();
			DbUtils db = FrameworkDdUtil.getDbUtils(activity);
			try {
				hotelDetailRoomListItemList = db.findAll(Selector.from(
						HotelDetailRoomListItem.class).where(
						WhereBuilder.b("hotelId", "=", hotelId)));
			} catch (Exception e) {
				LogOutputUtils.e(activity.getClass().getSimpleName().toString(), e.toString());
			}
			return hotelDetailRoomListItemList;
		}

		/**
		 * Saves one room without first removing an earlier row for the same room, unlike the
		 * replace pattern used for detail and traffic rows.
		 */
		public static boolean insertHotelDetailRoomListItem(Context activity,
				HotelDetailRoomListItem hotelDetailRoomListItem) {
			boolean isSuccess = false;
			DbUtils db = FrameworkDdUtil.getDbUtils(activity);
			if (db != null) {
				try {
					db.save(hotelDetailRoomListItem);
					isSuccess = true;
				} catch (Exception e) {
					LogOutputUtils.e(activity.getClass().getSimpleName()
							.toString(), e.toString());
				}
			}
			return isSuccess;
		}

		/**
		 * 通过酒店信息删除所有的房间列表
		 * 
		 * @param activity
		 * @param hotelId
		 */
		public static boolean delHotelDetailRoomListItemByHotelId(
				Context activity, String hotelId) {
			boolean isSuccess = false;
			DbUtils db = FrameworkDdUtil.getDbUtils(activity);
			if (db != null) {
				try {
					db.delete(HotelDetailRoomListItem.class,
							WhereBuilder.b("hotelId", "=", hotelId));
					isSuccess = true;
				} catch (Exception e) {
					LogOutputUtils.e(activity.getClass().getSimpleName()
							.toString(), e.toString());
				}
			}
			return isSuccess;
		}

		/**
		 * 通过房间号删除房间
		 * 
		 * @param activity
		 * @param roomId
		 */
		public static boolean delHotelDetailRoomListItemByRoomId(
				Context activity, String roomId) {
			boolean isSuccess = false;
			DbUtils db = FrameworkDdUtil.getDbUtils(activity);
			if (db != null) {
				try {
					db.delete(HotelDetailRoomListItem.class,
							WhereBuilder.b("roomId", "=", roomId));
					isSuccess = true;
				} catch (Exception e) {
					LogOutputUtils.e(activity.getClass().getSimpleName()
							.toString(), e.toString());
				}
			}
			return isSuccess;
		}

		public void setRoomCoverImgLocalPath(String roomCoverImgLocalPath) {
			this.roomCoverImgLocalPath = roomCoverImgLocalPath;
		}

		public String getRoomCoverImgLocalPath() {
			return roomCoverImgLocalPath;
		}

		public void setRoomFacilityList(String roomFacilityList) {
			this.roomFacilityList = roomFacilityList;
		}

		public String getRoomFacilityList() {
			return roomFacilityList;
		}

		public void setHotelId(String hotelId) {
			this.hotelId = hotelId;
		}

		public void setRoomId(String roomId) {
			this.roomId = roomId;
		}

		public void setRoomName(String roomName) {
			this.roomName = roomName;
		}

		public void setRoomCoverImg(String roomCoverImg) {
			this.roomCoverImg = roomCoverImg;
		}

		public void setRoomIntroduce(String roomIntroduce) {
			this.roomIntroduce = roomIntroduce;
		}

		public void setPriceForMember(String priceForMember) {
			this.priceForMember = priceForMember;
		}

		public void setPriceForNormal(String priceForNormal) {
			this.priceForNormal = priceForNormal;
		}

		public void setPriceForService(String priceForService) {
			this.priceForService = priceForService;
		}

		public void setRoomStatus(String roomStatus) {
			this.roomStatus = roomStatus;
		}

		public void setRoomLeft(String roomLeft) {
			this.roomLeft = roomLeft;
		}

		public void setUpperLimit(String upperLimit) {
			this.upperLimit = upperLimit;
		}

		public void setRoomFacilityListCount(String roomFacilityListCount) {
			this.roomFacilityListCount = roomFacilityListCount;
		}

		public String getHotelId() {
			return hotelId;
		}

		public String getRoomId() {
			return roomId;
		}

		public String getRoomName() {
			return roomName;
		}

		public String getRoomCoverImg() {
			return roomCoverImg;
		}

		public String getRoomIntroduce() {
			return roomIntroduce;
		}

		public String getPriceForMember() {
			return priceForMember;
		}

		public String getPriceForNormal() {
			return priceForNormal;
		}

		public String getPriceForService() {
			return priceForService;
		}

		public String getRoomStatus() {
			return roomStatus;
		}

		public String getRoomLeft() {
			return roomLeft;
		}

		public String getUpperLimit() {
			return upperLimit;
		}

		public String getRoomFacilityListCount() {
			return roomFacilityListCount;
		}

		public void setRoomChuangwei(String roomChuangwei) {
			this.roomChuangwei = roomChuangwei;
		}

		public String getRoomChuangwei() {
			return roomChuangwei;
		}

	}

	/**
	 * Traffic row for a hotel; insertBookHotelDetailInfo deletes by hotelId before saving, keeping
	 * one row per hotel when written through that path.
	 */
	public static class HotelTraffic extends FrameDbBaseInfo {
		String hotelId;
		String hotelTrafficAirport;
		String hotelTrafficTrain;
		String hotelTrafficBus;
		String hotelTrafficDock;
		String hotelTrafficSubway;

		public void setHotelId(String hotelId) {
			this.hotelId = hotelId;
		}

		public String getHotelId() {
			return hotelId;
		}

		/**
		 * Returns the first traffic row for the hotel, or null when none exists or the query
		 * throws.
		 */
		public static HotelTraffic getHotelTrafficFromDB(Context activity,
				String hotelId) {
			HotelTraffic hotelTraffic = null;
			DbUtils db = FrameworkDdUtil.getDbUtils(activity);
			try {
				hotelTraffic = db.findFirst(Selector.from(HotelTraffic.class)
						.where(WhereBuilder.b("hotelId", "=", hotelId)));
			} catch (Exception e) {
				LogOutputUtils.e(activity.getClass().getSimpleName()
						.toString(), e.toString());
			}
			return hotelTraffic;
		}

		/**
		 * 插入交通信息
		 * 
		 * @param activity
		 * @param hotelTraffic
		 */
		private static boolean insertHotelTraffic(Context activity,
				HotelTraffic hotelTraffic) {
			boolean isSuccess = false;
			DbUtils db = FrameworkDdUtil.getDbUtils(activity);
			if (db != null) {
				try {
					db.save(hotelTraffic);
					isSuccess = true;
				} catch (Exception e) {
					LogOutputUtils.e(activity.getClass().getSimpleName()
							.toString(), e.toString());
				}
			}
			return isSuccess;
		}

		/**
		 * 交通信息删除
		 * 
		 * @param activity
		 * @param hotelId
		 */
		private static boolean delHotelTraffic(Context activity, String hotelId) {
			boolean isSuccess = false;
			DbUtils db = FrameworkDdUtil.getDbUtils(activity);
			if (db != null) {
				try {
					db.delete(HotelTraffic.class,
							WhereBuilder.b("hotelId", "=", hotelId));
					isSuccess = true;
				} catch (Exception e) {
					LogOutputUtils.e(activity.getClass().getSimpleName()
							.toString(), e.toString());
				}
			}
			return isSuccess;
		}

		public String getHotelTrafficAirport() {
			return hotelTrafficAirport;
		}

		public String getHotelTrafficTrain() {
			return hotelTrafficTrain;
		}

		public String getHotelTrafficBus() {
			return hotelTrafficBus;
		}

		public String getHotelTrafficDock() {
			return hotelTrafficDock;
		}

		public String getHotelTrafficSubway() {
			return hotelTrafficSubway;
		}

		public void setHotelTrafficAirport(String hotelTrafficAirport) {
			this.hotelTrafficAirport = hotelTrafficAirport;
		}

		public void setHotelTrafficTrain(String hotelTrafficTrain) {
			this.hotelTrafficTrain = hotelTrafficTrain;
		}

		public void setHotelTrafficBus(String hotelTrafficBus) {
			this.hotelTrafficBus = hotelTrafficBus;
		}

		public void setHotelTrafficDock(String hotelTrafficDock) {
			this.hotelTrafficDock = hotelTrafficDock;
		}

		public void setHotelTrafficSubway(String hotelTrafficSubway) {
			this.hotelTrafficSubway = hotelTrafficSubway;
		}

	}
}
