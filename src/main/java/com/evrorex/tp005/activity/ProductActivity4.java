/*
 * Shows one category's goods, or a keyword search's results, in a grid and loads them page by page
 * through HttpFactory requests whose replies come back through onFinish, told apart by a thread
 * name: "fenleilist" for categories, "list" and "list1" for a first page of goods or search
 * results, and "more" for a further page. processLogic asks for the categories; in category mode
 * that reply sets catid and the title and then requests the goods, and in search mode processLogic
 * also starts the search. keyword is the shared switch: non-empty selects mList2 and the search
 * requests, empty selects mList and the goods requests. The time and price tabs change sort and
 * sx, and the category popup changes catid; each of these then requests page 0 again.
 * ClassfyAdapter5 draws the grid rows and adds goods to the cart, and DetailRightAdapter1 lists
 * the categories in the popup.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.GoodsListViewAdapter1;
import com.evrorex.tp005.adapter.NewsAdapter;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.bean.ShopcarBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.AddToShopcar;
import com.evrorex.tp005.util.Dp2pxUtil;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity4 extends BaseActivity {

    private static String TAG = "CategoryListActivity";
    /**
     * Resolves view and drawable ids by name. initView reads it for every lookup, so
     * setContentView must have set it first.
     */
    private MCResource res;

	private LinearLayout time_lin;
	private LinearLayout shunxu_lin;
    private LinearLayout hangye_lin;
    private LinearLayout diqu_lin;
    private LinearLayout fenle_lin;
    private LinearLayout mamu;
    private TextView time_tv;
    private TextView title_tv;
	private TextView sales_tv;
	private TextView renqi_tv;
	private TextView fenlei_tv;
	private ImageView line1;
	private ImageView line2;
	private ImageView arrow1;
	private ImageView arrow2;
    /**
     * Each of these flips on every tap of its tab (time for mark, price for mark1) and only picks
     * which arrow drawable is shown.
     */
    private Boolean mark = true;
    private Boolean mark1 = true;
    private GridView mgv;
    private LinearLayout lll;
	/**
	 * The grid's current adapter. It is rebuilt on each "list", "list1" and "fenleilist" reply,
	 * and the "more" reply only notifies it after appending rows.
	 */
	private ClassfyAdapter5 mTOPAdapter;
    private NewsAdapter mNewsAdapter;
    private GoodsListViewAdapter1 mListViewAdapter;
    private LinearLayout erjiLin;
    private LikeNeteasePull2RefreshListView lv;
    private List<ProductClassfyBean> morList;
    private List<ProductClassfyBean> mList1;
    /**
     * Page index sent with the goods and search load-more requests. refreshList and refreshList1
     * reset it to 0, load-more increments it, and a failed "more" request takes it back by one.
     */
    private int page = 0;
    private int sortStep = 0;
    private int pagesize = 10;
    /**
     * Non-null when the intent carried "isfirst". The "fenleilist" reply then uses the first
     * category in place of catid and clears this, so that happens once.
     */
    private String isfirst;
    /**
     * mList holds the category's goods and mList2 the search results. Replies replace these
     * objects rather than refill them, which is why each reply also builds a new adapter.
     */
    private List<CommonListBean> mList = new ArrayList<>();
    private List<CommonListBean> mList2 = new ArrayList<>();
    /**
     * Sort field and direction code sent with every goods request, starting at "time" and "dx"
     * until a tab changes them.
     */
    private String sort = "time";
    private String sx = "dx";
    private String moduleid;
    private String catid;
    private String areaid;
    private String num;
	private String keyword = "";
    private String pid;
    private String area;
    private TextView price_tv;
    private List<ProductClassfyBean> fenleimList2 = new ArrayList<>();
    private PopupWindow popupWindow;
    private LikeNeteasePull2RefreshListView refresh_lv;
    private View view;
    private ListView classfy_lv;
    private int state = 1;
    private FrameLayout fL;
    private ImageButton search_ibt;
    private ImageButton search_ibt1;
    /**
     * Built in initView and passed to the image loader for every grid thumb: one placeholder
     * drawable while loading, on failure and for an empty URI, memory and disk caching, a 300 ms
     * fade and RGB_565 bitmaps.
     */
    private DisplayImageOptions options;
    /**
     * Width in pixels, read by ClassfyAdapter5 to size each image's height.
     */
    private int screenWidth;
    private int screenHeigh;
    @Override
    protected void setContentView() {
        res = MCResource.getInstance(this);
        setContentView(R.layout.activity_category_list4_2);

    }

    @Override
    protected void initView() {
        refresh_lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("refresh_lv"));
        // The inflated header is the only content of refresh_lv. The adapter below reports zero
        // rows, so the list is used only for its header and its pull and load-more gestures.
        view = LayoutInflater.from(this).inflate(R.layout.lv_inc_top5,
                null);

        refresh_lv.addHeaderView(view);

        refresh_lv.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        });
        time_lin = (LinearLayout) findViewById(res.getViewId("time_lin"));
        shunxu_lin = (LinearLayout) findViewById(res.getViewId("shunxu_lin"));
        hangye_lin = (LinearLayout) findViewById(res.getViewId("hangye_lin"));
        diqu_lin = (LinearLayout) findViewById(res.getViewId("diqu_lin"));
        fenle_lin = (LinearLayout) findViewById(res.getViewId("fenle_lin"));
        mamu = (LinearLayout) findViewById(res.getViewId("mamu"));
        lll = (LinearLayout) findViewById(res.getViewId("lll"));
        time_tv = (TextView) findViewById(res.getViewId("time_tv"));
        title_tv = (TextView) findViewById(res.getViewId("title_tv"));
        sales_tv = (TextView) findViewById(res.getViewId("sales_tv"));
        price_tv = (TextView) findViewById(res.getViewId("price_tv"));
        renqi_tv = (TextView) findViewById(res.getViewId("renqi_tv"));
        fenlei_tv = (TextView) findViewById(res.getViewId("fenlei_tv"));
        line1 = (ImageView) findViewById(res.getViewId("line1"));
        line2 = (ImageView) findViewById(res.getViewId("line2"));
        arrow1 = (ImageView) findViewById(res.getViewId("arrow1"));
        arrow2 = (ImageView) findViewById(res.getViewId("arrow2"));
        // Load-more starts enabled; a refresh turns it off and a full first page turns it back on.
        refresh_lv.setCanLoadMore(true);
        refresh_lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull and load requests run without the request dialog. onFinish turns it back on
                // after the reply or the failure.
                is_alert_request_dialog = false;
                page = 1;
                // A search refreshes its results; a category list its goods.
                if (!TextUtils.isEmpty(keyword)) {
                    refreshList1();
                } else {
                    refreshList();
                }
                // Stays off until a "list" or "list1" reply with ten or more items enables it
                // again.
                refresh_lv.setCanLoadMore(false);
            }
        });
        refresh_lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                is_alert_request_dialog = false;
                // Incremented before the request. onFinish subtracts one if the "more" request
                // fails, so the next pull asks for the same page again.
                page++;
                loadMoreList();
            }
        });
        mgv = (GridView) findViewById(res.getViewId("mgv"));
        search_ibt = (ImageButton) findViewById(res.getViewId("search_ibt"));
        search_ibt1 = (ImageButton) findViewById(res.getViewId("search_ibt1"));
        fL = (FrameLayout) findViewById(res.getViewId("fl"));
        fL.setVisibility(View.GONE);
        // Reads the module id ("mpid"), catid, keyword and isfirst. Without extras, keyword stays
        // "" and the screen works in category mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            moduleid = bundle.getString("mpid");
            catid = bundle.getString("catid");
            keyword = bundle.getString("keyword");
            isfirst = bundle.getString("isfirst");
        }
		// TextUtils.isEmpty treats a null keyword (extra absent from a non-null bundle) as empty,
		// so that case also counts as category mode and keeps lll shown.
		if (!TextUtils.isEmpty(keyword)){
			lll.setVisibility(View.GONE);
		}else{
			lll.setVisibility(View.VISIBLE);
		}
        Runtime.getRuntime().maxMemory();
        options = new DisplayImageOptions.Builder()
                .showStubImage(res.getDrawableId("dianpumeitupian"))
                .showImageOnFail(res.getDrawableId("dianpumeitupian"))
                .showImageForEmptyUri(res.getDrawableId("dianpumeitupian")).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        // Screen size in pixels. Only the width is used later, by the grid adapter.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        Log.d("屏幕宽", "" + screenWidth);
        screenHeigh = dm.heightPixels;
        Log.d("屏幕高", "" + screenHeigh);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the shared loader's in-memory bitmaps when this screen goes away; the disk cache
        // is left as it is.
        IApplication.getInstance().imageLoader.clearMemoryCache();
    }

    @Override
    protected void setOnClickListener() {
        // Position i is an index into whichever list the grid's adapter was built on in the
        // current mode: mList2 when searching, mList otherwise. The item's id and thumb go to the
        // details screen.
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!TextUtils.isEmpty(keyword)){
                    CommonListBean bean = mList2.get(i);
                    Intent intent = new Intent(ProductActivity4.this, GongYingDetailsActivity1.class);
                    intent.putExtra("id", bean.getItemid());
                    intent.putExtra("imgss", bean.getThumb());
                    startActivity(intent);
                }else {
                    CommonListBean bean = mList.get(i);
                    Intent intent = new Intent(ProductActivity4.this, GongYingDetailsActivity1.class);
                    intent.putExtra("id", bean.getItemid());
                    intent.putExtra("imgss", bean.getThumb());
                    startActivity(intent);
                }
            }
        });
        // These two buttons swap with each other. This one shows refresh_lv and sets state to 0,
        // and the other hides it and sets state to 1, so only one button is visible at a time.
        search_ibt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_ibt1.setVisibility(View.VISIBLE);
                search_ibt.setVisibility(View.GONE);
                refresh_lv.setVisibility(View.VISIBLE);
                state = 0;
            }
        });
        search_ibt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_ibt.setVisibility(View.VISIBLE);
                search_ibt1.setVisibility(View.GONE);
                refresh_lv.setVisibility(View.GONE);
                state = 1;
            }
        });
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    /**
     * Opens the category popup, or closes it if it is already open.
     */
    public void fenlei(View view) {
        showWindows(view);
      }
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);

    }
    /**
     * A popup that is showing is dismissed. Otherwise a new popup is built each time, so its
     * adapter wraps the current fenleimList2.
     */
    public void showWindows(View view){

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else if (popupWindow == null) {
            showPopupWindow(100, 200);
        } else {
            showPopupWindow(100, 200);
        }
    }
    //实现弹出下拉PopupWindow
    private void showPopupWindow(
            int xoff, int yoff) {

        // fenleimList2 is filled by the "fenleilist" response; before it, or after it failed, the
        // popup lists no category.
        DetailRightAdapter1 drAdapter = new DetailRightAdapter1(fenleimList2,ProductActivity4.this);
        ListView listview = new ListView(ProductActivity4.this);
        listview.setBackgroundColor(Color.WHITE);
        listview.setMinimumHeight(Dp2pxUtil.px2dip(ProductActivity4.this, 20));
        listview.setAdapter(drAdapter);

        popupWindow = new PopupWindow(ProductActivity4.this);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The width matches the category tab so the list drops down exactly under it. It reads as
        // 0 until fenle_lin has been laid out.
        popupWindow.setWidth(fenle_lin.getWidth());
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // A non-null background together with outside-touchable and focusable lets taps outside
        // the popup and Back dismiss it.
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listview);
        popupWindow.showAsDropDown(fenle_lin,0,0);// 显示
        // mamu acts as a dimming overlay while the popup is open. The dismiss listener hides it
        // however the popup closes.
        mamu.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mamu.setVisibility(View.GONE);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                popupWindow.dismiss();
                // Choosing a category replaces catid and reloads from the first page with the
                // current sort. It leaves a search, so the grid, its taps, pull and load-more
                // follow the category's goods (mList).
                keyword = "";
                catid = fenleimList2.get(position).getCatid();
                fenlei_tv.setText(fenleimList2.get(position).getCatname());
                refreshList();
            }
        });
    }

	public void time(View view) {
        // mark only switches the arrow drawable. It is separate from sortStep, so the arrow and the
        // sort direction can get out of step after switching between time and price.
        if (mark) {

            arrow1.setBackgroundDrawable(getResources().getDrawable(R.drawable.sanjiao1));
            mark = false;
        } else {
            arrow1.setBackgroundDrawable(getResources().getDrawable(R.drawable.sanjiao));
            mark = true;
        }
		// The selected tab turns orange and the other turns translucent grey; the underline images
		// are hidden either way.
		time_tv.setTextColor(Color.parseColor("#FE6732"));
		price_tv.setTextColor(Color.parseColor("#88000000"));
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        // sortStep records the last sort state: 0 or 1 for time, 2 or 3 for price. Time flips
        // between "xd" (sortStep=1) and "dx" (sortStep=0). Coming from a price state (sortStep=2
        // or 3), the first time tap gives "dx" and sortStep=0.
        if (sortStep == 0) {
            sx = "xd";
            sortStep = 1;
        } else {
            sx = "dx";
            sortStep = 0;
        }
        sort = "time";
        refreshList();
    }

    public void price(View view) {
       if (mark1) {
            arrow2.setBackgroundDrawable(getResources().getDrawable(R.drawable.sanjiao1));
            mark1 = false;
        } else {
            arrow2.setBackgroundDrawable(getResources().getDrawable(R.drawable.sanjiao));
            mark1 = true;
        }
        time_tv.setTextColor(Color.parseColor("#88000000"));
        price_tv.setTextColor(Color.parseColor("#FE6732"));
        line2.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        // The first price tap, or one coming from a time state, gives "xd" with sortStep=2. A
        // second tap gives "dx" with sortStep=3. Further taps alternate because sortStep is then 3
        // or 2.
        if (sortStep == 2) {
            sx = "dx";
            sortStep = 3;
        } else {
            sx = "xd";
            sortStep = 2;
        }
        sort = "price";
        refreshList();
    }

	public void sales(View view) {
	}

//选项卡切换时刷新列表
    private void refreshList() {
        page = 0;
		request = HttpFactory.getProductClassitemsNextList3(ProductActivity4.this, this,
				"goodslist", "" + page, sort, sx, moduleid, catid, areaid, "list");
        request.setDebug(true);
    }
	/**
	 * First page of the search for keyword within the module. No page is sent, and the reply
	 * arrives as "list1".
	 */
	private void refreshList1() {
		page = 0;
		request = HttpFactory.getSearch2(ProductActivity4.this, this,
				"search", keyword, moduleid, "list1");
		request.setDebug(true);
	}
//上拉加载更多时请求下一页
    private void loadMoreList() {
		// A search asks for its results' next page, which the "more" reply adds to mList2.
		if (!TextUtils.isEmpty(keyword)) {
			request = HttpFactory.getSearch2(ProductActivity4.this, this,
					"search", keyword, moduleid, "" + page, "more");
		} else {
			request = HttpFactory.getProductClassitemsNextList3(ProductActivity4.this, this,
					"goodslist", "" + page, sort, sx, moduleid, catid, areaid, "more");
		}
        request.setDebug(true); // 设置测试模式
    }

    @Override
    protected void processLogic() {
        morList = (List<ProductClassfyBean>) getIntent().getSerializableExtra("list");
		request = HttpFactory.getProductClass(ProductActivity4.this, this,
				"chilelist", "fenleilist");
        request.setDebug(true);

		if (!TextUtils.isEmpty(keyword)) {
			refreshList1();
		}

    }

    @Override
    public void onFinish(boolean isSucess, String result, String threadName) {
        super.onFinish(isSucess, result, threadName);
        if (isSucess) {
            // In keyword mode the grid shows the search results, so the category lists that the
            // "fenleilist" reply still asks for do not replace them.
            if ("list".equals(threadName) && TextUtils.isEmpty(keyword)) {
                mList = new ArrayList<>();
                // A reply of six characters or fewer counts as no data. For example, "[]" leaves
                // mList empty, shows the toast and gives the grid an empty adapter.
                if (result.length() > 6) {
                    mList = JSON.parseArray(result, CommonListBean.class);
                    // Load-more stays enabled only when this page came back full (ten items, the
                    // page size). Nine or fewer was the last page and turns it off.
                    if (mList.size() > 9) {
                        refresh_lv.setCanLoadMore(true);
                    } else {
                        refresh_lv.setCanLoadMore(false);
                    }
                } else {
                    alertToast("没有数据");
                }
                // A new adapter is needed because mList is now a different list object from the
                // one the old adapter held.
                mTOPAdapter = new ClassfyAdapter5(mList, ProductActivity4.this);
                mgv.setAdapter(mTOPAdapter);

                // Returns the pull list to the top so the header and the new first page are in
                // view.
                refresh_lv.scrollTo(0, 0);
                refresh_lv.setSelectionFromTop(0, 0);// 将ListView定位到顶端
                mTOPAdapter.notifyDataSetChanged();
                refresh_lv.onRefreshComplete();
            }
			// Search replies are applied in either mode, and the same ten-item rule decides
			// load-more.
			if ("list1".equals(threadName)) {
				mList2 = new ArrayList<>();
				if (result.length() > 6) {
					mList2 = JSON.parseArray(result, CommonListBean.class);
					if (mList2.size() > 9) {
						refresh_lv.setCanLoadMore(true);
					} else {
						refresh_lv.setCanLoadMore(false);
					}
				} else {
					alertToast("没有数据");
				}
				mTOPAdapter = new ClassfyAdapter5(mList2, ProductActivity4.this);
				mgv.setAdapter(mTOPAdapter);
				refresh_lv.onRefreshComplete();// 最后都要刷新完成视图
				mTOPAdapter.notifyDataSetChanged();
			}
            // Each category's name becomes the title when its id equals catid. When isfirst was
            // passed, the first category's name and id replace the title and catid instead, and
            // the goods then load for that catid.
            if ("fenleilist".equals(threadName)) {
                fenleimList2 = new ArrayList<>();
                if (result.length() > 6) {
                    fenleimList2 = JSON.parseArray(result, ProductClassfyBean.class);
					for (int i=0;i<fenleimList2.size();i++){
						if (fenleimList2.get(i).getCatid().equals(catid)){
							fenlei_tv.setText(fenleimList2.get(i).getCatname());
						}
						if (isfirst!=null){
							fenlei_tv.setText(fenleimList2.get(0).getCatname());
							isfirst=null;
							catid=fenleimList2.get(0).getCatid();
							refreshList();
						}else {
							refreshList();
						}
					}

                } else {
                    alertToast("没有数据");
                }
                // The grid is given an adapter over mList2, which stays empty in category mode
                // until a "list" reply replaces the adapter.
                mTOPAdapter = new ClassfyAdapter5(mList2, ProductActivity4.this);
                mgv.setAdapter(mTOPAdapter);
                refresh_lv.onRefreshComplete();// 最后都要刷新完成视图
                mTOPAdapter.notifyDataSetChanged();
            } else if ("more".equals(threadName)) {

                // 将获取到的数据加入到item中
                if (result.length() > 6) {
                    try {
                        JSONArray array = new JSONArray(result);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = (JSONObject) array.get(i);
                            CommonListBean nb = new CommonListBean();
                            nb.setItemid(jsonObject.getString("itemid"));
                            nb.setTitle(jsonObject.getString("title"));
                            nb.setPrice(jsonObject.getString("price"));
                            nb.setUnit(jsonObject.getString("unit"));
                            nb.setAddtime(jsonObject.getString("addtime"));
                            nb.setThumb(jsonObject.getString("thumb"));
                            nb.setAreaname(jsonObject.getString("areaname"));
                            (TextUtils.isEmpty(keyword) ? mList : mList2).add(nb);
                        }
                        refresh_lv.onLoadMoreComplete();// 最后都要刷新完成视图
                        mTOPAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        alertToast("没有更多数据");
                        refresh_lv.setCanLoadMore(false);
                        refresh_lv.onLoadMoreComplete();
                    }
                } else {
                    alertToast("没有更多数据");
                    refresh_lv.setCanLoadMore(false);
                    refresh_lv.onLoadMoreComplete();
                }
                refresh_lv.onLoadMoreComplete();// 最后都要刷新完成视图
            }
            // Restored after a response, and after a failed request below, once the pull and
            // load listeners turned it off for their request.
            is_alert_request_dialog = true;
        } else {
            // On failure both the refresh and load-more indicators are stopped. For example, if
            // page 2 fails, page goes back to 1, so the next load-more asks for 2 again.
            refresh_lv.onRefreshComplete();
            refresh_lv.onLoadMoreComplete();
            if ("more".equals(threadName)) {
                page -= 1;
            }
            is_alert_request_dialog = true;
        }
    }

	/**
	 * Caches one grid row's views in the row's tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView title_tv;
		public TextView bktj;
		TextView name_tv;
		TextView jiage_tv;
		ImageView imgv;
		ImageView imgv_addcar;
	}
    /**
     * Grid adapter over goods beans. getItem returns the position, not the bean, and each row's
     * cart button adds that row's bean to the cart.
     */
    public class ClassfyAdapter5 extends BaseAdapter {
        private List<CommonListBean> gilist;
        private Context context;
        private LayoutInflater inflater;// 动态布局映射
        private CommonListBean bean;
        private String imgs;

        public ClassfyAdapter5(List<CommonListBean> mList, Context context) {
            this.gilist = mList;
            this.context = context;
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null list shows as an empty grid, not a crash.
            return gilist == null ? 0 : gilist.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_main_grid18, null);
                holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
                holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                holder.jiage_tv = (TextView) convertView.findViewById(R.id.jiage_tv);
                holder.imgv = (ImageView) convertView.findViewById(R.id.imgv);
                holder.imgv_addcar = (ImageView) convertView.findViewById(R.id.imgv_addcar);
                holder.bktj = (TextView) convertView.findViewById(R.id.bktj);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row's current position is stored on the cart button, so the click uses the
            // position of the latest bind even for a recycled view.
            holder.imgv_addcar.setTag(position);
            // bean and imgs are adapter fields overwritten on every call. Only this bind reads
            // them; the click listener reads the tag instead.
            bean = gilist.get(position);
			holder.bktj.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = holder.imgv.getLayoutParams();
            // Each image is square-ish at half of the screen width minus 70dp.
            layoutParams.height = (screenWidth - ToolUtils.dip2px(context, 70))/2;
            holder.imgv.setLayoutParams(layoutParams);
            // 根据position获取图片资源
            imgs = bean.getThumb();
            holder.imgv_addcar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position=(Integer)view.getTag();
                    CommonListBean item = gilist.get(position);
                    // The cart entry is built from the tapped item with quantity "1".
                    ShopcarBean carBean = new ShopcarBean();
                    carBean.setItemid(item.getItemid() + "");
                    carBean.setTitle(item.getTitle());
                    carBean.setNum("1");
                    carBean.setPrice(item.getPrice());
                    carBean.setThumb(item.getThumb());
                    AddToShopcar ats = AddToShopcar.getInstance();
                    int code = ats.add(context, carBean);
                    // Codes 1 and 4 show the success toast and 3 the failure toast; any other code
                    // shows nothing.
                    switch (code) {
                        case 1:
                            Toast.makeText(context, "成功加入购物车", Toast.LENGTH_LONG).show();
                            break;
                        case 3:
                            Toast.makeText(context, "加入购物车失败", Toast.LENGTH_LONG).show();
                            break;
                        case 4:
                            Toast.makeText(context, "成功加入购物车", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            });
            holder.title_tv.setText(bean.getTitle());
            holder.jiage_tv.setText("￥"+bean.getPrice());
            // The image is only loaded when there is a thumb URL. Otherwise the loader shows its
            // empty-URI placeholder, in place of a recycled row's image.
            if (!TextUtils.isEmpty(imgs)) {
                // Clears any background so only the loaded bitmap or placeholder is visible.
                holder.imgv.setBackgroundDrawable(null);
                IApplication.getInstance().imageLoader.displayImage(imgs, holder.imgv, options);
            } else {
                IApplication.getInstance().imageLoader.displayImage(null, holder.imgv, options);
            }
            return convertView;
        }
    }

    /**
     * Lists category names for the popup. getCount calls size(), so the list must be non-null; it
     * is the list fenleimList2 held when the popup was built.
     */
    public class DetailRightAdapter1 extends BaseAdapter {
        private LayoutInflater inflater;
        public List<ProductClassfyBean> list;
        public Context context;

        public DetailRightAdapter1(List<ProductClassfyBean> list, Context context) {
            this.list = list;
            this.context = context;
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.detail_right_list_item, null);
            TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
            tv_item.setText(list.get(position).getCatname());
            return view;
        }
    }

}
