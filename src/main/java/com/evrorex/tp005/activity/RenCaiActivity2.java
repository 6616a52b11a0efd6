/*
 * Shows a pull-to-refresh list of job entries for a module, filtered by a category picked from a
 * popup and sorted by time. When the intent supplies a keyword, it shows search results instead.
 * processLogic requests the categories as "par_list"; onFinish stores them for the popup, settles
 * catid, then loads either the category list as "list" or the search results as "list1".
 * refreshList clears keyword, so after any sort change or popup choice the activity stays in
 * category mode for pulls, clicks and load-more. Load-more requests the next page as "more" and
 * appends to mList, and onFinish steps page back when that request fails.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.DetailRightAdapter;
import com.evrorex.tp005.adapter.GoodsListViewAdapter5;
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

//分类界面
public class RenCaiActivity2 extends BaseActivity {

    private static String TAG = "CategoryListActivity";
    private MCResource res;
    private LikeNeteasePull2RefreshListView lv;
    private TextView title_tv;
    private View view;
    private String pid;
    private String num;
    /**
     * Zero-based page sent with category list requests. refreshList resets it, onLoadMore advances
     * it, and a failed "more" reply steps it back.
     */
    private int page = 0;
    /**
     * Shared by time() and price() to decide which order the next tap sets: 0 or 1 after time
     * taps, 2 or 3 after price taps.
     */
    private int sortStep = 0;
    private int pagesize = 10;
    /**
     * Category list rows: "list" replies replace them and "more" replies append to them.
     */
    private List<CommonListBean> mList = new ArrayList<>();
    /**
     * Search result rows from the "list1" reply, read by item clicks while keyword is non-empty.
     */
    private List<CommonListBean> mSearchList = new ArrayList<>();
    private GoodsListViewAdapter5 mListViewAdapter;
    /**
     * Sent with every request. The intent's "mpid" extra replaces this default whenever extras
     * exist, with null if that key is absent.
     */
    private String moduleid="9";
    private NewsAdapter mNewsAdapter;

    /**
     * A non-empty keyword switches refreshes and item clicks to the search list mSearchList instead
     * of the category list.
     */
    private String keyword="";


    private String sort = "time";
    private String sx = "dx";
    private int state = 1;
    /**
     * Category filter for list requests. It comes from the intent, the first category in the
     * "par_list" reply, or a popup choice.
     */
    private String catid;
    private List<ProductClassfyBean> mErji;
    private Boolean mark = true;
    private FrameLayout mubu;

    private PopupWindow popupWindow;
    /**
     * Categories from the "par_list" reply, shared by the popup adapter and its item clicks; null
     * until that reply arrives.
     */
    private List<CommonListBean> commonListBeans;

    private TextView tv_shaixuan;
    private LinearLayout LL_shaixuan;
    private String time="desc";//时间排序方式
    private ImageView iv_time_paixu;//时间排序箭头

    @Override
    protected void setContentView() {
        res = MCResource.getInstance(this);
        setContentView(res.getLayoutId("activity_category_list9_2"));
    }

    @Override
    protected void initView() {
        // The filter label, bar and arrow are looked up inside the included view rather than the
        // whole window.
        View view=findViewById(R.id.inc_shaixaun);

        tv_shaixuan=(TextView)view.findViewById(R.id.tv_shaixuan);
        LL_shaixuan=(LinearLayout) view.findViewById(R.id.shaixuan);
        iv_time_paixu=(ImageView)view.findViewById(R.id.iv_time_paixu);
        mubu = (FrameLayout) findViewById(R.id.mubu);

        lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));
        lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // TextUtils.isEmpty also covers a null keyword, which the intent sets when it
                // lacks that extra. An empty keyword reloads the category list; otherwise the
                // search is repeated.
                if(TextUtils.isEmpty(keyword)){

                    page = 0;
                    refreshList();
                }else{

                    refreshList1();
                }

            }
        });
        lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                is_alert_request_dialog = false;
                page = page + 1;
                loadMoreList();
            }
        });
        title_tv = (TextView) findViewById(res.getViewId("title_tv"));
        Bundle bundle = getIntent().getExtras();

        if(bundle!=null){
            moduleid = bundle.getString("mpid");
            keyword=bundle.getString("keyword");
            catid = bundle.getString("catid");
            title_tv.setText(bundle.getString("catname"));

        }
    }


    @Override
    protected void setOnClickListener() {

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 有关键字时显示的是搜索结果列表
                if(!TextUtils.isEmpty(keyword)){
                    // Position is offset by one because the refresh header takes row 0, the same
                    // as in the category branch.
                    CommonListBean bean = mSearchList.get(position - 1);
                    Intent intent = new Intent(RenCaiActivity2.this, RenCaiDetailsActivity.class);
                    intent.putExtra("id",bean.getItemid());
                    startActivity(intent);
                }else {

                    CommonListBean bean = mList.get(position - 1);
                    Intent intent = new Intent(RenCaiActivity2.this, RenCaiDetailsActivity.class);
                    intent.putExtra("id",bean.getItemid());
                    startActivity(intent);
                }
            }
        });

    }

























    /**
     * Flips time between "desc" and "asc", swaps the arrow image to match and reloads from page 0.
     * For example, a first tap from "desc" sets "asc" with sanjiao1.
     */
    public void paixu(View view){
        if(!lv.isCanLoadMore()){
            lv.setCanLoadMore(true);
        }
        if(time.equals("desc")){
            time="asc";
            iv_time_paixu.setBackgroundResource(R.drawable.sanjiao1);
            refreshList();
        }else{
            time="desc";
            iv_time_paixu.setBackgroundResource(R.drawable.sanjiao);
            refreshList();
        }
    }














    public void showWindows(View view) {
        // Opens the category popup just below the filter bar, shifted 100 pixels to the right.
        showPopupWindow(100,200);
    }


    //弹出popupwindow
    private void showPopupWindow(int xoff, int yoff) {
        // 设置给listview adapter
        DetailRightAdapter adapter = new DetailRightAdapter(commonListBeans,this);
        // A new ListView and popup are built on every call. The list reads commonListBeans, so it
        // has content only after the "par_list" reply.
        ListView listview = new ListView(this);

        listview.setBackgroundColor(Color.WHITE);
        listview.setMinimumHeight(Dp2pxUtil.px2dip(this,20));
        listview.setAdapter(adapter);

        // 创建popupwindow
        popupWindow = new PopupWindow(this);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // With a background drawable set, outside touchability and focus let a tap outside the
        // popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(dw);
        // 设置view,大小
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // The popup takes the filter bar's width as measured at the time of the call.
        popupWindow.setWidth(LL_shaixuan.getWidth());
        popupWindow.setOutsideTouchable(true);
        // 设置焦点
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listview);

        // mubu is shown as an overlay while the popup is open, and the dismiss listener below
        // hides it again.
        mubu.setVisibility(View.VISIBLE);

        // 展示
        popupWindow.showAsDropDown(LL_shaixuan, xoff, 0);

        // 关闭popupwindow
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mubu.setVisibility(View.GONE);
            }
        });

        // 点击item
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                popupWindow.dismiss();
                // A new category resets the time order to "desc" and its arrow before reloading.
                time="desc";
                iv_time_paixu.setBackgroundResource(R.drawable.sanjiao);
                catid=commonListBeans.get(position).getCatid();
                tv_shaixuan.setText(commonListBeans.get(position).getCatname());
                if(!lv.isCanLoadMore()){
                    lv.setCanLoadMore(true);
                }
                refreshList();

            }
        });

    }








    @Override
    public void goBack(View v){
        finish();
    }

    /**
     * Alternates sx through sortStep, which it shares with price(); then sort becomes "time" and
     * the list reloads from page 0.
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
     * From any sortStep except 2 it sets "xd" and 2, and the next tap sets "dx" and 3; after that
     * it sets "xd" and 2 again.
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
        // The list shows the category list from here on, so clicks, pulls and load-more follow it.
        keyword = "";
        // Shows the request dialog and enables load-more before the reply, which then narrows
        // load-more by row count.
        is_alert_request_dialog = true;
        lv.setCanLoadMore(true);
        page = 0;
        // Page, sort keys, time order and catid are all sent, and the "list" tag routes the reply
        // to the replacing branch of onFinish.
        request =
                HttpFactory.getRenCaiListByTime(RenCaiActivity2.this, this, "job", "" + page,sort,sx,moduleid,time,catid,"list");
        request.setDebug(true);
    }

    /**
     * Search results come back as "list1" and replace mSearchList; load-more is always turned off
     * for them.
     */
    private void refreshList1(){

        request =
                HttpFactory.getSearch2(RenCaiActivity2.this, this, "search",keyword,moduleid, "list1");
        request.setDebug(true);
    }

    private void loadMoreList(){

        // Uses the same filters as refreshList with the page that onLoadMore advanced, tagged
        // "more" so the rows are appended.
        request =
                HttpFactory.getRenCaiListByTime(RenCaiActivity2.this, this, "job", "" + page,sort,sx,moduleid,time,catid,"more");
        request.setDebug(true);
    }

    @Override
    protected void processLogic() {
        // Only the categories are requested first; the list or search load is chained from their
        // reply.
        request =
                HttpFactory.getClass2(RenCaiActivity2.this, this, "chilelist", moduleid,"par_list");
        request.setDebug(true);
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        if (success) {
            if ("par_list".equals(threadName)) {
                // Without a catid from the intent the first category, if any, is taken as the
                // default filter before the first list load.
                commonListBeans=JSON.parseArray(respond,CommonListBean.class);
                if (TextUtils.isEmpty(catid) && commonListBeans.size() > 0) {
                    catid = commonListBeans.get(0).getCatid();
                }
                // Sets the filter label from the category whose id matches catid; when none
                // matches, the label is left unchanged.
                for (CommonListBean bean : commonListBeans) {
                    if (bean.getCatid().equals(catid)) {
                        tv_shaixuan.setText(bean.getCatname());
                    }
                }
                // keyword decides whether the first load is the category list or the search.
                if(TextUtils.isEmpty(keyword)){

                    refreshList();
                }else{
                    refreshList1();

                }
            }
            else if("list".equals(threadName)){


                // A fresh list replaces the old rows, so a reply of six characters or fewer,
                // treated as no data, clears the screen.
                mList = new ArrayList<CommonListBean>();
                if(respond.length() > 6){
                    mList = JSON
                            .parseArray(respond, CommonListBean.class);
                    // Fewer than ten rows means there is no further page. For example, 7 rows
                    // disable load-more, while 10 rows keep it on.
                    if(mList.size()<10){
                        lv.setCanLoadMore(false);
                    }else{
                        lv.setCanLoadMore(true);
                    }
                }else{
                    alertToast("没有数据");
                }
                mListViewAdapter = new GoodsListViewAdapter5(mList,RenCaiActivity2.this);
                lv.setAdapter(mListViewAdapter);
                lv.onRefreshComplete();
            }else if("list1".equals(threadName)){


                mSearchList = new ArrayList<CommonListBean>();
                if(respond.length() > 6){
                    mSearchList = JSON
                            .parseArray(respond, CommonListBean.class);
                    if(mSearchList.size()>9){
                        lv.setCanLoadMore(false);
                    }else{
                        lv.setCanLoadMore(false);
                    }
                }else{
                    alertToast("没有数据");
                }
                // The shared adapter field is rebuilt over the search rows, and the refresh header
                // is released.
                mListViewAdapter = new GoodsListViewAdapter5(mSearchList,RenCaiActivity2.this);
                lv.setAdapter(mListViewAdapter);
                lv.onRefreshComplete();
                mListViewAdapter.notifyDataSetChanged();



            }else if("more".equals(threadName)) {
                if (respond.length() > 6) {

                    try {
                        // Rows are read field by field. getString throws JSONException for a
                        // missing key, and the catch then reports the end of the data and disables
                        // load-more.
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
                            // Rows are appended to mList, the category list, even when the search
                            // list mSearchList is the one on screen.
                            mList.add(bean);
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

                // Ends the load-more state whatever the branch above did.
                lv.onLoadMoreComplete();
            }
            // Restores the request dialog that load-more switched off.
            is_alert_request_dialog = true;
        } else {
            // On failure both pending states end, since either a pull or a load-more may have been
            // waiting. page is stepped back only for a failed "more", so the next load asks for
            // the same page.
            lv.onRefreshComplete();
            lv.onLoadMoreComplete();
            if ("more".equals(threadName)) {
                page -= 1;
            }
            is_alert_request_dialog = true;
        }
    }








}
