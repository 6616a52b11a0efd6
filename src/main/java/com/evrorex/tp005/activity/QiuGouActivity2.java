/*
 * Shows two pull-to-refresh lists, one per module id ("6" on lv, "5" on lv2), filtered by a
 * category, a sort order and an optional keyword. Every network call goes through HttpFactory with
 * this activity as the callback and a tag naming the reply, and onFinish dispatches on that tag.
 * The category request ("par_list") comes first, from processLogic or a tab change, and its reply
 * picks the catid and starts the first list or search load. Refreshes reset the shared page
 * counter to 0 and rebuild the list, while load-more increments it and appends; a failed load-more
 * rolls the counter back.
 */
package com.evrorex.tp005.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.DetailRightAdapter;
import com.evrorex.tp005.adapter.GoodsListViewAdapter4;
import com.evrorex.tp005.adapter.GoodsListViewAdapter6;
import com.evrorex.tp005.adapter.NewsAdapter;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.Dp2pxUtil;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiuGouActivity2 extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	private MCResource res;
	private static String TAG = "CategoryListActivity";
	private String catid;
	/**
	 * Module id of the visible tab: "6" drives lv and the qiugou requests, and any other value
	 * (the tab sets "5") drives lv2 and the gongying1 requests.
	 */
	private String moduleid = "6";
	/**
	 * Taken from the intent and possibly null; TextUtils.isEmpty treats null and "" alike, so both
	 * mean the plain category list.
	 */
	private String keyword = "";// 关键字

	/**
	 * One page counter shared by lv and lv2; each full refresh sets it to 0 and each load-more
	 * adds 1 before sending.
	 */
	private int page = 0;
	/**
	 * Starts at 1, so the first press of time() takes the else branch and the first press of
	 * price() sets sortState to 2.
	 */
	private int sortState = 1;

	/**
	 * A search reply with at least this many rows is taken as a full page, so load-more stays on.
	 */
	private int pagesize = 10;

	/**
	 * Category results shown in lv; mList2 holds lv's keyword search results and mList2s holds
	 * lv2's rows in either mode.
	 */
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	private List<CommonListBean> mList2 = new ArrayList<CommonListBean>();
	/**
	 * Categories from the "par_list" reply; they feed the filter popup and the default catid.
	 */
	private List<CommonListBean> commonListBeans;
    private PopupWindow popupWindow;
	private String sort = "time";
	/**
	 * Sort direction sent with each list request, "dx" or "xd", flipped by paixu, time and price.
	 */
	private String sx = "dx";
	private String num;
	private GoodsListViewAdapter4 mListViewAdapter2;
	private GoodsListViewAdapter6 mListViewAdapter;
	private LikeNeteasePull2RefreshListView lv;
	private LikeNeteasePull2RefreshListView lv2;

	private int state = 1;
	private NewsAdapter mNewsAdapter;
	private List<ProductClassfyBean> mList1;

	private View view;
	private Boolean mark = true;
	/**
	 * Sent alongside sx and toggled by paixu between "asc" and "desc"; choosing a category in the
	 * popup sets it to "desc".
	 */
	private String time = "asc";// 区别按时间排序
	private TextView tv_shaixuan;
	private LinearLayout LL_shaixuan;
	private FrameLayout mubu;
	private ImageView iv_time_paixu;
	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(R.layout.activity_category_list6_3);

	}

	@Override
	protected void initView() {
		// The filter bar include holds the category label, its clickable container and the time
		// sort arrow.
		View view = findViewById(R.id.inc_shaixaun);
		RadioGroup mainrg = (RadioGroup) findViewById(R.id.main_radio);
		tv_shaixuan = (TextView) view.findViewById(R.id.tv_shaixuan);
		LL_shaixuan = (LinearLayout) view.findViewById(R.id.shaixuan);
		iv_time_paixu = (ImageView) view.findViewById(R.id.iv_time_paixu);
		mainrg.setOnCheckedChangeListener(this);
		mubu = (FrameLayout) findViewById(R.id.mubu);
		lv = (LikeNeteasePull2RefreshListView) findViewById(res
				.getViewId("lv"));
		lv2 =(LikeNeteasePull2RefreshListView) findViewById(res
				.getViewId("lv2"));
		lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// An empty keyword means the plain category list; otherwise the refresh repeats the
				// search from page 0.
				if (TextUtils.isEmpty(keyword)) {
					page = 0;
					refreshList();
				} else {
					refreshList1();
				}
			}
		});
		lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				page++;
				loadMoreList();
			}
		});
		lv2.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (TextUtils.isEmpty(keyword)) {
					page = 0;
					refreshList2();
				} else {
					refreshList12();
				}
			}
		});
		lv2.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				page++;
				loadMoreList2();
			}
		});
		// The intent may preset a category and a keyword; with no catid, the "par_list" reply
		// picks the first category.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			catid = bundle.getString("catid");
			keyword = bundle.getString("keyword");
		}
	}

	@Override
	protected void setOnClickListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				if (!TextUtils.isEmpty(keyword)) {
					// The list view puts a header row at position 0, so the tapped position maps to
					// data index position - 1; the same offset is used for lv2.
					CommonListBean bean = mList2.get(position - 1);
					Intent intent = new Intent(QiuGouActivity2.this,
							QiuGouDetailsActivity.class);
					intent.putExtra("id", bean.getItemid());
					startActivity(intent);
				} else {
					CommonListBean bean = mList.get(position - 1);
					Intent intent = new Intent(QiuGouActivity2.this,
							QiuGouDetailsActivity.class);
					intent.putExtra("id", bean.getItemid());
					startActivity(intent);
				}
			}



		});
		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!TextUtils.isEmpty(keyword)) {
					// Both branches read mList2s because lv2 shows category and search results
					// from the same list; the thumbnail is passed on as "imgss" as well as the id.
					CommonListBean bean = mList2s.get(position - 1);
					Intent intent = new Intent(QiuGouActivity2.this,
							GongYingDetailsActivity2.class);
					intent.putExtra("id", bean.getItemid());
					intent.putExtra("imgss", bean.getThumb());
					startActivity(intent);
				} else {
					CommonListBean bean = mList2s.get(position - 1);
					Intent intent = new Intent(QiuGouActivity2.this,
							GongYingDetailsActivity2.class);
					intent.putExtra("id", bean.getItemid());
					intent.putExtra("imgss", bean.getThumb());
					startActivity(intent);
				}
			}
		});

	}
	/**
	 * Flips time and sx together, for example "desc"/"xd" becomes "asc"/"dx", swaps the arrow
	 * image and reloads the current module's list from page 0.
	 */
	public void paixu(View view){
		// Load-more on lv is turned back on here even when lv2 is the one reloaded.
		if (!lv.isCanLoadMore()) {
			lv.setCanLoadMore(true);
		}
		if(time.equals("desc")){
			time = "asc";
			sx = "dx";
			iv_time_paixu.setBackgroundResource(R.drawable.sanjiao1);
			if (moduleid.equals("6")) {
				refreshList();
			} else {
				refreshList2();
			}
		}else {
			time = "desc";
			sx = "xd";
			iv_time_paixu.setBackgroundResource(R.drawable.sanjiao);
			if (moduleid.equals("6")) {
				refreshList();
			} else {
				refreshList2();
			}
		}
	}
	/**
	 * A visible popup is closed; in every other case a fresh popup is built and shown.
	 */
	public void showWindows(View view) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else if (popupWindow == null) {
			showPopupWindow(100, 200);// 设置偏移

		} else {
			showPopupWindow(100, 200);// 设置偏移
		}

	}

	private void showPopupWindow(int xoff, int yoff) {// 显示弹出框
		// The popup is rebuilt from commonListBeans on each call, so it lists the categories of
		// the last "par_list" reply.
		DetailRightAdapter adapter = new DetailRightAdapter(commonListBeans, this);
		ListView listview = new ListView(this);
		listview.setBackgroundColor(Color.WHITE);
		listview.setMinimumHeight(Dp2pxUtil.px2dip(this, 20.0F));
		listview.setAdapter(adapter);
		popupWindow = new PopupWindow(this);

		popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);// 设置popupWindow的高度
		// The dropdown takes the filter container's width and hangs under it, shifted by xoff with
		// no vertical offset.
		popupWindow.setWidth(LL_shaixuan.getWidth());// 设置popupWindow的宽度
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);// 设置背景
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);// 设置聚焦
		popupWindow.setContentView(listview);
		popupWindow.showAsDropDown(LL_shaixuan, xoff, 0);// 使popupWindow里的listview在LL_shaixuan的下方

		// mubu is shown while the popup is open, and the dismiss listener hides it however the
		// popup closes, by item click or outside touch.
		mubu.setVisibility(View.VISIBLE);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mubu.setVisibility(View.GONE);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// listview监听
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				time = "desc";
				iv_time_paixu.setBackgroundResource(R.drawable.sanjiao);
				// The chosen category becomes the filter, and the list of the current module
				// reloads from page 0 with it.
				catid = commonListBeans.get(position).getCatid();
				tv_shaixuan.setText(commonListBeans.get(position).getCatname());
				if (!lv.isCanLoadMore()) {
					lv.setCanLoadMore(true);
				}
				if (moduleid.equals("6")) {
					refreshList();
				} else {
					refreshList2();
				}

			}
		});
	}



	@Override
	public void goBack(View v) {
		finish();
	}


	/**
	 * sortState records the last sort button and direction: 0 or 1 for time, 2 or 3 for price.
	 * Pressing the same button again flips sx between "dx" and "xd", and switching buttons starts
	 * from a fixed direction.
	 */
	public void time(View v) {
		if (sortState == 0) {
			sx = "xd";
			sortState = 1;
		} else {
			sx = "dx";
			sortState = 0;
		}
		sort = "time";
		if (moduleid.equals("6")) {
			refreshList();
		} else {
			refreshList2();
		}
	}

	/**
	 * Same toggle as time() on states 2 and 3: from state 1 the first press gives "xd" and state
	 * 2, the next gives "dx" and state 3, then "xd" again.
	 */
	public void price(View v) {
		if (sortState == 2) {
			sx = "dx";
			sortState = 3;
		} else {
			sx = "xd";
			sortState = 2;
		}
		sort = "price";
		if (moduleid.equals("6")) {
			refreshList();
		} else {
			refreshList2();
		}
	}

	public void sales(View v) {

	}

	public void renqi(View v) {

	}
	
	/**
	 * 最新供应
	 */
	private void refreshList2() {
		// A full refresh shows the request dialog, turns loading back on for lv2, and starts again
		// from page 0. The category list ends a keyword search, so pull and load-more follow it.
		is_alert_request_dialog = true;
		lv2.setCanLoadMore(true);
		keyword = "";
		page = 0;
		request = HttpFactory.getZSListByTime(this, this, "gongying1", "" + page,
				sort, sx,moduleid, time, catid, "list2");
		request.setDebug(true);
	}
	/**
	 * Search refresh for lv2: it sends no page number and leaves keyword set, so load-more keeps
	 * searching; the reply comes back as "list12".
	 */
	private void refreshList12() {
		page = 0;
		request = HttpFactory.getSearch2(this, this, "search", keyword,moduleid,
				"list12");
		request.setDebug(true);
	}
	/**
	 * 最新求购
	 */
	private void refreshList() {
		is_alert_request_dialog = true;
		lv.setCanLoadMore(true);
		keyword = "";
		page = 0;
		request = HttpFactory.getQGListByTime(this, this, "qiugou",
				"" + page, sort, sx,moduleid, time, catid, "list");
		request.setDebug(true);
	}
	/**
	 * Search refresh for lv, answered as "list1"; like refreshList12 it keeps the keyword.
	 */
	private void refreshList1() {
		page = 0;
		request = HttpFactory.getSearch2(this, this, "search", keyword,moduleid,
				"list1");
		request.setDebug(true);
	}

	/**
	 * 最新求购加载更多
	 */
	private void loadMoreList() {
		// A load-more carries on whatever mode the list is in: search with the current page when a
		// keyword is set, otherwise the category list with the same sort and filter as the last
		// refresh.
		if (!TextUtils.isEmpty(keyword)) {
			request = HttpFactory.getSearch2(this, this, "search", keyword, moduleid, "" + page, "more");
		} else {
			request = HttpFactory.getQGListByTime(this, this, "qiugou",
					"" + page,sort, sx ,moduleid, time, catid,"more");
		}
		request.setDebug(true);
	}

	/**
	 * 最新供应加载更多
	 */
	private void loadMoreList2() {
		// Same split as loadMoreList, for lv2, with replies tagged "more2".
		if (!TextUtils.isEmpty(keyword)) {
			request = HttpFactory.getSearch2(this, this, "search", keyword, moduleid, "" + page, "more2");
		} else {
			request = HttpFactory.getZSListByTime(this, this, "gongying1",
					"" + page, sort, sx, moduleid, time, catid, "more2");
		}
		request.setDebug(true);
	}

	@Override
    protected void processLogic() {
        // The first request of the screen; its "par_list" reply sets the category and starts the
        // first list or search load.
        request = HttpFactory.getClass2(this,this,"chilelist",moduleid,"par_list");
		request.setDebug(true);
    }


	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			 if ("par_list".equals(threadName)) {
                // If several categories share the chosen catid, the loop below leaves the label on
                // the last one.
                commonListBeans = JSON.parseArray(respond, CommonListBean.class);
                // Without a catid from the intent (or after a module switch) takes the first
                // category as the default filter; an empty category array from the server leaves
                // catid unset and the list is requested without one.
                if (TextUtils.isEmpty(catid) && !commonListBeans.isEmpty()) {
                    catid = commonListBeans.get(0).getCatid();
                }
                for (CommonListBean bean : commonListBeans) {
                    if (bean.getCatid().equals(catid)) {
                        tv_shaixuan.setText(bean.getCatname());
                    }
                }
				// The keyword decides between the category list and the search, and moduleid
				// between lv and lv2.
				if (TextUtils.isEmpty(keyword)) {
					if (moduleid.equals("6")) {
						refreshList();
					}else {
						refreshList2();
					}
				}else{
                    if (moduleid.equals("6")) {
                        refreshList1();
                    }else {
                        refreshList12();
                    }
				}
			}
			else if ("list".equals(threadName)) {// 最新求购
				// A new list is created on every full refresh; the "more" branch appends to
				// whatever list this assignment left in mList (mList2 in a keyword search), so a
				// refresh must happen before any load-more.
				mList = new ArrayList<CommonListBean>();
				// A reply of six characters or fewer, such as "[]" (length 2), counts as no data;
				// the list is then shown empty and load-more is turned off.
				if (respond.length() > 6) {
					mList = JSON.parseArray(respond, CommonListBean.class);
				} else {
					alertToast("没有数据");
					lv.setCanLoadMore(false);
				}

				mListViewAdapter = new GoodsListViewAdapter6(mList, this);
				lv.setAdapter(mListViewAdapter);
				lv.onRefreshComplete();
			} else if ("list1".equals(threadName)) {// 最新求购搜索
				mList2 = new ArrayList<CommonListBean>();
				if (respond.length() > 6) {

					mList2 = JSON.parseArray(respond,
							CommonListBean.class);
					// A full page offers the search's next page, as in the category list.
					lv.setCanLoadMore(mList2.size() >= pagesize);
				} else {
					alertToast("没有数据");
					lv.onLoadMoreComplete();
				}

				// A new adapter is set on every search refresh, replacing whatever lv showed
				// before.
				mListViewAdapter = new GoodsListViewAdapter6(mList2, this);
				lv.setAdapter(mListViewAdapter);
				lv.onRefreshComplete();
				mListViewAdapter.notifyDataSetChanged();
			} else if ("more".equals(threadName)) {// 最新求购更多
				// Rows are built field by field; if any listed key is missing, getString throws,
				// rows added before it stay, and load-more is turned off as if the data had ended.
				if (respond.length() > 6) {
					JSONArray array;
					try {
						array = new JSONArray(respond);
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = (JSONObject) array.get(i);
							CommonListBean bean = new CommonListBean();
							bean.setItemid(jo.getString("itemid"));
							bean.setTitle(jo.getString("title"));
							bean.setLinkurl(jo.getString("linkurl"));
							bean.setAddtime(jo.getString("addtime"));
							bean.setThumb(jo.getString("thumb"));
							bean.setKeyword(jo.getString("keyword"));
							bean.setAddress(jo.getString("address"));
							bean.setAmount(jo.getString("amount"));
							bean.setPrice(jo.getString("price"));
							bean.setPack(jo.getString("pack"));
							(TextUtils.isEmpty(keyword) ? mList : mList2).add(bean);
						}
						lv.onLoadMoreComplete();
						mListViewAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						alertToast("没有更多数据");
						lv.setCanLoadMore(false);
						lv.onLoadMoreComplete();
					}
				} else {
					alertToast("没有更多数据");
					lv.setCanLoadMore(false);
					lv.onLoadMoreComplete();
				}
				// onLoadMoreComplete runs here on every path, so lv always leaves its loading
				// state after a "more" reply.
				lv.onLoadMoreComplete();
			} else if ("list2".equals(threadName)) {// 最新供应
				mList2s = new ArrayList<CommonListBean>();
				// A short reply leaves mList2s as the new empty list, so lv2 is shown empty.
				if (respond.length() > 6) {
					if (mList2s != null && mList2s.size() > 0) {
						mList2s.clear();
					}
					mList2s = JSON.parseArray(respond,
							CommonListBean.class);
				} else {
					alertToast("没有数据");
					lv.onLoadMoreComplete();
				}

				mListViewAdapter2 = new GoodsListViewAdapter4(mList2s, this);
				lv2.setAdapter(mListViewAdapter2);
				lv2.onRefreshComplete();
			} else if ("list12".equals(threadName)) {// 最新供应搜索
				mList2s = new ArrayList<CommonListBean>();
				if (respond.length() > 6) {

					mList2s = JSON.parseArray(respond,
							CommonListBean.class);
					// Full-page check as for "list1": 10 rows keep load-more on, 7 rows turn it
					// off.
					lv2.setCanLoadMore(mList2s.size() >= pagesize);
				} else {
					alertToast("没有数据");
					lv2.onLoadMoreComplete();
				}
				mListViewAdapter2 = new GoodsListViewAdapter4(mList2s, this);
				lv2.setAdapter(mListViewAdapter2);
				lv2.onRefreshComplete();
				mListViewAdapter2.notifyDataSetChanged();
			} else if ("more2".equals(threadName)) {// 最新供应更多
				if (respond.length() > 6) {
					JSONArray array;
					try {
						array = new JSONArray(respond);

						// Fewer fields are read than for "more", and rows always go to mList2s
						// because lv2 has one list for both modes.
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = (JSONObject) array.get(i);
							CommonListBean bean = new CommonListBean();
							bean.setItemid(jo.getString("itemid"));
							bean.setTitle(jo.getString("title"));
							bean.setAddtime(jo.getString("addtime"));
							bean.setThumb(jo.getString("thumb"));
							bean.setKeyword(jo.getString("keyword"));
							bean.setAddress(jo.getString("address"));
							mList2s.add(bean);
						}
						lv2.onLoadMoreComplete();
						mListViewAdapter2.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						alertToast("没有更多数据");
						lv2.setCanLoadMore(false);
						lv2.onLoadMoreComplete();
					}
				} else {
					alertToast("没有更多数据");
					lv2.setCanLoadMore(false);
					lv2.onLoadMoreComplete();
				}
				lv2.onLoadMoreComplete();
			}
		
			// Set back to true after every reply, success or not, matching what refreshList and
			// refreshList2 set before their requests.
			is_alert_request_dialog = true;
		} else {
			// On failure the reply's list is not known here, so both lists stop their refresh and
			// load-more states.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			lv2.onRefreshComplete();
			lv2.onLoadMoreComplete();
			if ("more".equals(threadName) || "more2".equals(threadName)) {
				// Undoes the increment made in onLoadMore: a failed request for page 2 leaves page
				// at 1, so the next load-more asks for page 2 again.
				page -= 1;
			}
		}
		
		is_alert_request_dialog = true;
	}
	

	
	//供应
	private List<CommonListBean> mList2s;


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Clearing catid makes the "par_list" reply pick the new module's first category, since
		// catids from the other module would not match.
		catid = null;
		switch (checkedId) {
		// Switching tabs sets moduleid ("6" wanted, "5" supply) and reloads categories, whose
		// first becomes the filter; the matching list is loaded once the "par_list" reply arrives.
		case R.id.rb_qiugou:
			moduleid = "6";
			request = HttpFactory.getClass2(this,this,"chilelist",moduleid,"par_list");
			lv2.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			break;
		
		case R.id.rb_gy:
			moduleid = "5";
			request = HttpFactory.getClass2(this,this,"chilelist",moduleid,"par_list");
			request.setDebug(true);
			lv2.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		
	}

}
