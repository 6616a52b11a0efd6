/*
 * Signs a user in with a username and password form. login checks the input and sends a request
 * tagged "login". onFinish treats any reply other than "-1" or "-2" as user JSON. It marks the
 * user as logged in, copies the profile fields into SPUtils and IApplication, calls logoin on the
 * two user-center screens and closes. Other buttons open the forgotten-password and register
 * screens, and bean2String turns a UserBean into Base64 text through Java serialization.
 */
package com.evrorex.tp005.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.bean.AdBean;
import com.evrorex.tp005.bean.UserBean;
import com.evrorex.tp005.bean.WeiShangBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex.wsc.util.SPUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class LoginActivity2 extends BaseActivity {

	private EditText mUserName;
	private EditText mPswd;

	private TextView mForgetPswd;

	private String username;
	private String password;

	private UserBean mBean;
	private UserBean mBean1;
	private WeiShangBean vBean;
	private MCResource res;
	private Button mClearAd;
	private FrameLayout mAd;
	private WebView mIvAd;
	private AdBean ab;
	private DisplayImageOptions options;
	private SPUtils spn;
	private String Sid;
	private String Sid1;
	private String Sws_siteid;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("login2"));
		// Loading, failure and empty-URI placeholders all use the "ymhad" drawable.
		options = new DisplayImageOptions.Builder()
		.showStubImage(res.getDrawableId("ymhad"))
		.showImageOnFail(res.getDrawableId("ymhad"))
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(res.getDrawableId("ymhad"))
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
	}
	@Override
	protected void initView() {
		spn = new SPUtils(this);
		mPswd = (EditText) findViewById(res.getViewId("et_login_pswd"));
		mUserName = (EditText) findViewById(res.getViewId("et_login_username"));
		TextView tv=(TextView)findViewById(res.getViewId("tv_login_forget_password"));
		// Fake bold draws heavier strokes without needing a bold font.
		tv.getPaint().setFakeBoldText(true);
	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	protected void processLogic() {
		
		// The forgotten-password link is looked up again here to draw it underlined.
		mForgetPswd = (TextView) findViewById(res.getViewId("tv_login_forget_password"));
		//为忘记密码添加下划线
		mForgetPswd.getPaint().setFlags ( Paint.UNDERLINE_TEXT_FLAG ); 
	}

	@Override
	public void onFinish(boolean success,String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if(success){
			if("login".equals(threadName)){//登录
				 // "-1" and "-2" are the two reply strings treated as failure; any other reply is
				 // parsed as a UserBean.
				 if (!(respond.equals("-1"))&&!(respond.equals("-2"))) {
					mBean = JSON.parseObject(respond, UserBean.class);
					// "1" is the value stored to mark the user as logged in.
					spn.setIslogin("1");
					spn.setUser_id(mBean.getUserid());
					spn.setUsername(mBean.getUsername());
					
					// HangQingDetailsActivity reads this "isLogion" flag through getBooleanValue.
					IApplication.getInstance().saveValue("isLogion", true);
					IApplication.getInstance().saveValue("userid", mBean.getUserid());
					IApplication.getInstance().saveValue("username", mBean.getUsername());
					IApplication.getInstance().saveValue("truename", mBean.getTruename());
					IApplication.getInstance().saveValue("company", mBean.getCompany());
					// The registration time is stored already formatted as yyyy-MM-dd, not as the
					// raw value.
					IApplication.getInstance().saveValue("regtime", ToolUtils.formatTime(mBean.getRegtime(), "yyyy-MM-dd"));
					IApplication.getInstance().saveValue("type", mBean.getType());
					IApplication.getInstance().saveValue("address", mBean.getAddress());
					IApplication.getInstance().saveValue("email", mBean.getEmail());
					IApplication.getInstance().saveValue("mobile", mBean.getMobile());
					IApplication.getInstance().saveValue("gender", mBean.getGender());
					IApplication.getInstance().saveValue("telephone", mBean.getTelephone());
					IApplication.getInstance().saveValue("qq", mBean.getQq());
					IApplication.getInstance().saveValue("areaname", mBean.getAreaname());
					
					// Both user-center screens are told about the login before this screen
					// finishes and returns to them.
					UserCenterActivity2.logoin();
					UserCenterActivity1.logoin();
					System.out.println("userid="+IApplication.getInstance().getStrValue("userid"));
					finish();
				} else {
					alertToast("登录失败，请检查用户名或密码是否错误");
				}
				
			}
			
		}
	}
	
	@Override
	public void goBack(View v) {
		finish();
	}

	/**
	 * 找回密码
	 * 
	 * @param v
	 */
	public void findPswd(View v) {
		startActivity(new Intent(LoginActivity2.this,ForgetpasswordActivity.class));
	}

	public void login(View v) {
		username = mUserName.getText().toString().trim();
		password = mPswd.getText().toString().trim();

		// An empty username after trimming is rejected before the password is looked at.
		if (TextUtils.isEmpty(username)) {
			alertToast("请输入账号");
		} else {
			//密码验证
			if(password.length()>20||password.length()<5){
				alertToast("请正确输入密码");
			}else{  //进行登录操作
				// The reply arrives in onFinish under the thread name "login".
				request = HttpFactory.login(this, this, username, password, "login");
				request.setDebug(true);
			}
		}
	
	}
	/**
	 * 注册
	 * 
	 * @param v
	 */
	public void register(View v) {
		startActivity(new Intent(LoginActivity2.this,RegisterPhoneActivity.class));
	}
	/**
	 * writeObject throws NotSerializableException unless UserBean is Serializable. Base64.DEFAULT
	 * wraps output lines at 76 characters and ends with a newline.
	 */
	public static String bean2String(UserBean bean) throws IOException{
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		ObjectOutputStream oos=new ObjectOutputStream(baos);
		oos.writeObject(bean);
		String beanString=new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
		oos.close();
		return beanString;
	}
}
