/*
 * Shows a paged list of items for one module, filtered by a subcategory picked from a slide-down
 * panel. processLogic requests the subcategories, and their reply, which onFinish routes by the
 * tag "erjiList", sets the title and catid from the first entry and starts the first item request.
 * All item requests share one call shape and differ only in page, sort key, direction and reply
 * tag: a "list" reply replaces mList and the adapter, while a "more" reply appends to mList. page,
 * catid, sort and sx are fields shared by the button handlers and onFinish, so each request
 * carries whatever they hold when it is sent.
 */
package com.evrorex.tp005.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.GoodsListViewAdapter3;
import com.evrorex.tp005.adapter.NewsAdapter;
import com.evrorex.tp005.adapter.SearchClassifyAdapter1;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HangQingActivity1 extends BaseActivity {
    private static String TAG = "CategoryListActivity";

    private MCResource res;

    private LikeNeteasePull2RefreshListView lv;
    private GoodsListViewAdapter3 mListViewAdapter;
    private NewsAdapter mNewsAdapter;
    private LinearLayout erjiLin;
    /**
     * Page number sent with each item request, as text; 0 for a fresh list, raised by one for each
     * load-more.
     */
    private int page = 0;
    /**
     * Module sent with every request; it stays null when the intent carries no extras.
     */
    private String moduleid;
    /**
     * Shared by time() and price(): 0 and 1 belong to the time order, 2 and 3 to the price order;
     * after time() the first price() press gives "xd", and after price() the first time() press
     * gives "dx".
     */
    private int sortMode = 0;
    private int pagesize = 10;
    /**
     * Subcategory filter; null until the subcategory reply or a panel pick sets it.
     */
    private String catid;
    private String pid;
    private String num;
    private TextView title_tv;
    /**
     * Items on screen; replaced on each "list" reply and grown on each "more" reply.
     */
    private List<CommonListBean> mList = new ArrayList<CommonListBean>();
    /**
     * Subcategories for the panel; null until the "erjiList" reply, and empty if that reply was
     * too short.
     */
    private List<ProductClassfyBean> mList1;
    /**
     * true while the subcategory panel is hidden, so the next toErjifenlei call opens it.
     */
    private Boolean mark = true;
    /**
     * Sort key and direction sent with each item request; they start as "time" and "dx".
     */
    private String sort = "time";
    private String sx = "dx";
    private int state = 1;
    private View view;
    private ListView erjiList;


    @Override
    protected void setContentView() {
        res = MCResource.getInstance(this);
        setContentView(res.getLayoutId("activity_category_list5_1"));

    }

    @Override
    protected void initView() {
        lv = (LikeNeteasePull2RefreshListView) findViewById(res
                .getViewId("lv"));
        lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh runs without the request dialog; onFinish sets the flag back to
                // true once the reply, or its failure, is handled.
                is_alert_request_dialog = false;
                page = 0;
                refreshList();
                // Load-more stays off until the "list" reply decides from its item count whether
                // another page may exist.
                lv.setCanLoadMore(false);
            }
        });

        lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // As with refresh, load-more runs without the request dialog.
                is_alert_request_dialog = false;
                // The page is raised before the request; onFinish steps it back when the request
                // fails, so the next load-more asks for the same page again.
                ++page;
                loadMoreList();
            }
        });
        title_tv = (TextView) findViewById(res.getViewId("title_tv"));
        erjiList = (ListView) findViewById(res.getViewId("erjiList"));
        erjiLin = (LinearLayout) findViewById(res.getViewId("erjiLin"));
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            moduleid = bundle.getString("mpid");
        }

    }

    @Override
    protected void setOnClickListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position is offset by the pull-to-refresh header
                CommonListBean commonListBean = mList
                        .get(position - 1);
                Intent intent = new Intent(HangQingActivity1.this,
                        HangQingDetailsActivity.class);
                intent.putExtra("id", commonListBean.getItemid());

                startActivity(intent);

            }
        });
        erjiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picking a subcategory makes it the title and filter, hides the panel and reloads
                // from page 0; mark goes back to true so the next toErjifenlei call opens the
                // panel again.
                title_tv.setText(mList1.get(position).getCatname());
                catid = mList1.get(position).getCatid();
                erjiLin.setVisibility(View.GONE);
                refreshList();
                mark = true;
            }
        });
        // swallow touches so the list underneath does not react
        erjiLin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Toggles the subcategory panel from mark: opening builds a fresh adapter over mList1, closing
     * only hides it. With no subcategories loaded, null or empty, it shows a toast instead.
     */
    public void toErjifenlei(View v) {
        if (mList1 != null && mList1.size() > 0) {
            if (mark) {
                SearchClassifyAdapter1 searchadapter = new SearchClassifyAdapter1(
                        mList1, this);
                erjiList.setAdapter(searchadapter);
                erjiLin.setVisibility(View.VISIBLE);
                mark = false;
            } else {
                erjiLin.setVisibility(View.GONE);
                mark = true;
            }
        } else {
            alertToast("当前无地区选项");
        }
    }

    @Override
    public void goBack(View v) {
        this.finish();
    }

    /**
     * Each press flips the "time" order between "xd" and "dx", tracked in sortMode; sortMode is
     * shared with price(), so switching sort keys decides the starting direction from sortMode, not
     * from sx.
     */
    public void time(View v) {
        // Example: after price() leaves sortMode at 2 or 3, the first time() press takes the else
        // branch and sends "dx"; from then on presses alternate "xd", "dx".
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
     * First press after any other state gives "xd"; a second press in a row gives "dx" (sortMode 2
     * to 3), and a third gives "xd" again.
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

    /**
     * Restarts the item list at page 0 with the current sort, sx and catid; the reply comes back
     * to onFinish tagged "list".
     */
    private void refreshList() {
        page = 0;
        request = HttpFactory.getProductClassitemsNextList4(this, this,
                "hangqing", page + "", sort, sx, moduleid, catid, "list");
        request.setDebug(true);

    }

    /**
     * Asks for the page already raised by onLoadMore; the reply is tagged "more".
     */
    private void loadMoreList() {
        request = HttpFactory.getProductClassitemsNextList4(this, this,
                "hangqing", page + "", sort, sx, moduleid, catid, "more");
        request.setDebug(true);
    }

    /**
     * Requests the subcategories of moduleid; the reply is tagged "erjiList".
     */
    private void erjifenlei() {
        request = HttpFactory.getClass2(this, this, "chilelist", moduleid,
                "erjiList");
        request.setDebug(true);
    }

    @Override
    protected void processLogic() {
        // The item list is not requested here; it starts only after the subcategory reply has set
        // catid.
        erjifenlei();
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        // The base handler runs first; the branches below pick the reply by the tag given when the
        // request was made.
        super.onFinish(success, respond, threadName);
        if (success) {
            if ("erjiList".equals(threadName)) {
                // Reset before parsing, so a short reply leaves an empty list and toErjifenlei
                // shows its toast.
                mList1 = new ArrayList<ProductClassfyBean>();
                // A reply of six characters or fewer counts as empty.
                if (respond.length() > 6) {
                    mList1 = JSON.parseArray(respond, ProductClassfyBean.class);
                    // The first subcategory becomes the default title and filter, and its item
                    // list is requested right away.
                    title_tv.setText(mList1.get(0).getCatname());
                    catid = mList1.get(0).getCatid();
                    refreshList();
                } else {
                    alertToast("没有数据");
                }

            } else if ("list".equals(threadName)) {
                // mList is rebuilt on every "list" reply; a short reply leaves it empty, so an
                // empty list is shown.
                mList = new ArrayList<CommonListBean>();
                if (respond.length() > 6) {
                    mList = JSON.parseArray(respond, CommonListBean.class);
                    // Ten or more items means a full page (pagesize 10), so another page may
                    // exist.
                    if (mList.size() > 9) {
                        lv.setCanLoadMore(true);
                    } else {
                        lv.setCanLoadMore(false);
                    }
                } else {
                    alertToast("没有数据");
                }
                // A new adapter is set on each "list" reply, and onRefreshComplete ends a
                // pull-to-refresh in progress.
                mListViewAdapter = new GoodsListViewAdapter3(mList, this);
                lv.setAdapter(mListViewAdapter);
                lv.onRefreshComplete();
            } else if ("more".equals(threadName)) {
                if (respond.length() > 6) {
                    try {

                        // The page is read field by field with org.json; only itemid, title,
                        // linkurl and addtime are copied into each new item.
                        JSONArray jsonArray = new JSONArray(respond);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            CommonListBean itemInfo = new CommonListBean();
                            itemInfo.setItemid(jsonObject.getString("itemid"));
                            itemInfo.setTitle(jsonObject.getString("title"));
                            itemInfo.setLinkurl(jsonObject.getString("linkurl"));
                            itemInfo.setAddtime(jsonObject.getString("addtime"));
                            mList.add(itemInfo);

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
                    // A short reply means the pages have run out, so load-more is switched off.
                    alertToast("没有更多数据");
                    lv.setCanLoadMore(false);
                    lv.onLoadMoreComplete();
                }
                lv.onLoadMoreComplete();
            }
            // The request dialog is switched back on for the next request, whichever reply this
            // was.
            is_alert_request_dialog = true;
        } else {
            // On failure both the refresh and load-more indicators are stopped, whichever request
            // it was.
            lv.onRefreshComplete();
            lv.onLoadMoreComplete();
            if ("more".equals(threadName)) {
                page -= 1;
            }
            is_alert_request_dialog = true;
        }
    }

}
