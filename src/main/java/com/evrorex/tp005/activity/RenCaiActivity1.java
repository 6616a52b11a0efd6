/*
 * Shows a pull-to-refresh, pageable list of job entries for one module, narrowed by a second-level
 * category chosen from an overlay panel. processLogic asks for the categories, and the "erjiList"
 * reply in onFinish takes the first category as the title and catid and then calls refreshList.
 * The "list" reply to refreshList replaces mList and the adapter. Pulling down, choosing a
 * category and the sort buttons all go through refreshList at page 0, while load-more sends the
 * next page as "more" and appends the parsed rows to mList. onFinish switches on the tag passed to
 * HttpFactory, so each request method and its branch must use the same string.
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
import com.evrorex.tp005.adapter.GoodsListViewAdapter5;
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

//分类界面
public class RenCaiActivity1 extends BaseActivity {

    private static String TAG = "CategoryListActivity";
    private MCResource res;
    private LikeNeteasePull2RefreshListView lv;
    private TextView title_tv;
    private View view;
    private String pid;
    private String num;
    /**
     * Zero-based page, sent as text with each list request; refreshList resets it to 0.
     */
    private int page = 0;
    /**
     * Shared by time() and price(). It is 0 or 1 after a time tap and 2 or 3 after a price tap,
     * and that value decides which order the next tap sets.
     */
    private int sortStep = 0;
    private int pagesize = 10;
    private List<CommonListBean> mList = new ArrayList<>();
    private GoodsListViewAdapter5 mListViewAdapter;
    private NewsAdapter mNewsAdapter;
    private String moduleid;
    /**
     * Sort key and order sent with every list request; time() and price() change them before
     * refreshing.
     */
    private String sort = "time";
    private String sx = "dx";
    private int state = 1;
    private LinearLayout erjiLin;
    private ListView erjiList;
    /**
     * Category filter for list requests. It comes first from the first category in the "erjiList"
     * reply, then from each choice in the overlay.
     */
    private String catid;
    /**
     * Null until the category reply arrives, then the parsed categories or an empty list;
     * toErjifenlei treats null and empty alike as having no options.
     */
    private List<ProductClassfyBean> mErji;
    /**
     * True while the category overlay is closed, so the next toErjifenlei call opens it; false
     * while it is open.
     */
    private Boolean mark = true;

    @Override
    protected void setContentView() {
        res = MCResource.getInstance(this);
        setContentView(res.getLayoutId("activity_category_list9_1"));
    }

    @Override
    protected void initView() {
        lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));
        lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                is_alert_request_dialog = false;
                page = 0;
                refreshList();
                // Load-more stays off until the "list" reply decides from its row count whether
                // another page may exist.
                lv.setCanLoadMore(false);
            }
        });
        lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                is_alert_request_dialog = false;
                // The page is advanced before the request, so the "more" call asks for the next
                // page; a failed load steps it back.
                page = page + 1;
                loadMoreList();
            }
        });
        title_tv = (TextView) findViewById(res.getViewId("title_tv"));
        erjiList = (ListView) findViewById(res.getViewId("erjiList"));
        erjiLin = (LinearLayout) findViewById(res.getViewId("erjiLin"));
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // Module id sent with every request; it stays null when the intent carries no extras.
            moduleid = bundle.getString("mpid");
        }

    }


    @Override
    protected void setOnClickListener() {

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表第0项为下拉刷新头部
                CommonListBean bean = mList.get(position-1);
                Intent intent = new Intent(RenCaiActivity1.this, RenCaiDetailsActivity.class);
                intent.putExtra("id",bean.getItemid());

                startActivity(intent);
            }
        });
        erjiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen category becomes both the title and the filter, and refreshList
                // reloads from page 0. mark is reset so the next toggle tap opens the panel again.
                title_tv.setText(mErji.get(position).getCatname());
                catid = mErji.get(position).getCatid();
                erjiLin.setVisibility(View.GONE);
                refreshList();
                mark=true;
            }
        });
        // 拦截触摸，避免穿透到下层列表
        erjiLin.setOnTouchListener(new View.OnTouchListener(){


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Toggles the category overlay. Opening builds a fresh adapter over mErji each time; with
     * mErji null or empty it only shows a toast.
     */
    public void toErjifenlei(View v){
        if(mErji != null && mErji.size()>0){
            if(mark){
                SearchClassifyAdapter1 adapter = new SearchClassifyAdapter1(mErji, this);
                erjiList.setAdapter(adapter);

                erjiLin.setVisibility(View.VISIBLE);

                mark=false;
            }else {

                erjiLin.setVisibility(View.GONE);
                mark = true;
            }
        }else{
            alertToast("当前无地区选项");
        }
    }

    @Override
    public void goBack(View v){
        finish();
    }

    /**
     * Each tap flips the time order between "xd" and "dx" through sortStep. Because price() shares
     * sortStep, after a price sort it is 2 or 3, so the first time tap sets "dx".
     */
    public void time(View v){
        if(sortStep==0){
            sx="xd";
            sortStep=1;
        }else{
            sx="dx";
            sortStep=0;
        }

        sort="time";
        refreshList();
    }

    /**
     * Alternates price order: from sortStep other than 2 it sets "xd" and sortStep=2, then "dx" and
     * sortStep=3 on the next tap, so from sortStep=3 it goes back to "xd".
     */
    public void price(View v){
        if(sortStep==2){
            sx="dx";
            sortStep=3;
        }else{
            sx="xd";
            sortStep=2;
        }

        sort="price";
        refreshList();
    }

    public void sales(View v){
    }

    public void renqi(View v){
    }


    private void refreshList(){

        // Every refresh starts from page 0, whether it comes from a pull, a sort button or a
        // category choice.
        page = 0;
        // The last argument is the tag that onFinish receives as threadName; each call replaces
        // the inherited request field.
        request =
                HttpFactory.getRenCaiList(RenCaiActivity1.this, this, "job", "" + page,sort,sx,moduleid,catid,"list");
        request.setDebug(true);
    }
    private void loadMoreList(){

        // Sends the page that onLoadMore has already advanced, tagged "more" so that onFinish
        // appends instead of replacing.
        request =
                HttpFactory.getRenCaiList(RenCaiActivity1.this, this, "job", "" + page,sort,sx,moduleid,catid,"more");
        request.setDebug(true);
    }

    private void erjifenlei(){
        request =
                HttpFactory.getClass2(RenCaiActivity1.this, this, "chilelist", moduleid,"erjiList");
        request.setDebug(true);
    }

    @Override
    protected void processLogic() {
        // Only the categories are requested here; the first list load is chained from their reply
        // in onFinish.
        erjifenlei();
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        if (success) {
            if ("erjiList".equals(threadName)) {
                // An empty list is stored first, so a short reply leaves mErji non-null but empty.
                mErji = new ArrayList<ProductClassfyBean>();
                // In every branch, a reply of six characters or fewer is treated as no data.
                if(respond.length() > 6){
                    mErji = JSON.parseArray(respond, ProductClassfyBean.class);
                    title_tv.setText(mErji.get(0).getCatname());
                    catid = mErji.get(0).getCatid();

                    refreshList();
                }else{
                    alertToast("没有数据");
                }

            }else if("list".equals(threadName)){


                // A fresh list replaces the old rows, so a short reply clears the screen instead
                // of keeping the previous page.
                mList = new ArrayList<CommonListBean>();
                if(respond.length() > 6){
                    mList = JSON
                            .parseArray(respond, CommonListBean.class);
                    // More than nine rows, which is a full page of ten, enables load-more. For
                    // example, 10 rows allow another page, while 7 rows mark the last one.
                    if(mList.size()>9){
                        lv.setCanLoadMore(true);
                    }else{
                        lv.setCanLoadMore(false);
                    }
                }else{
                    alertToast("没有数据");
                }
                mListViewAdapter = new GoodsListViewAdapter5(mList,RenCaiActivity1.this);
                lv.setAdapter(mListViewAdapter);
                lv.onRefreshComplete();
            }else if("more".equals(threadName)) {
                if (respond.length() > 6) {

                    try {
                        // Rows are read field by field with org.json. getString throws
                        // JSONException for a missing key, and the catch then treats that as the
                        // end of the data.
                        JSONArray array = new JSONArray(respond);
                        for (int i = 0; i < array.length(); i++) {

                            JSONObject jo = (JSONObject) array.get(i);
                            CommonListBean bean = new CommonListBean();
                            bean.setItemid(jo.getString("itemid"));
                            bean.setTitle(jo.getString("title"));
                            bean.setAddtime(jo.getString("addtime"));
                            bean.setThumb(jo.getString("thumb"));
                            bean.setTotime(jo.getString("totime"));
                            bean.setMinsalary(jo.getString("minsalary"));
                            bean.setMaxsalary(jo.getString("maxsalary"));
                            bean.setAddress(jo.getString("address"));
                            bean.setCompany(jo.getString("company"));
                            mList.add(bean);
                        }
                        lv.onLoadMoreComplete();

                        // Refreshes the adapter built for the "list" reply so it shows the
                        // appended rows.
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

                // Ends the load-more state whatever the branch above did.
                lv.onLoadMoreComplete();
            }
            // Restores the request dialog that refresh and load-more switched off.
            is_alert_request_dialog = true;
        } else {
            // On failure both pending states are ended, since either a refresh or a load-more may
            // have been waiting.
            lv.onRefreshComplete();
            lv.onLoadMoreComplete();
            if ("more".equals(threadName)) {
                page -= 1;
            }
            is_alert_request_dialog = true;
        }
    }








}
