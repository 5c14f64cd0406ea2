/*
 * Shows a six-tile home grid and a user-center button, and routes each tap to another screen, with
 * a login check and a member-card lookup done over HTTP where needed. initView fills
 * MainGridAdapter, and each tile's position in the list decides which screen a tap opens. The card
 * tile and the user-center button set isClickUserCenter, show the loading overlay and call
 * checkLogin. checkLogin either navigates directly or posts a login request; getUserInfoHandler
 * then opens the user center or chains a member-card request that getMemberInfoHandler answers.
 * Separately, a notice-count query at creation stores a count in SharedPreferences, which
 * isHaveNewInfo reads on every resume to toggle the badge.
 */
package com.ralsanix.app.maintabframe;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralsanix.app.Utils.YhaHttpHandler;
import com.ralsanix.app.application.CommonApplication;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.ralsanix.app.commonsetting.AppsEnv;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.commonsetting.sammy.MemberCommon;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.member.MemberCardInfo;
import com.ralsanix.app.model.userinfo.SystemNotifyInfo;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.apps.childtab.aboutYha.AboutYhaActivityV2;
import com.ralsanix.apps.childtab.bookHotel.BookHotelActivity;
import com.ralsanix.apps.childtab.findHotel.FindHotelActivity;
import com.ralsanix.apps.childtab.login.LoginActivity;
import com.ralsanix.apps.childtab.memberCard.MemberCardActivity;
import com.ralsanix.apps.childtab.more.MoreActivity;
import com.ralsanix.apps.childtab.perferential.PreferentialActivity;
import com.ralsanix.apps.childtab.usercenter.UserCenterActivity;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.ralsanix.common.utils.NetworkUtils;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppsBaseActivity {

	/**
	 * Holds two Android resource ids, a drawable for the tile background and a string for its
	 * label, not the resources themselves.
	 */
	class MainItemInfo {
		int Img;
		int Text;

		public int getImg() {
			return Img;
		}

		public void setImg(int img) {
			Img = img;
		}

		public int getText() {
			return Text;
		}

		public void setText(int text) {
			Text = text;
		}

	}

	/**
	 * Caches a grid cell's two child views so recycled cells skip findViewById.
	 */
	class ViewHolder {
		FrameLayout frameLayout;
		TextView title;
	}

	/**
	 * Feeds the home grid; list order matters because the click listener in getView maps the
	 * position to the target screen.
	 */
	class MainGridAdapter extends BaseAdapter {
		List<MainItemInfo> feedItemList = new ArrayList<MainItemInfo>();
		LayoutInflater mLayoutInflater;

		public MainGridAdapter(LayoutInflater mLayoutInflater) {
			super();
			this.mLayoutInflater = mLayoutInflater;
		}

		@Override
		public int getCount() {
			return feedItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only new cells are inflated and looked up; recycled cells carry the ViewHolder
			// stored in their tag here.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.main_grid_item, null);
				holder = new ViewHolder();
				holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.main_item_bg);
				holder.title = (TextView) convertView.findViewById(R.id.main_item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MainItemInfo item = feedItemList.get(position);
			// getText holds a string resource id, so it is resolved through getResources before
			// display.
			holder.title.setText(getResources().getString(item.getText()));
			holder.frameLayout.setBackgroundResource(item.getImg());
			// A new listener is attached on every bind so the captured position matches the slot
			// the cell now fills, not the one it had before recycling.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					// The member-card tile does not start an activity directly: it sets
					// isClickUserCenter false and runs checkLogin, and a tap while a request is
					// loading is ignored.
					if (position == 3) {
						// 会员卡
						if (isLoadFinish) {
							isClickUserCenter = false;
							setLoading();
							checkLogin();
						}
					} else {
						// Positions 0, 1, 2, 4 and 5 each pick one screen, in the same order as
						// the tiles built in initView.
						switch (position) {
						case 0:
							// 关于YHA
							intent.setClass(MainActivity.this, AboutYhaActivityV2.class);
							break;
						case 1:
							// 预定酒店
							intent.setClass(MainActivity.this, BookHotelActivity.class);
							break;
						case 2:
							// 查找酒店
							intent.setClass(MainActivity.this, FindHotelActivity.class);
							break;
						case 3:
							// 会员卡
							intent.setClass(MainActivity.this, MemberCardActivity.class);
							break;
						case 4:
							// 会员特惠
							intent.setClass(MainActivity.this, PreferentialActivity.class);
							break;
						case 5:
							// 更多
							intent.setClass(MainActivity.this, MoreActivity.class);
							break;
						default:
							break;
						}
						// Request code 7 tells onActivityResult that one of these screens
						// returned.
						startActivityForResult(intent, 7);
					}
				}
			});
			return convertView;
		}

		/**
		 * A null or empty list keeps the current items, but the grid is still told to redraw.
		 */
		public void updateList(List<MainItemInfo> feedItemList) {
			if (feedItemList != null && feedItemList.size() > 0) {
				this.feedItemList = feedItemList;
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Static flag read by checkLogin and by getUserInfoHandler after the reply: true ends the flow
	 * in the user center, false in the member-card lookup, so it must be set before checkLogin
	 * runs.
	 */
	public static boolean isClickUserCenter = true;

	// 获取到用户详细信息
	public static UserInfo.User yhaUser;

	/**
	 * Preference store "YHA", set in onCreate; getSystemInfo, getNewSystemInfoHandler and
	 * isHaveNewInfo all read or write it.
	 */
	SharedPreferences sharedPreferences;

	/**
	 * DefaultTime 0 marks that no notice time was stored; getSystemInfo loads lastTime from
	 * preferences and getNewSystemInfoHandler compares it against this value.
	 */
	long DefaultTime = 0;
	long lastTime = DefaultTime;

	@ViewInject(R.id.main_grid)
	GridView gridView;
	@ViewInject(R.id.loading_layout)
	FrameLayout loadingLayout;
	@ViewInject(R.id.main_new_system_info)
	ImageView newSystemInfoImg;
	/**
	 * False while the loading overlay shows; both entry points test it, so only one login flow
	 * runs at a time.
	 */
	boolean isLoadFinish = true;

	// 用于获取会员信息请求的处理handler
	YhaHttpHandler getMemberInfoHandler = new YhaHttpHandler() {
		// Parses the member-card reply and opens the screen that MemberCommon.memberStatusMapper
		// gives for the card status, passing the status as "cardStatus". Any exception, such as a
		// malformed reply or a null result, falls back to MemberCardActivity with a toast.
		// setLoaded runs after either branch.
		@Override
		public void onSuccess(String t) {
			try {
				Gson gson = new Gson();
				Intent intent = new Intent();
				MemberCardInfo memberCardInfo = gson.fromJson(t, MemberCardInfo.class);
				MemberCardInfo.MemberCard memberCard = memberCardInfo.getRESPONSE_RESULT();
				intent.putExtra("cardStatus", memberCard.getCardStatus());
				// 进入会员信息页面
				intent.setClass(activity, MemberCommon.memberStatusMapper.get(memberCard.getCardStatus()));
				startActivity(intent);
			} catch (Exception e1) {
				Log.e(TAG, "getUserInfoHandler.onSuccess", e1);
				Intent intent = new Intent();
				intent.setClass(activity, MemberCardActivity.class);
				startActivity(intent);
				DialogAndToast.showLongToast(activity, getResources().getString(R.string.member_card_info_faild));
				LogOutputUtils.e(TAG + ".getUserInfoHandler.onSuccess", t);
			}

			setLoaded();
		}

		@Override
		public void onFailure(String t) {
			// A network failure takes the same fallback as a parse error: the plain member-card
			// screen plus a toast.
			setLoaded();
			Intent intent = new Intent();
			intent.setClass(activity, MemberCardActivity.class);
			startActivity(intent);
			DialogAndToast.showLongToast(activity, getResources().getString(R.string.member_card_info_faild));
			LogOutputUtils.e(TAG + ".onFailure", t);
		}
	};

	// 登录请求的处理handler
	YhaHttpHandler getUserInfoHandler = new YhaHttpHandler() {

		// Handles the login reply that checkLogin requested. A LoginStatus equal to
		// AppsEnv.Success saves the user and branches on isClickUserCenter. Any other status, or
		// any exception while parsing, opens LoginActivity with request code 2.
		@Override
		public void onSuccess(String t) {
			try {
				Gson gson = new Gson();
				UserInfo rspUserInfo = gson.fromJson(t, UserInfo.class);
				UserInfo.User user = rspUserInfo.getRESPONSE_RESULT();
				// 登录成功
				if (user.getLoginStatus() == AppsEnv.Success) {
					// 与Activity的请求数据整合
					user.setPassword(yhaUser.getPassword());
					// 保存用户信息
					UserInfo.User.saveUser(activity, user);
					// Before saving, the reply's user takes its password from the previous
					// yhaUser. yhaUser is then reloaded from storage so the userId below comes
					// from the stored copy.
					yhaUser = UserInfo.User.getUser(activity);
					// setLoaded at the end of this method runs right after the member-card request
					// is sent, so the overlay is already hidden while that reply is pending.
					if (isClickUserCenter) {
						// 进入个人中心页面
						startActivity(new Intent(activity, UserCenterActivity.class));
					} else {
						// 请求会员信息
						HttpUtils localHttpUtils = new HttpUtils();
						RequestBaseInfo localRequestBaseInfo = RequestBaseInfo.createRequestBaseInfo(
								RequestCode.Request_Code_MemberCard_Info, RequestCode.LanguageType);
						localRequestBaseInfo.addBodyParameter("userId", yhaUser.getUserId());
						localHttpUtils.send(HttpRequest.HttpMethod.POST, "https://www.app-host.example/app/api.php",
								localRequestBaseInfo, new FrameworkAjaxCallback(getMemberInfoHandler));
					}
				}
				// 登录未成功
				else {
					// 进入登录页面
					Intent intent = new Intent(activity, LoginActivity.class);
					intent.putExtra(AppsEnv.WhichToLogin, AppsEnv.WhichToLogin_MainActivity);
					// Request code 2 makes onActivityResult open the user center when login
					// returns RESULT_OK, whichever tile started the flow.
					startActivityForResult(intent, 2);
				}
			} catch (Exception e) {
				// 进入登录页面
				Intent intent = new Intent(activity, LoginActivity.class);
				intent.putExtra(AppsEnv.WhichToLogin, AppsEnv.WhichToLogin_MainActivity);
				startActivityForResult(intent, 2);
				DialogAndToast.showLongToast(activity, getResources().getString(R.string.login_login_faild));
				LogOutputUtils.e(TAG + ".getUserInfoHandler.onSuccess", t);
			}
			setLoaded();
		}

		@Override
		public void onFailure(String t) {
			setLoaded();
			// 进入登录页面
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra(AppsEnv.WhichToLogin, AppsEnv.WhichToLogin_MainActivity);
			startActivityForResult(intent, 2);
			DialogAndToast.showLongToast(activity, getResources().getString(R.string.login_login_faild));
			LogOutputUtils.e(TAG + ".onFailure", t);
		}
	};

	// 查询是否有新的系统消息的处理handler
	YhaHttpHandler getNewSystemInfoHandler = new YhaHttpHandler() {

		// Parses the notice count; a null result counts as zero. A positive count shows the badge
		// and stores the count with a timestamp. lastTime keeps a time already loaded from storage
		// and becomes the current time only while it still equals DefaultTime. Example: with
		// nothing stored and a count of 3, "SystemInfoLastTime" becomes now and "SystemInfoCount"
		// becomes 3. A zero count defers to isHaveNewInfo, which uses the stored count. A
		// non-numeric count throws NumberFormatException, which is only logged.
		@Override
		public void onSuccess(String t) {
			try {
				Gson gson = new Gson();
				SystemNotifyInfo.NewNoticeCountInfo noticeCountInfo = gson.fromJson(t,
						SystemNotifyInfo.NewNoticeCountInfo.class);
				SystemNotifyInfo.NewNoticeCountInfo.NewNoticeCount noticeCount = noticeCountInfo.getRESPONSE_RESULT();
				int count = noticeCount == null ? 0 : Integer.parseInt(noticeCount.getNewNoticeCount());
				if (noticeCount != null && count > 0) {
					if (lastTime == DefaultTime) {
						lastTime = new Date().getTime();
					}
					newSystemInfoImg.setVisibility(View.VISIBLE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putLong("SystemInfoLastTime", lastTime);
					editor.putInt("SystemInfoCount", count);
					editor.commit();
				} else {
					isHaveNewInfo();
				}
			} catch (Exception e) {
				LogOutputUtils.e(TAG + ".getNewSystemInfoHandler.onSuccess", e.toString());
			}
		}

		@Override
		public void onFailure(String t) {
			LogOutputUtils.e(TAG + "getNewSystemInfoHandler.onFailure", t);
		}
	};

	/**
	 * The empty handler still registers a click listener, so the overlay takes taps instead of the
	 * views beneath it.
	 */
	@OnClick(R.id.loading_layout)
	public void loadClick(View view) {
	}

	@OnClick(R.id.main_user_center)
	public void userCenterClick(View view) {
		// Same guard as the card tile, but the flow ends in the user center.
		if (isLoadFinish) {
			isClickUserCenter = true;
			setLoading();
			checkLogin();
		}
	}

	/**
	 * Has three outcomes. With no stored user, it clears loading and opens login (user center) or
	 * the plain card screen. With a stored user but no network, it opens the target screen without
	 * refreshing. Otherwise it posts a login with the stored name and password, and the overlay
	 * stays up until getUserInfoHandler calls setLoaded.
	 */
	void checkLogin() {
		// 获取用户信息
		yhaUser = UserInfo.User.getUser(activity);
		// 如果为空，为未登录状态
		if (yhaUser == null) {
			setLoaded();
			Intent intent = new Intent();
			if (isClickUserCenter) {
				// 用户中心
				intent.setClass(activity, LoginActivity.class);// 登录页面
				intent.putExtra(AppsEnv.WhichToLogin, AppsEnv.WhichToLogin_MainActivity);
				startActivityForResult(intent, 2);
			} else {
				// 会员卡
				intent.setClass(activity, MemberCardActivity.class);
				startActivity(intent);
			}
		} else {
			// 没有网络连接
			if (!NetworkUtils.isNetworkAvailable(this)) {
				setLoaded();
				Intent intent = new Intent();
				if (isClickUserCenter) {
					// 用户中心
					intent.setClass(activity, UserCenterActivity.class);
				} else {
					// 会员卡
					intent.setClass(activity, MemberCardActivity.class);
				}
				startActivity(intent);
			} else {
				// 如果不为空，发送登录请求获取最新的登录状态
				HttpUtils localHttpUtils = new HttpUtils();
				RequestBaseInfo localRequestBaseInfo = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_Login_Login,
						RequestCode.LanguageType);
				localRequestBaseInfo.addBodyParameter("userName", yhaUser.getUserName());
				localRequestBaseInfo.addBodyParameter("password", yhaUser.getPassword());
				localHttpUtils.send(HttpRequest.HttpMethod.POST, "https://www.app-host.example/app/api.php",
						localRequestBaseInfo, new FrameworkAjaxCallback(getUserInfoHandler));
			}
		}
	}

	void setLoading() {
		isLoadFinish = false;
		loadingLayout.setVisibility(View.VISIBLE);
	}

	void setLoaded() {
		isLoadFinish = true;
		loadingLayout.setVisibility(View.GONE);
	}

	// 修改默认返回键为退出
	@Override
	public void onBackPressed() {
		// Unregisters the app-wide offline receiver before exit; the null check skips it when none
		// is held.
		if (CommonApplication.offlineFinishBroadcast != null) {
			unregisterReceiver(CommonApplication.offlineFinishBroadcast);
		}
		exit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// 初始化
		ViewUtils.inject(this);
		initView();
		// Must be set before getSystemInfo here, and before onResume calls isHaveNewInfo, since
		// both read it.
		sharedPreferences = getSharedPreferences("YHA", MODE_PRIVATE);
		getSystemInfo();
	}

	// 查询是否有新系统信息
	void getSystemInfo() {
		// The badge is hidden at first either way. A stored user triggers a query carrying the
		// last stored notice time, and getNewSystemInfoHandler then decides visibility.
		UserInfo.User user = UserInfo.User.getUser(this);
		if (user == null) {
			newSystemInfoImg.setVisibility(View.GONE);
		} else {
			newSystemInfoImg.setVisibility(View.GONE);

			lastTime = sharedPreferences.getLong("SystemInfoLastTime", DefaultTime);
			HttpUtils localHttpUtils = new HttpUtils();
			RequestBaseInfo localRequestBaseInfo = RequestBaseInfo.createRequestBaseInfo(
					RequestCode.Request_Code_Modify_System_Notify_Count, RequestCode.LanguageType);
			// Sent as a decimal string, for example "0" when no time was stored.
			localRequestBaseInfo.addBodyParameter("lastTime", "" + lastTime);
			localHttpUtils.send(HttpRequest.HttpMethod.POST, "http://www.app-host.example/app/api.php",
					localRequestBaseInfo, new FrameworkAjaxCallback(getNewSystemInfoHandler));
		}
	}

	@Override
	public void initView() {
		super.initView();

		// 初始化六大块数据
		List<MainItemInfo> feedItemList = new ArrayList<MainItemInfo>();
		MainItemInfo tempItem = new MainItemInfo();
		tempItem.setImg(R.drawable.default_icon_main_about_yha);
		tempItem.setText(R.string.main_aboutYHA);
		feedItemList.add(tempItem);
		tempItem = new MainItemInfo();
		tempItem.setImg(R.drawable.default_icon_main_book_room);
		tempItem.setText(R.string.main_bookHotel);
		feedItemList.add(tempItem);
		tempItem = new MainItemInfo();
		tempItem.setImg(R.drawable.default_icon_main_find_room);
		tempItem.setText(R.string.main_findRoom);
		feedItemList.add(tempItem);
		tempItem = new MainItemInfo();
		tempItem.setImg(R.drawable.default_icon_main_member_card);
		tempItem.setText(R.string.main_memberCard);
		feedItemList.add(tempItem);
		tempItem = new MainItemInfo();
		tempItem.setImg(R.drawable.default_icon_main_member_discount);
		tempItem.setText(R.string.main_memberDiscount);
		feedItemList.add(tempItem);
		tempItem = new MainItemInfo();
		tempItem.setImg(R.drawable.default_icon_main_more);
		tempItem.setText(R.string.main_more);
		feedItemList.add(tempItem);

		// 创建适配器
		MainGridAdapter adapter = new MainGridAdapter(getLayoutInflater());
		gridView.setAdapter(adapter);
		// The adapter starts empty; this six-entry list replaces it and triggers the first draw.
		adapter.updateList(feedItemList);
	}

	@Override
	/** 当其他Activity结束时执行 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK acts. Code 2 (login) opens the user center. Code 7 (a grid screen) starts
		// a fresh MainActivity and finishes this one, rebuilding the home screen.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				// 进入个人中心页面
				startActivity(new Intent(activity, UserCenterActivity.class));
			} else if (requestCode == 7) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the badge from the stored count on every return to this screen, without a
		// network call.
		isHaveNewInfo();
	}

	/**
	 * Shows the badge only when a user is stored and "SystemInfoCount" is above zero, and returns
	 * that same condition; a missing count reads as 0.
	 */
	boolean isHaveNewInfo() {
		boolean isHaveNewInfo = false;
		int tempCount = sharedPreferences.getInt("SystemInfoCount", 0);
		if (UserInfo.User.getUser(this) == null) {
			newSystemInfoImg.setVisibility(View.GONE);
		} else {
			if (tempCount > 0) {
				newSystemInfoImg.setVisibility(View.VISIBLE);
				isHaveNewInfo = true;
			} else {
				newSystemInfoImg.setVisibility(View.GONE);
			}
		}
		return isHaveNewInfo;
	}
}
