/*
 * Models a list of a user's bookings and caches the entries in the local SQLite database through
 * the xUtils DbUtils handle from FrameworkDdUtil. MyOrderInfo carries the response, whose MyOrder
 * holds a total count and a list of MyOrderItem records. Each MyOrderItem is one booking stored as
 * flat string fields, plus userId, imageId and isIndex. Its static helpers read, insert and delete
 * rows keyed on the userId column. Nothing enforces an order of calls, but reading or deleting by
 * user only reaches rows whose userId was set before insertMyOrderItem saved them.
 */
package com.ralsanix.app.model.userinfo;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.ralsanix.app.model.ResponseBaseInfo;
import com.ralsanix.common.db.FrameDbBaseInfo;
import com.ralsanix.common.db.FrameworkDdUtil;
import com.ralsanix.common.utils.LogOutputUtils;

import java.util.List;

/**
 * Response wrapper; RESPONSE_RESULT stays null until setRESPONSE_RESULT is called.
 */
public class MyOrderInfo extends ResponseBaseInfo {
    MyOrder RESPONSE_RESULT;

    public void setRESPONSE_RESULT(MyOrder RESPONSE_RESULT) {
        this.RESPONSE_RESULT = RESPONSE_RESULT;
    }

    public MyOrder getRESPONSE_RESULT() {
        return RESPONSE_RESULT;
    }

    /**
     * The count and the list are set independently, so listTotalCount need not equal
     * dealList.size().
     */
    public static class MyOrder {
        /**
         * Kept as a String, unlike the int count in SystemNotify, so callers must parse it before
         * doing arithmetic.
         */
        String listTotalCount;
        /**
         * May be null when never set; getDealList returns this same list reference, so changes
         * made through the returned list show up here.
         */
        List<MyOrderItem> dealList;



        public void setListTotalCount(String listTotalCount) {
            this.listTotalCount = listTotalCount;
        }

        public void setDealList(List<MyOrderItem> dealList) {
            this.dealList = dealList;
        }

        public String getListTotalCount() {
            return listTotalCount;
        }

        public List<MyOrderItem> getDealList() {
            return dealList;
        }
    }

    /**
     * One booking row; DbUtils maps its fields to table columns, so adding or renaming a field
     * changes what is stored and read back.
     */
    public static class MyOrderItem extends FrameDbBaseInfo implements Cloneable {
        /**
         * The key every static helper below filters on: an item saved with a different userId than
         * the one its owner later queries with is neither returned by getMyOrderItemFromDb nor
         * removed by delMyOrderItem.
         */
        String userId;
        int imageId;
        boolean isIndex;
        String dealNumber;
        String dealStatus;
        String hotelId;
        String hotelName;
        String hotelAddressName;
        String roomKeepTime;
        String roomName;
        String province;
        String city;
        String checkinDate;
        String checkoutDate;
        String myRealName;
        String myPhone;
        String myEmail;
        String totalPrice;
        String detailPrice;
        String priceForService;
        String returnPrice;
        String telephone;
        String number;
        String memberNumber;
        String normalNumber;
        String manNumber;
        String womanNumber;

        /**
         * Returns every cached item whose userId column equals the argument; for example, userId
         * "42" yields only the rows saved with userId "42". Any failure is logged under the
         * caller's class name and turns into a null result, so callers must handle null as well as
         * an empty list. This includes a null DbUtils handle, whose findAll call then throws.
         */
        public static List<MyOrderItem> getMyOrderItemFromDb(Context activity, String userId) {
            List<MyOrderItem> items = null;
            try {
                DbUtils dbUtils = FrameworkDdUtil.getDbUtils(activity);
                items = dbUtils.findAll(Selector.from(MyOrderItem.class).where(WhereBuilder.b("userId", "=", userId)));
            } catch (Exception e) {
                LogOutputUtils.e(activity.getClass().getSimpleName() + ":getMyOrderItemFromDb()", e.toString());
            }
            return items;
        }

        /**
         * Saves the item as a new row. It returns true only when save returns without throwing;
         * any exception is logged and yields false. The item's userId decides which user's later
         * lookup returns it.
         */
        public static boolean insertMyOrderItem(Context activity, MyOrderItem item) {
            boolean isSusece = false;
            try {
                DbUtils dbUtils = FrameworkDdUtil.getDbUtils(activity);
                dbUtils.save(item);
                isSusece = true;
            } catch (Exception e) {
                LogOutputUtils.e(activity.getClass().getSimpleName() + ":insertMyOrderItem()", e.toString());
            }
            return isSusece;
        }

        /**
         * Deletes every cached item for the given userId in one statement.
         */
        public static boolean delMyOrderItem(Context activity, String userId) {
            boolean isSusece = false;
            DbUtils dbUtils = FrameworkDdUtil.getDbUtils(activity);
            // Unlike the other helpers, a null handle is checked up front and returns false
            // without logging anything.
            if (dbUtils == null) {
                return isSusece;
            }
            try {
                dbUtils.delete(MyOrderItem.class, WhereBuilder.b("userId", "=", userId));
                isSusece = true;
            } catch (Exception ex) {
                // Logged under the class name alone, without the method name the other helpers
                // add; the method then returns false.
                LogOutputUtils.e(activity.getClass().getSimpleName(), ex.toString());
            }
            return isSusece;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public int getImageId() {
            return imageId;
        }

        public void setIndex(boolean index) {
            isIndex = index;
        }

        public boolean isIndex() {
            return isIndex;
        }

        public void setDealNumber(String dealNumber) {
            this.dealNumber = dealNumber;
        }

        public void setHotelId(String hotelId) {
            this.hotelId = hotelId;
        }

        public void setDealStatus(String dealStatus) {
            this.dealStatus = dealStatus;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public void setHotelAddressName(String hotelAddressName) {
            this.hotelAddressName = hotelAddressName;
        }

        public void setRoomKeepTime(String roomKeepTime) {
            this.roomKeepTime = roomKeepTime;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCheckinDate(String checkinDate) {
            this.checkinDate = checkinDate;
        }

        public void setCheckoutDate(String checkoutDate) {
            this.checkoutDate = checkoutDate;
        }

        public void setMyRealName(String myRealName) {
            this.myRealName = myRealName;
        }

        public void setMyPhone(String myPhone) {
            this.myPhone = myPhone;
        }

        public void setMyEmail(String myEmail) {
            this.myEmail = myEmail;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setDetailPrice(String detailPrice) {
            this.detailPrice = detailPrice;
        }

        public void setPriceForService(String priceForService) {
            this.priceForService = priceForService;
        }

        public void setReturnPrice(String returnPrice) {
            this.returnPrice = returnPrice;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setMemberNumber(String memberNumber) {
            this.memberNumber = memberNumber;
        }

        public void setNormalNumber(String normalNumber) {
            this.normalNumber = normalNumber;
        }

        public void setManNumber(String manNumber) {
            this.manNumber = manNumber;
        }

        public void setWomanNumber(String womanNumber) {
            this.womanNumber = womanNumber;
        }

        public String getDealNumber() {
            return dealNumber;
        }

        public String getHotelId() {
            return hotelId;
        }

        public String getDealStatus() {
            return dealStatus;
        }

        public String getHotelName() {
            return hotelName;
        }

        public String getHotelAddressName() {
            return hotelAddressName;
        }

        public String getRoomKeepTime() {
            return roomKeepTime;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCheckinDate() {
            return checkinDate;
        }

        public String getCheckoutDate() {
            return checkoutDate;
        }

        public String getMyRealName() {
            return myRealName;
        }

        public String getMyPhone() {
            return myPhone;
        }

        public String getMyEmail() {
            return myEmail;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getDetailPrice() {
            return detailPrice;
        }

        public String getPriceForService() {
            return priceForService;
        }

        public String getReturnPrice() {
            return returnPrice;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getNumber() {
            return number;
        }

        public String getMemberNumber() {
            return memberNumber;
        }

        public String getNormalNumber() {
            return normalNumber;
        }

        public String getManNumber() {
            return manNumber;
        }

        public String getWomanNumber() {
            return womanNumber;
        }

        /**
         * Returns a shallow field-by-field copy made by Object.clone. Every field declared here is
         * a String or a primitive, so the copy shares no mutable state through them with the
         * original.
         */
        @Override
        public Object clone() {
            Object obj = null;
            try {
                obj = super.clone();
            } catch (Exception ex) {
                // The class implements Cloneable, so this branch is reached only if super.clone
                // throws for some other reason; the method then returns null.
                LogOutputUtils.e("MyOrderItem.Clone()", ex.toString());
            }
            return obj;
        }
    }
}
