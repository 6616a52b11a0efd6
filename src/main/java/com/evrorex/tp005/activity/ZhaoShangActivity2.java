/*
 * Shows a paged list of items for one category, or the results of a keyword search, and opens a
 * detail screen when a row is tapped. processLogic first asks for the category list. Its reply
 * fixes the catid and then starts either the category list request or the search request. Every
 * reply comes back through onFinish and is routed by thread name: "list" replaces the rows, "more"
 * appends a page and "list1" shows search results. Page, catid, sort, sx and time are shared
 * fields that each request reads, and keyword decides which list a tap or pull uses.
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
import com.evrorex.tp005.adapter.GoodsListViewAdapter4;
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
 * 招商列表：传入 keyword 时走搜索，否则按分类和时间分页加载列表
 */
public class ZhaoShangActivity2 extends BaseActivity {
    private static String TAG = "CategoryListActivity";
    private MCResource res;
    /**
     * Default module id, replaced by the intent's "mpid" extra whenever extras exist;
     * Bundle.getString gives null when that key is missing.
     */
    private String moduleid = "22";
    /**
     * Zero-based page index: load-more increments it, refreshList resets it to 0, and a failed
     * "more" reply steps it back.
     */
    private int page = 0;
    private int sortMode = 0;
    /**
     * Page size used to judge whether more pages exist: a "list" reply with fewer than 10 items
     * turns load-more off.
     */
    private int pagesize = 10;
    private TextView title_tv;
    private String catid;
    /**
     * Rows of the category list, replaced by each "list" reply and extended by "more" replies;
     * taps read it while keyword is empty.
     */
    private List<CommonListBean> mList = new ArrayList<>();
    /**
     * Rows of the search results, read by taps while keyword is non-empty.
     */
    private List<CommonListBean> mList2 = new ArrayList<>();
    private List<ProductClassfyBean> mList1;
    private String keyword = "";
    private String sort = "time"; //排序方式
    private String sx = "dx";//排序方式  正序倒序
    private String num;
    private GoodsListViewAdapter4 mListViewAdapter;
    private NewsAdapter mNewsAdapter;
    private TextView tv_shaixuan;
    private LinearLayout LL_shaixuan;
    private View view;
    private int state = 1;
    private Boolean mark = true;

    private PopupWindow popupWindow;
    private ImageView iv_time_paixu;
    /**
     * Time order sent with every list request, toggled between "desc" and "asc" by paixu and reset
     * to "desc" when a category is picked.
     */
    private String time = "desc";
    private FrameLayout mubu;
    /**
     * Categories from the "par_list" reply; the popup and the catid default both read it, and it
     * stays null until that reply arrives.
     */
    private List<CommonListBean> commonListBeans;
    private String pid;

    @Override
    protected void setContentView() {
        res = MCResource.getInstance(this);
        setContentView(res.getLayoutId("activity_category_list22_2"));
    }

    private LikeNeteasePull2RefreshListView lv;

    @Override
    protected void initView() {
        View view = findViewById(R.id.inc_shaixaun);
        tv_shaixuan = view.findViewById(R.id.tv_shaixuan);
        LL_shaixuan = view.findViewById(R.id.shaixuan);
        iv_time_paixu = view.findViewById(R.id.iv_time_paixu);
        mubu = findViewById(R.id.mubu);
        lv = findViewById(res.getViewId("lv"));
        lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                 // A pull with no keyword reloads the category list from page 0; with a keyword it
                 // repeats the search.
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
                // Paging requests run without the request dialog; onFinish turns it back on after
                // the reply, or its failure.
                is_alert_request_dialog = false;
                page++;
                loadMoreList();
            }
        });

        title_tv = (TextView) findViewById(res.getViewId("title_tv"));
        //获取正在浏览栏目
        Bundle bundle = getIntent().getExtras();
        // Without extras the defaults stay. With extras, a missing "keyword" leaves keyword null,
        // which TextUtils.isEmpty treats as empty, so the category list is used.
        if (bundle != null) {
            moduleid = bundle.getString("mpid");
            catid = bundle.getString("catid");
            keyword = bundle.getString("keyword");
            title_tv.setText(bundle.getString("catname"));
        }

    }

    /**
     * Flips the time order, swaps the arrow image to match and reloads from page 0. Load-more is
     * re-enabled so an earlier short page does not block paging in the new order.
     */
    public void paixu(View view) {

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

    public void showWindows(View view) {
        showPopupWindow(100, 200);
    }

    /**
     * Builds the category dropdown on the fly. It is as wide as the filter bar, shifted right by
     * xoff, and dimmed behind by the mubu overlay until it is dismissed.
     */
    private void showPopupWindow(final int xoff, int yoff) {

        DetailRightAdapter adapter = new DetailRightAdapter(commonListBeans, this);
        ListView listview = new ListView(this);
        listview.setBackgroundColor(Color.WHITE);
        listview.setMinimumHeight(Dp2pxUtil.px2dip(this, 20));
        listview.setAdapter(adapter);
        popupWindow = new PopupWindow(this);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(LL_shaixuan.getWidth());
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the popup, or the back key, close it.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listview);
        popupWindow.showAsDropDown(LL_shaixuan, xoff, 0);

        // The overlay is shown here and hidden only by the dismiss listener, so every way of
        // closing the popup clears it.
        mubu.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mubu.setVisibility(View.GONE);
            }
        });

        //单击条目
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();

                // Picking a category switches catid, puts the time order back to "desc" with its
                // arrow and label, and reloads page 0 of that category.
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
    protected void setOnClickListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The list position is shifted down by one before indexing, so position 1 maps to
                // element 0 of mList or mList2.
                if (!TextUtils.isEmpty(keyword)) {
                    CommonListBean bean = mList2.get(position - 1);
                    Intent intent = new Intent(ZhaoShangActivity2.this, ZhaoShangDetailsActivity.class);
                    intent.putExtra("id", bean.getItemid());
                    intent.putExtra("imgss", bean.getThumb());
                    startActivity(intent);
                } else {
                    CommonListBean bean = mList.get(position - 1);
                    Intent intent = new Intent(ZhaoShangActivity2.this, ZhaoShangDetailsActivity.class);
                    intent.putExtra("id", bean.getItemid());
                    intent.putExtra("imgss", bean.getThumb());
                    startActivity(intent);
                }

            }
        });
    }


    @Override
    public void goBack(View v) {
        finish();
    }


    // 按照时间进行排序
    public void time(View v) {
        // sortMode tracks the last sort button pressed: 0/1 for time, 2/3 for price; each press on
        // the same button flips sx between "xd" and "dx".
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

    public void price(View v) {
        // Example: from sortMode 0, the first price press sets "xd" and mode 2, the next sets "dx"
        // and mode 3, and the one after goes back to "xd" and mode 2. Pressing time while in mode
        // 2 or 3 falls to its else branch, giving "dx" and mode 0.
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


    /**
     * Every reload starts again at page 0 and re-enables load-more; the reply arrives under the
     * "list" thread name. The category list is shown from here on, so click and pull leave the
     * search.
     */
    private void refreshList() {
        is_alert_request_dialog = true;
        keyword = "";
        lv.setCanLoadMore(true);
        page = 0;
        // The page is sent as a string. With keyword cleared above, later taps and pulls read
        // mList.
        request = HttpFactory.getZSListByTime(this, this, "info", page + "", sort, sx, moduleid, time, catid, "list");
        request.setDebug(true);
    }

    //搜索

    private void refreshList1() {
        // The search request leaves page and keyword untouched; its reply comes back as "list1".
        request = HttpFactory.getSearch2(this, this, "search", keyword, moduleid, "list1");
        request.setDebug(true);
    }

    //更多
    private void loadMoreList() {
        // Sends the page that onLoadMore just incremented, with the same sort, order and category
        // as the last reload; the reply is appended under "more".
        request =
                HttpFactory.getZSListByTime(this, this, "info", page + "", sort, sx, moduleid, time,catid, "more");
        request.setDebug(true);
    }


    //二级分类
    private void erjifenlei() {
        request = HttpFactory.getClass2(this, this, "chilelist", moduleid, "erjiList");
        request.setDebug(true);
    }


    @Override
    protected void processLogic() {
        // The chain starts with categories, because the first list request may need catid taken
        // from this reply.
        request = HttpFactory.getClass2(this, this, "chilelist", moduleid, "par_list");
        request.setDebug(true);
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        // The base handler runs first for every reply, before the thread-name routing below.
        super.onFinish(success, respond, threadName);
        if (success) {

            // The category list arrives first; without a catid from the intent its first entry
            // becomes the default catid and label before the item list is requested.
            if ("par_list".equals(threadName)) {
                commonListBeans = JSON.parseArray(respond, CommonListBean.class);
                // Throws if the category array could not be parsed; an empty one leaves catid unset.
                if (TextUtils.isEmpty(catid) && commonListBeans.size() > 0) {
                    catid = commonListBeans.get(0).getCatid();
                }
                // Every category whose catid matches sets the label; with duplicate ids the last
                // match wins.
                for (CommonListBean bean : commonListBeans) {
                    if (bean.getCatid().equals(catid)) {
                        tv_shaixuan.setText(bean.getCatname());
                    }
                }
                // The keyword from the intent chooses the first content request: search when
                // present, category list otherwise.
                if (TextUtils.isEmpty(keyword)) {
                    refreshList();
                } else {
                    refreshList1();
                }


            } else if ("list".equals(threadName)) {
                mList = new ArrayList<>();
                // Seven or more characters counts as a list; a shorter body is treated as no data
                // and leaves mList empty.
                if (respond.length() > 6) {
                    mList = JSON.parseArray(respond, CommonListBean.class);

                    // Example: 7 items is below 10, so load-more is turned off; exactly 10 keeps
                    // it on.
                    if (mList.size() < pagesize) {
                        lv.setCanLoadMore(false);
                    } else {
                        lv.setCanLoadMore(true);
                    }
                } else {
                    alertToast("没有数据");
                }

                // A fresh adapter is built for each reload, so old rows are dropped rather than
                // kept.
                mListViewAdapter = new GoodsListViewAdapter4(mList, this);
                lv.setAdapter(mListViewAdapter);
                lv.onRefreshComplete();

            } else if ("list1".equals(threadName)){
                mList2 = new ArrayList<>();
                if ( respond.length() > 6) {
                    mList2 = JSON.parseArray(respond, CommonListBean.class);
                    if (mList2.size() > pagesize-1){
                        lv.setCanLoadMore(false);
                    } else {
                        lv.setCanLoadMore(false);
                    }
                } else {
                    alertToast("没有数据");
                }
                // Search results also get a new adapter, replacing whatever list was shown.
                mListViewAdapter = new GoodsListViewAdapter4(mList2, this);
                lv.setAdapter(mListViewAdapter);
                lv.onRefreshComplete();
                mListViewAdapter.notifyDataSetChanged();
            }else if ("more".equals(threadName)) {
                // "more" replies are parsed by hand into seven fields per item and appended to
                // mList.
                if (respond.length() > 6) {
                    try {
                        // The JSONArray constructor throws on a body that is not an array, and
                        // getString throws when an item lacks a field. Both are caught below;
                        // items added before a bad one stay in mList and load-more is switched
                        // off.
                        JSONArray array = new JSONArray(respond);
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
                            mList.add(bean);
                        }
                        lv.onLoadMoreComplete();

                        // Only notifies the existing adapter; no new adapter is built for appended
                        // pages.
                        mListViewAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        alertToast("没有更多数据");
                        lv.setCanLoadMore(false);
                        lv.onLoadMoreComplete();
                        mListViewAdapter.notifyDataSetChanged();
                    }
                } else {
                    alertToast("没有更多数据");
                    lv.setCanLoadMore(false);
                    lv.onLoadMoreComplete();
                }
                lv.onLoadMoreComplete();
            }
            // After any successful reply the request dialog is allowed again for the next request.
            is_alert_request_dialog = true;
        } else {
            // On failure both indicators are stopped, because the routing above is skipped. For
            // "more" the page is rolled back: a failed page 2 drops to 1, so the next load-more
            // asks for page 2 again.
            lv.onRefreshComplete();
            lv.onLoadMoreComplete();
            if ("more".equals(threadName)) {
                page -= 1;
            }
            is_alert_request_dialog = true;
        }
    }

}
