/*
 * Robolectric tests for logging in, registering and resetting a forgotten password, each started
 * from the main screen's user-centre button with nobody logged in. Outcomes are checked in three
 * places: the toast shown, the user stored by UserInfo.User, and the server's own data in
 * server.state and server.data. Screens are started from captured intents so a test keeps each
 * step's activity and can hand results back to the screen that started it.
 */
package com.ralsanix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.jalvebex.apps.R;
import com.ralsanix.AppRun;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.apps.childtab.login.ForgetPwdFirstActivity;
import com.ralsanix.apps.childtab.login.ForgetPwdSecondActivity;
import com.ralsanix.apps.childtab.login.ForgetPwdThirdActivity;
import com.ralsanix.apps.childtab.login.LoginActivity;
import com.ralsanix.apps.childtab.login.RegisterUserActivity;
import com.ralsanix.apps.childtab.usercenter.UserCenterActivity;
import com.ralsanix.common.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** Log in, register and the forgotten password, reached from the main screen's user-centre button. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppRun {
	/**
	 * Set by openLogin; the login test needs both to hand the login result back to the main
	 * screen.
	 */
	MainActivity main;
	Intent loginIntent;

	@Test
	public void loginSavesTheUserAndOpensTheUserCentre() throws Exception {
		LoginActivity login = openLogin();
		type(login, R.id.login_et_username, "zhangsan");
		type(login, R.id.login_et_pwd, "123456");
		login.findViewById(R.id.login_login).performClick();
		// On success the login screen finishes itself, with RESULT_OK as checked next.
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		UserInfo.User user = UserInfo.User.getUser(login);
		assertEquals("zhangsan", user.getUserName());
		// The stored password is the MD5 of what was typed, not the text itself.
		assertEquals(MD5.getMD5("123456"), user.getPassword());
		// The static user on MainActivity is filled in too, with the id the server gave.
		assertEquals("10001", MainActivity.yhaUser.getUserId());

		// Delivering RESULT_OK for the login intent makes the main screen go on to the user
		// centre.
		shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, null);
		assertEquals(UserCenterActivity.class.getName(), waitForIntent(main).getComponent().getClassName());
	}

	@Test
	public void wrongPasswordIsRefusedAndNothingSaved() {
		LoginActivity login = openLogin();
		type(login, R.id.login_et_username, "zhangsan");
		type(login, R.id.login_et_pwd, "654321");
		login.findViewById(R.id.login_login).performClick();
		// The answer comes back asynchronously, so the test waits for any toast before checking
		// its text.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(login.getString(R.string.login_login_faild), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A refused login stores no user, so getUser gives null.
		assertNull(UserInfo.User.getUser(login));
	}

	@Test
	public void unreadableAnswerLetsTheLoginBeTriedAgain() {
		LoginActivity login = openLogin();
		type(login, R.id.login_et_username, "zhangsan");
		type(login, R.id.login_et_pwd, "123456");
		server.state.put("answer 801", ""); // a result that is no user
		login.findViewById(R.id.login_login).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(login.getString(R.string.login_login_faild), ShadowToast.getTextOfLatestToast());
		// The second attempt finishes the screen, so the overridden answer held for the first
		// request only and the failure left the form usable.
		login.findViewById(R.id.login_login).performClick();
		waitFor(login::isFinishing);
	}

	@Test
	public void registerAddsTheUserAndSavesIt() throws Exception {
		RegisterUserActivity reg = openRegister();
		fillRegister(reg, "zhaoliu", "zhaoliu@example.com");
		reg.findViewById(R.id.common_right_layouts).performClick();
		waitFor(reg::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		assertEquals(reg.getString(R.string.login_register_success), ShadowToast.getTextOfLatestToast());
		UserInfo.User user = UserInfo.User.getUser(reg);
		assertEquals("zhaoliu", user.getUserName());
		assertNotNull(user.getUserId());
		// The server appends new users, so the last entry is the one just registered.
		JsonElement added = users().get(users().size() - 1);
		assertEquals("zhaoliu", StubServer.str(added.getAsJsonObject(), "userName"));
		// The server keeps the password as its MD5 under passwordMd5.
		assertEquals(MD5.getMD5("qwerty"), StubServer.str(added.getAsJsonObject(), "passwordMd5"));
	}

	@Test
	public void registerRefusesEmptyOrMalformedFields() {
		RegisterUserActivity reg = openRegister();
		// Counted before any attempt, to show at the end that no refused form reached the server.
		int before = users().size();
		fillRegister(reg, "zhaoliu", "zhaoliu@example.com");
		// Blanking only the English name is enough to stop the form.
		type(reg, R.id.login_register_engname_et, "");
		reg.findViewById(R.id.common_right_layouts).performClick();
		assertEquals(reg.getString(R.string.can_not_null), ShadowToast.getTextOfLatestToast());

		// An address with no @ is refused with the email error.
		fillRegister(reg, "zhaoliu", "zhaoliu.example.com");
		reg.findViewById(R.id.common_right_layouts).performClick();
		assertEquals(reg.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());

		// special characters are taken out as they are typed
		type(reg, R.id.login_register_username_et, "zhao#liu!");
		// The username field drops # and ! as the text is set, leaving only the letters.
		assertEquals("zhaoliu", text(reg, R.id.login_register_username_et));
		assertEquals(reg.getString(R.string.specail_chart), ShadowToast.getTextOfLatestToast());

		assertFalse(reg.isFinishing());
		assertEquals(before, users().size());
	}

	@Test
	public void forgottenPasswordInThreeSteps() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.login_forget_pwd).performClick();
		ForgetPwdFirstActivity first = follow(login, ForgetPwdFirstActivity.class);
		type(first, R.id.foeget_et_username, "lisi");
		first.findViewById(R.id.common_right_layouts).performClick();
		// Each step's intent is captured and its screen started by hand, so the test holds all
		// three steps and can return results to them later.
		Intent secondIntent = waitForIntent(first);
		ForgetPwdSecondActivity second = start(ForgetPwdSecondActivity.class, secondIntent);
		// The account's mail address is shown masked.
		assertTrue(text(second, R.id.forget_pwd_second_info_tips).contains("li**@example.com"));

		// the code goes only to the account's own mail
		type(second, R.id.forget_pwd_second_recive_input_layout, "zhangsan@example.com");
		second.findViewById(R.id.common_right_layouts).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// A mail other than the account's gets a toast and no next step.
		assertNull(shadowOf(second).getNextStartedActivity());
		type(second, R.id.forget_pwd_second_recive_input_layout, "lisi@example.com");
		second.findViewById(R.id.common_right_layouts).performClick();
		Intent thirdIntent = waitForIntent(second);
		ForgetPwdThirdActivity third = start(ForgetPwdThirdActivity.class, thirdIntent);

		// a wrong code is refused, the one sent is taken
		@SuppressWarnings("unchecked")
		String code = ((Map<String, String>) server.state.get("verifyCodes")).get("10002");
		// A code certain to differ from the real one: 000001 when the real code is 000000,
		// otherwise 000000.
		setNewPassword(third, code.equals("000000") ? "000001" : "000000");
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(third.isFinishing());
		setNewPassword(third, code);
		waitFor(third::isFinishing);
		assertEquals(third.getString(R.string.login_reset_success), ShadowToast.getTextOfLatestToast());

		// Handing RESULT_OK back up the chain finishes each earlier step in turn.
		shadowOf(second).receiveResult(thirdIntent, Activity.RESULT_OK, null);
		assertTrue(second.isFinishing());
		shadowOf(first).receiveResult(secondIntent, Activity.RESULT_OK, null);
		assertTrue(first.isFinishing());
		// Logging in with the new password proves the reset reached the server.
		assertEquals("lisi", login("lisi", "newpass").getUserName());
	}

	/** The main screen's user-centre button with nobody logged in opens the login screen. */
	LoginActivity openLogin() {
		main = start(MainActivity.class, null);
		main.findViewById(R.id.main_user_center).performClick();
		loginIntent = waitForIntent(main);
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		return start(LoginActivity.class, loginIntent);
	}

	RegisterUserActivity openRegister() {
		LoginActivity login = openLogin();
		login.findViewById(R.id.login_new_user_layout).performClick();
		return follow(login, RegisterUserActivity.class);
	}

	static void fillRegister(Activity reg, String name, String email) {
		type(reg, R.id.login_register_username_et, name);
		type(reg, R.id.login_register_chinaname_et, "赵六");
		type(reg, R.id.login_register_engname_et, "ZHAO LIU");
		type(reg, R.id.login_register_pwd_et, "qwerty");
		type(reg, R.id.login_register_confirm_pwd_et, "qwerty");
		type(reg, R.id.login_register_phone_et, "13800000004");
		type(reg, R.id.login_register_email_et, email);
	}

	static void setNewPassword(Activity third, String code) {
		type(third, R.id.login_forget_check_code, code);
		type(third, R.id.login_forget_new_pwd, "newpass");
		type(third, R.id.login_forget_new_pwd_confirm, "newpass");
		third.findViewById(R.id.common_right_layouts).performClick();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static JsonArray users() {
		return server.data("users").getAsJsonArray("users");
	}
}
