/*
 * Shows a brand activity list for the category passed in the intent extras, fetched through
 * HttpFactory.getPinPaiList and drawn in the grid mgv by the inner ClassfyAdapter. processLogic
 * sends the first request. time() and price() change sort and sx and then re-request, while the
 * pull-to-refresh list drives refresh and load-more through the page counter. Every reply comes
 * back to onFinish, which dispatches on the tag passed as the request's last argument: "list"
 * replaces mList and rebuilds the adapter, "more" appends to that same mList, and "diqu" fills the
 * area choices that renqi() shows. The grid's click handler reads mList too, so a grid position
 * indexes straight into it.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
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
import com.evrorex.tp005.adapter.SearchClassifyAdapter;
import com.evrorex.tp005.bean.ClassBean;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ImageLoadUtil;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *品牌活动页面  
 *@说明：有筛选项
 */
public class PinPaiActivity extends BaseActivity {

    private static String TAG = "CategoryListActivity";
    /** 屏幕宽度 **/
    private int screenWidth;
    /** 屏幕高度 **/
    private int screenHeigh;
    /** 嵌入资源层 */
    private MCResource res;
    /**
     * Provides the pull-to-refresh and load-more gestures. Its own adapter has zero rows, so it
     * draws only its header view.
     */
    private LikeNeteasePull2RefreshListView refresh_lv;

    private ImageButton search_ibt,search_ibt1;
    private LinearLayout time_lin, shunxu_lin,hangye_lin,diqu_lin;
    /** 地区列表 **/
    private ListView classfy_lv;
    private TextView time_tv;
    private TextView title_tv, sales_tv, price_tv,renqi_tv;
    private GridView mgv;
    private ClassfyAdapter mTOPAdapter;
    /**
     * True while the area list is hidden, so the next renqi() tap builds the adapter and shows the
     * list. renqi() toggles it, and choosing an area sets it back to true.
     */
    private Boolean mark = true;
    private String pid;
    private String num;
    private String area,sort = "time",catid,moduleid;
    private List<ClassBean> mDiqu = new ArrayList<ClassBean>();
    private String sx = "dx"; // 默认的排序是时间到序
    private String areaid;
    /**
     * Page number sent to the server as a string. refreshList resets it to 0, load-more increments
     * it before requesting, and a failed "more" reply subtracts one again.
     */
    private int page = 0;
    private int sortStep = 0; // 记录当前排序方向的切换状态
    private GoodsListViewAdapter1 mListViewAdapter;
    private int pagesize = 10;
    /**
     * Current rows. After each "list" reply the grid adapter holds this same list object, so rows
     * appended by a "more" reply appear on notifyDataSetChanged without building a new adapter.
     */
    private List<CommonListBean> mList = new ArrayList<CommonListBean>();
    /**
     * 1 while refresh_lv is hidden (the starting state) and 0 after search_ibt shows it.
     */
    private int state = 1;
    private FrameLayout fL;
    private NewsAdapter mNewsAdapter;
    private View view;

    @Override
    protected void setContentView() {
        res = MCResource.getInstance(this);
        // The layout, like every view in initView, is looked up by name through MCResource rather
        // than through R constants.
        setContentView(res.getLayoutId("activity_category_list13"));

    }

    @Override
    protected void initView() {
        refresh_lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("refresh_lv"));
        view = LayoutInflater.from(this).inflate(res.getLayoutId("lv_inc_top4"), null);
        refresh_lv.addHeaderView(view);
        // An adapter with zero rows, so getView is never called and the list shows only the
        // header.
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
        classfy_lv = (ListView)findViewById(res.getViewId("classfy_lv"));
        time_tv = (TextView)findViewById(res.getViewId("time_tv"));
        title_tv = (TextView)findViewById(res.getViewId("title_tv"));
        sales_tv = (TextView) findViewById(res.getViewId("sales_tv"));
        price_tv = (TextView) findViewById(res.getViewId("price_tv"));
        renqi_tv = (TextView) findViewById(res.getViewId("renqi_tv"));
        refresh_lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-triggered requests run without the request dialog. onFinish sets it back to
                // true when the reply arrives.
                is_alert_request_dialog = false;
                // refreshList sets page to 0 itself before building the request, so a pull always
                // asks for page 0.
                page = 1;
                refreshList();
                // Load-more stays off until the "list" reply finds ten or more rows.
                refresh_lv.setCanLoadMore(false);
            }
        });
        refresh_lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                is_alert_request_dialog = false;
                // The page is advanced before the request. If the reply fails, onFinish steps it
                // back so the next attempt asks for the same page.
                page++;
                loadMoreList();
            }
        });
        mgv = (GridView) findViewById(res.getViewId("mgv"));
        search_ibt = (ImageButton) findViewById(res.getViewId("search_ibt"));
        search_ibt1 = (ImageButton) findViewById(res.getViewId("search_ibt1"));
        fL = (FrameLayout) findViewById(res.getViewId("fl"));
        fL.setVisibility(View.GONE);
        // cat_id becomes catid and pid becomes moduleid, and both go into every list request.
        // Without extras they stay null and the title keeps its layout text.
        Bundle bundle = getIntent().getExtras(); // 获得从老页面穿递过来的字段值
        if (bundle != null) {
            catid = bundle.getString("cat_id");
            moduleid = bundle.getString("pid");
            title_tv.setText(bundle.getString("cat_name")); // 分类标题

        }
    }

    @Override
    protected void setOnClickListener() {
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid adapter was built on this same mList, so the clicked position maps to
                // the matching bean, whose itemid is passed on as "id".
                CommonListBean bean = mList.get(position);
                Intent intent = new Intent(PinPaiActivity.this, PinPaiDetailsActivity.class);
                intent.putExtra("id", bean.getItemid());
                startActivity(intent);
            }
        });
        search_ibt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The two buttons swap visibility so only one shows at a time. This one reveals
                // refresh_lv, and search_ibt1 hides it again.
                search_ibt1.setVisibility(View.VISIBLE);
                search_ibt.setVisibility(View.GONE);
                refresh_lv.setVisibility(View.VISIBLE);
                state = 0; // 点中的是列表的话值为0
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
        classfy_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mDiqu is only filled by a "diqu" reply. renqi() refuses to open this list while
                // mDiqu is empty, so a position here always exists.
                renqi_tv.setText(mDiqu.get(position).getAreaname());
                areaid = mDiqu.get(position).getAreaid();
                classfy_lv.setVisibility(View.GONE);
                refreshList();

                // The area list was just hidden, so mark returns to true and the next renqi() tap
                // opens it again.
                mark = true;
            }
        });
    }

    @Override
    public void goBack(View v) {
        finish();
    }

    public void time(View v) {
        // sortStep is shared by time() and price(). Here 0 means the next time tap sorts "xd" and 1
        // means it sorts "dx". Coming from a price sort (sortStep is 2 or 3), the first time tap
        // gives "dx".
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

    public void price(View v) {

        // sortStep of 2 means the last price tap sorted "xd", so this tap flips to "dx" and stores 3.
        // Any other value, including a previous time sort, starts price at "xd".
        if (sortStep == 2) {
            sx = "dx";
            sortStep = 3;
        } else {
            sx = "xd";
            sortStep = 2;
        }
        // 点击排序按钮
        sort = "price";
        refreshList();
    }

    public void sales(View v) {

    }

    public void renqi(View v) {
        // With no areas loaded, a toast is shown and the list is neither opened nor closed.
        if (mDiqu.size() > 0) {
            if (mark) {
                // A new adapter is built on each open, so it reflects whatever mDiqu holds at that
                // moment.
                SearchClassifyAdapter mAdapter = new SearchClassifyAdapter(mDiqu, this);
                classfy_lv.setAdapter(mAdapter);
                classfy_lv.setVisibility(View.VISIBLE);
                mark = false;
            } else {
                classfy_lv.setVisibility(View.GONE);
                mark = true;
            }

        } else {
            alertToast("当前无地区选项");
        }
    }

    private void refreshList() {
        page = 0;
        // The last argument is the tag that onFinish compares with threadName, so this reply
        // replaces the list. The other arguments carry the current sort, direction and category
        // ids.
        request = HttpFactory.getPinPaiList(this, this, "brand", "" + page, sort, sx, moduleid, catid,"list"); // 数据列表请求
        request.setDebug(true);
    }

    private void loadMoreList() {
        // Same request as refreshList with the tag "more" and the already advanced page, so the
        // reply is appended rather than replacing the list.
        request = HttpFactory.getPinPaiList(this, this, "brand", "" + page, sort, sx, moduleid, catid, "more"); // 数据列表请求
        request.setDebug(true);
    }


    /**
     * 初次进入页面时的数据处理
     */
    @Override
    protected void processLogic() {
        // 列表请求
        refreshList();
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        if (success) {
            if ("list".equals(threadName)) {
                mList = new ArrayList<CommonListBean>();
                // A reply of six characters or fewer counts as empty. mList is then the fresh
                // empty list, so the grid is cleared and a toast is shown.
                if (respond.length() > 6) {
                    mList = JSON.parseArray(respond, CommonListBean.class);
                    // Ten or more rows turn load-more on. For example, a reply with 10 beans
                    // enables it, and one with 9 disables it.
                    if (mList.size() > 9) {
                        refresh_lv.setCanLoadMore(true);
                    } else {
                        refresh_lv.setCanLoadMore(false);
                    }
                } else {
                    alertToast("没有数据");
                }
                // The adapter is rebuilt on every "list" reply so that it is bound to the newly
                // assigned mList object.
                mTOPAdapter = new ClassfyAdapter(mList,this);
                mgv.setAdapter(mTOPAdapter);
                refresh_lv.onRefreshComplete();

                mTOPAdapter.notifyDataSetChanged();

            } else if ("more".equals(threadName)) {
                // 加载更多后解析respond
                if (respond.length() > 6) {
                    // Parsed by hand with org.json. Each field is read with getString, so a
                    // missing key throws JSONException, and the catch turns load-more off. Beans
                    // added before the failing element stay in mList.
                    try {
                        JSONArray ja = new JSONArray(respond);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = (JSONObject) ja.get(i);
                            CommonListBean bean = new CommonListBean();
                            bean.setItemid(jo.getString("itemid"));
                            bean.setTitle(jo.getString("title"));
                            bean.setThumb(jo.getString("thumb"));
                            bean.setAreaname(jo.getString("areaname"));
                            bean.setEditdate(jo.getString("editdate"));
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
                // Runs after every "more" path, so the load-more footer is reset whichever branch
                // was taken.
                refresh_lv.onLoadMoreComplete();
            } else if ("diqu".equals(threadName)) {
                // Replaced on every area reply. A short reply leaves it empty, and renqi() then
                // only shows a toast.
                mDiqu = new ArrayList<ClassBean>();
                if (respond.length() > 6) {
                    mDiqu = JSON.parseArray(respond, ClassBean.class);
                }

            }

            // Restored after every reply. It undoes the false set by the pull and load-more
            // listeners, so later requests show the dialog again.
            is_alert_request_dialog = true;
        } else {
            // Both completion calls are made because a failed reply carries no sign of which
            // gesture started it.
            refresh_lv.onRefreshComplete();
            refresh_lv.onLoadMoreComplete();
            if ("more".equals(threadName)) {
                // Only load-more rolls the page back. A failed "list" leaves page at 0.
                page -= 1;
            }
            is_alert_request_dialog = true;
        }
    }

    public class ClassfyAdapter extends BaseAdapter {

        private List<CommonListBean> list;
        private Context context;
        private LayoutInflater inflater;
        private ImageLoadUtil loadUtil;
        private CommonListBean bean;
        private boolean isclick = false;

        /**
         * 整个是一个List
         * 
         * @param mList
         * @param context
         */
        public ClassfyAdapter(List<CommonListBean> mList, Context context) {
            // Keeps the caller's list reference, which lets the activity's appends to mList show
            // up here.
            list = mList;
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            loadUtil = new ImageLoadUtil(); // 异步网络加载图片的工具类
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the bean. Callers read beans from mList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so convertView is never reused.
            convertView = inflater.inflate(R.layout.item_main_grid12, null);
            TextView title_tv=(TextView)convertView.findViewById(R.id.title_tv);
            TextView diqu_tv=(TextView)convertView.findViewById(R.id.diqu_tv);
            TextView shijian_tv=(TextView)convertView.findViewById(R.id.shijian_tv);
            ImageView img_tv=(ImageView)convertView.findViewById(R.id.tu_img);

            // 设置好数据
            bean=list.get(position);
            title_tv.setText(bean.getTitle());
            diqu_tv.setText("所在地  "+bean.getAreaname());
            shijian_tv.setText("更新于"+bean.getEditdate());
            // The image is loaded only when thumb is non-empty. Otherwise the ImageView keeps the
            // visibility set by the row layout.
            if(!TextUtils.isEmpty(bean.getThumb())){
                img_tv.setVisibility(View.VISIBLE);
                img_tv.setBackgroundDrawable(null);
                loadUtil.display(bean.getThumb(), img_tv, R.color.loading);
            }
            return convertView;
        }

    }

}
