/*
 * Shows a paged, pull-to-refresh list of items for one category, with time and price sort toggles.
 * initView reads the category and module ids from the extras, and processLogic fetches the first
 * page. onFinish treats "list" replies as a full replacement with a new adapter, and "more"
 * replies as items appended to mList. page, sort and sx are shared state that every request reads.
 * Tapping a row opens HangQingDetailsActivity with that item's id.
 */
package com.evrorex.tp005.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.GoodsListViewAdapter3;
import com.evrorex.tp005.adapter.NewsAdapter;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HangQingActivity extends BaseActivity {

    private static String TAG = "CategoryListActivity";
    private MCResource res;
    private LikeNeteasePull2RefreshListView lv;
    /**
     * Zero-based page number, sent as a string. A failed "more" request moves it back by one.
     */
    private int page = 0;             // 加载的第一页
    private NewsAdapter mNewsAdapter;
    private GoodsListViewAdapter3 mListViewAdapter;
    /**
     * 0 and 1 are the two time orders, 2 and 3 the two price orders.
     */
    private int sortMode = 0;        // 排序切换状态
    private int pagesize = 10;     //每页请求数据条数
    private TextView title_tv;
    private View view;
    /**
     * Adapter data: replaced by each "list" reply and extended by each "more" reply.
     */
    private List<CommonListBean> mList;

    private String sort, sx;

    private String pid;
    private String catid;
    private String moduleid;
    private String num;
    private int state = 1;            //状态标识


    @Override
    protected void setContentView() {
        res = MCResource.getInstance(this);
        setContentView(res.getLayoutId("activity_category_list5"));
    }

    @Override
    protected void initView() {

        mList = new ArrayList<CommonListBean>();
        sort = "time";
        sx = "dx";

        lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));
        lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The base class's dialog flag is cleared for pull gestures; onFinish sets it back
                // to true.
                is_alert_request_dialog = false;
                page = 0;
                refreshList();
                lv.setCanLoadMore(false);
            }
        });
        lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                is_alert_request_dialog = false;
                // The page is advanced before the request is sent, so onFinish undoes it if the
                // request fails.
                page += 1;
                loadMoreList();
            }
        });

        title_tv = (TextView) findViewById(res.getViewId("title_tv"));


        // 从起始页面中拿过来接收数据的数据
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            catid = bundle.getString("cat_id");
            // The "pid" extra supplies moduleid, sent along with catid on every request.
            moduleid = bundle.getString("pid");
            title_tv.setText(bundle.getString("cat_name"));

        }

    }

    @Override
    protected void setOnClickListener() {


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are offset by one from mList: row 1 maps to index 0.
                CommonListBean bean = mList.get(position -1);

                Intent intent = new Intent(HangQingActivity.this, HangQingDetailsActivity.class);
                //传ID


                intent.putExtra("id", bean.getItemid());


                startActivity(intent);
            }
        });


    }

    @Override
    public void goBack(View v) {
        finish();
    }

    /**
     * Each tap in time mode flips the order. Starting from mode 0, the first tap sends "xd" (mode
     * 1) and the next sends "dx" (mode 0).
     */
    public void time(View v) { // 时间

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
     * From any mode other than 2, a tap sends "xd" and sets mode 2; a tap while in mode 2 sends
     * "dx" and sets mode 3. A third tap therefore sends "xd" again.
     */
    public void price(View v) { // 价格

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

    public void sales(View v) { // 销量


    }

    public void renqi(View v) { // 人气


    }

    /**
     * Always restarts from page 0 under the "list" tag, so any sort change reloads from the top.
     */
    private void refreshList() {
        page = 0;
        request = HttpFactory.getProductClassitemsNextList4(this, this, "hangqing",
                page + "", sort, sx, moduleid, catid, "list");
        request.setDebug(true);// 开启或关闭调试模式
    }

    /**
     * Requests the current page under the "more" tag, so the reply is appended.
     */
    private void loadMoreList() {
        request = HttpFactory.getProductClassitemsNextList4(this, this, "hangqing",
                page + "", sort, sx, moduleid, catid, "more");
        request.setDebug(true);// 开启或关闭调试模式
    }


    @Override
    protected void processLogic() {
        refreshList();
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        if (success) {
            if ("list".equals(threadName)) { // list请求
                mList = new ArrayList<CommonListBean>();
                // A reply of six characters or fewer counts as no data, and the list is then shown
                // empty.
                if (respond.length() > 6) {
                    mList = JSON.parseArray(respond, CommonListBean.class);//返回产品ListBean

                    // More than 9 items turns on load-more, since a page holds 10: 10 items
                    // enables it and 7 disables it.
                    if (mList.size() > 9) {
                        lv.setCanLoadMore(true);

                    } else {
                        lv.setCanLoadMore(false);
                    }
                } else {
                    alertToast("没有数据");
                }
                mListViewAdapter = new GoodsListViewAdapter3(mList, this); // 加载每页Item的布局xml
                lv.setAdapter(mListViewAdapter);
                lv.onRefreshComplete();





            } else if ("more".equals(threadName)) { // more请求
                if (respond.length() > 6) {
                    JSONArray array;
                    try {
                        // "more" replies are parsed by hand, copying only four fields. A missing
                        // key throws, and items before it stay added while loading more stops.
                        array = new JSONArray(respond);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jo = (JSONObject) array.get(i);
                            CommonListBean bean = new CommonListBean();

                            bean.setItemid(jo.getString("itemid"));
                            bean.setTitle(jo.getString("title"));
                            bean.setLinkurl(jo.getString("linkurl"));
                            bean.setAddtime(jo.getString("addtime"));
                            mList.add(bean);

                        }
                        lv.onLoadMoreComplete();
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

            // Turns the loading dialog back on after any reply, so later requests such as a sort
            // change show it.
            is_alert_request_dialog = true;
        } else {
            lv.onRefreshComplete();
            lv.onLoadMoreComplete();
            // Only a failed "more" request rolls the page back, so the next load-more asks for the
            // same page again.
            if ("more".equals(threadName)) {
                page -= 1;
            }
            is_alert_request_dialog = true;
        }
    }

}
