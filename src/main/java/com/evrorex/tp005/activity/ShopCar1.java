/*
 * Shows a shopping cart stored under the key "shopcarlist" as a Base64 string of a Java-serialized
 * List<ShopcarBean>, and lets the user select, delete, change quantities of and check out items.
 * Most handlers first call getList to reload the list from storage, then work on priceMap, which
 * maps row positions to selected beans. setTotalMoney sums price times quantity over priceMap into
 * the total label and puts the selection count on the checkout button. The inner adapter draws
 * rows, records selections in priceMap and writes the whole list back after each quantity change.
 * checkoutMode switches between a checkout bar and an edit bar with +/- row controls.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.Constant;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.bean.ShopcarBean;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCar1 extends BaseActivity {
	private MCResource res;
	private ListView lv;
	private TextView tv_total_money;
	private CheckBox iv_chooseall,iv_choosealll;
	private LinearLayout jiesuan_ll,bianji_ll,no_goods_lin;
	private FrameLayout bottom_rl;
	private Button btn_item_del;
	private Button goToPayBT;
	/**
	 * Replaced by a freshly deserialized list on each getList call, so beans in priceMap or in an
	 * adapter built earlier may be different objects from the ones held here.
	 */
	private List<ShopcarBean> mCollectList = new ArrayList<ShopcarBean>();
	private boolean isChooseAll = false;
	/**
	 * Last computed total, rounded to two decimals through DecimalFormat.
	 */
	private Double totalMoney;
	private ShopCarAdapter mAdapter;
	/**
	 * Keys are row positions in the adapter's list and values are the selected beans; its size is
	 * the count shown on the checkout button.
	 */
	private Map<Integer, ShopcarBean> priceMap = new HashMap<Integer, ShopcarBean>();
	/**
	 * True shows the checkout bar and each row's price block; false shows the edit bar and each
	 * row's +/- box.
	 */
	private Boolean checkoutMode = true;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(R.layout.activity_shopcar1);
	}

	@Override
	protected void initView() {
		lv = (ListView) findViewById(res.getViewId("lv"));
		tv_total_money = (TextView) findViewById(res.getViewId("tv_total_money"));
		iv_chooseall = (CheckBox) findViewById(res.getViewId("iv_chooseall"));
		iv_choosealll = (CheckBox) findViewById(res.getViewId("iv_choosealll"));
		no_goods_lin  = (LinearLayout) findViewById(res.getViewId("no_goods_lin"));
		jiesuan_ll = (LinearLayout) findViewById(res.getViewId("jiesuan_ll"));
		bianji_ll = (LinearLayout) findViewById(res.getViewId("bianji_ll"));
		bottom_rl = (FrameLayout) findViewById(res.getViewId("bottom_rl"));
		btn_item_del = (Button) findViewById(res.getViewId("btn_item_del"));
		goToPayBT = (Button) findViewById(res.getViewId("goToPayBT"));
	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	protected void processLogic() {
		// A null string means nothing was ever saved; an empty saved list, as clearAll writes,
		// reaches the inner else branch through its size check instead.
		if (IApplication.getInstance().getStrValue("shopcarlist") != null) {
			getList();
			if (mCollectList != null && mCollectList.size() > 0) {
				// A new adapter is built on every call, including each onResume, so it wraps the
				// list just loaded.
				mAdapter = new ShopCarAdapter(ShopCar1.this, mCollectList);
				lv.setAdapter(mAdapter);
				lv.setVisibility(View.VISIBLE);
				bottom_rl.setVisibility(View.VISIBLE);
				btn_item_del.setVisibility(View.VISIBLE);
			} else {
				no_goods_lin.setVisibility(View.VISIBLE);
				lv.setVisibility(View.INVISIBLE);
				bottom_rl.setVisibility(View.INVISIBLE);
				btn_item_del.setVisibility(View.INVISIBLE);
			}
		}else{
			no_goods_lin.setVisibility(View.VISIBLE);
			lv.setVisibility(View.INVISIBLE);
			bottom_rl.setVisibility(View.INVISIBLE);
			btn_item_del.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void goBack(View v) {
		this.finish();
	}
	public void bianji(View v){
		if(checkoutMode){
			btn_item_del.setText("完成");
			bianji_ll.setVisibility(View.VISIBLE);
			jiesuan_ll.setVisibility(View.GONE);
			checkoutMode = false;
			// Redrawing makes getView read checkoutMode again for every row; this needs mAdapter,
			// which processLogic creates only when the cart is not empty.
			mAdapter.notifyDataSetChanged();
		}else{
			btn_item_del.setText("编辑");
			bianji_ll.setVisibility(View.GONE);
			jiesuan_ll.setVisibility(View.VISIBLE);
			checkoutMode = true;
			mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 删除选中的购物车
	 * 
	 * @param v
	 */
	public void delChoosedItem(View v) {
		totalMoney = 0.0;
		getList();
		if(priceMap.size()>0){
			if(!iv_chooseall.isChecked()){
				for (Map.Entry<Integer, ShopcarBean> entry : priceMap.entrySet()) {
					ShopcarBean chosen = entry.getValue();
					String id = chosen.getItemid();
					// Rows are matched by item id, not position, because the beans in priceMap may
					// come from an earlier load. Walking backwards keeps unvisited indexes stable
					// while removing; e.g. [A,B,A] with A selected removes index 2, keeps 1,
					// removes 0, leaving [B].
					for(int j=mCollectList.size()-1;j>=0;j--){
						if(id.equals(mCollectList.get(j).getItemid())){
							mCollectList.remove(j);
						}
					}
				}
				try {
					IApplication.getInstance().saveValue("shopcarlist",
							list2String(mCollectList));
					Toast.makeText(ShopCar1.this, "删除成功", Toast.LENGTH_LONG).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(ShopCar1.this, "删除失败", Toast.LENGTH_LONG).show();
				}
				// A new adapter is needed because getList made mCollectList a different list
				// object from the one the old adapter holds.
				if (mCollectList.size() > 0) {
					mAdapter = new ShopCarAdapter(ShopCar1.this, mCollectList);
					lv.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				} else {
					lv.setVisibility(View.GONE);
					bottom_rl.setVisibility(View.GONE);
					btn_item_del.setVisibility(View.GONE);
					no_goods_lin.setVisibility(View.VISIBLE);
				}
				// Positions shift after removal, so the old position keys are dropped along with
				// the labels.
				priceMap.clear();
				tv_total_money.setText("￥0.0");
				goToPayBT.setText("去结算(0)");
			}else{
				// With the header checkbox checked, the whole cart is emptied instead of matching
				// ids.
				clearAll();
			}
		}else{
			alertToast("您尚未选择要删除的商品");
		}
	}

	public void goToPay(View v) {
	
		getList();
		// The stored "isLogion" flag gates checkout; without it a dialog offers to open
		// MainActivity with index "3".
		if(IApplication.getInstance().getBooleanValue("isLogion")){
			if (priceMap.size() > 0) {
				// Constant.orderList is handed to FillinOrder; clearing it first keeps items from
				// an earlier order out.
				Constant.orderList.clear();
				Intent intent = new Intent(this, FillinOrder.class);
				if(!iv_chooseall.isChecked()){
					for (Map.Entry<Integer, ShopcarBean> entry : priceMap.entrySet()) {
						ShopcarBean chosen = entry.getValue();
						// A selected item with an empty quantity stops the whole checkout with a
						// toast; items already added stay in orderList.
						if(!TextUtils.isEmpty(chosen.getNum())){
							Constant.orderList.add(chosen);
						}else{
							alertToast("请输入数量");
							return;
						}
					}
					startActivityForResult(intent, 200);
				}else{
					// With select-all, the freshly loaded list itself becomes the order list
					// rather than the priceMap values.
					Constant.orderList = mCollectList;
					startActivityForResult(intent, 200);
				}
				
			} else {
				alertToast("尚未选择商品");
			}
		}else{
			ToolUtils.showInfoDialog(
					ShopCar1.this,
					"尚未登录,请先登录",
					"提示",
					"是",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							startActivity(new Intent(ShopCar1.this,MainActivity.class).putExtra("index", "3"));
						}
					}, "否",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
		}
	}
	
	private void getList(){
		// A null stored string makes str.getBytes throw, and corrupt data makes deserializing
		// throw; both are only printed, so mCollectList keeps its previous value.
		try {
			mCollectList = string2List(IApplication.getInstance().getStrValue(
					"shopcarlist"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 全选or不选
	 * 
	 * @param v
	 */
	public void chooseAll(View v) {
		getList();
		if (mCollectList.size() > 0) {
			System.out.println(iv_chooseall.isChecked());
			// The CheckBox has already toggled when this click handler runs, so isChecked gives
			// the new state.
			if (!iv_chooseall.isChecked()) {
				isChooseAll = false;
				mAdapter.setChooseAll(isChooseAll);
				totalMoney = 0.0;
				priceMap.clear();
				tv_total_money.setText("￥0.00");
				goToPayBT.setText("去结算(0)");
			} else {
				isChooseAll = true;
				mAdapter.setChooseAll(isChooseAll);
				totalMoney = 0.0;
				// Keys are list indexes, matching the keys the row checkboxes use. An empty
				// quantity counts as zero.
				for (int i = 0; i < mCollectList.size(); i++) {
					ShopcarBean sBean = mCollectList.get(i);
					String price = sBean.getPrice();
					String number = sBean.getNum();
					priceMap.put(i, sBean);
					if (TextUtils.isEmpty(number)) {
						number = "0";
					}
					if (!TextUtils.isEmpty(price)) {
						totalMoney += Double.parseDouble(price)
								* Double.parseDouble(number);
					}
				}
				DecimalFormat dcmFmt = new DecimalFormat("0.00");
				// Rounds through a two-decimal string; the result is shown as a Double.
				totalMoney = Double.parseDouble(dcmFmt.format(totalMoney));
				// Example: items priced "12.5" x "3" and "4" x "" give 37.5 + 0, shown as ￥37.5
				// because a Double prints without the trailing zero.
				tv_total_money.setText("￥" + totalMoney);
			}
		} else {
			alertToast("暂无商品");
		}
	}
	/**
	 * 全选or不选
	 * 
	 * @param v
	 */
	public void chooseAlll(View v) {
		// Mirrors chooseAll for the second header checkbox, and also puts the item count on the
		// checkout button.
		getList();
		if (mCollectList.size() > 0) {
			if (!iv_choosealll.isChecked()) {
				isChooseAll = false;
				mAdapter.setChooseAll(isChooseAll);
				totalMoney = 0.0;
				priceMap.clear();
				tv_total_money.setText("￥0.00");
				goToPayBT.setText("去结算(0)");
			} else {
				isChooseAll = true;
				mAdapter.setChooseAll(isChooseAll);
				totalMoney = 0.0;
				for (int i = 0; i < mCollectList.size(); i++) {
					ShopcarBean sBean = mCollectList.get(i);
					String price = sBean.getPrice();
					String number = sBean.getNum();
					priceMap.put(i, sBean);
					if (TextUtils.isEmpty(number)) {
						number = "0";
					}
					if (!TextUtils.isEmpty(price)) {
						totalMoney += Double.parseDouble(price)
								* Double.parseDouble(number);
					}
				}
				DecimalFormat dcmFmt = new DecimalFormat("0.00");
				totalMoney = Double.parseDouble(dcmFmt.format(totalMoney));
				tv_total_money.setText("￥" + totalMoney);
				goToPayBT.setText("去结算(" + mCollectList.size() + ")");
			}
		} else {
			alertToast("暂无商品");
		}
	}
	/**
	 * 清空购物车
	 */
	public void clearAll() {
		if (mCollectList != null && mCollectList.size() >= 1) {
			try {
				// An empty list is saved rather than the key removed, so processLogic later finds
				// a non-null string and shows the empty view through the size check.
				IApplication.getInstance().saveValue("shopcarlist",
						list2String(new ArrayList<ShopcarBean>()));
				lv.setVisibility(View.GONE);
				bottom_rl.setVisibility(View.GONE);
				btn_item_del.setVisibility(View.GONE);
				no_goods_lin.setVisibility(View.VISIBLE);
			} catch (IOException e) {
				alertToast("清空失败");
				e.printStackTrace();
			}
		}
	}
	/**
	 * Rows are rebuilt on every getView call, and drawing a row also syncs both header checkboxes
	 * and adds the row to priceMap if its bean is marked chosen.
	 */
	public class ShopCarAdapter extends BaseAdapter {

		private Context context;
		private List<ShopcarBean> mList;
		private MCResource res;
		private LayoutInflater inflater;
		private DisplayImageOptions options;
		private String number,price;
	

		public ShopCarAdapter(Context context, List<ShopcarBean> mList) {
			super();
			this.context = context;
			this.mList = mList;
			res = MCResource.getInstance(context);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The same "load" drawable stands in while loading, on failure and for an empty URI;
			// images are cached in memory and on disk and fade in over 300 ms.
			options = new DisplayImageOptions.Builder()
					.showStubImage(res.getDrawableId("load"))
					.showImageOnFail(res.getDrawableId("load"))
					.imageScaleType(ImageScaleType.EXACTLY)
					.showImageForEmptyUri(res.getDrawableId("load"))
					// 设置图片Uri为空或是错误的时候显示的图片
					.cacheInMemory(true).cacheOnDisc(true)
					.displayer(new FadeInBitmapDisplayer(300))
					.imageScaleType(ImageScaleType.EXACTLY).build();
		}

		/**
		 * Only flags the beans; the redraw that follows makes each getView put the chosen rows
		 * into priceMap.
		 */
		public void setChooseAll(boolean isChooseAll) {
			for (int i = 0; i < mList.size(); i++) {
				ShopcarBean sBean = mList.get(i);
				sBean.setChoosed(isChooseAll);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return null == mList ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void jia(View v) {
			number = "" + (Integer.parseInt(number) + 1);
		}

		public void jian(View v) {
			if (Integer.parseInt(number) > 0) {
				number = "" + (Integer.parseInt(number) - 1);
			} else {
				number = "0";
			}
		}
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is ignored and a fresh row inflated each time, so listeners bound to an
			// earlier row never carry over.
			convertView = inflater.inflate(R.layout.shopcaritem, null);
			TextView name = (TextView) convertView.findViewById(res.getViewId("name"));
			TextView jia = (TextView) convertView.findViewById(res.getViewId("jia"));
			TextView jian = (TextView) convertView.findViewById(res.getViewId("jian"));
			TextView money = (TextView) convertView.findViewById(res.getViewId("money"));
			ImageView img = (ImageView) convertView.findViewById(res.getViewId("img"));
			final CheckBox choose = (CheckBox) convertView.findViewById(res.getViewId("choose"));
			final TextView num = (TextView) convertView.findViewById(res.getViewId("num"));
			TextView moneynum = (TextView) convertView.findViewById(res.getViewId("moneynum"));
			LinearLayout item_rl = (LinearLayout) convertView.findViewById(res.getViewId("item_rl"));
			LinearLayout addorjian = (LinearLayout) convertView.findViewById(res.getViewId("addorjian"));
			RelativeLayout rl = (RelativeLayout) convertView.findViewById(res.getViewId("rl"));
			if(!checkoutMode){
				addorjian.setVisibility(View.VISIBLE);
				rl.setVisibility(View.GONE);
			}else{
				addorjian.setVisibility(View.GONE);
				rl.setVisibility(View.VISIBLE);
			}
			// Both header checkboxes follow the activity's isChooseAll flag on every row draw.
			if (isChooseAll) {
				iv_chooseall.setChecked(true);
				iv_choosealll.setChecked(true);
			}else{
				iv_chooseall.setChecked(false);
				iv_choosealll.setChecked(false);
			}
			choose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selecting sets the header checkbox only when every bean in the list is
					// chosen; deselecting any row clears it.
					ShopcarBean sBean = mList.get(position);
					sBean.setChoosed(choose.isChecked());
					if (choose.isChecked()) {
						priceMap.put(position, sBean);
						boolean b = true;
						for (ShopcarBean bean : mList) {
							if (!bean.isChoosed()) {
								b = false;
								break;
							}
						}
						if(b){
							iv_chooseall.setChecked(true);
							isChooseAll = true;
						}
					} else {
						priceMap.remove(position);
						iv_chooseall.setChecked(false);
						isChooseAll = false;
					}
					setTotalMoney();
				}
			});
			// Totals are recomputed before this row's own selection is added to priceMap below.
			setTotalMoney();
			final ShopcarBean sBean = mList.get(position);
			// The checkbox takes the bean's stored flag, so select-all state survives redraws and
			// mode switches.
			choose.setChecked(sBean.isChoosed());
			if (choose.isChecked()) {
				priceMap.put(position, sBean);
			}
			// number and price are adapter-wide fields overwritten per row; the +/- listeners
			// reread the quantity from the bean instead.
			number = sBean.getNum();
			price = sBean.getPrice();
			name.setText(sBean.getTitle());
			num.setText("x"+number);
			moneynum.setText("x"+number);
			jian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						ShopcarBean sBean = mList.get(position);
						number = sBean.getNum();
						// Quantity never drops below 1 through this button.
						if (Integer.parseInt(number) > 1) {
							number = "" + (Integer.parseInt(number) - 1);
							num.setText("x"+number);
						} else {
							number = "1";
							num.setText("x"+number);
						}
						// The bean is updated in place and set back at the same position before
						// the list is written out.
						sBean.setNum(number);
						// Each step saves the whole list to storage right away.
						mList.set(position, sBean);
						try {
							IApplication.getInstance().saveValue("shopcarlist",
									list2String(mList));
						} catch (IOException e) {
							e.printStackTrace();
						}
						// The total is recomputed only for selected rows; a quantity change on an
						// unselected row is only saved.
						if(choose.isChecked()){
							priceMap.put(position, sBean);
							setTotalMoney();
						}
				}
			});
			jia.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShopcarBean sBean = mList.get(position);
					number = sBean.getNum();
					// Adds one to the stored quantity, e.g. "3" becomes "4"; the string must parse
					// as an int.
					number = "" + (Integer.parseInt(number) + 1);
					num.setText("x"+number);
					sBean.setNum(number);
					mList.set(position, sBean);
					try {
						IApplication.getInstance().saveValue("shopcarlist",
								list2String(mList));
					} catch (IOException e) {
						e.printStackTrace();
					}
					if(choose.isChecked()){
						priceMap.put(position, sBean);
						setTotalMoney();
					}
				}
			});
			// A non-empty unit is appended after a slash, e.g. price 12.5 with unit "kg" shows
			// "￥12.5/kg".
			String danwei = sBean.getDanwei();
			if(TextUtils.isEmpty(danwei)){
				money.setText("￥"+price);
			}else{
				money.setText("￥"+price+"/"+danwei);
			}
			IApplication.getInstance().imageLoader.displayImage(sBean.getThumb(), img, options);
			item_rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the row body opens the item's detail screen.
					inputDetail(sBean);
				}
			});
			return convertView;
		}
		
		private void inputDetail(
				ShopcarBean sBean) {
			Intent intent = new Intent(context,
					GongYingDetailsActivity1.class);
			intent.putExtra("id", sBean.getItemid());// 把得到的id传到传递到详情页
			// Request code 198 passes the item id under the extra "id".
			startActivityForResult(intent, 198);
		}
	}

	// 将购物车列表序列化为Base64字符串
	public static String list2String(List<ShopcarBean> list) throws IOException {
		// 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 然后将得到的字符数据装载到ObjectOutputStream
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		// writeObject 方法负责写入特定类的对象的状态，以便相应的
		// readObject 方法可以还原它
		oos.writeObject(list);
		// 最后，用Base64.encode将字节文件转换成Base64编码保存在String中
		String listString = new String(Base64.encode(baos.toByteArray(),
				Base64.DEFAULT));
		// 关闭objectOutputStream
		oos.close();
		// Base64.DEFAULT may insert line breaks, which string2List accepts because it decodes with
		// the same flag.
		return listString;
	}

	/**
	 * Reverses list2String.
	 */
	@SuppressWarnings("unchecked")
	public static List<ShopcarBean> string2List(String str)
			throws StreamCorruptedException, IOException,
			ClassNotFoundException {
		// 读取字节
		byte[] mByte = Base64.decode(str.getBytes(), Base64.DEFAULT);

		// 封装到字节流
		ByteArrayInputStream bais = new ByteArrayInputStream(mByte);
		// 再次封装
		ObjectInputStream ois = new ObjectInputStream(bais);
		// Data not written by list2String fails here with IOException or ClassNotFoundException.
		return (List<ShopcarBean>) ois.readObject();
	}

	private void setTotalMoney() {
		totalMoney = 0.0;
		// Entries with an empty price or quantity add nothing. Example: two selected rows at 12.5
		// x 2 and 3 x 1 give 28.0, shown as "￥28.0" with "去结算(2)".
		for (Map.Entry<Integer, ShopcarBean> entry : priceMap.entrySet()) {
			ShopcarBean chosen = entry.getValue();
			String price = chosen.getPrice();
			String num = chosen.getNum();
			if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(num)) {
				totalMoney += Double.parseDouble(price)
						* Double.parseDouble(num);
			}
		}
		DecimalFormat dcmFmt = new DecimalFormat("0.00");
		totalMoney = Double.parseDouble(dcmFmt.format(totalMoney));
		goToPayBT.setText("去结算(" + priceMap.size() + ")");
		tv_total_money.setText("￥" + totalMoney);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the cart each time the screen returns, e.g. from FillinOrder or the detail
		// screen, then resets the total and count labels to zero.
		processLogic();
		tv_total_money.setText("￥0.00");
		goToPayBT.setText("去结算(0)");
	}
}
