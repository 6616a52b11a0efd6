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

public class GongYingActivity extends BaseActivity {
    private LikeNeteasePull2RefreshListView lv;
    private NewsAdapter mNewsAdapter;
    private MCResource res;
    private TextView title_tv;
    private String moduleid = "5";
    private int page = 0;
    private int sortState = 0;
    private int pagesize = 10;
    private List<CommonListBean> mList = new ArrayList<>();
    private List<CommonListBean> mList2 = new ArrayList<>();

    private GoodsListViewAdapter4 mListViewAdapter;
    private static String TAG = "CategoryListActivity";
    private String keyword = "";
    private String sort = "time";
    private String sx = "xd";

    private TextView tv_shaixuan;
    private ImageView iv_time_paixu;
    private LinearLayout LL_shaixuan;
    private String catid;
    private int state = 1;
    private Boolean mark = true;
    private String num;

    private String pid;
    private PopupWindow popupWindow;
    private View view;
    private List<CommonListBean> commonListBeans;
    private FrameLayout mubu;
    private List<ProductClassfyBean> mList1;
    private String time="desc";

    @Override
    protected void setContentView() {
        res = MCResource.getInstance(this);
        setContentView(R.layout.activity_category_list22_3);

    }

    @Override
    protected void initView() {
        View view = findViewById(R.id.inc_shaixaun);
        tv_shaixuan = (TextView) view.findViewById(R.id.tv_shaixuan);
        LL_shaixuan = (LinearLayout) view.findViewById(R.id.shaixuan);
        iv_time_paixu = (ImageView) view.findViewById
                (R.id.iv_time_paixu);

        mubu = (FrameLayout) findViewById(R.id.mubu);
        lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));
        lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //无关键词搜索
                if (TextUtils.isEmpty(keyword)) {
                    page = 0;
                    refreshList();
                }else{    //有关键词搜索
                    refreshList1();
                }
            }
        });
        lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent, so loadMoreList asks for page 1
                // after the first page 0.
                is_alert_request_dialog = false;

                page = page + 1;
                loadMoreList();
            }
        });
        title_tv = (TextView) findViewById(res.getViewId("title_tv"));

        // Extras override the defaults, so a bundle without "mpid" or "keyword" leaves moduleid or
        // keyword null. A null keyword counts as no keyword because TextUtils.isEmpty treats null
        // as empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            moduleid = bundle.getString("mpid");
            catid = bundle.getString("catid");
            keyword = bundle.getString("keyword");
            title_tv.setText(bundle.getString("catname"));
        }
    }


    /**
     * This toggles the time order between "desc" and "asc" and keeps sx in step with it ("xd"
     * pairs with desc, "dx" with asc). Load-more is turned back on because the list restarts from
     * page 0.
     */
    public void paixu(View view) {
        if (!lv.isCanLoadMore()) {
            lv.setCanLoadMore(true);
        }

        if(time.equals("desc")) {
            time="asc";
            sx="dx";
            iv_time_paixu.setBackgroundResource(R.drawable.sanjiao1);
            refreshList();
        }else {
            time="desc";
            sx="xd";
            iv_time_paixu.setBackgroundResource(R.drawable.sanjiao);
            refreshList();
        }
    }

    public void showWindows(View view) {
        showPopupWindow(100, 200);
    }

    private void showPopupWindow(int xoff, int yoff) {
        DetailRightAdapter adapter = new DetailRightAdapter(commonListBeans, this);
        ListView listview = new ListView(this);

        listview.setBackgroundColor(Color.WHITE);
        listview.setMinimumHeight(Dp2pxUtil.px2dip(this, 20.0F));
        listview.setAdapter(adapter);

        popupWindow = new PopupWindow(this);
        popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // The popup is exactly as wide as the filter bar and drops below it. mubu is shown behind
        // it and hidden again on dismiss.
        popupWindow.setWidth(LL_shaixuan.getWidth());
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listview);

        popupWindow.showAsDropDown(LL_shaixuan, xoff, 0);
        mubu.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mubu.setVisibility(View.GONE);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // Choosing a category resets the order to descending and the arrow icon to match.
                // sx is left unchanged here.
                time="desc";
                iv_time_paixu.setBackgroundResource(R.drawable.sanjiao);
                catid = commonListBeans.get(position).getCatid();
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
            // Rows map to mList2 when a keyword is set and to mList otherwise, the same split
            // onFinish uses when it picks which list backs the adapter. refreshList clears the
            // keyword when it shows the category list, so a tap opens the item shown.
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {


                //有关键词搜索
                if(!TextUtils.isEmpty(keyword)) {
                    // position 0 is the list header
                    CommonListBean bean = mList2.get(position - 1);
                    Intent intent = new Intent(GongYingActivity.this, GongYingDetailsActivity2.class);
                    intent.putExtra("id", bean.getItemid());
                    intent.putExtra("imgss", bean.getThumb());
                    startActivity(intent);

                }else{
                    CommonListBean bean = mList.get(position - 1);
                    Intent intent = new Intent(GongYingActivity.this, GongYingDetailsActivity2.class);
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

    /**
     * sortState tracks which sort button was pressed last and in which direction. Values 0 and 1
     * belong to time, and 2 and 3 belong to price. Switching from price to time gives "dx", the
     * default order.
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
        refreshList();
    }

    public void price(View v) {
        if (sortState == 2) {
            sx = "dx";
            sortState = 3;
        } else {
            sx = "xd";
            sortState = 2;
        }
        sort = "price";

        refreshList();
    }

    public void sales(View v) {
    }

    public void renqi(View v) {
    }

    private void refreshList() {
        is_alert_request_dialog = true;
        lv.setCanLoadMore(true);
        // Sort or filter changes always restart from page 0 with the "list" thread. onFinish
        // replaces the whole list for that thread instead of appending to it. The category list
        // ends a keyword search, so pull, load-more and taps follow it.
        keyword = "";
        page = 0;
        request = HttpFactory.getZSListByTime(this, this, "gongying1", "" + page, sort, sx, moduleid, time, catid, "list");
        request.setDebug(true);
    }

    //有关键词搜索
    private void refreshList1() {
        page = 0;
        request = HttpFactory.getSearch2(this, this, "search", keyword, moduleid, "list1");
        request.setDebug(true);
    }

    private void loadMoreList() {
        if (!TextUtils.isEmpty(keyword)) {
            request = HttpFactory.getSearch2(this, this, "search", keyword, moduleid, "" + page, "more");
        } else {
            request = HttpFactory.getZSListByTime(this, this, "gongying1", "" + page, sort, sx, moduleid, time, catid, "more");
        }
        request.setDebug(true);
    }

    private void erjifenlei() {
        request = HttpFactory.getClass2(this, this, "chilelist", moduleid, "erjiList");
        request.setDebug(true);
    }

    @Override
    protected void processLogic() {
        request = HttpFactory.getClass2(this, this, "chilelist", moduleid, "par_list");
        request.setDebug(true);
    }


    @Override
    public void onFinish(boolean success, String respond, String threadName) {

        super.onFinish(success, respond, threadName);

        if (success) {
            // The category list arrives first from processLogic. Without a catid from the intent
            // the first category becomes the current catid and filter label, and only then is the
            // item list requested. An empty array leaves catid unset and the list is requested
            // without one.
            if ("par_list".equals(threadName)) {
                commonListBeans = JSON.parseArray(respond, CommonListBean.class);
                if (TextUtils.isEmpty(catid) && !commonListBeans.isEmpty()) {
                    catid = commonListBeans.get(0).getCatid();
                }
                for (CommonListBean bean : commonListBeans) {
                    if (bean.getCatid().equals(catid)) {
                        tv_shaixuan.setText(bean.getCatname());
                    }
                }

                if (TextUtils.isEmpty(keyword)) {
                    refreshList();
                }else{    //有关键词搜索
                    refreshList1();
                }
            }


            if ("list".equals(threadName)) {
                mList = new ArrayList<>();
                // A response of six characters or fewer is taken as an empty result and shows the
                // no-data toast.
                if (respond.length() > 6) {
                    if(mList != null && mList.size() != 0){
                        mList.clear();
                    }

                    mList = JSON.parseArray(respond, CommonListBean.class);
                    // A page shorter than pagesize is taken as the last one and turns off
                    // load-more.
                    if (mList.size() < pagesize) {
                        lv.setCanLoadMore(false);
                    } else {
                        lv.setCanLoadMore(true);
                    }

                } else {
                    alertToast("没有数据");
                    lv.setCanLoadMore(false);
                }
                // A new adapter is bound on every "list" response. A later "more" response appends
                // to mList (mList2 in a keyword search) and notifies this adapter, so that list must
                // still be the one the adapter holds.
                mListViewAdapter = new GoodsListViewAdapter4(mList, this);
                lv.setAdapter(mListViewAdapter);
                lv.onRefreshComplete();
            } else if ("list1".equals(threadName)) {
                mList2 = new ArrayList<>();
                if (respond.length() > 6) {
                    mList2 = JSON.parseArray(respond, CommonListBean.class);
                    // A full page offers the search's next page, as in the category list.
                    lv.setCanLoadMore(mList2.size() >= pagesize);

                } else {
                    alertToast("没有数据");
                }
                mListViewAdapter = new GoodsListViewAdapter4(mList2, this);
                lv.setAdapter(mListViewAdapter);
                lv.onRefreshComplete();
                mListViewAdapter.notifyDataSetChanged();
            } else if ("more".equals(threadName)) {
                // A missing key throws JSONException, which is handled the same as running out of
                // data.
                if (respond.length() > 6) {
                    try {
                        JSONArray ja = new JSONArray(respond);

                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = (JSONObject) ja.get(i);
                            CommonListBean bean = new CommonListBean();
                            bean.setItemid(jo.getString("itemid"));
                            bean.setTitle(jo.getString("title"));
                            bean.setAddtime(jo.getString("addtime"));
                            bean.setThumb(jo.getString("thumb"));
                            bean.setKeyword(jo.getString("keyword"));
                            bean.setAddress(jo.getString("address"));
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

                // Every "more" response ends the footer's loading state, whatever the outcome.
                lv.onLoadMoreComplete();

            }
            // Load-more sets is_alert_request_dialog to false so paging runs without the request
            // dialog. It is restored here, and after a failure below.
            is_alert_request_dialog = true;
        } else {
            lv.onRefreshComplete();
            lv.onLoadMoreComplete();
            if ("more".equals(threadName)) {
                page -= 1;
            }
            is_alert_request_dialog = true;
        }
    }

}
