/*
 * Drives the account screens through their click handlers and checks each outcome twice: by the
 * toast the screen shows and by the server's answer to a login. Most tests first create a user
 * with newUser. It registers through the register screen, logs in on the server to learn the
 * user's id and stores that login locally, so screens that need a logged-in user find one. Checks
 * that refuse input are asserted without settle, since the toast comes before any request. Server
 * outcomes follow settle, which waits until no request is running.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.network.HttpFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Usernames and mobile numbers differ per test because every user is registered on the one server
 * that the whole class shares.
 */
public class AccountScreensTest extends AppTest {

	private static String serverLogin(String username, String password) {
		// Gives the server's raw reply: the user as JSON on success, or "-2" for a wrong password,
		// as the tests below assert.
		return answer(l -> HttpFactory.login(IApplication.getInstance(), l, username, password, "login"));
	}

	/** Registers through the register screen, logs in on the server and stores the login; gives the user. */
	private static JSONObject newUser(String username, String mobile) {
		RegisterPhoneActivity screen = launch(RegisterPhoneActivity.class);
		type(screen, "et_mobile", mobile, "et_username", username, "et_pswd", "cha12345", "et_pswd2", "cha12345");
		screen.register(null);
		settle();
		// The userid comes from the server login reply; login then stores it the way
		// LoginActivity2 does.
		JSONObject user = JSON.parseObject(serverLogin(username, "cha12345"));
		login(user.getString("userid"), username);
		return user;
	}

	@Test
	public void aNewUserRegistersAndLogsIn() {
		RegisterPhoneActivity screen = launch(RegisterPhoneActivity.class);
		type(screen, "et_username", "xinke", "et_pswd", "cha12345", "et_pswd2", "cha12345");
		screen.register(null);
		// The empty mobile is refused before any request, so no settle is needed.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

		type(screen, "et_mobile", "13700000001");
		screen.register(null);
		settle();
		assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
		// A successful registration finishes the screen.
		assertTrue(screen.isFinishing());
		JSONObject user = JSON.parseObject(serverLogin("xinke", "cha12345"));
		assertEquals("13700000001", user.getString("mobile"));
		assertEquals("-2", serverLogin("xinke", "wrong1"));

		// A second registration reuses the username taken above with a new mobile and is refused,
		// so the server keeps usernames unique.
		RegisterPhoneActivity again = launch(RegisterPhoneActivity.class);
		type(again, "et_mobile", "13700000002", "et_username", "chaye", "et_pswd", "cha12345", "et_pswd2", "cha12345");
		again.register(null);
		settle();
		assertEquals("该账号已被注册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheRegisteredMobile() {
		newUser("wangji", "13700000003");
		ForgetpasswordActivity screen = launch(ForgetpasswordActivity.class);
		type(screen, "et_username", "wangji", "et_mobile", "13799999999", "et_pswd", "xin54321", "et_pswd2", "xin54321");
		screen.submit(null);
		settle();
		// A mobile other than the one registered for this user is refused.
		assertEquals("账号与手机号不匹配", ShadowToast.getTextOfLatestToast());

		type(screen, "et_mobile", "13700000003");
		screen.submit(null);
		settle();
		assertEquals("密码已重置，请登录", ShadowToast.getTextOfLatestToast());
		assertEquals("wangji", JSON.parseObject(serverLogin("wangji", "xin54321")).getString("username"));
		// After the reset the old password no longer logs in.
		assertEquals("-2", serverLogin("wangji", "cha12345"));
	}

	@Test
	public void theLoggedInUserChangesThePasswordGivenTheOldOne() {
		newUser("gaimi", "13700000004");
		ChangePasswordActivity screen = launch(ChangePasswordActivity.class);
		type(screen, "et_oldpswd", "wrong99", "et_pswd", "xin54321", "et_pswd2", "xin54321");
		screen.submit(null);
		settle();
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

		type(screen, "et_oldpswd", "cha12345");
		screen.submit(null);
		settle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("gaimi", JSON.parseObject(serverLogin("gaimi", "xin54321")).getString("username"));
	}

	@Test
	public void theEmailChangesOnTheServerAndInTheStoredValue() {
		newUser("youxiang", "13700000005");
		ChangeEmailActivity screen = launch(ChangeEmailActivity.class);
		// An empty email is refused locally, before any request.
		type(screen, "et_email", "");
		screen.submit(null);
		assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());

		type(screen, "et_email", "youxiang@appsite.example");
		screen.submit(null);
		settle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Besides the server, the screen stores the new email in the app's stored values, which
		// getStrValue reads.
		assertEquals("youxiang@appsite.example", IApplication.getInstance().getStrValue("email"));
		assertEquals("youxiang@appsite.example",
				JSON.parseObject(serverLogin("youxiang", "cha12345")).getString("email"));
	}

	@Test
	public void theUserNameChangesUnlessAnotherUserHasIt() {
		newUser("gaiming", "13700000006");
		ChangeUserNameActivity screen = launch(ChangeUserNameActivity.class);
		// The field starts filled with the stored username.
		assertEquals("gaiming", text(screen, "et_username"));
		// mingcha already exists on the server, so the change is refused.
		type(screen, "et_username", "mingcha");
		screen.submit(null);
		settle();
		assertEquals("该账号已被注册", ShadowToast.getTextOfLatestToast());

		type(screen, "et_username", "xinming");
		screen.submit(null);
		settle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("xinming", IApplication.getInstance().getStrValue("username"));
		// The change reaches both local stores: the app's values and the "user" preferences file
		// that SPUtils writes.
		assertEquals("xinming", IApplication.getInstance().getSharedPreferences("user", 0).getString("username", null));
		assertEquals("xinming", JSON.parseObject(serverLogin("xinming", "cha12345")).getString("username"));
	}

	@Test
	public void theProfileIsEditedAndARequiredFieldMayNotBeEmpty() {
		newUser("ziliao", "13700000007");
		XiuGaiActivity screen = launch(XiuGaiActivity.class);
		type(screen, "truename_et", "赵茶", "mobile_et", "13700000008", "telephone_et", "0591-1234567",
				"email_et", "ziliao@appsite.example", "qq_et", "12345678", "address_et", "福州市鼓楼区");
		// company_et is still empty, so saving is refused before any request.
		screen.save(null);
		assertEquals("请输入单位名称", ShadowToast.getTextOfLatestToast());

		type(screen, "company_et", "福州茶行");
		screen.save(null);
		settle();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// After saving, both the app's stored values and the server's user hold the new fields.
		assertEquals("福州茶行", IApplication.getInstance().getStrValue("company"));
		assertEquals("福州市鼓楼区", IApplication.getInstance().getStrValue("address"));
		JSONObject user = JSON.parseObject(serverLogin("ziliao", "cha12345"));
		assertEquals("赵茶", user.getString("truename"));
		assertEquals("12345678", user.getString("qq"));
		assertEquals("0591-1234567", user.getString("telephone"));
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() {
		AdviceFedback screen = launch(AdviceFedback.class);
		// Empty content is refused before any request.
		screen.submit(null);
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

		type(screen, "content_et", "希望增加更多普洱茶");
		screen.submit(null);
		settle();
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void favouritesListTheItemsTheUserSavedOnly() {
		// Only the local login is set; the favourites below go straight through HttpFactory for
		// user "2".
		login("2", "mingcha");
		// The server answers "1" when it records a favourite.
		assertEquals("1", answer(l -> HttpFactory.setCollect(IApplication.getInstance(), l, "favorite", "1003", "2", "collect")));
		assertEquals("1", answer(l -> HttpFactory.setCollect(IApplication.getInstance(), l, "favorite", "2005", "2", "collect")));
		// A favourite of user "1", which must not appear in user 2's list.
		answer(l -> HttpFactory.setCollect(IApplication.getInstance(), l, "favorite", "1004", "1", "collect"));

		CollectionActivity screen = launch(CollectionActivity.class);
		ListView list = view(screen, "lv");
		assertEquals(2, list.getAdapter().getCount());
		// The two rows are joined so that the check holds in either order.
		String rows = list.getAdapter().getItem(0) + " " + list.getAdapter().getItem(1);
		assertTrue(rows.contains("安溪铁观音 清香型 一级") && rows.contains("￥158.00"));
	}

	@Test
	public void historyListsViewedGoodsNewestFirstOnceEach() {
		// Adding 1001 a second time moves it to the front instead of listing it twice; the count
		// of 2 and the order below check this.
		HistoryActivity.add("1001", "2024明前西湖龙井 特级 250g", "368.00", "http://img.appsite.example/mall/1.jpg");
		HistoryActivity.add("1002", "正山小种 桐木关红茶 500g", "198.00", "http://img.appsite.example/mall/2.jpg");
		HistoryActivity.add("1001", "2024明前西湖龙井 特级 250g", "368.00", "http://img.appsite.example/mall/1.jpg");

		HistoryActivity screen = launch(HistoryActivity.class);
		ListView list = view(screen, "lv");
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(list.getAdapter().getItem(0).toString().contains("2024明前西湖龙井"));
		assertTrue(list.getAdapter().getItem(1).toString().contains("正山小种"));
	}
}
