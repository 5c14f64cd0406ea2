/*
 * Shows one hotel's details and room list, lets the user pick stay dates, opens pop-up panels for
 * the introduction, facilities, traffic and a single room, marks the hotel as a favourite and
 * leads on to ordering a room. onCreate takes the shared date list and the hotel id from
 * CommonApplication. firstLoadListData then does one of two things: offline, it reads a cached
 * copy from the local database; online, it posts a request whose reply runs through
 * yhaHttpHandler, setRefreshHandlerSuccess, pareJsonAndUpdateView and updateView, which fill the
 * views and the room adapter. The parsed detail, date list, night count, hotel name and chosen
 * room sit in public static fields, so they outlive the activity. onResume runs setDateText before
 * it clears isFirstLoad, so only date changes after the first resume trigger a reload.
 */
package com.ralsanix.apps.childtab.bookHotel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.resource.MResource;
import com.ralsanix.app.Utils.YhaHttpHandler;
import com.ralsanix.app.application.CommonApplication;
import com.ralsanix.app.commonsetting.AppsEnv;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.bookHotel.AddFavHotelInfo;
import com.ralsanix.app.model.bookHotel.BookHotelDetailInfo;
import com.ralsanix.app.model.bookHotel.BookHotelListInfo;
import com.ralsanix.app.model.bookHotel.DelFavHotelInfo;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.apps.childtab.login.LoginActivity;
import com.ralsanix.apps.childtab.maps.HotelMapsActivity_MapView;
import com.ralsanix.common.config.CommonSetting;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.ui.refresh.BaseRefreshActivity;
import com.ralsanix.common.utils.DisplayUtils;
import com.ralsanix.common.utils.LogOutputUtils;
import com.ralsanix.common.utils.NetworkUtils;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pull-to-refresh base class supplies the list, the adapter slot and the load hooks overridden
 * below. Pulling in both directions is switched off in onCreate.
 */
public class BookHotelDetailActivity extends BaseRefreshActivity{
	
	@ViewInject(R.id.loadingprogress)ProgressBar progressBar;
	
	/**
	 * Stays true until the first onResume finishes. The first setDateText therefore records the
	 * date pair without sending a second request.
	 */
	public boolean isFirstLoad = true;
  
	@ViewInject(R.id.book_detail_banner)LinearLayout bannerLayout;
	/**
	 * Set once the traffic panel's tab listeners are wired. trafficView is inflated only once, so
	 * that wiring carries over to every later opening of the panel.
	 */
	public boolean isClickTraffic = false;
	
	/**
	 * Panel views inflated once in setRootContentView. setBannerView swaps them in and out of
	 * bannerLayout, one at a time.
	 */
	View introduceView;
	View devicesView;
	View trafficView;
	/**
	 * Close button and background of the panel currently installed. setBannerView reassigns both
	 * from each panel it puts into bannerLayout.
	 */
	ImageView cancleIV;
	FrameLayout bannerBg;
	
	/**
	 * Shared by the close button and the background of every panel. Closing removes the panel from
	 * bannerLayout as well as hiding it.
	 */
	View.OnClickListener cancleClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			hideBanner();
		}
	};

	//----------------
	
	@ViewInject(R.id.common_center_title_text)TextView title;
	@ViewInject(R.id.common_right_layouts)LinearLayout rightLayout;
	@ViewInject(R.id.common_right_imageview)ImageView rightImage;
	

	@OnClick(R.id.common_left_layout)public void backLayoutCLick(View v){
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		// Reports RESULT_OK to the caller only when the hotel is not a favourite at the moment of
		// leaving. A favourite hotel goes back with the default result.
		if(!isStatusFav){
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}
	/**
	 * Rooms of the current hotel. updateView replaces this list with the parsed one, and row taps
	 * and the book button index into it by list position.
	 */
	List<BookHotelDetailInfo.HotelDetailRoomListItem> roomListItemList = new ArrayList<BookHotelDetailInfo.HotelDetailRoomListItem>();
	
	/**
	 * Replaced in onCreate by the id of the hotel chosen in the list. It is sent with every detail
	 * and favourite request and compared against the ids in the favourite list.
	 */
	String hotelId = "0";
	
	@OnClick(R.id.common_right_layouts)public void rightClick(View view){
		// isSelRoom is cleared first, so that if a login is needed, onActivityResult reloads the
		// favourite state instead of opening an order.
		if(!NetworkUtils.isNetworkAvailable(this)){
			DialogAndToast.showShortToast(this, getString(R.string.common_network_error));
		}else{
			isSelRoom = false;
			getFavStatus();
		}
	}
	
	@ViewInject(R.id.book_detail_hotel_name_text)TextView nameText;
	@ViewInject(R.id.book_detail_date_layout)LinearLayout calendLayout;
	
	
	@ViewInject(R.id.book_detail_date_text)TextView dateTextView;
	/**
	 * Check-in and check-out times last seen by setDateText. A reload happens only when one of
	 * them differs from the newly selected dates.
	 */
	public long oldInTime = 0;
	public long oldOutTime = 0;
	


	
	@ViewInject(R.id.book_detail_checkin_text)TextView checkInText;
	@ViewInject(R.id.book_detail_address_text)TextView addressText;
	
	
	@ViewInject(R.id.book_detail_img)ImageView img;
	@ViewInject(R.id.book_detail_img_text)TextView imgCount;
	
	
	/**
	 * Facility codes parsed by updateView from the hotel's comma-separated facility string.
	 * DevicesAdapter uses them as keys into its icon and label maps.
	 */
	List<Integer> devicesList = new ArrayList<Integer>();
	
	BookHotelDetailListAdapter bookHotelDetailListAdapter;
	
	ListView roomListView;
	
	View roomDetailView;
	
	/**
	 * Static, so the detail, dates, night count and name stay reachable after this activity is
	 * gone. Once onCreate runs, selDates is the same list object as CommonApplication.selDates, so
	 * changing one changes the other.
	 */
	public static BookHotelDetailInfo.BookHotelDetail bookHotelDetail;
	public static List<Calendar> selDates = new ArrayList<Calendar>();
	public static int countDay = 0;
	public static String hotelName = "";

	/**
	 * 
	 * 
	 *  初始化數據
	 *
	 */
	@Override
	public void initView() {
		// Injects the annotated views and reads the logged-in user, which may be null. It also
		// sizes the favourite icon to a 45 dp square and hides the date row when there is no
		// network, since picking dates only matters for an online request.
		super.initView();
		ViewUtils.inject(this);
		yhaUser = UserInfo.User.getUser(activity);
		title.setText(getResources().getString(R.string.book_detail_title));
		rightImage.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.convertDIP2PX(activity, 45), DisplayUtils.convertDIP2PX(activity, 45)));
		rightImage.setVisibility(View.VISIBLE);
		rightLayout.setVisibility(View.VISIBLE);
		if(!NetworkUtils.isNetworkAvailable(this)){
			calendLayout.setVisibility(View.GONE);
		}else{
			calendLayout.setVisibility(View.VISIBLE);
		}
	}
	
	UserInfo.User yhaUser ;
	
	/**
	 * 
	 * 
	 *  檢查酒店是否有加為收藏
	 *
	 */
	void favFirstLoad(){
		// Without a user, only the icon is drawn from the current state. With a user, the whole
		// favourite list is fetched and favFirstLoadHandler searches it for this hotel. The
		// request is built inside a try block, so a failure there is only logged.
		if(yhaUser != null){
			HttpUtils localHttpUtils = new HttpUtils();
			RequestBaseInfo  requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_Fav_List,RequestCode.LanguageType);
			try {
				requestBaseInfo.addBodyParameter("collectUserId", yhaUser.getUserId());
				localHttpUtils.send(HttpRequest.HttpMethod.POST, "https://www.booking-service.example/app/api.php", requestBaseInfo,
						new FrameworkAjaxCallback(favFirstLoadHandler));
			} catch (Exception e) {
				LogOutputUtils.e(TAG + ".firstLoadListData()", e.toString());
			}
		}else{
			setFavImg();
		}
	}
	
	/**
	 * Decides the favourite state by scanning the user's favourite list. On failure it keeps the
	 * previous state and only redraws the icon.
	 */
	public YhaHttpHandler favFirstLoadHandler = new YhaHttpHandler() {
		
		@Override
		public void onSuccess(String content) {
			// Reset first, so a reply that no longer lists the hotel clears the old state. For
			// example, hotelId "12" checked against list ids "3" and "12" becomes true on the
			// second item, and the loop stops there.
			isStatusFav = false;
			BookHotelListInfo bookRoomListInfo = BookHotelListInfo.paseTab1Info(content);
			if(bookRoomListInfo != null && bookRoomListInfo.getRESPONSE_RESULT().getHotelList() != null && bookRoomListInfo.getRESPONSE_RESULT().getHotelList().size() != 0){
				for(int i = 0 ; i < bookRoomListInfo.getRESPONSE_RESULT().getHotelList().size();i++){
					BookHotelListInfo.BookHotelList.BookHotelListItemInfo itemInfo = bookRoomListInfo.getRESPONSE_RESULT().getHotelList().get(i);
					if(itemInfo.getHotelId().equals(hotelId)){
						isStatusFav = true;
						break;
					}
				}
			}
			setFavImg();
		}
		
		@Override
		public void onFailure(String content) {
			setFavImg();
		}

	};
	
	/**
	 * Sends either a delete or an add request, depending on isStatusFav. The handler of each reply
	 * updates the state and the icon. Without a logged-in user, it opens the login screen instead.
	 */
	void getFavStatus(){
		if(yhaUser != null){//判断是添加收藏还是取消收藏
			if(isStatusFav){//取消，如果已经有被收藏，则删除该收藏
				HttpUtils localHttpUtils = new HttpUtils();
				RequestBaseInfo  requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_Fav_Del,RequestCode.LanguageType);
				requestBaseInfo.addBodyParameter("hotelId", hotelId);
				requestBaseInfo.addBodyParameter("collectUserId", yhaUser.getUserId());
				localHttpUtils.send(HttpRequest.HttpMethod.POST, "https://www.booking-service.example/app/api.php", requestBaseInfo,
						new FrameworkAjaxCallback(delHandler));
			}else{//添加收藏
				HttpUtils localHttpUtils = new HttpUtils();
				RequestBaseInfo  requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_Fav_Add,RequestCode.LanguageType);
				requestBaseInfo.addBodyParameter("hotelId", hotelId);
				requestBaseInfo.addBodyParameter("collectUserId", yhaUser.getUserId());
				localHttpUtils.send(HttpRequest.HttpMethod.POST, "https://www.booking-service.example/app/api.php", requestBaseInfo,
						new FrameworkAjaxCallback(addFavHandler));
			}
		}else{//如果用户未登录，则先提示用户登录，然后可以进行添加收藏或者取消收藏操作
			// Request code 2 brings control back to onActivityResult. There the user is read again
			// and, because isSelRoom is false on this path, the favourite state is reloaded.
			Intent intent = new Intent(this,LoginActivity.class);
			intent.putExtra(AppsEnv.WhichToLogin, AppsEnv.WhichToLogin_HotelDetailActivity);
			startActivityForResult(intent, 2);
		}
	}
	
	/**
	 * Whether the hotel is currently a favourite, as last reported by the server. It drives the
	 * icon, the choice between add and delete, and the result returned on back.
	 */
	boolean isStatusFav = false;
	
	YhaHttpHandler addFavHandler = new YhaHttpHandler(){
		@Override
		public void onSuccess(String content) {
			AddFavHotelInfo addFavHotelInfo = new Gson().fromJson(content, AddFavHotelInfo.class);
			AddFavHotelInfo.CollectStatus collectStatus = addFavHotelInfo.getRESPONSE_RESULT();
			// The reply's status string is parsed as an integer and compared with AppsEnv.Success.
			// Only a match marks the hotel as a favourite; any other value keeps the old state and
			// shows a failure toast.
			if(Integer.parseInt(collectStatus.getCollectStatus()) == AppsEnv.Success){//添加收藏成功
				isStatusFav = true;
				DialogAndToast.showLongToast(activity, getString(R.string.user_center_fav_add_sucess));
			}else{
				DialogAndToast.showLongToast(activity, getString(R.string.user_center_fav_add_faild));
			}
			setFavImg();
		}

		@Override
		public void onFailure(String content) {
			// A failed request leaves the state unchanged, so the icon is simply redrawn as it
			// was.
			setFavImg();
			DialogAndToast.showLongToast(activity, getString(R.string.user_center_fav_add_faild));
		}
	};
	
	YhaHttpHandler delHandler = new YhaHttpHandler() {

		@Override
		public void onSuccess(String content) {
			DelFavHotelInfo delFavHotelInfo = new Gson().fromJson(content, DelFavHotelInfo.class);
			DelFavHotelInfo.DeleteStatus deleteStatus = delFavHotelInfo.getRESPONSE_RESULT();
			// Same rule as adding: only a status equal to AppsEnv.Success clears the favourite
			// state.
			if(Integer.parseInt(deleteStatus.getDeleteStatus()) == AppsEnv.Success){
				isStatusFav = false;
				DialogAndToast.showLongToast(activity, getString(R.string.user_center_fav_del_sucess));
			}else{
				DialogAndToast.showLongToast(activity, getString(R.string.user_center_fav_del_faild));
			}
			setFavImg();
		}

		@Override
		public void onFailure(String content) {
			setFavImg();
			DialogAndToast.showLongToast(activity, getString(R.string.user_center_fav_del_faild));
		}

	};
	
	void setFavImg(){
		// The icon mirrors isStatusFav only, so every path that changes the state calls this
		// afterwards.
		if(isStatusFav){
			rightImage.setImageResource(R.drawable.book_detail_faved);
		}else{
			rightImage.setImageResource(R.drawable.book_detail_fav);
		}
	}
	
	void setDateText(){
		
		try{
			// Index of the last selected date. If the first and last dates have the same time,
			// which includes a list of one date, the list is reset to today and tomorrow. The
			// reset clears the shared list in place. An empty list makes get(-1) throw, and the
			// catch only logs it.
			int length = selDates.size() - 1;
			if(selDates.get(length).getTimeInMillis() - selDates.get(0).getTimeInMillis() == 0){
				selDates.clear();
				Calendar today = Calendar.getInstance();
				selDates.add(today);
				Calendar tomorrow = Calendar.getInstance();
				tomorrow.add(Calendar.DAY_OF_YEAR, 1);
				selDates.add(tomorrow);
			}
			length = selDates.size() - 1;
			long mis = selDates.get(length).getTimeInMillis() - selDates.get(0).getTimeInMillis();
			int inYear = selDates.get(0).get(Calendar.YEAR);
			// Calendar.MONTH counts from zero, so one is added for display; a MONTH value of 0
			// prints as 1.
			int inMonth = selDates.get(0).get(Calendar.MONTH) + 1;
			int inDay = selDates.get(0).get(Calendar.DAY_OF_MONTH);
			int outYear = selDates.get(length).get(Calendar.YEAR);
			int outMonth = selDates.get(length).get(Calendar.MONTH) + 1;
			int outDay = selDates.get(length).get(Calendar.DAY_OF_MONTH);
			// Nights are counted by rounding the span in milliseconds to whole days, e.g. 172800000 /
			// 86400000 = 2, so a day of 23 or 25 hours at a daylight-saving change still counts.
			long days = Math.round(mis/(24*60*60*1000d));
			countDay = (int)days;
			String date = ""+inYear+"/"+inMonth + "/" + inDay+" ~ "+outYear + "/"+outMonth + "/" + outDay+ "  ("+countDay + getResources().getString(R.string.book_night)+")";
			dateTextView.setText(date);
			// A zero span skips the reload. Otherwise it reloads only when the date pair differs
			// from the stored one and the first resume is over. The stored pair is updated even on
			// that first resume, so returning later with the same dates does not reload.
			if(mis != 0){
				if(!(oldInTime == selDates.get(0).getTimeInMillis() && oldOutTime == selDates.get(length).getTimeInMillis())){
					oldInTime = selDates.get(0).getTimeInMillis();
					oldOutTime = selDates.get(length).getTimeInMillis();
					if(!isFirstLoad)
						firstLoadListData();
				}
			}
		}catch(Exception e){
			LogOutputUtils.e(TAG, e.toString());
		}
	}
	
	/**
	 * 
	 * 
	 *  跳轉到圖片預覽功能
	 *
	 */
	@OnClick(R.id.book_detail_img)public void gallery(View view){
		startActivity(new Intent(activity,GalleryActivity.class));
	}
	
	@OnClick(R.id.book_detail_checkin_layout)public void checkInLayoutClick(View view){
		// The check-in list and the map both need the network; offline, only a toast is shown. The
		// check-in list receives the hotel id as the HotelId extra.
		if(!NetworkUtils.isNetworkAvailable(this)){
			DialogAndToast.showShortToast(this, getString(R.string.common_network_error));
		}else{
			Intent intent = new Intent(activity,CheckInHereListActivity.class);
			intent.putExtra("HotelId", hotelId);
			activity.startActivity(intent);
		}
	}

	@OnClick(R.id.book_detail_address_layout)public void addressClick(View view){
		if(!NetworkUtils.isNetworkAvailable(this)){
			DialogAndToast.showShortToast(this, getString(R.string.common_network_error));
		}else{
			// The map screen receives only a type tag, not the hotel id.
			Intent intent = new Intent(activity,HotelMapsActivity_MapView.class);
			intent.putExtra("MapsType", "MapsTypeHotelDetail");
			activity.startActivity(intent);
		}
	}
	
	@OnClick(R.id.book_detail_date_layout)public void dateLayoutClick(View view){
		// No result is requested here. On return, onResume runs setDateText, which reloads only if
		// the selected date pair has changed.
		Intent intent = new Intent(this,BookHotelCalenderActivity.class);
		intent.putExtra("WhichToCalendar","WhichToCalendar_HotelDetialToCalendar");
		startActivity(intent);
	}
	
	@OnClick(R.id.book_detail_introduce_layout)public void introductClick(View view){
		// The introduction text is filled only when a detail has been loaded. Otherwise the panel
		// opens with whatever text it held before.
		setBannerView(introduceView);
		TextView introduceText = (TextView) introduceView.findViewById(R.id.book_detial_banner_introduce_text);
		if(bookHotelDetail != null)
			introduceText.setText(bookHotelDetail.getHotelintroduce());
		showBanner();
	}
	
	@OnClick(R.id.book_detail_devices_layout)public void devicesClick(View view){
		setBannerView(devicesView);
		// A new adapter is built each time the panel opens. It stays empty when the hotel's
		// facility string is empty; otherwise it shows the codes updateView parsed.
		DevicesAdapter adapter = new DevicesAdapter();
		GridView gridView = (GridView) devicesView.findViewById(R.id.book_detial_banner_devices_gridView);
		gridView.setAdapter(adapter);
		if(bookHotelDetail != null && !TextUtils.isEmpty(bookHotelDetail.getHotelFacilityList()))
			adapter.updateList(devicesList);
		showBanner();
	}
	
	@OnClick(R.id.book_detail_traffic_layout)public void trafficClick(View view){
		setBannerView(trafficView);
		// The tabs are wired only the first time. Later openings keep whichever tab was last
		// selected, along with its text.
		if(!isClickTraffic){
			final TextView airportView = (TextView) trafficView.findViewById(R.id.book_detial_banner_traffic_airport_text);
			 final TextView trainView = (TextView) trafficView.findViewById(R.id.book_detial_banner_traffic_train_text);
			 final TextView stationView = (TextView) trafficView.findViewById(R.id.book_detial_banner_traffic_station_text);
			 final TextView dockView = (TextView) trafficView.findViewById(R.id.book_detial_banner_traffic_dock_text);
			 final TextView subwayView = (TextView) trafficView.findViewById(R.id.book_detial_banner_traffic_subway_text);
			final TextView trafficText = (TextView) trafficView.findViewById(R.id.book_detial_banner_traffic_text);
			LinearLayout trafficMapLayout = (LinearLayout) trafficView.findViewById(R.id.book_detail_banner_traffic_map_layout);
			trafficMapLayout.setOnClickListener(mapClick);
			 // On first opening, the airport tab starts highlighted and its text is shown.
			 airportView.setBackgroundResource(R.color.textgreen);
			if(bookHotelDetail != null && bookHotelDetail.getHotelTraffic() != null)
				trafficText.setText(bookHotelDetail.getHotelTraffic().getHotelTrafficAirport());
			// One listener serves all five tabs. Each if block turns its tab green when it is the
			// one tapped and white otherwise, so exactly one tab ends up green. The text area then
			// shows that tab's text; the station tab shows the bus text.
			View.OnClickListener textClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try{
						if(arg0.getId() == R.id.book_detial_banner_traffic_airport_text){
							airportView.setBackgroundResource(R.color.textgreen);
							if(bookHotelDetail != null && bookHotelDetail.getHotelTraffic() != null)
								trafficText.setText(bookHotelDetail.getHotelTraffic().getHotelTrafficAirport());
						}else{
							airportView.setBackgroundResource(R.color.white);
						}
						if(arg0.getId() == R.id.book_detial_banner_traffic_train_text){
							trainView.setBackgroundResource(R.color.textgreen);
							if(bookHotelDetail != null && bookHotelDetail.getHotelTraffic() != null)
								trafficText.setText(bookHotelDetail.getHotelTraffic().getHotelTrafficTrain());
						}else{
							trainView.setBackgroundResource(R.color.white);
						}
						if(arg0.getId() == R.id.book_detial_banner_traffic_station_text){
							stationView.setBackgroundResource(R.color.textgreen);
							if(bookHotelDetail != null && bookHotelDetail.getHotelTraffic() != null)
								trafficText.setText(bookHotelDetail.getHotelTraffic().getHotelTrafficBus());
						}else{
							stationView.setBackgroundResource(R.color.white);
						}
						if(arg0.getId() == R.id.book_detial_banner_traffic_dock_text){
							dockView.setBackgroundResource(R.color.textgreen);
							if(bookHotelDetail != null && bookHotelDetail.getHotelTraffic() != null)
								trafficText.setText(bookHotelDetail.getHotelTraffic().getHotelTrafficDock());
						}else{
							dockView.setBackgroundResource(R.color.white);
						}
						if(arg0.getId() == R.id.book_detial_banner_traffic_subway_text){
							subwayView.setBackgroundResource(R.color.textgreen);
							if(bookHotelDetail != null && bookHotelDetail.getHotelTraffic() != null)
								trafficText.setText(bookHotelDetail.getHotelTraffic().getHotelTrafficSubway());
						}else{
							subwayView.setBackgroundResource(R.color.white);
						}
					}catch(Exception e){
						LogOutputUtils.e(TAG, e.toString());
					}
				}
			};
			airportView.setOnClickListener(textClickListener);
			trainView.setOnClickListener(textClickListener);
			stationView.setOnClickListener(textClickListener);
			dockView.setOnClickListener(textClickListener);
			subwayView.setOnClickListener(textClickListener);
			isClickTraffic = true;
		}
		showBanner();
	}
	
	/**
	 * Tapping the map row inside the traffic panel behaves exactly like tapping the address row,
	 * including the network check.
	 */
	View.OnClickListener mapClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			addressClick(view);
		}
	} ;
	
	void setBannerView(View view){
		// bannerLayout holds only one panel at a time, so the previous one is removed first. Each
		// panel is looked up for its own close button and background, which both get cancleClick.
		bannerLayout.removeAllViews();
		bannerLayout.addView(view);
		cancleIV = (ImageView) view.findViewById(R.id.book_detial_banner_x);
		bannerBg = (FrameLayout) view.findViewById(R.id.book_detial_banner_bg);
		cancleIV.setOnClickListener(cancleClick);
		bannerBg.setOnClickListener(cancleClick);
	}
	
	
	public static boolean isSubmit = false;
	//--------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The date list is settled before super.onCreate runs, so index 0 and index 1 can be read
		// from then on.
		setToUpPull(false);
		setToDownPull(false);
		// When the shared list holds fewer than two dates, it is replaced by today and tomorrow so
		// that indexes 0 and 1 can be read later.
		if(CommonApplication.selDates == null || CommonApplication.selDates.size() < 2){
			CommonApplication.selDates = new ArrayList<Calendar>();
			Calendar today = Calendar.getInstance();
			CommonApplication.selDates.add(today);
			Calendar tomorrow = Calendar.getInstance();
			tomorrow.add(Calendar.DAY_OF_YEAR, 1);
			CommonApplication.selDates.add(tomorrow);
		}
		selDates = CommonApplication.selDates;
		// Requires CommonApplication.selBookHotelListItemInfo to be set before this activity is
		// created.
		hotelId = CommonApplication.selBookHotelListItemInfo.getHotelId();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View setRootContentView() {
		// The four panel layouts are inflated once here and kept in fields, so the text and
		// listeners set on them persist between openings.
		View view = View.inflate(this, R.layout.book_hotel_detail_activity, null);
		introduceView = getLayoutInflater().inflate(R.layout.book_detail_banner_introduce, null);
		devicesView = getLayoutInflater().inflate(R.layout.book_detail_banner_devices, null);
		trafficView = getLayoutInflater().inflate(R.layout.book_detail_banner_traffic, null);
		roomDetailView = getLayoutInflater().inflate(R.layout.book_detail_banner_room, null);
		View introduceViewLayout = introduceView.findViewById(R.id.book_introduce_layout);
		View devicesViewLayout = devicesView.findViewById(R.id.book_devices_layout);
		View trafficViewLayout = trafficView.findViewById(R.id.book_traffic_layout);
		View roomDetailViewLayout = roomDetailView.findViewById(R.id.book_detial_layout);
		// The content layout of each of the four panels gets a listener that only logs, which
		// makes those layouts consume taps themselves.
		View.OnClickListener nullClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LogOutputUtils.e("s", "");
			}
		};
		introduceViewLayout.setOnClickListener(nullClickListener);
		devicesViewLayout.setOnClickListener(nullClickListener);
		trafficViewLayout.setOnClickListener(nullClickListener);
		roomDetailViewLayout.setOnClickListener(nullClickListener);
		return view;
	}

	@Override
	protected AbsListView setAbsListView() {
		// The list id is looked up by name at run time through MResource, not through R.
		roomListView = (ListView) findViewById(MResource.getIdByName(getApplication(),
				"id", "framework_pulltorefresh_listview"));
		return roomListView;
	}

	@Override
	protected BaseAdapter getBaseAdapter() {
		// A reference is kept so updateView can push the room list into this same adapter.
		bookHotelDetailListAdapter = new BookHotelDetailListAdapter(this);
		return bookHotelDetailListAdapter;
	}
	
	public static BookHotelDetailInfo.HotelDetailRoomListItem selRoomListItem = null;
	/**
	 * Position of the room chosen for ordering; it stays -1 until a room's book button is pressed.
	 * isSelRoom tells onActivityResult whether a login was for an order or for the favourite.
	 */
	int selPosition = -1;
	boolean isSelRoom = false;

	@Override
	protected void OnListItemClick(AdapterView<?> l,View v, final int position, long id) {
		// Opens the room panel for the tapped row and fills it from roomListItemList at that
		// position. Any exception while filling is logged, and the panel stays open with what it
		// held.
		super.OnListItemClick(l, v, position, id);
		setBannerView(roomDetailView);
		showBanner();
		try{
			TextView nameText = (TextView) roomDetailView.findViewById(R.id.book_hotel_detail_banner_room_name);
			final TextView memberPriceText = (TextView) roomDetailView.findViewById(R.id.book_hotel_detail_banner_room_member_price);
			final TextView notMemberPriceText = (TextView) roomDetailView.findViewById(R.id.book_hotel_detail_banner_room_not_member_price);
			TextView roomIntroduceText = (TextView) roomDetailView.findViewById(R.id.book_hotel_detail_banner_room_text);
			final TextView bookText = (TextView) roomDetailView.findViewById(R.id.book_hotel_detail_banner_room_book_text);
			final TextView roomLeft = (TextView) roomDetailView.findViewById(R.id.book_hotel_detail_banner_room_count);
			final FrameLayout bookrRoomLayout = (FrameLayout) roomDetailView.findViewById(R.id.book_hotel_detail_banner_room_book_layout);
			final ImageView roomImg = (ImageView) roomDetailView.findViewById(R.id.book_hotel_detail_banner_room_image);
			final ImageView roomStatu = (ImageView) roomDetailView.findViewById(R.id.book_hotel_detail_banner_room_statu);
			LinearLayout roomDevices = (LinearLayout) roomDetailView.findViewById(R.id.book_hotel_detail_banner_room_devicess);
			BookHotelDetailInfo.HotelDetailRoomListItem item = roomListItemList.get(position);
			roomImg.setScaleType(ImageView.ScaleType.FIT_XY);
			String imgUrl = item.getRoomCoverImg();
			if(imgUrl != null && !"".equals(imgUrl)){
				// A bitmap already in the memory cache is shown at once; otherwise BitmapUtils
				// loads the image into the view.
				Bitmap bitmap = new BitmapUtils(activity).getBitmapFromMemCache(imgUrl, new BitmapDisplayConfig());
				if(bitmap != null)
					roomImg.setImageBitmap(bitmap);
				else
					new BitmapUtils(activity).display(roomImg, imgUrl);
			}
			nameText.setText(item.getRoomName());
			
			memberPriceText.setText(""+item.getPriceForMember());
			notMemberPriceText.setText(""+item.getPriceForNormal());
			roomIntroduceText.setText(item.getRoomIntroduce());
			// Offline, the book button is hidden.
			if(!NetworkUtils.isNetworkAvailable(this)){
				bookrRoomLayout.setVisibility(View.GONE);
			}else{
				bookrRoomLayout.setVisibility(View.VISIBLE);
			}
			
			// Status "2" makes the room unbookable: grey text and a button that cannot be clicked.
			// Every other status gets a book listener. "1" also shows the number of rooms left,
			// and "0" shows its own label. Any other value leaves the status icon and text from
			// the last room shown in this reused panel.
			if(item.getRoomStatus().equals("2")){
				bookText.setText(getResources().getString(R.string.book_detail_book_null));
				bookText.setTextColor(getResources().getColor(R.color.gray));
				bookrRoomLayout.setBackgroundResource(R.drawable.book_detail_book_null);
				roomStatu.setImageResource(R.drawable.book_room_statu_2);
				roomLeft.setText(getResources().getString(R.string.book_detail_statu_2));
				bookrRoomLayout.setClickable(false);
			}else{
				bookrRoomLayout.setClickable(true);
				bookrRoomLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						checkLoginToOrderParme(true,position);
					}
				});
				bookText.setText(getResources().getString(R.string.book_detail_book));
				bookText.setTextColor(getResources().getColor(R.color.white));
				bookrRoomLayout.setBackgroundResource(R.drawable.book_room_detail_book);
				if(item.getRoomStatus().equals("1")){
					roomStatu.setImageResource(R.drawable.book_room_statu_1);
					roomLeft.setText(getResources().getString(R.string.book_detail_statu_1) +" " + item.getRoomLeft());
				}else if(item.getRoomStatus().equals("0")){
					roomStatu.setImageResource(R.drawable.book_room_statu_0);
					roomLeft.setText(getResources().getString(R.string.book_detail_statu_0));
				}
			}
			// The panel is reused, so facility icons from the previous room are removed first.
			roomDevices.removeAllViews();
			try{
				// The room facility string is comma-separated, and each entry's position decides
				// its icon. For example, "Y,N,Y" shows items 0 and 2 and skips the "N". Positions
				// after 2 match no case and add a blank image and text.
				String[] indexs = item.getRoomFacilityList().split(",");
				for(int i = 0 ; i < indexs.length;i++){
					if(indexs[i].equals("N")){//如果没有，则跳过
						continue;
					}
					ImageView imageView = new ImageView(activity);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.rightMargin = DisplayUtils.convertDIP2PX(activity, 2);
					imageView.setLayoutParams(layoutParams);
					TextView devicesText = new TextView(activity);
					devicesText.setTextSize(10);
					layoutParams.rightMargin = DisplayUtils.convertDIP2PX(activity, 6);
					devicesText.setTextColor(getResources().getColor(R.color.gray));
					devicesText.setLayoutParams(layoutParams);
					switch(i){
					case 0:
						imageView.setImageResource(R.drawable.book_room_detail_0);
						devicesText.setText(R.string.book_room_detail_0);
						break;
					case 1:
						imageView.setImageResource(R.drawable.book_room_detail_1);
						devicesText.setText(R.string.book_room_detail_1);
						break;
					case 2:
						imageView.setImageResource(R.drawable.book_room_detail_2);
						devicesText.setText(R.string.book_room_detail_2);
						break;
					}
					roomDevices.addView(imageView);
					roomDevices.addView(devicesText);
				}
			}catch(Exception e){
				LogOutputUtils.e(TAG , e.toString());
			}
		}catch(Exception e){
			LogOutputUtils.e(TAG, e.toString());
		}
	}

	void checkLoginToOrderParme(boolean selRoom,int index){
		// Offline, nothing is recorded and only a toast appears. Otherwise it stores the room
		// position and the order flag for checkLoginToOrder and onActivityResult.
		if(!NetworkUtils.isNetworkAvailable(activity)){
			DialogAndToast.showShortToast(activity, activity.getString(R.string.common_network_error));
		}else{
			selPosition = index;
			isSelRoom = selRoom;
			checkLoginToOrder();
		}
	}
	
	void checkLoginToOrder(){
		// The user is read again, because a login may have happened since initView.
		yhaUser = UserInfo.User.getUser(activity);
		if (yhaUser == null) {// 如果用户未登录，则先跳转到登录页面
			Intent intent = new Intent(activity, com.ralsanix.apps.childtab.login.LoginActivity.class);
			intent.putExtra(AppsEnv.WhichToLogin, AppsEnv.WhichToLogin_MainActivity);
			startActivityForResult(intent, 2);
		} else {
			Intent intent = new Intent(activity, BookHotelOrderActivity.class);
			// The chosen room goes into the static selRoomListItem, which outlives this
			// activity. Request code 4 gets no handling in onActivityResult.
			selRoomListItem = roomListItemList.get(selPosition);
			activity.startActivityForResult(intent, 4);
		}
		// Hides the progress bar in both branches.
		progressBar.setVisibility(View.GONE);
	}
	
	
	//網絡請求
	
	@Override
	protected int setTotalPage() {
		// The detail always arrives in a single request, so there is only one page.
		return 1;
	}

	@Override
	protected String setupUrl() {
		return CommonSetting.TestUrl;
	}
	
	//數據返回
	@Override
	protected void setRefreshHandlerSuccess(String content) {
		// The base class handles the reply first, then it is parsed here.
		super.setRefreshHandlerSuccess(content);
		pareJsonAndUpdateView(content);
	}
	
	@Override
	public void pareJsonAndUpdateView(String jsonString) {
		super.pareJsonAndUpdateView(jsonString);
		boolean isError = false;
		try {
			// A parse failure leaves bookHotelDetail at its previous value, skips updateView and
			// shows an unknown-error toast.
			bookHotelDetail = BookHotelDetailInfo.BookHotelDetail.getBookHotelDetailInfoFromJson(this, jsonString,hotelId);
		} catch (Exception e) {
			e.printStackTrace();
			isError = true;
			LogOutputUtils.e(TAG, e.toString());
			DialogAndToast.showShortToast(this, getString(R.string.common_error_unknown));
		}
		if(!isError)
			updateView();
		
	}
	
	/**
	 * Copies the loaded detail into the views, the static hotel name, the room list and the
	 * facility codes. Both online and offline loads end here. If bookHotelDetail is null, the
	 * outer catch only logs it and nothing changes.
	 */
	void updateView(){
		try{
			hotelName = bookHotelDetail.getHotelName();
			// The adapter is given this same list, so the rows and the taps in OnListItemClick
			// read the same room objects.
			roomListItemList = bookHotelDetail.getRoomList();
			nameText.setText(bookHotelDetail.getHotelName());
			addressText.setText(bookHotelDetail.getHotelAddress());
			checkInText.setText(""+bookHotelDetail.getCheckHereNumber());
			
			if(bookHotelDetail.getHotelCoverImg() != null && !bookHotelDetail.getHotelCoverImg().equals("")){
				try{
					 BitmapUtils bitmapUtils = new BitmapUtils(this);
					 BitmapLoadCallBack<ImageView> bitmapLoadCallBack = new BitmapLoadCallBack<ImageView>() {
						 @Override
					        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
					                BitmapDisplayConfig config, BitmapLoadFrom from) {
								container.setImageBitmap(bitmap);
						 }
						 @Override
						    public void onLoadFailed(ImageView container, String url, Drawable drawable) {
					        	container.setImageResource(R.drawable.default_item_45_45);
					    }
					 };
					 bitmapUtils.display(img, bookHotelDetail.getHotelCoverImg(),bitmapLoadCallBack);
				}catch(Exception e){
					LogOutputUtils.e(TAG, e.toString());
				}
			}
			imgCount.setText(""+bookHotelDetail.getHotleImgNumber());
			try{
				devicesList.clear();
				// Each code must parse as an integer. The first bad entry ends the loop, keeping
				// the codes added before it.
				String[] tempIndexs = bookHotelDetail.getHotelFacilityList().split(",");
				for(int i = 0 ;i < tempIndexs.length;i++){
					devicesList.add(Integer.parseInt(tempIndexs[i]));
				}
			}catch(Exception e){
				LogOutputUtils.e(TAG, e.toString());
			}
			bookHotelDetailListAdapter.updateList(roomListItemList);
		}catch(Exception e){
			LogOutputUtils.e(TAG, e.toString());
		}
	}
	

	//----------
	public class DevicesAdapter extends BaseAdapter{

		/**
		 * Codes to display, copied in by updateList.
		 */
		List<Integer> adapterDevList = new ArrayList<Integer>();
		
		/**
		 * Map facility codes 0 to 24 to their icon and label resources. Both maps have the same
		 * keys, and a code outside that range has no entry in either.
		 */
		Map<Integer,Integer> imgMap = new HashMap<Integer,Integer>();
		Map<Integer,Integer> textMap = new HashMap<Integer,Integer>();
		
		public DevicesAdapter(){
			imgMap.put(0, R.drawable.book_devices_currents_new_0);
			imgMap.put(1, R.drawable.book_devices_currents_new_1);
			imgMap.put(2, R.drawable.book_devices_currents_new_2);
			imgMap.put(3, R.drawable.book_devices_currents_new_3);
			imgMap.put(4, R.drawable.book_devices_currents_new_4);
			imgMap.put(5, R.drawable.book_devices_currents_new_5);
			imgMap.put(6, R.drawable.book_devices_currents_new_6);
			imgMap.put(7, R.drawable.book_devices_currents_new_7);
			imgMap.put(8, R.drawable.book_devices_currents_new_8);
			imgMap.put(9, R.drawable.book_devices_currents_new_9);
			imgMap.put(10, R.drawable.book_devices_currents_new_10);
			imgMap.put(11, R.drawable.book_devices_currents_new_11);
			imgMap.put(12, R.drawable.book_devices_currents_new_12);
			imgMap.put(13, R.drawable.book_devices_currents_new_13);
			imgMap.put(14, R.drawable.book_devices_currents_new_14);
			imgMap.put(15, R.drawable.book_devices_currents_new_15);
			imgMap.put(16, R.drawable.book_devices_currents_new_16);
			imgMap.put(17, R.drawable.book_devices_currents_new_17);
			imgMap.put(18, R.drawable.book_devices_currents_new_18);
			imgMap.put(19, R.drawable.book_devices_currents_new_19);
			imgMap.put(20, R.drawable.book_devices_currents_new_20);
			imgMap.put(21, R.drawable.book_devices_currents_new_21);
			imgMap.put(22, R.drawable.book_devices_currents_new_22);
			imgMap.put(23, R.drawable.book_devices_currents_new_23);
			imgMap.put(24, R.drawable.book_devices_currents_new_24);
			textMap.put(0, R.string.book_detail_devices_0);
			textMap.put(1, R.string.book_detail_devices_1);
			textMap.put(2, R.string.book_detail_devices_2);
			textMap.put(3, R.string.book_detail_devices_3);
			textMap.put(4, R.string.book_detail_devices_4);
			textMap.put(5, R.string.book_detail_devices_5);
			textMap.put(6, R.string.book_detail_devices_6);
			textMap.put(7, R.string.book_detail_devices_7);
			textMap.put(8, R.string.book_detail_devices_8);
			textMap.put(9, R.string.book_detail_devices_9);
			textMap.put(10, R.string.book_detail_devices_10);
			textMap.put(11, R.string.book_detail_devices_11);
			textMap.put(12, R.string.book_detail_devices_12);
			textMap.put(13, R.string.book_detail_devices_13);
			textMap.put(14, R.string.book_detail_devices_14);
			textMap.put(15, R.string.book_detail_devices_15);
			textMap.put(16, R.string.book_detail_devices_16);
			textMap.put(17, R.string.book_detail_devices_17);
			textMap.put(18, R.string.book_detail_devices_18);
			textMap.put(19, R.string.book_detail_devices_19);
			textMap.put(20, R.string.book_detail_devices_20);
			textMap.put(21, R.string.book_detail_devices_21);
			textMap.put(22, R.string.book_detail_devices_22);
			textMap.put(23, R.string.book_detail_devices_23);
			textMap.put(24, R.string.book_detail_devices_24);
			
		}
		
		@Override
		public int getCount() {
			return adapterDevList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder = null;
			if(arg1 == null){
				arg1 = activity.getLayoutInflater().inflate(R.layout.book_detail_devices_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) arg1.findViewById(R.id.book_detail_devices_item_text);
				holder.imageView = (ImageView) arg1.findViewById(R.id.book_detail_devices_item_image);
				arg1.setTag(holder);
			}else{
				holder = (ViewHolder) arg1.getTag();
			}
			int index = adapterDevList.get(arg0);
			LogOutputUtils.e(TAG, "index:" + index);
			holder.imageView.setImageResource(imgMap.get(index));
			holder.title.setText(activity.getResources().getString(textMap.get(index)));
			return arg1;
		}

		
		public void updateList(List<Integer> list){
			// Copies the codes instead of keeping the caller's list, so clearing devicesList later
			// does not change the grid until updateList runs again.
			adapterDevList.clear();
			if(list != null && list.size() > 0){
				for(int i = 0 ;i < list.size();i++){
					int index = list.get(i);
					adapterDevList.add(index);
				}
			}
			notifyDataSetChanged();
		}
		private class ViewHolder{
			ImageView imageView;
			TextView title;
		}
		
	}
	
	//----------------

	long lastShowTime = 0;
	long marginTime = 3000;
	
	@Override
	protected void onResume() {
		super.onResume();
		// setDateText must run while isFirstLoad is still true on the first resume, so the initial
		// dates are recorded without a second request.
		setDateText();
		isFirstLoad = false;
	}
	
	//网络无法连接时加载缓存数据
	@Override
	protected void firstLoadListData() {
		// Offline, the hotel, its rooms and its traffic text come from the local database, keyed
		// by hotelId. If no cached hotel is found, only a toast appears. Online, it sends the
		// favourite and detail requests. Any exception is logged.
		try{
			if(!NetworkUtils.isNetworkAvailable(this)){
				bookHotelDetail = BookHotelDetailInfo.BookHotelDetail.getBookHotelDetailFromDb(this,hotelId);
				if(bookHotelDetail == null){
					DialogAndToast.showShortToast(this, getString(R.string.common_network_error));
				}else{
					List<BookHotelDetailInfo.HotelDetailRoomListItem> tempHotelRoomListItem = BookHotelDetailInfo.HotelDetailRoomListItem.getAllHotelDetailRoomListIemFromDB(this,hotelId);
					if(tempHotelRoomListItem != null){
						for(int i = 0 ; i < tempHotelRoomListItem.size();i++){
							// Each cached room's cover image is replaced with its locally stored
							// path, so the images can show without a network.
							tempHotelRoomListItem.get(i).setRoomCoverImg(tempHotelRoomListItem.get(i).getRoomCoverImgLocalPath());
						}
						bookHotelDetail.setRoomList(tempHotelRoomListItem);
					}
					BookHotelDetailInfo.HotelTraffic tempHotelTraffic = BookHotelDetailInfo.HotelTraffic.getHotelTrafficFromDB(this, hotelId);
					bookHotelDetail.setHotelTraffic(tempHotelTraffic);
					BitmapUtils bitmapUtils = new BitmapUtils(activity);
					img.setImageResource(R.drawable.default_item_45_45);
					BitmapLoadCallBack<ImageView> bitmapLoadCallBack = new BitmapLoadCallBack<ImageView>() {
						 @Override
					        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
					                BitmapDisplayConfig config, BitmapLoadFrom from) {
							container.setImageBitmap(bitmap);
						 }
						 @Override
						    public void onLoadFailed(ImageView container, String url, Drawable drawable) {
					        	container.setImageResource(R.drawable.default_item_45_45);
					    }
					 };
					 bitmapUtils.display(img, bookHotelDetail.getHotelCoverImgLocal(),bitmapLoadCallBack);
					// Offline, the favourite icon is drawn as favourited, without asking the
					// server.
					rightImage.setImageResource(R.drawable.book_detail_faved);
					updateView();
				}
			}else{
				// Online, the favourite state is fetched alongside the detail request.
				favFirstLoad();
				progressBar.setVisibility(View.VISIBLE);//如果没有网络，则不显示进度条
				HttpUtils localHttpUtils = new HttpUtils();
				RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_BookHotelDetailInfo,RequestCode.LanguageType);
				requestBaseInfo.addBodyParameter("hotelId", hotelId);
				LogOutputUtils.e("BookHotelDetail", "hotelId:" + hotelId);
				// Check-in is read from index 0 and check-out from index 1. Both are sent as the
				// first ten digits of the millisecond value, so a 13-digit value drops its last
				// three digits and becomes whole seconds.
				long in = selDates.get(0).getTimeInMillis();
				long out = selDates.get(1).getTimeInMillis();
				requestBaseInfo.addBodyParameter("checkinDate", ""+String.valueOf(in).substring(0, 10));
				requestBaseInfo.addBodyParameter("checkoutDate", ""+String.valueOf(out).substring(0, 10));
				localHttpUtils.send(HttpRequest.HttpMethod.POST, "https://www.booking-service.example/app/api.php", requestBaseInfo,new FrameworkAjaxCallback(yhaHttpHandler));
			}
		}catch(Exception e){
			LogOutputUtils.e(TAG, e.toString());
		}
	}
	
	/**
	 * Receives the detail reply. Both outcomes hide the progress bar and set the base class's
	 * isLoadFinish; only a success goes on to parsing.
	 */
	YhaHttpHandler yhaHttpHandler = new YhaHttpHandler() {
		
		@Override
		public void onSuccess(String content) {
			progressBar.setVisibility(View.GONE);
			isLoadFinish = true;
			setRefreshHandlerSuccess(content);
		};
		@Override
		public void onFailure(String content) {
			isLoadFinish = true;
			progressBar.setVisibility(View.GONE);
		}
	};
	
	void showBanner(){
		// showBanner only makes the layout visible, so setBannerView has to install a panel first.
		// hideBanner also removes the panel.
		bannerLayout.setVisibility(View.VISIBLE);
	}
	
	void hideBanner(){
		bannerLayout.removeAllViews();
		bannerLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case 2:
				yhaUser = UserInfo.User.getUser(activity);
				if(isSelRoom)
					checkLoginToOrder();
				else
					favFirstLoad();//如果用户登录后要查看酒店是否有被收藏
				break;
			}
		}
	}
}
