/*
 * Shows a channel-filtered article list with a slideshow banner as its header, fetching both from
 * a server. processLogic loads the user's channels into the tab strip, selects the first one, then
 * requests page 0 of its articles (tag "list") and the slides (tag "slide"). onFinish routes each
 * reply by that tag: "list" replaces mList and the list adapter, "more" appends to mList, and
 * "slide" builds the banner. page and mpid are shared by the pull-down refresh, load-more, tab
 * clicks and the channel-change broadcast, and each of them sets these fields before sending its
 * request. The banner timer runs on its own thread and only posts to handler, which moves the
 * pager on the main thread.
 */
package com.evrorex.tp005.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.MyPagerAdapter4;
import com.evrorex.tp005.adapter.TeaCultureAdapter1;
import com.evrorex.tp005.bean.ChannelItem;
import com.evrorex.tp005.bean.ChannelManage;
import com.evrorex.tp005.bean.IndexSiteidBean;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.bean.ZixunBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex.tp005.view.HorizontalListView;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex.tp005.view.MyListView;
import com.evrorex.tp005.view.MyViewPager;
import com.evrorex.tp005.view.PullDownListView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeaCultureActivity2 extends BaseActivity implements PullDownListView.OnRefreshListener {
    public static final int CHANNELREQUEST = 1;
    public static final int CHANNELRESULT = 10;
    private View view;//首页幻灯片的view
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<Button> dots = new ArrayList<Button>();
    private MyViewPager viewPager;
    private RelativeLayout lv_top_linlayout;
    /**
     * Index of the banner page being shown. The page-change listener writes it when the user
     * swipes, and ViewPagerTask advances it, so an auto-switch continues from the page the user
     * left.
     */
    private int currentItem = 0;
    private int oldPosition = 0;//记录上一次点的位置
    private MCResource res;
    private LikeNeteasePull2RefreshListView main_lv;
    private TeaCultureAdapter1 adapter;
    private TextView lbt_tv;//轮播图上的字
    private TextView lbt_fztv;//轮播图上的分字
    private ScheduledExecutorService scheduledExecutor;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. This
     * lets the timer thread change the pager only by posting a message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            viewPager.setCurrentItem(currentItem);
        };
    };
    /**
     * Zero-based page number sent with each article request. Refresh, tab change and broadcast
     * reset it to 0. Load-more increments it before sending, and a failed "more" reply decrements
     * it again.
     */
    private int page = 0;
    private MyListView lv;
    private int screenWidth;// 宽度
    private int screenHeigh;// 高度
    private HorizontalListView tools_hv;
    private LinearLayout button_more_columns;
    /**
     * Slides from the last "slide" reply. Their count decides how many dots and images are built
     * and the total shown in the page counter.
     */
    private List<IndexSiteidBean> mSiteiList;
    /**
     * Articles currently listed. Each "list" reply replaces it and each "more" reply appends to
     * it, so it must be set by a "list" reply before any "more" reply arrives.
     */
    private List<ZixunBean> mList;

    private MyPagerAdapter4 adapter2;
    private DisplayImageOptions options;
    private float density;
    /**
     * Id of the selected channel, sent with every article request. It is null until initColumnData
     * picks the first channel.
     */
    private String mpid = null;
    private int clickTemp = 0;
    private List<ProductClassfyBean> toolsBeans2 = new ArrayList<ProductClassfyBean>();

    /**
     * Only the first page's size is compared with this: a "list" reply with fewer items turns
     * load-more off.
     */
    private int pagesize = 10;

    @Override
    protected void setContentView() {
        // res looks up view and drawable ids by their string names, so it has to be set before
        // initView calls getViewId.
        res = MCResource.getInstance(this);
        setContentView(R.layout.activity_tea_culture6);

    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy. unregisterReceiver throws if the receiver
        // was never registered, so both calls must stay paired.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ChannelActivity.ACTION);
        registerReceiver(broadcastReceiver, myIntentFilter);
        tools_hv = (HorizontalListView) findViewById(res.getViewId("tools_hv"));
        button_more_columns = (LinearLayout) findViewById(res.getViewId("button_more_columns"));

        // The banner header is inflated separately. The pager, caption, counter and dots are
        // looked up inside this view, not in the activity layout.
        view = LayoutInflater.from(this).inflate(R.layout.main_listview_top1,
                null);

        lv_top_linlayout = (RelativeLayout) view.findViewById(res
                .getViewId("lin"));
        viewPager = (MyViewPager) view.findViewById(res.getViewId("vp"));
        lbt_tv = (TextView) view.findViewById(res.getViewId("lbt_tv"));
        lbt_fztv = (TextView) view.findViewById(res.getViewId("lbt_fztv"));

        /* 绑定lv */
        main_lv = (LikeNeteasePull2RefreshListView) findViewById(res
                .getViewId("main_lv"));

        // 添加头部
        main_lv.addHeaderView(view);
        /* 刷新数据 */
        main_lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                is_alert_request_dialog = true;
                // Pull-down starts again from page 0 and turns load-more back on, since a short
                // first page or an empty "more" reply may have turned it off.
                main_lv.setCanLoadMore(true);
                page = 0;
                refreshList();
            }
        });
        /* 加载以后的数据 */
        main_lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The inherited is_alert_request_dialog flag is cleared for load-more. It is set
                // again on pull-down refresh and after any failed request.
                is_alert_request_dialog = false;
                page++;
                loadMoreList();
            }
        });

        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // density is kept for ClassfyAdapter, which picks the tab width from it.
        density = getResources().getDisplayMetrics().density;
        screenWidth = dm.widthPixels;// 获取屏幕宽度
        Log.d("屏幕宽", "" + screenWidth);
        screenHeigh = dm.heightPixels;// 获取屏幕高度
        Log.d("屏幕高", "" + screenHeigh);
        getWindow().getAttributes();
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The banner height is half the screen width, so the banner keeps a 2:1 shape.
        params.height = screenWidth / 2;
        viewPager.setLayoutParams(params);
    }

    @Override
    protected void setOnClickListener() {
        button_more_columns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_channel = new Intent(TeaCultureActivity2.this,
                        ChannelActivity.class);
                startActivity(intent_channel);
            }
        });
        tools_hv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Storing the selection in the adapter and notifying it redraws every tab's text
                // colour.
                gridAdapter.setSeclection(position);
                gridAdapter.notifyDataSetChanged();
                // position indexes userChannelList, the same list that initColumnData gave
                // gridAdapter, so the tab and the channel id match.
                mpid = String.valueOf(userChannelList.get(position).getId());
                page = 0;

                // Switching channel starts at page 0 with load-more turned back on.
                if (!main_lv.isCanLoadMore()) {
                    main_lv.setCanLoadMore(true);
                }
                refreshList();
            }
        });
        main_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Rows run two past mList: row 0 is the pull header and row 1 the banner view
                // added with addHeaderView. The row after the last item is the load-more footer,
                // which asks for the next page instead of opening a detail page.
                if (mList.size() + 2 != position) {
                    // With 10 articles, rows 2 to 11 open articles 0 to 9 by their itemid, and row
                    // 12 is the footer.
                    ZixunBean bean = mList.get(position - 2);
                    Intent i = new Intent();
                    i.setClass(TeaCultureActivity2.this,
                            SyZiXunDetailsActivity.class);
                    i.putExtra("id", bean.getItemid());
                    startActivity(i);
                } else {
                    // Works like the load-more listener, but leaves is_alert_request_dialog as it
                    // is.
                    page++;
                    loadMoreList();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IApplication.getInstance().imageLoader.clearMemoryCache();
        unregisterReceiver(broadcastReceiver);
        if (scheduledExecutor != null) {
            // Shutdown stops later runs of ViewPagerTask, so nothing posts to handler after the
            // activity is gone.
            scheduledExecutor.shutdown();
        }
    }

    /**
     * Asks for page `page` of channel mpid. The last argument comes back to onFinish as
     * threadName, and "list" makes onFinish rebuild the whole list.
     */
    private void refreshList() {
        request = HttpFactory.getClass4(this, this, "articlelist", mpid, page
                + "", "list");
        request.setDebug(true);
    }

    /**
     * Same request as refreshList, but tagged "more", so onFinish appends the reply to mList.
     */
    private void loadMoreList() {
        request = HttpFactory.getClass4(this, this, "articlelist", mpid, page
                + "", "more");
        request.setDebug(true);
    }

    /**
     * The user's chosen channels as read from ChannelManage. It backs both the tab strip and the
     * tab click lookup.
     */
    ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    /**
     * Runs on ChannelActivity.ACTION: reloads the tabs, which reselects the first channel, and
     * fetches its first page.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            initColumnData();
            page = 0;
            refreshList();
        }
    };

    private void initColumnData() {
        // At least one user channel is needed, since get(0) below reads the first one.
        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(
                IApplication.getInstance().getSQLHelper()).getUserChannel();
        // A fresh adapter starts with tab 0 selected, which matches the mpid chosen below.
        gridAdapter = new ClassfyAdapter(userChannelList, this);
        tools_hv.setAdapter(gridAdapter);
        // Selects the first user channel by default.
        // The broadcast receiver calls this again, so the tabs and the list are rebuilt whenever
        // the channel set changes.
        mpid = String.valueOf(userChannelList.get(0).getId());
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void processLogic() {
        // The tabs must load first so that mpid is set before refreshList sends it.
        initColumnData();
        refreshList();
        // The slide request is in flight at the same time as the list request; onFinish tells the
        // replies apart by threadName.
        request = HttpFactory.getSlide(this, this, "articlelbt", "slide");
        request.setDebug(true);
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        if (success) {
            if ("slide".equals(threadName)) {
                // A reply of six characters or fewer is treated as having no slides, and the
                // banner is left empty.
                if (respond.length() > 6) {
                    mSiteiList = new ArrayList<IndexSiteidBean>();
                    mSiteiList = JSON.parseArray(respond, IndexSiteidBean.class);
                    // The banner and its timer are built only when at least one slide came back.
                    if (mSiteiList.size() > 0) {
                        bannerDisplay();

                    }
                }
            } else if (threadName.equals("list")) {
                // mList is replaced before the length check, so a short "list" response shows
                // an empty list, and "more" results are then appended to it.
                mList = new ArrayList<ZixunBean>();
                if (respond.length() > 6) {
                    mList = JSON.parseArray(respond, ZixunBean.class);
                }
                // 加载不足10个取消向下
                if (mList.size() < pagesize) {
                    main_lv.setCanLoadMore(false);
                }
                // A new adapter on each "list" reply drops rows from the previous channel or page
                // set.
                adapter = new TeaCultureAdapter1(mList, this);
                main_lv.setAdapter(adapter);
                main_lv.onRefreshComplete();
                adapter.notifyDataSetChanged();
            } else if ("more".equals(threadName)) {
                // Replies of six characters or fewer count as empty here, the same as for the
                // other tags.
                if (respond.length() > 6) {
                    try {
                        // Items for later pages are parsed field by field and appended to mList.
                        JSONArray array = new JSONArray(respond);
                        for (int i = 0; i < array.length(); i++) {
                            // getString throws JSONException when a key is missing. The loop then
                            // stops, items already appended stay in the list, and the toast is
                            // shown.
                            JSONObject jo = (JSONObject) array.get(i);
                            ZixunBean bean = new ZixunBean();
                            bean.setItemid(jo.getString("itemid"));
                            bean.setTitle(jo.getString("title"));
                            bean.setIntroduce(jo.getString("introduce"));
                            bean.setAddtime(jo.getString("addtime"));
                            mList.add(bean);
                        }
                        main_lv.onLoadMoreComplete();
                        // Reuses the adapter made by the last "list" reply, so the appended items
                        // appear below the earlier ones.
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        alertToast("没有更多数据");
                    }
                } else {
                    alertToast("没有更多数据");
                    // 当数据为空 取消向下加载功能
                    main_lv.setCanLoadMore(false);
                    main_lv.onLoadMoreComplete();
                }
                // Reached on every "more" path, including after the catch, so the loading footer
                // always stops.
                main_lv.onLoadMoreComplete();
            }
        } else {
            // On failure both list animations are stopped. Only a "more" failure rolls page back:
            // if page 2 fails, page returns to 1 and the next load-more asks for 2 again.
            main_lv.onRefreshComplete();
            main_lv.onLoadMoreComplete();
            if ("more".equals(threadName)) {
                page -= 1;
            }
            is_alert_request_dialog = true;
        }
    }

    // 自定义goback 方法 ----退出当前页
    @Override
    public void goBack(View v) {
        finish();
    }

    /**
     * 点击进去搜索界面
     *
     * @param v
     */
    public void search(View v) {
        Intent mIntent = new Intent(this, SearchActivity1.class);

        startActivity(mIntent);
    }

    /**
     * 添加 红点
     */
    private void appendDot() {
        // Shows dot_0 to dot_(n-1) from the header layout, looked up by built names, so the layout
        // needs one dot per slide. A dot's index in dots matches its slide's index.
        for (int i = 0; i < mSiteiList.size(); i++) {
            view.findViewById(res.getViewId("dot_" + i)).setVisibility(
                    View.VISIBLE);
            dots.add((Button) view.findViewById(res.getViewId("dot_" + i)));
        }
    }

    /**
     * 添加轮播图片
     */
    private void appendImg() {
        if (mSiteiList.size() > 0) {

            // One ImageView per slide, filled by FinalBitmap from that slide's thumb value. Its
            // index matches the slide index.
            for (int i = 0; i < mSiteiList.size(); i++) {
                ImageView imageView = new ImageView(this);
                FinalBitmap.create(this).display(imageView,
                        mSiteiList.get(i).getThumb());
                imageViews.add(imageView);
            }
        }
    }

    private void bannerDisplay() {
        appendDot();
        appendImg();
        System.out.println("到轮播图这里了！");
        // The adapter gets the same imageViews and slide lists, so a page, its image and its
        // caption share one index.
        adapter2 = new MyPagerAdapter4(this, imageViews, mSiteiList);

        viewPager.setAdapter(adapter2);

        viewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    // This shadows the activity field and tracks the dot lit last. Moving from
                    // page 0 to 1 resets dot 0 to ymhunpass1 with white text, and sets dot 1 to
                    // ymhpass with #02CBFD text.
                    private int oldPosition = 0;

                    public void onPageSelected(int position) {
                        currentItem = position;
                        // The caption follows the selected slide.
                        lbt_tv.setText(mSiteiList.get(position).getTitle());
                        dots.get(oldPosition).setBackgroundResource(
                                res.getDrawableId("ymhunpass1"));
                        dots.get(position).setBackgroundResource(
                                res.getDrawableId("ymhpass"));
                        dots.get(position)
                                .setTextColor(Color.parseColor("#02CBFD"));
                        dots.get(oldPosition).setTextColor(
                                Color.parseColor("#FFFFFF"));
                        // Page counter shown on the banner.
                        lbt_fztv.setText((position + 1) + "/"
                                + mSiteiList.size());
                        oldPosition = position;
                    }

                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    public void onPageScrollStateChanged(int state) {
                    }
                });

        // 定时切换 图片
        scheduledExecutor = Executors
                .newSingleThreadScheduledExecutor();
        // First switch comes 2 seconds after the banner appears, then every 4 seconds after each
        // run ends. Each call to bannerDisplay starts a new executor; onDestroy stops the last
        // one.
        scheduledExecutor.scheduleWithFixedDelay(new ViewPagerTask(), 2, 4,
                TimeUnit.SECONDS);
    }

    /**
     * Runs on the executor thread. It only computes the next index and posts a message; handler
     * makes the actual pager change on the main thread. With 3 images, currentItem 2 becomes 0.
     */
    private class ViewPagerTask implements Runnable {
        public void run() {
            synchronized (viewPager) {
                // Wraps the banner index around the image count. This task only starts after
                // appendImg has run, so the count is the number of slides received.
                currentItem = (currentItem + 1) % imageViews.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * Resets to page 0 and sends a "list" request, then ends the refresh state right away without
     * waiting for onFinish.
     */
    @Override
    public void onRefresh() {

        page = 0;
        refreshList();
        main_lv.onRefreshComplete();

    }

    /**
     * Replaced on each initColumnData call. The tab click listener uses it to mark the selection.
     */
    private ClassfyAdapter gridAdapter;

    /**
     * Tab strip adapter over the user's channels. It shows each channel name and highlights the
     * tab at clickTemp.
     */
    public class ClassfyAdapter extends BaseAdapter {
        /**
         * Index of the selected tab. It starts at 0 to match the first channel that initColumnData
         * selects.
         */
        private int clickTemp = 0;
        private List<ChannelItem> gvlist;
        private Context context;
        private LayoutInflater inflater;
        private ChannelItem bean;

        public ClassfyAdapter(ArrayList<ChannelItem> userChannelList,
                              Context context) {
            this.gvlist = userChannelList;
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return gvlist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the ChannelItem. Callers read channels from
            // userChannelList instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSeclection(int position) {
            clickTemp = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused.
            View view = inflater.inflate(R.layout.item_main_grid15, null);
            LinearLayout tel_rl = (LinearLayout) view.findViewById(R.id.tel_rl);
            ViewGroup.LayoutParams nums_params = tel_rl.getLayoutParams();

            // The tab width passes through ToolUtils.dip2px with 160 when density is exactly 1,
            // and with 80 for any other density.
            if (density == 1) {
                nums_params.width = ToolUtils.dip2px(context, 160);
            } else {
                nums_params.width = ToolUtils.dip2px(context, 80);
            }
            tel_rl.setLayoutParams(nums_params);
            TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
            bean = gvlist.get(position);
            // The selected tab gets white text. All other tabs get 0x29000000, a translucent black
            // in ARGB.
            if (clickTemp == position) {
                title_tv.setTextColor(Color.WHITE);
            } else {
                title_tv.setTextColor(0x29000000);
            }
            title_tv.setText(bean.getName());
            return view;
        }
    }

}
