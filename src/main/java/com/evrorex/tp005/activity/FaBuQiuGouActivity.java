/*
 * Collects a purchase request, checks that every field is filled, and submits it to the server.
 * processLogic fetches the category options; choose toggles a dropdown over them, and picking an
 * entry sets the label and catid. save checks the fields in a fixed order and stops at the first
 * empty one with a toast. If all are filled and a user id is stored, it sends QiuGou tagged
 * "xiugai"; without a user id it opens MainActivity. onFinish turns the "0" and "1" replies into
 * toasts and loads categories from the "list" reply.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.UserBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.wsc.util.SPUtils;
import com.evrorex21829ys.templte.R;

import java.util.ArrayList;
import java.util.List;

public class FaBuQiuGouActivity extends BaseActivity {

	private EditText pname_et;
	private TextView lanmu_et;
	private EditText mobile_et;
	private EditText jiage_et;
	private EditText address_et;
	private EditText title_et;
	private EditText num_et;
	private EditText xiangqing_et;
	private EditText baozhuang_et;
	private String title;
	private LinearLayout lanmu_ll;
	private MCResource res;
	private ListView areaList;
	private String lanmu = null;
	private String pname = null;
	private String mobile = "";
	private String num = null;
	private String address;
	private String jiage = null;
	private String catid = null;
	private String xiangqing = null;
	private String tel = "";
	private SPUtils spn;
	private List<CommonListBean> mLanmu = new ArrayList<CommonListBean>();
	private String baozhuang = "";
	private UserBean mBean;
	private String userid="";
	private UserBean mBean1;
	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(R.layout.fabuqiugou);
	}

	@Override
	protected void initView() {
		pname_et = (EditText) findViewById(res.getViewId("pname_et"));
		lanmu_et = (TextView) findViewById(res.getViewId("lanmu_et"));
		mobile_et = (EditText) findViewById(res.getViewId("mobile_et"));
		jiage_et = (EditText) findViewById(res.getViewId("jiage_et"));
		address_et = (EditText) findViewById(res.getViewId("address_et"));
		title_et = (EditText) findViewById(res.getViewId("title_et"));
		num_et = (EditText) findViewById(res.getViewId("num_et"));
		xiangqing_et = (EditText) findViewById(res.getViewId("xiangqing_et"));
		baozhuang_et = (EditText) findViewById(res.getViewId("baozhuang_et"));
		lanmu_ll = (LinearLayout) findViewById(res.getViewId("lanmu_ll"));
		areaList = (ListView)findViewById(res.getViewId("areaList"));
		spn = new SPUtils(this);
		// Read once here, so save uses the user id stored when this screen was created.
		userid = spn.getUser_id();
	}

	@Override
	protected void setOnClickListener() {
		areaList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mLanmu, the same list the adapter was built over in choose.
				lanmu_et.setText(mLanmu.get(position).getCatname());
				catid = mLanmu.get(position).getCatid();
				lanmu_ll.setVisibility(View.GONE);
			}
		});
	}
	private void diquList() {
		request = HttpFactory.getDiqu(this, this, "area", "diqu");
		request.setDebug(true);
	}
	private void lanmu() {
		// The reply is tagged "list" and fills mLanmu in onFinish.
		request = HttpFactory.getClass2(this,this,"chilelist","6","list");
		request.setDebug(true);
	}

	@Override
	protected void processLogic() {
		lanmu();
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			if("xiugai".equals(threadName)){
				// Only "0" and "1" produce a toast; any other reply passes silently.
				if (respond.equals("0")) {
					alertToast("发布失败");
				}else  if (respond.equals("1")) {
					alertToast("发布成功!");
				}
			}else if ("list".equals(threadName)) {
				mLanmu = new ArrayList<CommonListBean>();
				// Replies of six characters or fewer leave mLanmu empty, so choose only shows its
				// toast.
				if (respond.length() > 6) {
					mLanmu = JSON.parseArray(respond, CommonListBean.class);
				} 
			}
		}
	}
	/**
	 * True means the dropdown is closed and the next choose call opens it; selecting an entry
	 * hides the dropdown without changing this flag.
	 */
	private Boolean mark = true;
	public void choose(View v) {
		if (mLanmu.size() > 0) {
			// The adapter is rebuilt on every call, including calls that only hide the list.
			SearchClassifyAdapter1 adapter = new SearchClassifyAdapter1(mLanmu,FaBuQiuGouActivity.this);
			areaList.setAdapter(adapter);
			if (mark) {
				lanmu_ll.setVisibility(View.VISIBLE);
				mark = false;
			}else {
				lanmu_ll.setVisibility(View.GONE);
				mark = true;
			}
		} else {
			alertToast("当前无地区选项");
		}
	}
	/**
	 * 返回按钮
	 *
	 * @param view
	 */
	@Override
	public void goBack(View view) {
		finish();
	}
	/**
	 * Each field is trimmed and stripped of all ASCII spaces before the empty check, and the
	 * stripped text is what gets stored, so "红 富士" is sent as "红富士". Checks run in this order:
	 * category, details, product name, price, quantity, packaging, mobile, title, address.
	 */
	public void save(View v) {
		
			if (!TextUtils.isEmpty(lanmu_et.getText().toString().trim()
					.replaceAll(" ", ""))) {
				lanmu = lanmu_et.getText().toString().trim()
						.replaceAll(" ", "");
				 if (!TextUtils.isEmpty(xiangqing_et.getText().toString().trim()
							.replaceAll(" ", ""))) {
						xiangqing = xiangqing_et.getText().toString().trim()
								.replaceAll(" ", "");
			
						if (!TextUtils.isEmpty(pname_et.getText().toString().trim()
								.replaceAll(" ", ""))) {
							pname = pname_et.getText().toString().trim()
									.replaceAll(" ", "");
							if (!TextUtils.isEmpty(jiage_et.getText().toString().trim()
									.replaceAll(" ", ""))) {
								jiage = jiage_et.getText().toString().trim()
										.replaceAll(" ", "");
								if (!TextUtils.isEmpty(num_et.getText().toString().trim()
										.replaceAll(" ", ""))) {
									num = num_et.getText().toString().trim()
											.replaceAll(" ", "");
									if (!TextUtils.isEmpty(baozhuang_et.getText().toString().trim()
											.replaceAll(" ", ""))) {
										baozhuang = baozhuang_et.getText().toString().trim()
												.replaceAll(" ", "");
									if (!TextUtils.isEmpty(mobile_et.getText().toString().trim()
											.replaceAll(" ", ""))) {
										mobile = mobile_et.getText().toString().trim()
												.replaceAll(" ", "");
									if (!TextUtils.isEmpty(title_et.getText().toString().trim()
											.replaceAll(" ", ""))) {
										title = title_et.getText().toString().trim()
												.replaceAll(" ", "");
									if (!TextUtils.isEmpty(address_et.getText().toString().trim()
											.replaceAll(" ", ""))) {
										address = address_et.getText().toString().trim()
												.replaceAll(" ", "");

												// A null or empty user id skips the request and
												// opens MainActivity with index "3".
												if (!((userid == null) || (userid.equals("")))) {
														request = HttpFactory.QiuGou(this, this,
																userid, catid, title, num, jiage, baozhuang, mobile, "",xiangqing,pname,address,
																"xiugai");
														request.setDebug(true);
										
												} else {
													Intent intent = new Intent(
															this,
															MainActivity.class);
													intent.putExtra("index", "3");
													startActivity(intent);
												}
											} else {
													alertToast("地址未填写");
												}
												} else {
													alertToast("标题未填写");
												}
										} else {
											alertToast("手机未填写");
										}
									} else {
										alertToast("商品包装未填写");
									}
								} else {
									alertToast("需求数量未填写");
								}
							} else {
								alertToast("价格未填写");
							}
						} else {
							alertToast("产品名称未填写");
						}
			} else {
				alertToast("详情未填写");
			}
		} else {
			alertToast("行业栏目未选择");
		}
	}
	/**
	 * Lists categories by name for the choose dropdown and inflates a new row on every getView
	 * call instead of reusing convertView.
	 */
	public class SearchClassifyAdapter1 extends BaseAdapter {

		private List<CommonListBean> list;
		private Context context;
		private LayoutInflater inflater;
		private CommonListBean bean;

		public SearchClassifyAdapter1(List<CommonListBean> mLanmu, Context context) {
			this.list = mLanmu;
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.diqu_classify_item, null);
			
			TextView tv = (TextView) view.findViewById(R.id.tv);
			bean = list.get(position);
			tv.setText(bean.getCatname());
			return view;
		}

	}
}
