/*
 * Tracks the app's display language. It stores a language code in the YHA shared preferences under
 * Language, turns that code into a Locale, and keeps a static currentLanguage number whose string
 * resource label comes from languageMapping. getLanguage maps a code to both a Locale and
 * currentLanguage, so setupLanguage and getAppLanguage both change currentLanguage as a side
 * effect. setupLanguage also applies the Locale to the activity's resources. When the language
 * changes, it refreshes the hotel data and the location cache on a background thread.
 */
package com.ralsanix.app.commonsetting.sammy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ralsanix.app.application.CommonApplication;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.model.bookHotel.WholeHotelInfo;
import com.jalvebex.apps.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageCommon {

	public static int SIMPLIFIED_CHINESE = 1;
	public static int TRADITIONAL_CHINESE = 2;
	public static int JAPANESE = 3;
	public static int ENGLISH = 4;

	private static Map<Object, Integer> languageMapping = new HashMap<Object, Integer>();
	static {
		languageMapping.put(SIMPLIFIED_CHINESE, R.string.more_language_simplifiedChinese);
		languageMapping.put(TRADITIONAL_CHINESE, R.string.more_language_traditionalChinese);
		languageMapping.put(JAPANESE, R.string.more_language_Japanese);
		languageMapping.put(ENGLISH, R.string.more_language_English);
	}

	/**
	 * Starts as simplified Chinese and is overwritten whenever getLanguage, setCurrentLanguage or
	 * changeCurrentLanguage runs.
	 */
	private static Object currentLanguage = SIMPLIFIED_CHINESE;
	


	public static Object getCurrentLanguage(){
		return currentLanguage;
	}
	
	public static void setCurrentLanguage(AppsBaseActivityExt activity, Object current){
		LanguageCommon.currentLanguage = current;
	}
	
	/**
	 * Always returns true after storing the value.
	 */
	public static boolean changeCurrentLanguage(AppsBaseActivityExt activity, Object current){
		LanguageCommon.currentLanguage = current;
		return true;
	}


	/**
	 * currentLanguage must be one of the four mapped keys, because a missing key gives null and
	 * unboxing null to int throws.
	 */
	public static int getCurrentLanguageRes(){
		return languageMapping.get(currentLanguage);
	}
	
	/**
	 * Returns the live map, so any change a caller makes alters the labels for every caller.
	 */
	public static Map<Object, Integer> getLanguageMapping(){
		return languageMapping;
	}

	/**
	 * 根据语言代码设置语言
	 * @param context Context
	 */
	public static Locale setupLanguage(final Activity context, String tempLanguage) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("YHA", Context.MODE_PRIVATE);
		// Example: with nothing saved, the code is "0" and gives Locale.SIMPLIFIED_CHINESE.
		// Calling with tempLanguage "2" then stores "2", returns Locale.ENGLISH and sets
		// currentLanguage to ENGLISH (4).
		String language = sharedPreferences.getString("Language", RequestCode.ZH_Sim); // 取得已保存的语言
		
		Locale locale = getLanguage(language);
		
		// A null tempLanguage also counts as different, since equals returns false for null. The
		// empty check then skips the write, so the stored code is read again unchanged and still
		// applied.
		if (! language.equals(tempLanguage)){
			if ( !TextUtils.isEmpty(tempLanguage) ) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("Language", tempLanguage);
				// commit stores the value before it is read back just below.
				editor.commit();
			}
			
			language = sharedPreferences.getString("Language", RequestCode.ZH_Sim); // 取得已保存的语言
			
			locale = getLanguage(language);
			
			RequestCode.LanguageType = language;
			
			android.content.res.Resources resources = context.getResources();
			Configuration config = resources.getConfiguration();
			DisplayMetrics dm = resources.getDisplayMetrics();
			config.locale = locale;
			// Applies the locale to this context's resource configuration, so strings then load in
			// the chosen language.
			resources.updateConfiguration(config, dm);
			// Forces a hotel data refresh and then a forced rebuild of the location cache, which
			// itself runs one more unforced update check. This work runs off the calling thread,
			// so setupLanguage returns at once, and any exceptions are only printed.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						WholeHotelInfo.checkHotelUpdate(context, true);
						CommonApplication.getSyncLocationMapFromFile(context, true);
						} catch (Exception e){
							e.printStackTrace();
						}
				}
			}).start();
		}
		
		return locale;
	  }
	
	
	/**
	 * 获取应用当前的语言
	 * @param context Context
	 */
	public static Locale getAppLanguage(Activity context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("YHA", Context.MODE_PRIVATE);
		String language = sharedPreferences.getString("Language", RequestCode.ZH_Sim); // 取得已保存的语言
		
		Locale locale = getLanguage(language);
		
		return locale;
	}
	
	
	private static Locale getLanguage(String language) {
		Locale locale;
		if (language.equals(RequestCode.ZH_Sim)) {
			locale = Locale.SIMPLIFIED_CHINESE;
			currentLanguage = SIMPLIFIED_CHINESE;
		} else if (language.equals(RequestCode.ZH_Com)) {
			locale = Locale.TRADITIONAL_CHINESE;
			currentLanguage = TRADITIONAL_CHINESE;
		} else if  (language.equals(RequestCode.EN)) {
			locale = Locale.ENGLISH;
			currentLanguage = ENGLISH;
		} else if  (language.equals(RequestCode.JAP)) {
			locale = Locale.JAPANESE;
			currentLanguage = JAPANESE;
		} else {
			// Any code other than "0" to "3" falls back to simplified Chinese.
			locale = Locale.SIMPLIFIED_CHINESE;
			currentLanguage = SIMPLIFIED_CHINESE;
		}
		
		return locale;
	}
	
}
