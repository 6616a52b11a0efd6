/*
 * Shows a grid of products for the category passed in the launching intent, loaded a page at a
 * time through HttpFactory. initView wires the views, the pull-to-refresh and load-more listeners
 * and the image loader, and processLogic sends the first request. onFinish gets replies tagged
 * "list" or "more": a "list" reply replaces mList and gives the grid a new ClassfyAdapter, while a
 * "more" reply appends to mList. The time and price tab handlers set sort and sx and then call
 * refreshList, which resets page to 0. The listeners and onFinish share page, sortStep, mList and
 * the inherited is_alert_request_dialog flag.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.GoodsListViewAdapter1;
import com.evrorex.tp005.adapter.NewsAdapter;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity5 extends BaseActivity {

    private static String TAG = "CategoryListActivity";
    private MCResource res;
    private LinearLayout hangye_lin;
    private LinearLayout diqu_lin;
    private LinearLayout erjiLin;
    private LinearLayout shunxu_lin;
    private FrameLayout fL;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageButton search_ibt;
    private ImageButton search_ibt1;
    private ImageView line1;
    private ImageView line2;

    private NewsAdapter mNewsAdapter;
    private ClassfyAdapter mTOPAdapter;
    private GoodsListViewAdapter1 mListViewAdapter;
    private LikeNeteasePull2RefreshListView refresh_lv;

    private List<ProductClassfyBean> mList1;
    private View view;
    private ListView classfy_lv;
    private LinearLayout lll;
    private GridView mgv;

    private Boolean mark = true;
    /**
     * Zero-based page index, sent as a string in each request; refreshList resets it to 0 and
     * onLoadMore advances it.
     */
    private int page = 0;
    /**
     * Tab sort state: values 0 and 1 are set by the time tab and values 2 and 3 by the price tab,
     * so switching tabs restarts the new tab's cycle.
     */
    private int sortStep = 0;

    private int pagesize = 10;
    private TextView time_tv;
    private TextView title_tv;
    private TextView sales_tv;
    private TextView price_tv;
    private TextView renqi_tv;
    private LinearLayout time_lin;
    /**
     * Rows shown in the grid. A "list" reply replaces this list object, and the adapter built
     * right after wraps that same object, so later "more" appends reach the adapter and
     * notifyDataSetChanged shows them; the grid click handler also indexes into it.
     */
    private List<CommonListBean> mList = new ArrayList<CommonListBean>();
    private List<CommonListBean> mList2 = new ArrayList<CommonListBean>();
    /**
     * sort and sx start as "time" and "dx", the values the first request from processLogic sends.
     */
    private String sort = "time";
    private String sx = "dx";
    private String pid;
    private String catid;
    private String areaid;
    private String area;
    private String num;
    private String keyword = "";
    /**
     * Read from the intent's "first" extra and passed as a request parameter; it stays null when
     * the intent has no extras.
     */
    private String first;
    private int state = 1;

    @Override
    protected void setContentView() {
        // initView resolves every layout and view id through res, so it depends on res having been
        // set here.
        res = MCResource.getInstance(this);
        setContentView(res.getLayoutId("activity_category_list4_3"));
    }

    @Override
    protected void initView() {
        refresh_lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("refresh_lv"));
        // The list view is given an adapter with no rows, so it shows only this header and
        // provides the pull-to-refresh and load-more gestures; the products themselves appear in
        // the grid mgv.
        view = LayoutInflater.from(this).inflate(res.getLayoutId("lv_inc_top5"), null);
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
        lll = (LinearLayout) findViewById(res.getViewId("lll"));
        time_tv = (TextView) findViewById(res.getViewId("time_tv"));
        title_tv = (TextView) findViewById(res.getViewId("title_tv"));
        sales_tv = (TextView) findViewById(res.getViewId("sales_tv"));
        price_tv = (TextView) findViewById(res.getViewId("price_tv"));
        renqi_tv = (TextView) findViewById(res.getViewId("renqi_tv"));
        line1 = (ImageView) findViewById(res.getViewId("line1"));
        line2 = (ImageView) findViewById(res.getViewId("line2"));
        refresh_lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                is_alert_request_dialog = false;
                page = 0;
                refreshList();
                // Load-more stays off until the "list" reply shows whether a full page came back.
                refresh_lv.setCanLoadMore(false);
            }
        });
        refresh_lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                is_alert_request_dialog = false;
                // The page is advanced before the request; a failed load-more steps it back in
                // onFinish, so the next try asks for that page again.
                page = page + 1;
                loadMoreList();
            }
        });
        mgv = (GridView) findViewById(res.getViewId("mgv"));
        search_ibt = (ImageButton) findViewById(res.getViewId("search_ibt"));
        search_ibt1 = (ImageButton) findViewById(res.getViewId("search_ibt1"));
        fL = (FrameLayout) findViewById(res.getViewId("fl"));
        fL.setVisibility(View.GONE);
        // The extras supply "first", used in every request, and "catname", used as the title;
        // without extras the title text is left as the layout set it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            first = bundle.getString("first");
            title_tv.setText(bundle.getString("catname"));
        }

        // 图片缓存机制初始化
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        // Initialises the shared ImageLoader singleton with a default configuration built from
        // this activity.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        // The same placeholder drawable is shown while loading, on failure and for an empty URI;
        // images are cached in memory and on disk, fade in over 300 ms and are decoded as RGB_565.
        options = new DisplayImageOptions.Builder().showStubImage(
                res.getDrawableId("classfy_item_no"))
                .showImageOnFail(res.getDrawableId("classfy_item_no"))
                .showImageForEmptyUri(res.getDrawableId("classfy_item_no")).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
        // Pauses image loading while the grid scrolls and while it flings, which cuts work during
        // fast scrolling.
        mgv.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
    }

    @Override
    protected void setOnClickListener() {
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used directly as an index into mList, and the item's id
                // goes to the details screen as the "id" extra.
                CommonListBean bean = mList.get(position);
                Intent intent = new Intent(ProductActivity5.this, GongYingDetailsActivity1.class);
                intent.putExtra("id", bean.getItemid());
                startActivity(intent);
            }
        });
        search_ibt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The two search buttons toggle each other, so only one is visible at a time: this
                // one shows the list view and sets state to 0, and the other hides it and sets
                // state to 1.
                search_ibt1.setVisibility(View.VISIBLE);
                search_ibt.setVisibility(View.GONE);
                refresh_lv.setVisibility(View.VISIBLE);
                state = 0;
            }
        });
        search_ibt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search_ibt.setVisibility(View.VISIBLE);
                search_ibt1.setVisibility(View.GONE);
                refresh_lv.setVisibility(View.GONE);
                state = 1;
            }
        });

    }

    @Override
    public void goBack(View v) {
        this.finish();
    }

    /**
     * 时间
     * 
     * @param v
     */
    public void time(View v) {
        // Highlights the time tab's text and underline and dims the price tab's.
        time_tv.setTextColor(Color.parseColor("#64b8ee"));
        price_tv.setTextColor(Color.parseColor("#88000000"));
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.INVISIBLE);
        // Repeated taps on the time tab alternate the order: from sortStep of 0 it sends "xd" and
        // sets sortStep to 1, the next tap sends "dx" and sets sortStep back to 0. sortStep is
        // shared with the price tab.
        if (sortStep == 0) {
            sx = "xd";
            sortStep = 1;
        } else {
            sx = "dx";
            sortStep = 0;
        }
        sort = "time";
        // Each tap reloads from page 0 with the new order.
        refreshList();
    }

    /**
     * 价格
     * 
     * @param v
     */
    public void price(View v) {
        // Mirrors time(): highlights the price tab and dims the time tab.
        time_tv.setTextColor(Color.parseColor("#88000000"));
        price_tv.setTextColor(Color.parseColor("#64b8ee"));
        line2.setVisibility(View.VISIBLE);
        line1.setVisibility(View.INVISIBLE);
        // The first tap on price, or any tap coming from the time tab, sends "xd" and sets sortStep
        // to 2; only a tap right after that sends "dx" and sets sortStep to 3, and the tap after
        // that sends "xd" again.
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

    /**
     * 销量
     * 
     * @param v
     */
    public void sales(View v) {

    }

    private void refreshList() {
        // Resetting page makes a new sort or a pull-to-refresh start from the first page. The
        // "list" tag sends the reply to the branch of onFinish that replaces the rows.
        page = 0;

        // The request is kept in the inherited request field, and its reply arrives in onFinish
        // under the given thread name.
        request = HttpFactory.getProductClassitemsNextList5(this, this, "firstgoods", "" + page,
                sort, sx, first, areaid, "list");
        request.setDebug(true);
    }

    private void loadMoreList() {

        // Uses the page that onLoadMore has already advanced; the "more" tag sends the reply to
        // the branch of onFinish that appends rows.
        request = HttpFactory.getProductClassitemsNextList5(this, this, "firstgoods", "" + page,
                sort, sx, first, areaid, "more");
        request.setDebug(true);

    }

    @Override
    protected void processLogic() {
        // The first load uses the default sort "time" and order "dx" with page 0.
        refreshList();

    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        // A failed request ends the refresh or load-more spinner and steps back a load-more's page
        // in the else branch below.
        if (success == true) {
            if ("list".equals(threadName)) {
                // A reply of six characters or fewer, such as "[]", counts as no data: the grid is
                // then given an empty list and load-more is turned off.
                mList = new ArrayList<CommonListBean>();
                if (respond.length() > 6) {
                    // fastjson maps each array element onto CommonListBean by field name.
                    mList = JSON.parseArray(respond, CommonListBean.class);

                    // A full page of ten turns load-more on, so the next page can be asked for;
                    // nine or fewer was the last page and turns it off.
                    if (mList.size() > 9) {
                        refresh_lv.setCanLoadMore(true);
                    } else {
                        refresh_lv.setCanLoadMore(false);
                    }
                } else {
                    alertToast("没有数据");
                    refresh_lv.setCanLoadMore(false);
                }

                // A new adapter is built on every "list" reply so the grid points at the new mList
                // object.
                mTOPAdapter = new ClassfyAdapter(mList, this);
                mgv.setAdapter(mTOPAdapter);
                refresh_lv.onRefreshComplete();
            } else if ("more".equals(threadName)) {

                if (respond.length() > 6) {
                    try {
                        // "more" rows are read field by field with org.json; getString throws
                        // JSONException when a key is missing, which leads to the catch below and
                        // turns load-more off.
                        JSONArray array = new JSONArray(respond);
                        for (int i = 0; i < array.length(); i++) {

                            JSONObject jo = (JSONObject) array.get(i);
                            CommonListBean bean = new CommonListBean();
                            bean.setItemid(jo.getString("itemid"));
                            bean.setTitle(jo.getString("title"));
                            bean.setPrice(jo.getString("price"));
                            bean.setUnit(jo.getString("unit"));
                            bean.setAddtime(jo.getString("addtime"));
                            bean.setThumb(jo.getString("thumb"));
                            bean.setAreaname(jo.getString("areaname"));
                            // Appending to mList is enough for the grid, because mTOPAdapter holds
                            // this same list.
                            mList.add(bean);

                        }

                        refresh_lv.onLoadMoreComplete();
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
                refresh_lv.onLoadMoreComplete();
            }
            // The request dialog is suppressed only for pull-to-refresh and load-more, and is
            // switched back on here after a reply, and after a failed request below.
            is_alert_request_dialog = true;
        } else {
            refresh_lv.onRefreshComplete();
            refresh_lv.onLoadMoreComplete();
            // Only a load-more steps page back; a failed "list" request leaves page at 0.
            if ("more".equals(threadName)) {
                page -= 1;
            }
            is_alert_request_dialog = true;
        }
    }

    /**
     * Grid adapter over the list it is given. It reuses row views through a Holder stored in each
     * view's tag, and it shares the activity's imageLoader and options.
     */
    public class ClassfyAdapter extends BaseAdapter {
        private List<CommonListBean> list;
        private boolean isclick = false;
        private LayoutInflater inflater;
        private Context context;
        private CommonListBean bean;

        public ClassfyAdapter(List<CommonListBean> mList, Context context) {
            this.list = mList;
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null list is shown as an empty grid rather than throwing.
            return list == null ? 0 : list.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A row layout is inflated only when no recycled view is passed in; its child views
            // are looked up once and cached in the Holder tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_main_grid6_1, null);
                holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
                holder.img_tv = (ImageView) convertView.findViewById(R.id.tu_img);
                holder.jiage = (TextView) convertView.findViewById(R.id.jiage);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // bean is overwritten on every call, so it only holds the row currently being bound.
            bean = list.get(position);
            holder.title_tv.setText(bean.getTitle());
            String danwei = bean.getUnit();
            if (TextUtils.isEmpty(danwei)) {
                // The price is shown as the ￥ sign followed by getPrice().
                holder.jiage.setText("￥" + bean.getPrice());
            } else {
                holder.jiage.setText("￥" + bean.getPrice());
            }

            // Rows without a thumbnail get the loader's empty-URI placeholder, in place of the
            // image the recycled view last had.
            if (!TextUtils.isEmpty(bean.getThumb())) {
                holder.img_tv.setVisibility(View.VISIBLE);
                // Clears any background on the image view before the thumbnail loads into it.
                holder.img_tv.setBackgroundDrawable(null);
                imageLoader.displayImage(bean.getThumb(), holder.img_tv, options);
            } else {
                imageLoader.displayImage(null, holder.img_tv, options);
            }
            return convertView;
        }

        /**
         * Caches the three child views of a grid cell so rebinding needs no findViewById calls.
         */
        private class Holder {
            public ImageView img_tv;
            public TextView title_tv;
            public TextView jiage;
        }

    }

}
