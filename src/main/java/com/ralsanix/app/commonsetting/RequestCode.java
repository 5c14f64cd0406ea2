/*
 * Collects the string codes that name each server request, the parameter names sent with them, and
 * some shared settings: the text encoding, a random length, the language codes and the language
 * currently in use. The request codes are grouped by feature in the hundreds digit: search 9xx,
 * login 8xx, booking 1xx, check-in 2xx, favourites 3xx, member card 5xx and the more menu 6xx.
 * Because the codes are strings, they must be compared with equals. Most members are final, but
 * the language codes and LanguageType are not, and LanguageCommon.setupLanguage writes
 * LanguageType when the stored language changes.
 */
package com.ralsanix.app.commonsetting;

public class RequestCode {

	/**
	 * Every member is static, so creating an instance is not needed.
	 */
	public RequestCode() {
		super();

	}

	// 搜索的城市请求码
	public static final String Request_Code_Search_List = "901";

	// 登录
	// 登录请求码
	public static final String Request_Code_Login_Login = "801";
	// 忘记密码1
	public static final String Request_Code_Login_Forget_First = "802";
	// 忘记密码2
	public static final String Request_Code_Login_Forget_Second = "804";
	// 忘记密码3
	public static final String Request_Code_Login_Forget_Third = "805";
	// 注册
	public static final String Request_Code_Login_Register = "803";

	// 在线预订
	// 在线预订_酒店列表
	public static final String Request_Code_BookHotelListInfo = "103";
	// 在线预订_酒店详细
	public static final String Request_Code_BookHotelDetailInfo = "104";

	// checkIn过程中点击，比如查看图片,页头从酒店详细图片切换
	public static final String Request_Code_BookHotelDetailGallery = "105";

	// 点击详细中的预定
	public static final String Request_Code_BookHotel_Confirm = "106";

	// 在线预订_CheckIn列表
	// 公用列表
	public static final String Request_Code_CheckIn_List = "201";
	// 点击列表某个图片，进入详细后带评论的图片
	public static final String Request_Code_CheckIn_Share = "202";

	// 收藏_添加
	public static final String Request_Code_Fav_Add = "301";
	// 收藏_酒店详细
	public static final String Request_Code_Fav_Detail = "302";
	// 收藏_列表
	public static final String Request_Code_Fav_List = "303";
	// 收藏_删除
	public static final String Request_Code_Fav_Del = "304";

	// 会员卡_详细
	public static final String Request_Code_MemberCard_Info = "501";

	// 更多
	// 展示用户信息
	public static final String Request_Code_Modify_User_Info = "602";
	// 修改用户密码
	public static final String Request_Code_Modify_User_Pwd = "603";
	/**
	 * The more-menu codes run from 602 to 608, and 601 is not declared here.
	 */
	public static final String Request_Code_My_Path = "604";
	// 重新安排行程
	public static final String Request_Code_My_Order = "605";
	/**
	 * Order cancellation uses 606, the number right after the order request code 605.
	 */
	public static final String Request_Code_My_Order_cancle = "606";

	/**
	 * The system notice request is 607, and its new-message count request is the separate code
	 * 608.
	 */
	public static final String Request_Code_Modify_System_Notify = "607";

	// 返回新系统消息数量
	public static final String Request_Code_Modify_System_Notify_Count = "608";

	// 在线预订酒店列表更新时间
	public static final String Request_Code_WholeHotelUpdateTime = "110";
	// 在线预订酒店所有信息
	public static final String Request_Code_WholeHotelInfo = "111";

	// /**************************************************************************************
	// 请求的参数列表
	// **************************************************************************************
	// 返回新系统消息数量
	public static final String Request_Param_NewSystemInfoCount = "lastTime";

	// 要登陆的用户名
	public static final String Request_Param_userName = "userName";
	// 要登陆的密码
	public static final String Request_Param_userPassword = "userPassword";
	/**
	 * This key is distinct from userPassword, newPassword and passwords, so each request must use
	 * the exact key text it is built with.
	 */
	public static final String Request_Param_password = "password";
	// 在线注册所用的邮箱
	public static final String Request_Param_email = "email";
	// 在线注册所用的手机
	public static final String Request_Param_shouji = "shouji";
	/**
	 * phone and shouji are separate keys with different text, so they are never interchangeable.
	 */
	public static final String Request_Param_phone = "phone";
	// 在线预订----------->按案例/酒店名搜索 的关键词
	public static final String Request_Param_search_keywords = "keywords";
	// 在线预订----------->按城市定位/地图 的关键词
	public static final String Request_Param_search_location = "location";
	// 在线预订----------->按城市定位/地图 的类型，区分开是地图Map，还是按城市定位
	public static final String Request_Param_search_allInMap = "allInMap";
	// 在线预订----------->按城市定位/地图 -》按城市定位
	public static final String Request_Param_search_allInMap_Location = "0";
	// 在线预订----------->按城市定位/地图 -》按地图
	public static final String Request_Param_search_allInMap_Whole = "1";
	// 在线预订酒店列表，按城市
	public static final String Request_Param_search_city = "city";
	// 默认需要返回多少条数据
	public static final int Request_Param_pageSize_value = 20;
	// 最大值
	public static final int Request_Param_max_pageSize_value = 1000;
	/**
	 * These are the paging parameter names, used with the default page size of 20 and the largest
	 * size of 1000 declared just above.
	 */
	public static final String Request_Param_pageSize = "pageSize";
	public static final String Request_Param_start = "start";

	// 用户忘记密码输入中文真实姓名
	public static final String Request_Param_realNameCs = "realNameCs";
	// 用户忘记密码输入英文真实姓名
	public static final String Request_Param_realNameEng = "realNameEng";
	// 用户忘记密码时输入的手机号或邮箱地址
	public static final String Request_Param_mailOrPhone = "mailOrPhone";
	// 酒店id- hotelid
	public static final String Request_Param_hotelId = "hotelId";
	// 修改的密码
	public static final String Request_Param_newPassword = "newPassword";

	// 收藏-收藏人id
	public static final String Request_Param_userId = "userId";
	// 修改密码用的旧密码
	public static final String Request_Param_oldPassword = "oldPassword";
	// 修改密码用的新密码
	public static final String Request_Param_passwords = "passwords";
	// 搜索我的安排行程用的名称或身份证
	public static final String Request_Param_userNameOrCardNumber = "userNameOrCardNumber";

	// 入住时间Calendar
	public static final String Request_Param_checkinDate = "checkinDate";
	// 离店时间calendar
	public static final String Request_Param_checkoutDate = "checkoutDate";
	// Check here 用户名
	public static final String Request_Param_checkHereUserName = "checkHereUserName";
	// checkHere userId
	public static final String Request_Param_checkHereUserID = "checkHereUserID";
	// checkHere 评论内容
	public static final String Request_Param_checkHereContent = "checkHereContent";
	// checkHere photo
	public static final String Request_Param_checkHereImg = "checkHereImg";

	// cit id
	public static final String Request_Param_cityId = "cityId";

	// 酒店列表-----------> 预定成功时校验码使用
	public static final String Request_Param_dealNumber = "dealNumber";
	// 酒店包德成功时入住人数------------> 用户名
	public static final String Request_Param_realName = "realName";
	// 酒店长住时入住人数--->用户性别
	public static final String Request_Param_sex = "sex";
	// 入住人数-------->会员数
	public static final String Request_Param_memberNumber = "memberNumber";
	// 入住人数--------->普通会员数
	public static final String Request_Param_normalNumber = "normalNumber";
	// 入住人数--------->可接待数量
	public static final String Request_Param_canJine = "canJine";
	// 入住人数--------->男生人数
	public static final String Request_Param_manNumber = "manNumber";
	// 入住人数--------->女生人数
	public static final String Request_Param_womanNumber = "womanNumber";
	// 常用地址的人再次差不到同一栏位---->再次取消时入住原因
	public static final String Request_Param_reason = "reason";

	// 常用地址的人再次差不到同一栏位---->再次取消时入住用户id
	public static final String Request_Param_collectUserId = "collectUserId";

	/**
	 * Same text as JsonKey.roomId, but the two are separate fields.
	 */
	public static final String Request_Param_roomId = "roomId";
	public static final String Request_Param_verifyCode = "verifyCode";
	/**
	 * reciveType has this spelling in both its name and its value, and the sent key is exactly
	 * this text.
	 */
	public static final String Request_Param_reciveType = "reciveType";
	
	public static final String api = "123456";


	// /**************************************************************************************
	// 请求的参数列表 结束
	// **************************************************************************************
	
	
	public static final String EnCode = "UTF-8";

	public static final int randomLength = 8;
	
	// 0:简体中文 ， 1:繁体中文， 2:英文 3:日文
	public static String ZH_Sim = "0";
	/**
	 * The language codes are the digit strings "0" to "3", which LanguageCommon.getLanguage
	 * compares with equals. They are not final, so reassigning one changes which stored value maps
	 * to which locale.
	 */
	public static String ZH_Com = "1";
	public static String EN = "2";
	public static String JAP = "3";

	/**
	 * Starts as simplified Chinese. LanguageCommon.setupLanguage sets it to the stored code string
	 * when the language changes, so it holds a code and not a Locale.
	 */
	public static String LanguageType = ZH_Sim;

}
