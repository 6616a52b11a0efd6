/*
 * Builds the user-center screen and switches it between a logged-in and a logged-out look. The
 * look depends on the "isLogion" flag stored through IApplication. The static isLogin sets button
 * text and visibility through static view fields, which lets the static logoin update the page
 * from other screens. Most menu handlers go through showDialog: it opens the target screen when
 * the flag is set and otherwise offers a login dialog. logout clears the stored login values and
 * resets the page, and update sends a version request whose reply arrives in onFinish under the
 * tag "version".
 */
package com.evrorex.tp005.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex.wsc.util.SPUtils;

/**
 *
 * 用户中心
 */
public class UserCenterActivity1 extends BaseActivity {
	/**
	 * These are static so the static isLogin and logoin can reach them without an instance. Each
	 * call to initView overwrites them with the newest instance's views.
	 */
	private static MCResource res;
	private static Button login_bt, register_bt;
	private static ImageView top_logo_imgv;
	private static TextView username_tv;
	private static SPUtils spn;
	private Intent mIntent;

	private boolean isLogion;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("usercenter1"));

	}

	@Override
	protected void initView() {
		spn = new SPUtils(this);
		login_bt = (Button) findViewById(res.getViewId("login_bt"));
		register_bt = (Button) findViewById(res.getViewId("register_bt"));
		top_logo_imgv = (ImageView) findViewById(res
				.getViewId("top_logo_imgv"));
		username_tv = (TextView) findViewById(res.getViewId("username_tv"));
		// The login state is read once here. Later changes reach this page only through logoin or
		// logout.
		isLogion = IApplication.getInstance()
				.getBooleanValue("isLogion");
		isLogin(isLogion);
	}

	/**
	 * Expects the views to be set by initView. true turns the login button into a logout button
	 * and shows the account name, and false restores the login and register buttons and hides the
	 * name.
	 */
	private static void isLogin(Boolean b) {
		if (b) {
			login_bt.setText("退出登录");
			register_bt.setVisibility(View.GONE);
			top_logo_imgv.setVisibility(View.GONE);
			username_tv.setVisibility(View.VISIBLE);
			// Shows the value stored under "username", prefixed with the account label.
			username_tv.setText("账号: "+IApplication.getInstance().getStrValue(
					"username"));
		} else {
			login_bt.setText("登录");
			register_bt.setVisibility(View.VISIBLE);
			top_logo_imgv.setVisibility(View.GONE);
			username_tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Static entry for other screens to flip this page to the logged-in view after a login
	 * succeeds; before any initView there is no page to flip.
	 */
	public static void logoin() {
		if (login_bt != null) isLogin(true);
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {

	}

	// 返回
	public void goBack(View v) {
		finish();
	}

	// 注册
	public void register(View v) {
		startActivity(new Intent(this, RegisterPhoneActivity.class));
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		// Only a successful reply tagged "version" with a non-empty body shows the up-to-date
		// toast. Other tags and failed replies pass only through super.
		if (success) {
			if ("version".equals(threadName) && !TextUtils.isEmpty(respond)) {
				alertToast("已是最新版本");
			}
		}
	}

	// 修改密码
	public void changePswd(View v) {
		showDialog(ChangePasswordActivity.class);
	}

	// 修改邮箱
	public void changeEmail(View v) {
		showDialog(ChangeEmailActivity.class);
	}

	// 修改用户名
	public void changeUserName(View v) {
		showDialog(ChangeUserNameActivity.class);
	}

	// 地址管理
	public void manageAddress(View v) {
		showDialog(ManagerAddressActivity.class);
	}

	// 订单查询
	public void order(View v) {
		showDialog(OrderListActivity1.class);
	}

	// 我的收藏
	public void collection(View v) {
		showDialog(CollectionActivity.class);
	}

	// 历史浏览
	public void history(View v) {
		showDialog(HistoryActivity.class);
	}

	// 忘记密码
	public void forgetPassword(View v) {
		showDialog(ForgetpasswordActivity.class);
	}

	// 清除缓存
	public void clearCache(View v) {
		alertToast("缓存已清空");
	}

	// 意见反馈
	public void feedbackAdvise(View v) {
		mIntent = new Intent(this, AdviceFedback.class);
		startActivity(mIntent);
	}

	/**
	 * 关于我们
	 */
	public void goAbout(View v) {
		mIntent = new Intent(this, AboutUs.class);
		startActivity(mIntent);
	}
	
	/**
	 * 更多
	 * @param v
	 */
	public void more(View v) {
		mIntent = new Intent(this, More1.class);
		startActivity(mIntent);
	}

	/**
	 * 快递查询
	 * @param v
	 */
	public void kuaidi(View v) {
		mIntent = new Intent(this, UrlWebActivity2.class);
		startActivity(mIntent);
	}
	
	/**
	 * 附近配送网点
	 * @param v
	 */
	public void fujin(View v) {
		mIntent = new Intent(this, UrlWebActivity3.class);
		startActivity(mIntent);
	}


	// 版本升级
	public void update(View v) {
		// The tag "version" is the threadName that onFinish checks when the reply comes back.
		request = HttpFactory.getNewVersion(this, this, "123", "version");
		request.setDebug(true);
	}

	// 退出登录
	public void logout(View v) {
		// When logged in, this button logs out. When logged out, the same button opens the login
		// screen.
		if (IApplication.getInstance().getBooleanValue("isLogion")) {
			// Clears the flag and the stored user values first, so that showDialog will require a
			// login again.
			IApplication.getInstance().saveValue("isLogion", false);
			IApplication.getInstance().saveValue("userid", "");
			IApplication.getInstance().saveValue("Integration", "");
			IApplication.getInstance().saveValue("userbean", null);
			// Switches this page to the logged-out look without reopening it.
			isLogin(false);
			WeiShangActivity.change();
			spn.clear(this);
		} else {
			Intent it = new Intent(this, LoginActivity2.class);
			startActivity(it);
		}
	}

	/**
	 * Lets a screen open only for a logged-in user, checked against the stored flag on each call.
	 * Otherwise it shows a yes/no dialog: yes opens LoginActivity2 and no only closes the dialog.
	 */
	private void showDialog(final Class cla) {
		if (IApplication.getInstance().getBooleanValue("isLogion")) {
			Intent intent = new Intent();
			intent.setClass(this, cla);
			startActivity(intent);
		} else {
			ToolUtils.showInfoDialog(this, "尚未登录,请先登录", "提示", "是",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(UserCenterActivity1.this,LoginActivity2.class));
						}
					}, "否", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
	}
	/**
	 * 购物车
	 * @param v
	 */
	public void displayClassfy(View v){
		Intent intent = new Intent();
		intent.setClass(this, ShopCar1.class);
		startActivity(intent);
	}

}
