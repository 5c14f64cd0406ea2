/*
 * Tests the request plumbing against the stub server. RequestBaseInfo builds a request's body
 * fields, including a device id and a checksum. send posts such a request through HttpUtils
 * wrapped in FrameworkAjaxCallback and reports which of YhaHttpHandler's methods was called. The
 * other tests cover CardInfoData's blocking fetch and how UserInfo.User keeps a saved user.
 */
package com.ralsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralsanix.app.Utils.YhaHttpHandler;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.member.CardInfoData;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.common.config.CommonSetting;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The request checksum, YhaHttpHandler's success and failure paths, the blocking fetch, and the saved user. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest extends AppRun {

	/**
	 * Flattens the body parameters into a map; for a repeated name, the later value wins.
	 */
	static Map<String, String> fields(RequestParams params) {
		Map<String, String> m = new HashMap<>();
		for (RequestParams.BodyPart p : params.getBodyParams()) m.put(p.name, p.value);
		return m;
	}

	@Test
	public void checksumIsMd5OfCodeDevicePrefixAndKey() throws Exception {
		Map<String, String> f = fields(RequestBaseInfo.createRequestBaseInfo("801", "1"));
		// The device id must be exactly eight digits; on failure the message shows the actual
		// value.
		assertTrue(f.get("DEVICEID"), f.get("DEVICEID").matches("[0-9]{8}"));
		// The checksum must be the MD5 of the code, the device id and the fixed key string, joined
		// in that order.
		assertEquals(MD5.getMD5("801" + f.get("DEVICEID") + "123456"), f.get("CHECKSUM"));
	}

	/** Sends the request through the app's handler and returns "ok:" or "fail:" with its text. */
	static String send(String url, RequestParams params) {
		String[] got = new String[1];
		// The callbacks store the outcome in the array, which the lambda in waitFor polls.
		YhaHttpHandler handler = new YhaHttpHandler() {
			public void onSuccess(String result) { got[0] = "ok:" + result; }
			public void onFailure(String result) { got[0] = "fail:" + result; }
		};
		// HttpUtils answers on another thread; waitFor runs the main looper so the callback is
		// delivered.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new FrameworkAjaxCallback(handler));
		waitFor(() -> got[0] != null);
		return got[0];
	}

	@Test
	public void handlerSucceedsOnCode200AndFailsOtherwise() {
		RequestBaseInfo good = RequestBaseInfo.createRequestBaseInfo("110", "1");
		// A correct request to the API path must reach onSuccess.
		assertTrue(send("http://api.example/app/api.php", good).startsWith("ok:"));

		RequestBaseInfo bad = RequestBaseInfo.createRequestBaseInfo("110", "1");
		bad.addBodyParameter("CHECKSUM", "0");
		// the server reads the last CHECKSUM sent; a wrong one is refused with "code|info"
		assertTrue(send("http://api.example/app/api.php", bad).matches("fail:401\\|.+"));

		// A path that is not the API must fail, with CommonSetting.Content_Not_Match as its text.
		assertEquals("fail:" + CommonSetting.Content_Not_Match,
				send("http://api.example/pics/none.png", good));
	}

	@Test
	public void blockingFetchGivesThisRequestsOutcome() {
		CardInfoData card = new CardInfoData();
		Map<String, Object> params = new HashMap<>();
		params.put("userId", "10001");
		// obtainDataBlock returns only after the answer is handled, so the data can be read right
		// away; true marks success.
		assertTrue(card.obtainDataBlock(params, null));
		assertEquals("0", card.getData().getRESPONSE_RESULT().getCardStatus());
	}

	@Test
	public void onlyTheLastSavedUserIsKept() {
		Application app = RuntimeEnvironment.getApplication();
		UserInfo.User a = new UserInfo.User();
		a.setUserName("a");
		// Saving b after a replaces a, and delUser leaves no user to read back.
		UserInfo.User.saveUser(app, a);
		UserInfo.User b = new UserInfo.User();
		b.setUserName("b");
		UserInfo.User.saveUser(app, b);
		assertNotNull(UserInfo.User.getUser(app));
		assertEquals("b", UserInfo.User.getUser(app).getUserName());
		UserInfo.User.delUser(app);
		assertEquals(null, UserInfo.User.getUser(app));
	}
}
