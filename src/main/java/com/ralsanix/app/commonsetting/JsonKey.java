/*
 * Holds the key names used to read JSON data for the hotel list, hotel details, room list, traffic
 * and facilities, plus a shared id key. The fields are public static and not final, so any code
 * can reassign a key at runtime, and every later lookup through that field then uses the new text.
 */
package com.ralsanix.app.commonsetting;

public class JsonKey {
	
	/**
	 * Every member is static, so no instance is needed to use the keys.
	 */
	public JsonKey() {
	}
	
	public static String ID = "id";

	//***************************************** 各个子页面的列表data的key  **************************************

	//***************************************** 列表data的key : "酒店列表"  **************************************
	public static String bookRoomList_totalPage = "totalPage";
	public static String bookRoomList_totalCount = "totalCount";
	public static String bookRoomList_dataList = "dataList";
	
    public static String bookRoomList_item_title = "title";
    public static String bookRoomList_item_address = "address";
    public static String bookRoomList_item_img = "img";
    public static String bookRoomList_item_price = "price";
    public static String bookRoomList_item_location = "location";
    public static String bookRoomList_item_devList = "devList";

	//***************************************** 列表data的key : "酒店信息"  **************************************
	public static  String hotelName = "hotelName";           //酒店名称
	public static  String hotelCoverImg = "hotelCoverImg";        //封面图片
	/**
	 * Both the field name and its value read hotleImgNumber, and a lookup matches only data that
	 * uses exactly this text.
	 */
	public static  String hotleImgNumber = "hotleImgNumber";             //图片数量
	public static  String hotelLocation = "hotelLocation";          //酒店定位
	public static  String checkHereNumber = "checkHereNumber";           //check here 数量
	public static  String hotelAddress = "hotelAddress";
	/**
	 * The value is spelled hotelintroduce in lower case, unlike roomIntroduce, and string key
	 * matching is case-sensitive.
	 */
	public static  String hotelintroduce = "hotelintroduce";

	//***************************************** 列表data的key : "房间列表"  **************************************
	public static  String roomListTotalCount = "roomListTotalCount";

	public  static  String roomList = "roomList";

	/**
	 * Has the same text as RequestCode.Request_Param_roomId, but the two are separate fields, so
	 * reassigning one leaves the other unchanged.
	 */
	public static  String roomId   = "roomId";
	public static  String roomName = "roomName";
	public static  String roomCoverImg  = "roomCoverImg";
	public static  String roomImgNumber = "roomImgNumber";
	public static  String roomIntroduce = "roomIntroduce";
	public static  String priceForMember  = "priceForMember";
	public static  String priceForNormal  = "priceForNormal";
	public static  String priceForService = "priceForService";
	public static  String roomStatus = "roomStatus";
	public static  String roomLeft = "roomLeft";
	public static  String upperLimit = "upperLimit";
	/**
	 * The count and the list are two separate keys, and nothing here ties one to the other.
	 */
	public static  String roomFacilityListCount = "roomFacilityListCount";
	public  static  String roomFacilityList = "roomFacilityList";

	//***************************************** 列表data的key : "酒店交通"  **************************************
	public static  String hotelTraffic = "hotelTraffic";
	public static  String hotelTrafficAirport = "hotelTrafficAirport";
	public static  String hotelTrafficTrain = "hotelTrafficTrain";
	public static  String hotelTrafficBus = "hotelTrafficBus";
	public static  String hotelTrafficDock = "hotelTrafficDock";
	public static  String hotelTrafficSubway = "hotelTrafficSubway";

	//***************************************** 列表data的key : "酒店设施"  **************************************
	public static  String hotelFacilityListCount = "hotelFacilityListCount";
	public static  String hotelFacilityList = "hotelFacilityList";


}
