/*
 * Covers logging in and out, registration, renaming, password change and reset, and email and
 * profile edits across the two user-centre screens and the screens they open. Login state is
 * checked in IApplication values (isLogion, userid, email, company) and in SPUtils' user id, as
 * well as on screen. logIn() drives the real login form. Tests that are not about the form call
 * login(id, name) instead. The fixture users are chaye (id 1, password 123456) and mingcha (id 2,
 * password 654321).
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.IApplication;
import com.evrorex.wsc.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginScreensTest extends AppTest {

	@Before
	public void startedOnTheHomeTab() {
		// mindex is static on MainActivity, so a tab index left by an earlier test, such as the
		// "3" used to open the Me tab, would otherwise carry into the next test.
		MainActivity.mindex = "0";
	}

	/** Logs in from the user centre's login button. */
	private static LoginActivity2 logIn(UserCenterActivity1 centre, String username, String password) {
		// While nobody is logged in, this button opens LoginActivity2. The same button logs out
		// once a user is in, as logsOutFromEitherUserCentre shows.
		view(centre, "login_bt").performClick();
		LoginActivity2 login = follow(centre, LoginActivity2.class);
		type(login, "et_login_username", username, "et_login_pswd", password);
		login.login(null);
		// settle() lets the login reply arrive, so callers can check isFinishing() or the latest
		// toast straight away.
		settle();
		return login;
	}

	private static LoginActivity2 logIn(String username, String password) {
		return logIn(launch(UserCenterActivity1.class), username, password);
	}

	@Test
	public void logsInFromTheUserCentreThatThenShowsTheUser() {
		UserCenterActivity1 centre = launch(UserCenterActivity1.class);
		assertEquals("登录", text(centre, "login_bt"));
		LoginActivity2 login = logIn(centre, "chaye", "123456");

		// On success the login screen finishes, and the centre that opened it relabels its button
		// and shows the account name without being launched again.
		assertTrue(login.isFinishing());
		assertEquals("退出登录", text(centre, "login_bt"));
		assertEquals("账号: chaye", text(centre, "username_tv"));
		// The user id also lands in SPUtils, which the logout test expects to become null again.
		assertEquals("1", new SPUtils(centre).getUser_id());
		UserCenterActivity2 me = launch(UserCenterActivity2.class);
		assertEquals("退出登录", text(me, "userName_tv"));
		assertEquals(View.VISIBLE, view(me, "yidenglu_ll").getVisibility());
		me.toXiuGai(null);
		assertEquals("福建省泉州市安溪县茶都路88号", text(follow(me, XiuGaiActivity.class), "address_et"));
	}

	@Test
	public void aWrongPasswordAndAnEmptyNameAreRefused() {
		// A wrong password shows the failure toast, keeps the login screen open and leaves
		// isLogion false.
		LoginActivity2 login = logIn("chaye", "654321");
		assertEquals("登录失败，请检查用户名或密码是否错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(IApplication.getInstance().getBooleanValue("isLogion"));

		type(login, "et_login_username", "");
		// An empty name is refused before any request, so the toast is there without a settle().
		login.login(null);
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMeTabOfALoggedOutUserLogsInOnItsOwnPanel() {
		// MainActivity with index "3" opens UserCenterActivity2, the Me tab, which logged-out
		// users see with the ll0 login panel.
		UserCenterActivity2 me = follow(launch(MainActivity.class, "index", "3"), UserCenterActivity2.class);
		assertEquals(View.VISIBLE, view(me, "ll0").getVisibility());
		type(me, "et_login_username", "mingcha", "et_login_pswd", "654321");
		me.login(null);
		settle();

		// A successful login on this panel swaps ll0 for ll1 and stores mingcha's id "2" as
		// userid.
		assertEquals(View.VISIBLE, view(me, "ll1").getVisibility());
		assertEquals(View.GONE, view(me, "ll0").getVisibility());
		assertEquals("退出登录", text(me, "userName_tv"));
		assertEquals("2", IApplication.getInstance().getStrValue("userid"));
	}

	@Test
	public void logsOutFromEitherUserCentre() {
		login("1", "chaye");
		UserCenterActivity1 centre = launch(UserCenterActivity1.class);
		// Clicking the same button while logged in logs out, which clears isLogion and the SPUtils
		// user id.
		view(centre, "login_bt").performClick();
		assertEquals("登录", text(centre, "login_bt"));
		assertFalse(IApplication.getInstance().getBooleanValue("isLogion"));
		assertNull(new SPUtils(centre).getUser_id());

		login("1", "chaye");
		UserCenterActivity2 me = launch(UserCenterActivity2.class);
		// This is the second centre's own logout. It leaves IApplication's userid as an empty
		// string.
		me.logout(null);
		assertEquals("登录", text(me, "userName_tv"));
		assertFalse(IApplication.getInstance().getBooleanValue("isLogion"));
		assertEquals("", IApplication.getInstance().getStrValue("userid"));
	}

	@Test
	public void registersANewUserWhoLogsInAndRenamesThemself() {
		UserCenterActivity1 centre = launch(UserCenterActivity1.class);
		centre.register(null);
		RegisterPhoneActivity register = follow(centre, RegisterPhoneActivity.class);
		type(register, "et_mobile", "13712345678", "et_username", "xinchayou", "et_pswd", "abcdef", "et_pswd2", "abcdef");
		// Four fields are filled (mobile, name, password and its repeat), and the success toast
		// asks the new user to log in.
		register.register(null);
		settle();
		assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());

		assertTrue(logIn("xinchayou", "abcdef").isFinishing());
		centre = launch(UserCenterActivity1.class);
		// The rename starts from a fresh centre with xinchayou logged in, and the new name must
		// show on yet another fresh centre.
		centre.changeUserName(null);
		ChangeUserNameActivity rename = follow(centre, ChangeUserNameActivity.class);
		type(rename, "et_username", "laochayou");
		rename.submit(null);
		settle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("账号: laochayou", text(launch(UserCenterActivity1.class), "username_tv"));
	}

	@Test
	public void changingThePasswordAsksALoggedOutUserToLogInAndAForgottenOneIsReset() {
		UserCenterActivity1 centre = launch(UserCenterActivity1.class);
		centre.changePswd(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("尚未登录,请先登录", shadowOf(dialog).getMessage().toString());
		// For a logged-out user changePswd() shows a dialog instead of the form. Its positive
		// button must lead the centre to LoginActivity2.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		follow(centre, LoginActivity2.class);

		login("2", "mingcha");
		centre.changePswd(null);
		ChangePasswordActivity change = follow(centre, ChangePasswordActivity.class);
		// The old password must be mingcha's 654321. The new one, 222222, is typed twice.
		type(change, "et_oldpswd", "654321", "et_pswd", "222222", "et_pswd2", "222222");
		change.submit(null);
		settle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		UserCenterActivity2 me = launch(UserCenterActivity2.class);
		me.logout(null);
		// The reset goes through username and mobile only, after logout, so it works whatever the
		// current password is. The new password 333333 must then log in.
		me.findPswd(null);
		ForgetpasswordActivity forget = follow(me, ForgetpasswordActivity.class);
		type(forget, "et_username", "mingcha", "et_mobile", "13906581234", "et_pswd", "333333", "et_pswd2", "333333");
		forget.submit(null);
		settle();
		assertEquals("密码已重置，请登录", ShadowToast.getTextOfLatestToast());
		assertTrue(logIn("mingcha", "333333").isFinishing());
	}

	@Test
	public void changesTheEmailAndTheProfileThatTheUserCentreReadsBack() {
		login("2", "mingcha");
		UserCenterActivity2 me = launch(UserCenterActivity2.class);
		me.changeEmail(null);
		ChangeEmailActivity email = follow(me, ChangeEmailActivity.class);
		type(email, "et_email", "yuting@appsite.example");
		email.submit(null);
		settle();
		// The new email is read back from IApplication's email value.
		assertEquals("yuting@appsite.example", IApplication.getInstance().getStrValue("email"));

		// Before the profile is filled, mingcha's centre shows weidenglu_ll. chaye's shows
		// yidenglu_ll, so the panel follows the stored profile and not just the login.
		assertEquals(View.VISIBLE, view(me, "weidenglu_ll").getVisibility());
		me.toXiuGai(null);
		XiuGaiActivity profile = follow(me, XiuGaiActivity.class);
		type(profile, "company_et", "西湖明茶", "truename_et", "王雨婷", "mobile_et", "13906581234", "qq_et", "905612345");
		profile.save(null);
		settle();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("西湖明茶", IApplication.getInstance().getStrValue("company"));
		// After saving company, real name, mobile and QQ, a freshly launched centre switches to
		// yidenglu_ll.
		assertEquals(View.VISIBLE, view(launch(UserCenterActivity2.class), "yidenglu_ll").getVisibility());
	}
}
