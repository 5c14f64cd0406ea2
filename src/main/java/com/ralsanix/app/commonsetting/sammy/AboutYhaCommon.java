/*
 * Intent keys, a request code and a caller tag for the about-article screens, plus a server
 * address and a built-in JSON reply. In that reply, listTotalCount 3 matches the three aboutList
 * entries. Entries with isSecondAbout 0 carry a url, while the entry with 1 instead carries a
 * secondAboutList of two items with secondUrl fields. url and JSON_ROOT are not final, so they can
 * be replaced at runtime.
 */
package com.ralsanix.app.commonsetting.sammy;

public class AboutYhaCommon {
	public static final String INTENT_KEY_URL = "articleUrl";
	public static final String INTENT_KEY_ARTICLE = "articleJson";
	public static final String REQUEST_CODE_ABOUTYHA = "1001";
	public static final String CALLER_CODE_ARTICLE = "callArticle";

	public static String url = "http://www.hostel-app.example/app/api.php";
	public static String JSON_ROOT = "{"
									+ "\"RESPONSE_CODE\":100,"
									+ "\"RESPONSE_CODE_INFO\":\"info\","
									+ "\"RESPONSE_RESULT\":"
									+ "{"
									+ "\"listTotalCount\":3,"
									+ "\"aboutList\":"
									+ "["
									+ "{\"aboutId\":\"art01\",\"aboutTitle\":\"文章01(baidu)\",\"isSecondAbout\":0,\"url\":\"http://www.baidu.com\"},"
									+ "{\"aboutId\":\"art02\",\"aboutTitle\":\"文章02(google)\",\"isSecondAbout\":0,\"url\":\"http://www.google.com\"},"
									+ "{\"aboutId\":\"art03\",\"aboutTitle\":\"文章03(list)\",\"isSecondAbout\":"
									+ "1,"
									+ "\"secondAboutList\":"
									+ "["
									+ "{\"secondAboutId\":\"secart01\",\"secondAboutTitle\":\"二级文章01\",\"secondUrl\":\"http://www.baidu.com\"},"
									+ "{\"secondAboutId\":\"secart02\",\"secondAboutTitle\":\"二级文章02\",\"secondUrl\":\"http://www.google.com\"}"
									+ "]"
									+ "}]"  
									+ "}"
									+ "}";
}
