/*
 * On startup it fills static fields in CommonSetting: the telephony manager, the package name and
 * version, and the screen size and density. It then creates download and image folders under a
 * hidden folder named after the package. That folder sits on the SD card, or in the app's internal
 * files directory when no SD path is returned. setupUmeng, updateApp and regWX are not called from
 * onCreate, so subclasses must call them. updateApp records its result in static fields that other
 * screens read.
 */
package com.ralsanix.common.application;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.ralsanix.common.config.CommonSetting;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.ralsanix.common.utils.SDCardUtils;

import java.io.File;

/**
 * 对软件进行一些基本的信息的初始化，sd卡目录的创建，第三方统计工具，自动升级 等等
 * 
 */
public class BaseApplication extends Application {

	public static final int UpdateResult_Has_Update = 0;// 有更新
	public static final int UpdateResult_No_Update = 1;// 无更新

	public static UpdateResponse updateResponse;
	/**
	 * Starts as no update and changes only when the update listener reports status 0 or 1.
	 */
	public static int UpdateResult = UpdateResult_No_Update;
	public static String NewVersion = "0";

	protected static String TAG = BaseApplication.class.getSimpleName();

	private String sdFileName;

	public void onCreate() {
		super.onCreate();

		CommonSetting.telephonyManager = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);

		try {
			/** 获取软件的相关信息，如果软件名字&版本号 **/
			PackageInfo pinfo = this.getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_CONFIGURATIONS);
			CommonSetting.appName = pinfo.packageName;
			CommonSetting.versionCode = pinfo.versionCode;
			CommonSetting.versionName = pinfo.versionName;

			// 获取软件的包名
			sdFileName = pinfo.packageName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		/** 获取屏幕相关参数 **/
		DisplayMetrics dm = this.getApplicationContext().getResources()
				.getDisplayMetrics();
		CommonSetting.displayMetrics = dm;
		CommonSetting.screenWidth = dm.widthPixels;
		CommonSetting.screenHeight = dm.heightPixels;
		CommonSetting.density = dm.density;

		/** sd卡的文件存储目录的初始化和创建 **/
		String sdcardString = SDCardUtils.getSDPath();
		if (sdcardString == null) {
			sdcardString = getApplicationContext().getFilesDir() // data
					.getAbsolutePath();
		}

		// For example, SD path /mnt/sdcard with package com.example.app gives
		// /mnt/sdcard/.com.example.app, and the leading dot marks the folder as hidden.
		sdcardString = sdcardString + "/." + sdFileName;

		CommonSetting.downloadDirectory = new File((sdcardString + "/download"));

		// Created only when missing or when a plain file holds the name; mkdirs also creates
		// missing parent folders.
		if (!CommonSetting.downloadDirectory.exists()
				|| !CommonSetting.downloadDirectory.isDirectory()) {
			CommonSetting.downloadDirectory.mkdirs();
		}

		/** 图片的下载的目录 */
		CommonSetting.imageDirectory = new File((sdcardString + "/images"));

		if (!CommonSetting.imageDirectory.exists()
				|| !CommonSetting.imageDirectory.isDirectory()) {
			CommonSetting.imageDirectory.mkdirs();
		}

	}

	/**
	 * 友盟统计分析
	 */
	protected void setupUmeng() {
		MobclickAgent.setDebugMode(false);
		MobclickAgent.updateOnlineConfig(this);
	}

	/**
	 * 自动升级
	 */
	protected void updateApp(final boolean isPopupUpdate) {
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateAutoPopup(false); // the listener shows the dialog itself
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					updateResponse = updateInfo;
					UpdateResult = UpdateResult_Has_Update;
					NewVersion = updateInfo.version;

					// isPopupUpdate chooses between showing the update dialog at once and a toast
					// telling the user to update from the more page.
					if (isPopupUpdate) {
						UmengUpdateAgent.showUpdateDialog(
								BaseApplication.this, updateResponse);
					} else {
						DialogAndToast.showLongToast(BaseApplication.this,
								"有新版本啦,可以在更多页面更新!");
					}
					break;
				case 1: // has no update
					UpdateResult = UpdateResult_No_Update;
					break;
				// Any other status leaves UpdateResult, NewVersion and updateResponse as they
				// were.
				default:
					break;
				}

			}
		});

	}

	/** 注册微信 */
	protected void regWX(String APP_ID) {
		final IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// Logs the boolean result of registerApp so registration success is visible in the log.
		LogOutputUtils.e(BaseApplication.class.getSimpleName(), ""
				+ api.registerApp(APP_ID));
	}
}
