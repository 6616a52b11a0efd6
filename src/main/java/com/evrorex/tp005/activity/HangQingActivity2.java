/*
 * Shows a paged item list for one module, filtered by a category chosen in a popup and ordered by
 * add time, or shows the results of a keyword search. processLogic requests the categories under
 * the tag "par_list"; that reply picks the default catid, labels the filter bar and starts either
 * the category list or the search. onFinish routes replies by tag: "list" and "list1" replace
 * mList or mList2 and set a new adapter, while "more" appends to whichever list the keyword
 * selects. keyword, catid, time, page, sort and sx are fields shared by the button handlers, the
 * popup and onFinish, and each request reads them when it is sent.
 */
package com.evrorex.tp005.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.DetailRightAdapter;
import com.evrorex.tp005.adapter.GoodsListViewAdapter3;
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

/**
 * Item list for one module, either by category with a time order or by keyword search; the keyword
 * from the intent decides which mode the refresh, click, load-more and first load use, until a
 * category pick or reorder shows the category list and clears it.
 */
public class HangQingActivity2 extends BaseActivity {
    private static String TAG = "CategoryListActivity";
    private MCResource res;
    /**
     * Default module, replaced by the "mpid" extra whenever the intent has extras, even when that
     * extra is absent.
     */
    private String moduleid = "7";
    /**
     * Category filter: from the "catid" extra, else the first category of the "par_list" reply,
     * else a popup pick.
     */
    private String catid;
    private LikeNeteasePull2RefreshListView lv;
    private GoodsListViewAdapter3 mListViewAdapter;
    private NewsAdapter mNewsAdapter;
    /**
     * Page sent with category and search load-more requests; 0 after each refresh.
     */
    private int page = 0;
    /**
     * Shared by time() and price(): 0 and 1 belong to the time order, 2 and 3 to the price order.
     */
    private int sortMode = 0;
    private int pagesize = 10;
    private String num;
    private String pid;
    private TextView title_tv;
    /**
     * Category items on screen; mList2 holds the search results instead.
     */
    private List<CommonListBean> mList = new ArrayList<CommonListBean>();
    private List<CommonListBean> mList2 = new ArrayList<CommonListBean>();
    private List<ProductClassfyBean> mList1;
    /**
     * Categories from the "par_list" reply; the popup lists them and reads each pick from them by
     * position.
     */
    private List<CommonListBean> commonListBeans;
    private Boolean mark = true;
    private String sort = "time";
    private String sx = "dx";
    private int state = 1;
    /**
     * Search keyword; a null extra counts as empty wherever TextUtils.isEmpty tests it.
     */
    private String keyword = "";
    private View view;
    /**
     * Add-time order sent with category requests, "desc" or "asc"; paixu flips it and a popup pick
     * resets it to "desc".
     */
    private String time = "desc";
    private PopupWindow popupWindow;
    /**
     * Overlay shown while the category popup is open.
     */
    private FrameLayout mubu;

    private TextView tv_shaixuan;
    private LinearLayout LL_shaixuan;
    private ImageView iv_time_paixu;


    @Override
    protected void setContentView() {
        res = MCResource.getInstance(this);

        setContentView(res.getLayoutId("activity_category_list5_2"));

    }

    @Override
    protected void initView() {
        // The filter bar is an included layout, so its views are looked up inside it.
        View shaixuanView = findViewById(R.id.inc_shaixaun);
        tv_shaixuan = (TextView) shaixuanView.findViewById(R.id.tv_shaixuan);
        LL_shaixuan = (LinearLayout) shaixuanView.findViewById(R.id.shaixuan);
        iv_time_paixu = (ImageView) shaixuanView.findViewById(R.id.iv_time_paixu);
        mubu = (FrameLayout) findViewById(R.id.mubu);

        lv = (LikeNeteasePull2RefreshListView) findViewById(res
                .getViewId("lv"));
        lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With a keyword the search is repeated, without one the category list; both
                // restart at page 0.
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
                // Load-more runs without the request dialog; onFinish switches it back on.
                is_alert_request_dialog = false;
                ++page;
                loadMoreList();
            }
        });
        title_tv = (TextView) findViewById(res
                .getViewId("title_tv"));
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            moduleid = bundle.getString("mpid");
            catid = bundle.getString("catid");
            title_tv.setText(bundle.getString("catname"));
            keyword = bundle.getString("keyword");
        }
    }

    @Override
    protected void setOnClickListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // search results are shown from mList2, category listing from mList
                if (!TextUtils.isEmpty(keyword)) {
                    CommonListBean commonListBean = mList2
                            .get(position - 1);
                    Intent intent = new Intent(HangQingActivity2.this,
                            HangQingDetailsActivity.class);
                    intent.putExtra("id", commonListBean.getItemid());
                    startActivity(intent);
                } else {
                    CommonListBean commonListBean = mList
                            .get(position - 1);
                    Intent intent = new Intent(HangQingActivity2.this,
                            HangQingDetailsActivity.class);
                    intent.putExtra("id", commonListBean.getItemid());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Flips the add-time order and its arrow, then reloads from page 0; for example the first
     * press turns "desc" into "asc". Load-more is re-enabled before the reload.
     */
    public void paixu(View v) {
        if (!lv.isCanLoadMore()) {
            lv.setCanLoadMore(true);
        }

        if (time.equals("desc")) {
            time = "asc";
            iv_time_paixu.setBackgroundResource(R.drawable.sanjiao1);
            refreshList();
        } else {
            time = "desc";
            iv_time_paixu.setBackgroundResource(R.drawable.sanjiao);
            refreshList();
        }
    }

    public void showWindows(View v) {
        showPopupWindow(100, 200);

    }

    /**
     * Builds a fresh list and popup on each call over commonListBeans. The popup is as wide as the
     * filter bar and drops down below it, shifted by xoff; the transparent background together
     * with outside touch lets a tap outside close it.
     */
    private void showPopupWindow(int xoff, int yoff) {

        DetailRightAdapter adapter = new DetailRightAdapter(commonListBeans, this);
        ListView listView = new ListView(this);
        listView.setBackgroundColor(Color.WHITE);

        listView.setMinimumHeight(Dp2pxUtil.px2dip(this, 20));
        listView.setAdapter(adapter);


        popupWindow = new PopupWindow(this);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(LL_shaixuan.getWidth());

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listView);
        popupWindow.showAsDropDown(LL_shaixuan, xoff, 0);
        mubu.setVisibility(View.VISIBLE);


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // mubu dims the screen while the popup is open; the popup closing always clears it.
                mubu.setVisibility(View.GONE);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Dismissing first also hides the overlay through onDismiss. The pick then becomes
                // the filter, the order goes back to "desc" with its arrow, and the list reloads,
                // which also leaves any search.
                popupWindow.dismiss();
                catid = commonListBeans.get(position).getCatid();
                time = "desc";

                iv_time_paixu.setBackgroundResource(R.drawable.sanjiao);
                tv_shaixuan.setText(commonListBeans.get(position).getCatname());
                if (!lv.isCanLoadMore()) {
                    lv.setCanLoadMore(true);
                }
                refreshList();


            }
        });


    }


    @Override
    public void goBack(View v) {
        this.finish();
    }


    /**
     * sortMode 0 gives "xd" and 1, any other value gives "dx" and 0; sx is sent next to the
     * separate time field.
     */
    public void time(View v) {

        if (sortMode == 0) {
            sx = "xd";
            sortMode = 1;
        } else {
            sx = "dx";
            sortMode = 0;
        }
        sort = "time";
        refreshList();
    }

    /**
     * sortMode 2 gives "dx" and 3; any other value, including 3, gives "xd" and 2.
     */
    public void price(View v) {
        if (sortMode == 2) {
            sx = "dx";
            sortMode = 3;
        } else {
            sx = "xd";
            sortMode = 2;
        }
        sort = "price";
        refreshList();
    }

    public void sales(View v) {
    }

    public void renqi(View v) {
    }

    private void refreshList() {
        // The request dialog is switched on even when this is called from pull-to-refresh.
        is_alert_request_dialog = true;
        // The category list is shown from here on, so click, pull and load-more leave the search.
        keyword = "";
        lv.setCanLoadMore(true);
        page = 0;
        // The reply is tagged "list"; sort and sx as well as the add-time order are sent.
        request = HttpFactory.getProductClassitemsNextList4ByTime(this, this,
                "hangqing", page + "", sort, sx, moduleid, time, catid, "list");
        request.setDebug(true);
    }

    /**
     * Search results arrive under "list1" and fill mList2 from page 0; load-more after a search
     * requests the search's next pages tagged "more", which append to mList2.
     */
    private void refreshList1() {
        // The search request carries no page; page is reset so the first search load-more asks for
        // page 1.
        page = 0;

        request = HttpFactory.getSearch2(this, this, "search",
                keyword, moduleid, "list1");
        request.setDebug(true);
    }

    private void loadMoreList() {
        // The keyword picks the request: category pages by time, or the search's pages, both
        // tagged "more".
        if (TextUtils.isEmpty(keyword)) {
            request = HttpFactory.getProductClassitemsNextList4ByTime(this, this,
                    "hangqing", page + "", sort, sx, moduleid, time, catid, "more");
        } else {
            request = HttpFactory.getSearch2(this, this, "search",
                    keyword, moduleid, page + "", "more");
        }
        request.setDebug(true);
    }


    @Override
    protected void processLogic() {
        // The category reply must arrive before any list is loaded, since it settles catid.
        request = HttpFactory.getClass2(this, this,
                "chilelist", moduleid, "par_list");
        request.setDebug(true);
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        if (success) {
            if ("par_list".equals(threadName)) {
                commonListBeans = JSON.parseArray(respond, CommonListBean.class);
                // Without a catid from the intent the first category, if any, becomes the default
                // filter; the filter bar shows the name of the category listed.
                if (TextUtils.isEmpty(catid) && commonListBeans.size() > 0) {
                    catid = commonListBeans.get(0).getCatid();
                }
                // Each category whose id equals catid sets the label, so the last match wins; with
                // no match the label is left unchanged.
                for (CommonListBean bean : commonListBeans) {
                    if (bean.getCatid().equals(catid)) {
                        tv_shaixuan.setText(bean.getCatname());
                    }
                }
                // The keyword from the intent decides whether the first load is the category list
                // or the search.
                if (TextUtils.isEmpty(keyword)) {
                    refreshList();
                } else {
                    refreshList1();
                }
            } else if ("list".equals(threadName)) {
                mList = new ArrayList<CommonListBean>();
                // A reply of six characters or fewer counts as empty.
                if (respond.length() > 6) {
                    mList = JSON.parseArray(respond, CommonListBean.class);
                    // Fewer than ten items means the last page: 7 items turn load-more off, 10
                    // turn it on.
                    if (mList.size() < 10) {
                        lv.setCanLoadMore(false);
                    } else {
                        lv.setCanLoadMore(true);
                    }
                } else {
                    alertToast("没有数据");
                }
                mListViewAdapter = new GoodsListViewAdapter3(mList, this);
                lv.setAdapter(mListViewAdapter);
                lv.onRefreshComplete();
            } else if ("list1".equals(threadName)) {
                // Search results replace mList2 and get their own adapter; a short reply shows an
                // empty list.
                mList2 = new ArrayList<CommonListBean>();
                if (respond.length() > 6) {
                    mList2 = JSON.parseArray(respond, CommonListBean.class);
                    if (mList2.size() > 9) {
                        lv.setCanLoadMore(true);
                    } else {
                        lv.setCanLoadMore(false);
                    }
                } else {
                    alertToast("没有数据");
                }
                mListViewAdapter = new GoodsListViewAdapter3(mList2, this);
                lv.setAdapter(mListViewAdapter);
                lv.onRefreshComplete();
                mListViewAdapter.notifyDataSetChanged();
            } else if ("more".equals(threadName)) {
                if (respond.length() > 6) {
                    try {
                        // Read with org.json; only four fields are copied, and a missing one
                        // throws JSONException.
                        JSONArray jsonArray = new JSONArray(respond);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            CommonListBean itemInfo = new CommonListBean();
                            itemInfo.setItemid(jsonObject.getString("itemid"));
                            itemInfo.setTitle(jsonObject.getString("title"));
                            itemInfo.setLinkurl(jsonObject.getString("linkurl"));
                            itemInfo.setAddtime(jsonObject.getString("addtime"));
                            // Appended to the list shown: the search's or the category's.
                            if (TextUtils.isEmpty(keyword)) {
                                mList.add(itemInfo);
                            } else {
                                mList2.add(itemInfo);
                            }
                        }
                        lv.onLoadMoreComplete();
                        mListViewAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        // Items read before the bad object stay appended to their list; load-more
                        // is turned off.
                        e.printStackTrace();
                        alertToast("没有更多数据");
                        lv.setCanLoadMore(false);
                        lv.onLoadMoreComplete();
                        mListViewAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A short reply ends paging for the list being shown.
                    alertToast("没有更多数据");
                    lv.setCanLoadMore(false);
                    lv.onLoadMoreComplete();
                }
                lv.onLoadMoreComplete();
            }
            is_alert_request_dialog = true;
        } else {
            // Failure stops both indicators; a failed "more" gives back its page so the next
            // load-more asks for it again.
            lv.onRefreshComplete();
            lv.onLoadMoreComplete();
            if ("more".equals(threadName)) {
                page -= 1;
            }
            is_alert_request_dialog = true;
        }
    }
}
