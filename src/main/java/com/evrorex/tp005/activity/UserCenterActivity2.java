/*
 * Shows the user-center screen and switches it between logged-in and logged-out layouts, using a
 * login flag and profile values stored in IApplication. setContentView loads the static MCResource
 * first, and every later view lookup resolves ids through it. initView then binds mostly static
 * views, so the static logoin() can reach the label from other screens. Login sends the typed
 * credentials, and onFinish copies the returned UserBean into both SPUtils and IApplication;
 * logout clears those stores again. Most menu handlers go through showDialog, which opens the
 * target screen only when the stored flag is true and otherwise offers a login prompt.
 */
package com.evrorex.tp005.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.bean.UserBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex.wsc.util.SPUtils;
import com.evrorex21829ys.templte.R;

/**
 * 用户中心
 */
public class UserCenterActivity2 extends BaseActivity {

	private EditText mPswd;
	private EditText mUserName;
	private Intent mIntent;
	/**
	 * Static and assigned in setContentView, so that call must come before initView, whose lookups
	 * all go through it.
	 */
	private static MCResource res;
	private DisplayMetrics dm;
	private int screenWidth;
	private int screenHeigh;
	private float density;
	private static TextView forgetPswd_tv;
	private String password;
	private String username;
	private UserBean mBean;
	private UserBean mBean1;
	/**
	 * Preference store that a successful login writes to and that SPUtils.clear wipes on logout.
	 */
	private static SPUtils spn;
	private static LinearLayout yidenglu_ll, weidenglu_ll,type_ll,didian_ll,
		address_ll,truename_ll,telephone_ll;
	private RelativeLayout rl_main_title;
	/**
	 * Copy of the stored login flag, read in initView and re-read after a successful login;
	 * showDialog reads the stored value, not this field.
	 */
	private boolean isLogion;
	private TextView mForgetPswd;
	private static LinearLayout ll0, ll1,ll2;
	private static ImageView top_logo_imgv,type_line,didian_line,address_line,truename_line,telephone_line;
	private static LinearLayout  wykd,rightlin;
	private static TextView username_tv,company_tv,qq_tv,address_tv,truename_tv,mobile_tv,type_tv,mail_tv,didian_tv,telephone_tv;
	/**
	 * Static so the static isLogin and logoin can reach it; each initView call rebinds it, so
	 * those methods act on the label of the most recently initialised instance.
	 */
	private static TextView userName_tv;
	private ImageView back;
	/**
	 * wangzhi with every backslash removed, built each time the site dialog opens and copied to
	 * the clipboard from there.
	 */
	private String siteUrl=null;
	/**
	 * Site address from the "1" reply with its outer characters stripped; it stays empty until
	 * that reply arrives, so the site dialog shows empty text before then.
	 */
	private String wangzhi="";

	@Override
	protected void setContentView() {
		// Loaded before the layout so that initView can resolve view ids by name.
		res = MCResource.getInstance(this);
		setContentView(R.layout.usercenter5);

	}

	@Override
	protected void initView() {
		spn = new SPUtils(this);
		userName_tv = (TextView) findViewById(R.id.userName_tv);
		top_logo_imgv = (ImageView) findViewById(res
				.getViewId("top_logo_imgv"));
		username_tv = (TextView) findViewById(res.getViewId("username_tv"));
		mPswd = (EditText) findViewById(res.getViewId("et_login_pswd"));
		mUserName = (EditText) findViewById(res.getViewId("et_login_username"));
		forgetPswd_tv = (TextView) findViewById(res.getViewId("tv_login_forget_password"));
		company_tv = (TextView) findViewById(res.getViewId("company_tv"));
		qq_tv = (TextView) findViewById(res.getViewId("qq_tv"));
		address_tv = (TextView) findViewById(res.getViewId("address_tv"));
		truename_tv = (TextView) findViewById(res.getViewId("truename_tv"));
		mobile_tv = (TextView) findViewById(res.getViewId("mobile_tv"));
		type_tv = (TextView) findViewById(res.getViewId("type_tv"));
		mail_tv = (TextView) findViewById(res.getViewId("mail_tv"));
		didian_tv = (TextView) findViewById(res.getViewId("didian_tv"));
		telephone_tv = (TextView) findViewById(res.getViewId("telephone_tv"));
		
		//信息认证 --单位名称，QQ，地址，主营范围，姓名，电话，邮箱，联系方式
		type_line= (ImageView) findViewById(res.getViewId("type_line"));
		didian_line= (ImageView) findViewById(res.getViewId("didian_line"));
		address_line= (ImageView) findViewById(res.getViewId("address_line"));
		truename_line= (ImageView) findViewById(res.getViewId("truename_line"));
		telephone_line= (ImageView) findViewById(res.getViewId("telephone_line"));
		back=(ImageView) findViewById(res
				.getViewId("fanhui1"));
		type_ll=(LinearLayout) findViewById(res
				.getViewId("type_ll"));
		didian_ll=(LinearLayout) findViewById(res
				.getViewId("didian_ll"));
		address_ll=(LinearLayout) findViewById(res
				.getViewId("address_ll"));
		truename_ll=(LinearLayout) findViewById(res
				.getViewId("truename_ll"));
		telephone_ll=(LinearLayout) findViewById(res
				.getViewId("telephone_ll"));
		rightlin=(LinearLayout) findViewById(res
				.getViewId("rightlin"));
		ll2=(LinearLayout) findViewById(res
				.getViewId("ll2"));
		rl_main_title = (RelativeLayout) findViewById(res
				.getViewId("rl_main_title"));
		weidenglu_ll = (LinearLayout) findViewById(res
				.getViewId("weidenglu_ll"));
		yidenglu_ll = (LinearLayout) findViewById(res
				.getViewId("yidenglu_ll"));
		ll0 = (LinearLayout) findViewById(res
				.getViewId("ll0"));
		wykd = (LinearLayout) findViewById(res
				.getViewId("wykd"));
		ll1 = (LinearLayout) findViewById(res
				.getViewId("ll1"));
		// The login flag comes from IApplication under the key "isLogion".
		isLogion = IApplication.getInstance().getBooleanValue("isLogion");
		// Sets the label before the branch below, which writes the same text again.
		isLogin(isLogion);
		//判断是否完善信息 企业拥有的功能权限   
		if(isLogion){
			userName_tv.setText("退出登录");
			// The full account layout needs all four of company, email, mobile and qq to be
			// non-empty; a user missing any one, for example an empty qq, sees weidenglu_ll
			// instead.
			if(!TextUtils.isEmpty(IApplication.getInstance().getStrValue(
					"company"))&&!TextUtils.isEmpty(IApplication.getInstance().getStrValue(
							"email"))&&!TextUtils.isEmpty(IApplication.getInstance().getStrValue("mobile"))&&!TextUtils.isEmpty(IApplication.getInstance().getStrValue(
									"qq"))){
			
				yidenglu_ll.setVisibility(View.VISIBLE);
				wykd.setVisibility(View.GONE);
				weidenglu_ll.setVisibility(View.GONE);
				
			}else{
				weidenglu_ll.setVisibility(View.VISIBLE);
				yidenglu_ll.setVisibility(View.GONE);
			}
		}else{
			userName_tv.setText("登录");
		}
		
		// When MainActivity.mindex is "3", the label set above picks the branch: a logged-in user
		// is logged out here just as in logout(), clearing flag, userid, Integration and userbean,
		// then SPUtils; otherwise ll0 is shown, ll1 hidden and the label set to "退出登录".
		if (MainActivity.mindex.equals("3")) {
			if (userName_tv.getText().toString().trim()
					.equals("退出登录")) {
				IApplication.getInstance()
						.saveValue("isLogion", false);
				IApplication.getInstance().saveValue("userid", "");
				IApplication.getInstance().saveValue(
						"Integration", "");
				IApplication.getInstance().saveValue(
						"userbean", null);
				isLogin(false);
				SPUtils.clear(this);
			} else {
				ll0.setVisibility(View.VISIBLE);
				ll1.setVisibility(View.GONE);
				isLogin(true);
			}

		}

		// Reads the default display's pixel size and the density and logs them.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		density = getResources().getDisplayMetrics().density;
		System.out.println("屏幕像素密度比= " + density);

		screenWidth = dm.widthPixels;
		Log.d("屏幕宽", "" + screenWidth);

		screenHeigh = dm.heightPixels;
		Log.d("屏幕高", "" + screenHeigh);

		if (density == 1) {
		

		}
	}

	/**
	 * Sets the label text only; logout and showDialog compare that text against "退出登录".
	 */
	private static void isLogin(Boolean isLogin) {
		if (isLogin) {
			userName_tv.setText("退出登录");

		} else {
			userName_tv.setText("登录");
		}
	}

	@Override
	protected void processLogic() {
		
		// Requests the site address under thread name "1"; onFinish keeps the reply in wangzhi for
		// the site dialog.
		request = HttpFactory.getWangZhi(this, this, "login_view", "1");
		request.setDebug(true);
	}

	/**
	 * Static entry point for other screens. Before any initView has set the static userName_tv
	 * there is no label to change; it changes the label without touching any stored login data.
	 */
	public static void logoin() {
		if (userName_tv != null) isLogin(true);
	}

	@Override
	protected void setOnClickListener() {
		// The back icon shows ll1, hides ll0 and resets the label to "登录", leaving stored login
		// data untouched.
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ll0.setVisibility(View.GONE);
				ll1.setVisibility(View.VISIBLE);
				isLogin(false);
			}});
	}

	@Override
	public void goBack(View view) {
		finish();
	}

	public void toXiuGai(View view) {
		startActivity(new Intent(this, XiuGaiActivity.class));
	}
	//优惠券
	public void toYouHuiQuan(View view) {
		startActivity(new Intent(this,YouHuiQuanActivity1.class));
	}
	
    //站内消息
	public void xiaoxi(View view) {
		showDialog(XiaoXiActivity.class);
		
	}
	public void register(View view) {
		startActivity(new Intent(this,RegisterPhoneActivity.class));
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			// A version reply only raises a toast when its text is non-empty; an empty reply shows
			// nothing.
			if ("version".equals(threadName)) {// 版本升级
				if (!TextUtils.isEmpty(respond)) {
					alertToast("已是最新版本");
				}
			}
			
			else if("1".equals(threadName)){
				// Replies of six characters or fewer are ignored; longer ones lose their first and
				// last character, so a seven-character reply keeps its middle five.
				if(respond.length()>6){
					wangzhi=respond.substring(1, respond.length()-1);
					System.out.println("wangzhi="+wangzhi);
				}
			}else if ("login".equals(threadName)) {
				// 登录 返回 -1 或 -2 表示登录失败
				if (respond.equals("-1") || respond.equals("-2")) {
					alertToast("登录失败，请检查用户名或密码是否错误");

				} else {
				
					// Any reply other than "-1" or "-2" is parsed as one UserBean; each field is
					// stored in IApplication under its own key, and the login flag, user id and
					// name go to SPUtils too.
					mBean = JSON.parseObject(respond, UserBean.class);
					spn.setIslogin("1");
					spn.setUser_id(mBean.getUserid());
					spn.setUsername(mBean.getUsername());
					IApplication.getInstance().saveValue("isLogion", true);
					IApplication.getInstance().saveValue("userid",
							mBean.getUserid());
					IApplication.getInstance().saveValue("username",
							mBean.getUsername());
					IApplication.getInstance().saveValue("truename",
							mBean.getTruename());
					IApplication.getInstance().saveValue("company",
							mBean.getCompany());
					// regtime is stored already formatted as yyyy-MM-dd.
					IApplication.getInstance().saveValue("regtime",
							ToolUtils.formatTime(mBean.getRegtime(),"yyyy-MM-dd"));
					IApplication.getInstance().saveValue("type",
							mBean.getType());
					IApplication.getInstance().saveValue("address",
							mBean.getAddress());
					IApplication.getInstance().saveValue("email",
							mBean.getEmail());
					IApplication.getInstance().saveValue("mobile",
							mBean.getMobile());
					IApplication.getInstance().saveValue("gender",
							mBean.getGender());
					IApplication.getInstance().saveValue("telephone",
							mBean.getTelephone());
					IApplication.getInstance().saveValue("qq",
							mBean.getQq());
					IApplication.getInstance().saveValue("areaname",
							mBean.getAreaname());
					// Re-read from the store just written, so the field becomes true.
					isLogion = IApplication.getInstance().getBooleanValue(
							"isLogion");
					isLogin(true);
					// After success the password text and field are emptied and the layout
					// switches from ll0 to ll1.
					mPswd.setText("");
					password = "";
					ll1.setVisibility(View.VISIBLE);
					ll0.setVisibility(View.GONE);
				}
			}
		}
	}

	// 修改密码
	public void changePswd(View v) {
		showDialog(ChangePasswordActivity.class);

	}

	// 找回密码
	public void findPswd(View v) {
		startActivity(new Intent(this, ForgetpasswordActivity.class));

	}

	// 修改邮箱
	public void changeEmail(View v) {
		showDialog(ChangeEmailActivity.class);
	}

	// 修改用户名
	public void changeUserName(View v) {
		showDialog(ChangeUserNameActivity.class);
	}

	// 管理地址
	public void manageAddress(View v) {
		showDialog(ManagerAddressActivity.class);
	}

	// 我的订单
	public void order(View v) {
		showDialog(OrderListActivity1.class);
	}
	
	// 待付款
	public void daifukuan(View v) {
		showDialog(OrderListActivity1.class);
	}
	
	// 待收货
	public void daishouhuo(View v) {
		showDialog(OrderListActivity2.class);
	}
	
	// 待评价
	public void daipinjia(View v) {
		showDialog(OrderListActivity3.class);
	}
	
	

	// 反修订单
	public void fanxiu(View v) {
		showDialog(OrderListActivity4.class);
	}
	
	// 我的网站
	public void wangzhan(View v) {
		showDialog1();
	}
	
	

	// 我的收藏
	public void collection(View v) {
		showDialog(CollectionActivity.class);
	}

	// 发布信息-- 快递单
	public void onFabu(View v) {
		showDialog(FabuListActivity.class);

	}

	// 浏览历史--- 最近浏览
	public void history(View v) {
		showDialog(HistoryActivity.class);
	}

	// 忘记密码--找回密码
	public void forgetPassword(View v) {
		showDialog(ForgetpasswordActivity.class);
	}

	// 清除缓存
	public void clearCache(View v) {
		alertToast("缓存已清空");
	}

	// 反馈建议
	public void feedbackAdvise(View v) {
		showDialog(AdviceFedback.class);

	}

	// 关于我们
	public void goAbout(View v) {
		mIntent = new Intent(this, AboutUs.class);
		startActivity(mIntent);
	}
	
	public void goshopcar(View v) {
		
	
		startActivity(new Intent(this, ShopCar1.class));
	}
	
	



	// 更多
	public void more(View v) {
		mIntent = new Intent(this, More1.class);
		startActivity(mIntent);
	}

	// 检查更新
	public void update(View v) {
		// The reply returns to onFinish under thread name "version".
		request = HttpFactory.getNewVersion(this, this, "123", "version");
		request.setDebug(true);
	}

	// 注销
	public void logout(View v) {
		// The label text picks the branch: with "退出登录" it clears flag, userid, Integration and
		// userbean, then all SPUtils data; otherwise it shows ll0, hides ll1 and sets the label to
		// "退出登录" without storing anything.
		if (userName_tv.getText().toString().trim()
				.equals("退出登录")) {
			IApplication.getInstance()
					.saveValue("isLogion", false);
			IApplication.getInstance().saveValue("userid", "");
			IApplication.getInstance().saveValue(
					"Integration", "");
			IApplication.getInstance().saveValue(
					"userbean", null);
			isLogin(false);
			SPUtils.clear(this);
		} else {
			ll0.setVisibility(View.VISIBLE);
			ll1.setVisibility(View.GONE);
			isLogin(true);
		}
	
	}

	// 公共弹出框
	private void showDialog(final Class cla) {
		// Reads the stored flag on every call, so a login saved by another screen counts here
		// without reloading this activity.
		if (IApplication.getInstance().getBooleanValue("isLogion")) {
			Intent intent = new Intent();
			intent.setClass(this, cla);
			startActivity(intent);
		} else {

			// Choosing "是" runs the same label-driven steps as logout; "否" only dismisses the
			// dialog.
			ToolUtils.showInfoDialog(UserCenterActivity2.this, "尚未登录,请先登录",
					"提示", "是", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (userName_tv.getText().toString().trim()
									.equals("退出登录")) {
								IApplication.getInstance()
										.saveValue("isLogion", false);
								IApplication.getInstance().saveValue("userid", "");
								IApplication.getInstance().saveValue(
										"Integration", "");
								IApplication.getInstance().saveValue(
										"userbean", null);
								isLogin(false);
								SPUtils.clear(UserCenterActivity2.this);
							} else {
								ll0.setVisibility(View.VISIBLE);
								ll1.setVisibility(View.GONE);
								isLogin(true);
							}

						}
					}, "否", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}

	}
	private void showDialog1() {
		final AlertDialog dlg = new AlertDialog.Builder(UserCenterActivity2.this)
				.create();
		// The window gets its custom layout only after show(), once the dialog has built its own
		// content.
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口里的内容
		window.setContentView(res.getLayoutId("dialog_main_exit"));
		TextView content = (TextView) window.findViewById(res
				.getViewId("dialog_txt"));
		System.out.println("wangzhi="+wangzhi);
		// Removes escape backslashes, so a reply holding x\/y shows and copies as x/y.
		siteUrl=wangzhi.replace("\\", "");
		System.out.println("siteUrl="+siteUrl);
		content.setText(siteUrl);
		TextView ok = (TextView) window.findViewById(res
				.getViewId("dialog_btn"));
		ok.setText("复制网址");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			      // Puts siteUrl on the clipboard, then closes the dialog.
			      ClipboardManager cmb = 
			    		  (ClipboardManager) UserCenterActivity2.this.getSystemService(Context.CLIPBOARD_SERVICE);
			      cmb.setText(siteUrl);
				dlg.cancel();
			}
		});
		LinearLayout cancel = (LinearLayout) window.findViewById(res
				.getViewId("cancel_lin"));
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});

	}

	public void displayClassfy(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ShopCar1.class);
		startActivity(intent);
	}

	public void login(View v) {

		// Both inputs are trimmed; an empty account is rejected first, then the password must be 5
		// to 20 characters, so "abcd" (4) or a 21-character password never reaches a request.
		username = mUserName.getText().toString().trim();
		password = mPswd.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			alertToast("请输入账号");
		} else if (password.length() > 20 || password.length() < 5) {
			alertToast("请正确输入密码");
		} else {
			// The reply returns to onFinish under thread name "login".
			request = HttpFactory.login(this, this, username, password, "login");
			request.setDebug(true);
		}

	}

	/*
	 * 非 Latin-1 字符按 UTF-8 字节进行百分号编码
	 */
	public String Utf8URLencode(String text) {
		// Characters 0 to 255 pass through unchanged, spaces and '%' included.
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= 0 && c <= 255) {
				result.append(c);
			} else {
				byte[] b = new byte[0];
				try {
					// If getBytes throws, b stays the empty array and the character is dropped
					// from the output.
					b = Character.toString(c).getBytes("UTF-8");
				} catch (Exception ex) {
				}
				for (int j = 0; j < b.length; j++) {
					int k = b[j];
					// Java bytes are signed. Adding 256 maps the range -128 to -1 onto 128 to 255.
					if (k < 0)
						k += 256;
					// Example: 中 gives bytes -28, -72, -83, mapped to 228, 184, 173 and written as
					// %E4%B8%AD.
					result.append("%" + Integer.toHexString(k).toUpperCase());
				}
			}
		}
		return result.toString();
	}

}
