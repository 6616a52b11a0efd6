/*
 * Shows the goods of one module, whose id arrives as the "pid" intent extra, in a list and a grid
 * that share the same rows. On start it requests the second-level categories, takes the first one
 * as current and then fetches the first page of goods. Each reply comes back through onFinish,
 * which routes it by thread name ("erjiList", "list", "more", "diqu"). A refresh replaces mList
 * and builds new adapters; a load-more appends to mList and advances page, and page is stepped
 * back if that request fails. The sort buttons, the category drop-down and pull-to-refresh change
 * the shared fields sort, sx, catid and page and then call refreshList, so the next request
 * carries the new choice.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.evrorex.tp005.adapter.SearchClassifyAdapter1;
import com.evrorex.tp005.bean.ClassBean;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ImageLoadUtil;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity3 extends BaseActivity

{
    private MCResource res;
    private LikeNeteasePull2RefreshListView lv;
    private ListView classfy_lv,erjiList;
    private LikeNeteasePull2RefreshListView refresh_lv;
    private GridView mgv;
    private NewsAdapter mNewsAdapter;
    private ImageView line1,line2;
    private TextView time_tv,price_tv,sales_tv,renqi_tv;//排序的选项
    private TextView title_tv;//二级分类标题
    private LinearLayout time_lin,shunxu_lin,hangye_lin,diqu_lin,erjiLin;
        /**
         * One open/closed flag shared by the category drop-down and the area list, where true
         * means the next tap opens a panel. Because it is shared, opening one panel makes the next
         * tap on the other one close it instead of opening it.
         */
        private Boolean mark = true;

    private GoodsListViewAdapter1 mListViewAdapter;
    private ClassfyAdapter mTOPAdapter;
    private List<ClassBean> mDiqu = new ArrayList<ClassBean>();
    /**
     * Page number sent with each goods request. refreshList resets it to 0 and each load-more adds
     * one before asking, so the first extra page requested is 1.
     */
    private int page = 0;
    /**
     * Remembers the last sort step so the time and price handlers can flip direction on repeated
     * taps.
     */
    private int sortStep =0;
    private  int pagesize = 10;
    private List<CommonListBean> mList = new ArrayList<CommonListBean>();
    private static String TAG = "CategoryListActivity";

    private String num;

    private FrameLayout fL;
    private String areaid,moduleid;
    private String area;
    private View view;
    private String sort = "time" ,sx = "dx";//排序的类别
    /**
     * catid starts as the first second-level category from the "erjiList" reply and changes when
     * the user picks another; it is passed with every goods request.
     */
    private String catid,pid;//分类的id
    private int state =1;//状态
    private ImageButton search_ibt,search_ibt1;
    /**
     * Second-level categories from the "erjiList" reply, used by the drop-down adapter and by the
     * click handler that picks the category.
     */
    private List<ProductClassfyBean> mList1 = new ArrayList<ProductClassfyBean>();

    @Override
    protected void setContentView() {
        res = MCResource.getInstance(this);

        setContentView(res.getLayoutId("activity_category_list4_1"));
    }

    @Override
    protected void initView() {

        //初始化下拉刷新控件
        refresh_lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("refresh_lv"));
        //初始化头部数据
        view = LayoutInflater.from(this).inflate(res.getLayoutId("lv_inc_top5"), null);
        // The inflated header is the only visible content of refresh_lv, since the adapter below
        // reports zero rows and getView is therefore never asked for one.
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
        erjiLin = (LinearLayout) findViewById(res.getViewId("erjiLin"));
        erjiList = (ListView) findViewById(res.getViewId("erjiList"));
        time_tv = (TextView) findViewById(res.getViewId("time_tv"));
        title_tv = (TextView) findViewById(res.getViewId("title_tv"));
        sales_tv = (TextView) findViewById(res.getViewId("sales_tv"));

        price_tv = (TextView) findViewById(res.getViewId("price_tv"));

        renqi_tv = (TextView) findViewById(res.getViewId("renqi_tv"));
        line1 = (ImageView) findViewById(res.getViewId("line1"));
        line2 = (ImageView) findViewById(res.getViewId("line2"));
        lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));

        // Sets page to 1, but refreshList immediately resets it to 0, so a pull asks for page 0.
        // Load-more stays off until the "list" reply decides again from the row count.
        lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                is_alert_request_dialog = false;
                page = 1;// 当下拉刷新备注。的时候 page重新加载刷新第一页内容
                refreshList();
                lv.setCanLoadMore(false);
            }
        });

        // The page is advanced before the request. If the request fails, onFinish steps it back,
        // so a retry asks for the same page again.
        lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                is_alert_request_dialog = false;
                page++;
                loadMoreList();
            }

        });
        //第二listView刷新
        refresh_lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                is_alert_request_dialog = false;
                page = 1;// 当下拉刷新备注。的时候 page重新加载刷新第一页内容
                refreshList();
                lv.setCanLoadMore(false);
            }
        });
        refresh_lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                is_alert_request_dialog = false;
                page++;
                loadMoreList();
            }

        });
        mgv = (GridView) findViewById(res.getViewId("mgv"));
        search_ibt = (ImageButton) findViewById(res.getViewId("search_ibt"));
        search_ibt1 = (ImageButton) findViewById(res.getViewId("search_ibt1"));
        fL = (FrameLayout) findViewById(res.getViewId("fl"));
        fL.setVisibility(View.GONE);

        // If the intent has no extras, moduleid stays null and is sent that way with the category
        // and goods requests.
        Bundle bundle=this.getIntent().getExtras();
        if(bundle !=null){

            moduleid=bundle.getString("pid");
        }
    }
    @Override
    protected void setOnClickListener() {
        //一级列表
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is shifted down by one before indexing mList, so tapped row 1
                // opens mList item 0.
                CommonListBean bean = mList.get(position - 1);
                Intent intent = new Intent(ProductActivity3.this, GongYingDetailsActivity1.class);
                intent.putExtra("id",bean.getItemid());//条目id号
                intent.putExtra("imgss", bean.getThumb());//条目缩略图路径
                startActivity(intent);
            }
        });
        //网格列表点击事件
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions map straight onto mList, with no shift, because the grid shares
                // the list's data.
                CommonListBean bean = mList.get(position);
                Intent intent = new Intent(ProductActivity3.this, GongYingDetailsActivity1.class);
                intent.putExtra("id",bean.getItemid());//条目id号
                startActivity(intent);
            }
        });
        //列表方式转换
            search_ibt.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Swaps which of the two buttons is visible and shows refresh_lv; search_ibt1
                    // reverses this. state records the choice, 0 for shown and 1 for hidden.
                    search_ibt1.setVisibility(View.VISIBLE);
                    search_ibt.setVisibility(View.GONE);
                    refresh_lv.setVisibility(View.VISIBLE);
                    state = 0;
                }
            });
        //二级列表方式转换
        search_ibt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_ibt.setVisibility(View.VISIBLE);
                search_ibt1.setVisibility(View. GONE);
                refresh_lv.setVisibility(View.GONE);
                state = 1;
            }
        });
        //二级分类点击事件
        erjiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a category closes the panel, reloads from the first page with the new
                // catid and resets mark, so the next tap on the title opens the panel again.
                title_tv.setText(mList1.get(position).getCatname());
                catid = mList1.get(position).getCatid();
                erjiLin.setVisibility(View.GONE);
                refreshList();
                mark = true;
            }
        });
        //二级分类屏幕拦截事件
        erjiLin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the open panel, so taps do not reach the
                // lists underneath it.
                return true;
            }
        });
    }

    /**
     * 二级分类列表点击事件
     * @param v
     */
    public void toErjifenlei(View v){
        // mList1 is filled only when the "erjiList" reply arrives; before that it is empty here.
        if (mList1.size() > 0) {
        if (mark) {
            // A new adapter is built each time the panel opens, so it always reflects the current
            // contents of mList1.
            SearchClassifyAdapter1 adapter = new SearchClassifyAdapter1(mList1,ProductActivity3.this);
            erjiList.setAdapter(adapter);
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
    /**
     * 返回
     */
    @Override
    public void goBack(View v) {
        finish();
    }

    /**
     * 时间排序
     * @param v
     */
    public void time(View v) {
       time_tv.setTextColor(Color.parseColor("#64b8ee"));
                price_tv.setTextColor(Color.parseColor("#88000000"));
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.INVISIBLE);
        // sortStep tracks the last sort: 0/1 for time, 2/3 for price. Repeated taps on time flip
        // between "xd" and "dx", starting with "xd" when sortStep is 0.
        if(sortStep==0){
            sx ="xd";
            sortStep=1;
                } else {
            sx = "dx";
            sortStep=0;
                }
                sort = "time";
                // refreshList sends the new sort and sx values, starting again from page 0.
                refreshList();
            }

    /**
     * 价格排序
     * @param v
     */
    public void price(View v) {
        time_tv.setTextColor(Color.parseColor("#88000000"));
        price_tv.setTextColor(Color.parseColor("#64b8ee"));
        line2.setVisibility(View.VISIBLE);
        line1.setVisibility(View.INVISIBLE);
        // The first tap on price after any time sort gives "xd"; a second tap gives "dx", and a
        // third tap goes back to "xd" because sortStep is then 3.
        if(sortStep==2){
            sx ="dx";
            sortStep=3;
                } else {
            sx = "xd";
            sortStep=2;
                }
                sort = "price";
                refreshList();
            }

    /**
     * 销量--预留
     * @param v
     */
    public void sales(View v){

    }

    /**地区选择*/
    public void renqi(View v) {
            // Uses the same mark flag as the category panel. mDiqu is filled only by a "diqu"
            // reply, and until then the toast is shown.
            if (mDiqu.size() > 0) {//---------------------------地区集合
                if (mark) {
                    SearchClassifyAdapter adapter = new SearchClassifyAdapter(mDiqu,ProductActivity3.this);
                    classfy_lv.setAdapter(adapter);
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

    private void diquList(){
        request = HttpFactory.getDiqu(this, ProductActivity3.this,"area","diqu");
        request.setDebug(true);
    }
    /**
     * 刷新列表信息
     */
    private void refreshList() {
        // Every refresh starts from page 0, whatever value the caller set before.
        page=0;
        // The last argument names the reply's thread, so the reply comes back to onFinish as
        // "list" and replaces the rows instead of appending.
        request = HttpFactory.getProductClassitemsNextList3(this, this, "goodslist",
                page+"", sort,sx,moduleid,catid,areaid,"list");
        request.setDebug(true);
    }
        private void loadMoreList() {
        // Same query as refreshList, but it keeps the current page and is tagged "more" so the
        // reply is appended.
        request = HttpFactory.getProductClassitemsNextList3(this, this, "goodslist",
                page+"", sort,sx,moduleid,catid,areaid,"more");
        request.setDebug(true);
            }
    /**
     * 二级分类请求数据
     */
    private void erjifenlei(){
        // The reply comes back tagged "erjiList", and its handler picks the first category and
        // then triggers the first goods request.
        request = HttpFactory.getClass2(this,this,"chilelist",moduleid,"erjiList");
        request.setDebug(true);
    }
    /**
     * 请求数据
     */
    @Override
    protected void processLogic() {
        // Starts the load chain: categories first, then goods for the first category. It depends
        // on moduleid, which initView reads from the intent.
        erjifenlei();
    }

    /**
     * 请求结果回调
     */
    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        if (success) {
            if ("erjiList".equals(threadName)){//二级分类数据请求
                // Reset before parsing, so a short reply leaves no old categories behind and
                // toErjifenlei falls back to its toast.
                mList1 = new ArrayList<ProductClassfyBean>();
                // Replies of six characters or fewer are treated as no data; only longer bodies
                // are parsed.
                if (respond.length()>6){
                    mList1 = JSON.parseArray(respond, ProductClassfyBean.class);
                    // The first parsed category becomes current: its name goes into the title and
                    // its id into catid before the goods request is sent.
                    title_tv.setText(mList1.get(0).getCatname());
                    catid = mList1.get(0).getCatid();
                    refreshList();
                }else{
                    alertToast("没有数据");
                }
            }else
                if ("list".equals(threadName)) {

                // A fresh list object is created, so the previous rows are dropped even when the
                // reply is too short to parse.
                mList = new ArrayList<CommonListBean>();

                if (respond.length() > 6) {
                    mList = JSON.parseArray(respond, CommonListBean.class);

                    // Load-more is enabled only when the page came back with ten or more rows. For
                    // example, 10 rows turn it on and 9 rows turn it off on both lists.
                    if (mList.size() > 9) {
                        lv.setCanLoadMore(true);
                        refresh_lv.setCanLoadMore(true);
                    } else {
                        lv.setCanLoadMore(false);
                        refresh_lv.setCanLoadMore(false);
                    }
                } else {
                    alertToast("没有数据");
                }

                // Both adapters are rebuilt around the new mList. ClassfyAdapter keeps that same
                // list object, so rows later appended in the "more" branch appear after
                // notifyDataSetChanged.
                mListViewAdapter = new GoodsListViewAdapter1(mList, ProductActivity3.this);
                lv.setAdapter(mListViewAdapter);

                mTOPAdapter = new ClassfyAdapter(mList, ProductActivity3.this);
                mgv.setAdapter(mTOPAdapter);

                // Ends the pull animation on both lists, since either one may have started the
                // refresh.
                lv.onRefreshComplete();
                refresh_lv.onRefreshComplete();

                mListViewAdapter.notifyDataSetChanged();
                mTOPAdapter.notifyDataSetChanged();
            } else if ("more".equals(threadName)) {
                // The rows are built by hand from each JSON object. getString throws when a key is
                // missing, which jumps to the catch with the rows read so far already added to
                // mList.
                if (respond.length() > 6) {
                    try {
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
                            mList.add(bean);
                        }
                        lv.onLoadMoreComplete();
                        refresh_lv.onLoadMoreComplete();
                        mListViewAdapter.notifyDataSetChanged();
                        mTOPAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        alertToast("没有更多数据");
                        lv.setCanLoadMore(false);
                        lv.onLoadMoreComplete();
                        refresh_lv.setCanLoadMore(false);
                        refresh_lv.onLoadMoreComplete();
                    }
                } else {
                    alertToast("没有更多数据");
                    lv.setCanLoadMore(false);
                    lv.onLoadMoreComplete();
                    refresh_lv.setCanLoadMore(false);
                    refresh_lv.onLoadMoreComplete();
                }
                // The footers are closed whichever branch ran above.
                lv.onLoadMoreComplete();
                refresh_lv.onLoadMoreComplete();
            } else if("diqu".equals(threadName)){
                                // Area options are replaced on each "diqu" reply and stay empty
                                // when the body is too short to parse.
                                mDiqu = new ArrayList<ClassBean>();
                if (respond.length() > 6) {
                    mDiqu = JSON.parseArray(respond,ClassBean.class);
                }
            }

            // The request dialog was turned off by the pull and load listeners; it is turned back
            // on after a reply, and after a failed request below.
            is_alert_request_dialog = true;
        } else {
            // On failure every pull and load indicator on both lists is stopped, because onFinish
            // does not know which one started the request.
            lv.onRefreshComplete();
            lv.onLoadMoreComplete();
            refresh_lv.onRefreshComplete();
            refresh_lv.onLoadMoreComplete();
            if ("more".equals(threadName)) {
                // Undoes the increment made in onLoadMore. For example, page 2 failing drops page
                // back to 1, and the next load-more asks for 2 again.
                page -= 1;
            }
            is_alert_request_dialog = true;
        }
    }
    /**
     * Grid adapter for the goods rows. It holds the list it is given rather than a copy, so
     * changes to that list show up after a notify.
     */
    public class  ClassfyAdapter extends BaseAdapter {

        private Context context;
        private List<CommonListBean> list;
        private CommonListBean bean;
        private boolean isclick = false;
        private ImageLoadUtil loadUtil;
        private LayoutInflater inflater;

        public ClassfyAdapter(List<CommonListBean> mList, Context context){
            this.list=mList;
            this.context= context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            loadUtil = new ImageLoadUtil();
        }

        public int getCount() {
            // A null list is shown as zero cells instead of failing.
            return list == null ? 0 : list.size();
        }

        public Object getItem(int position) {
            // Returns the position itself, not the bean; callers read beans from mList directly.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is not reused.
            convertView = inflater.inflate(R.layout.item_main_grid6, null);
            TextView title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            TextView shijian_tv = (TextView) convertView.findViewById(R.id.shijian_tv);
            ImageView img_tv = (ImageView) convertView.findViewById(R.id.tu_img);
            TextView jiage = (TextView) convertView.findViewById(R.id.jiage);
            bean = list.get(position);
            // The add time is formatted with the pattern "yyyy-MM-dd" by ToolUtils before display.
            String times = ToolUtils.formatTime(bean.getAddtime(), "yyyy-MM-dd");
            shijian_tv.setText(times);
            title_tv.setText(bean.getTitle());

            // The unit is appended after a slash only when it is present. For example, price "12"
            // with unit "kg" shows "￥12/kg", and with no unit it shows "￥12".
            String danwei = bean.getUnit();
            if (TextUtils.isEmpty(danwei)) {
                jiage.setText("￥" + bean.getPrice());
            } else {
                jiage.setText("￥" + bean.getPrice() + "/" + danwei);
            }
            // The picture is loaded only when a thumbnail path exists, with R.color.loading passed
            // to the loader; otherwise the inflated image view is left as it is.
            if (!TextUtils.isEmpty(bean.getThumb())) {
                img_tv.setVisibility(View.VISIBLE);
                img_tv.setBackgroundDrawable(null);
                loadUtil.display(bean.getThumb(), img_tv, R.color.loading);
            }
            return convertView;

        }
    }
}
