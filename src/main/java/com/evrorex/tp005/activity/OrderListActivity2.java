/*
 * Shows the current user's orders as a paged list, filtered by a pay-status code that one of four
 * tab views selects. Each request goes through HttpFactory with a thread name ("list", "more" or
 * "delete"), and onFinish uses that name to route the reply. A "list" reply replaces the list and
 * adapter, a "more" reply appends parsed rows, and a "delete" reply may reload the first page. The
 * page counter is shared by pull-to-refresh, load-more and failure handling, which rolls it back.
 * The inner adapter builds one row per order, shows one action row according to its status, and
 * sends delete and pay taps back to the activity.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.bean.OrderListBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:订单列表
 */
public class OrderListActivity2 extends BaseActivity {
    private String status = "0";
    /**
     * Starts as "3", the same code displayToreceOrder sets, so the first load uses that filter
     * before any tab is tapped. Every list and more request sends this value as its filter.
     */
    private String pay_status = "3";
    private LikeNeteasePull2RefreshListView lv;
    private OrderListAdapte adapter;
    private OrderListBean bean;
    private List<OrderListBean> list;
    /**
     * Zero means the first page. onLoadMore raises it before asking, and a failed "more" request
     * lowers it again, so it always names the last page that loaded.
     */
    private int page = 0;// 页数下标起始值
    private int pagesize = 100;
    private MCResource res;
    private int state = 0;

    private TextView accomplish_yes;
    private TextView accomplish_all;
    private TextView accomplish_nofukuan;
    private TextView accomplish_noshouhuo;


    @Override
    protected void setContentView() {
        // res has to be set here because the view lookups in initView and the drawable lookups in
        // changeSort both go through it.
        res = MCResource.getInstance(this);
        this.setContentView(R.layout.activity_orderlist2);
    }

    @Override
    protected void initView() {
        // Views are looked up by resource name through MCResource rather than by generated R ids.
        lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));

        accomplish_yes = (TextView) findViewById(res.getViewId("accomplish_yes"));
        accomplish_all = (TextView) findViewById(res.getViewId("accomplish_all"));
        accomplish_nofukuan = (TextView) findViewById(res.getViewId("accomplish_nofukuan"));
        accomplish_noshouhuo = (TextView) findViewById(res.getViewId("accomplish_noshouhuo"));
        //实施刷新
        lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshList also resets page. Load-more stays off during a refresh until the
                // "list" reply finds more than 9 rows.
                page = 0;
                refreshList();
                lv.setCanLoadMore(false);
            }
        });
        //加载更多
        lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter moves before the request is sent, so loadMoreList asks for the new
                // page. For example, page 1 becomes 2, and if that request fails onFinish puts it
                // back to 1.
                page++;
                loadMoreList();
            }
        });
    }

    @Override
    protected void setOnClickListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of list indexes, so position 1 opens list entry 0.
                bean = list.get(position - 1);
                Intent intent = new Intent();
                intent.setClass(OrderListActivity2.this, OrderDetail.class);
                // The group id is passed as order_id, just as the adapter's pay button does.
                intent.putExtra("order_id", bean.getGroup_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic() {
        refreshList();
    }

    private void refreshList() {
        // The "list" thread name tells onFinish to replace the whole list rather than append to
        // it.
        page = 0;
        request = HttpFactory.getOrderlist(this, this, "order_list",
                IApplication.getInstance().getStrValue("userid"), pay_status, page + "", "list");
        request.setDebug(true);
    }

    private void loadMoreList() {
        // Sends the page value onLoadMore has already raised, under the "more" thread name so the
        // reply is appended.
        request = HttpFactory.getOrderlist(this, this, "order_list",
                IApplication.getInstance().getStrValue("userid"), pay_status, page + "", "more");
        request.setDebug(true);
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {

        // The base class handles the reply first, then this method routes it by thread name.
        super.onFinish(success, respond, threadName);
        if (success) {
            if ("list".equals(threadName)) {
                list = new ArrayList<OrderListBean>();
                // Replies of six characters or fewer count as no orders. For example, "[]" has
                // length 2, so it shows the empty toast and hides the list.
                if (respond.length() > 6) {
                    list = JSON.parseArray(respond, OrderListBean.class);
                    // More than 9 rows turns load-more on. For example, 10 rows enable it and 9
                    // rows do not.
                    if (list.size() > 9) {
                        lv.setCanLoadMore(true);
                    } else {
                        lv.setCanLoadMore(false);
                    }
                    if (list.size() > 0) {
                        lv.setVisibility(View.VISIBLE);
                    }
                } else {
                    alertToast("暂无订单");
                    lv.setVisibility(View.GONE);
                    lv.setCanLoadMore(false);
                }
                // A new adapter is built even when there are no orders. In that case list is the
                // empty ArrayList made above, so getCount returns 0.
                adapter = new OrderListAdapte(this, list);
                lv.setAdapter(adapter);
                lv.onRefreshComplete();
            } else if ("more".equals(threadName)) {
                // Appending assumes a first-page load already set list and adapter.
                if (respond.length() > 6) {
                    try {
                        // Rows are parsed by hand with org.json. getString throws JSONException
                        // when a key is missing, and the catch below then stops load-more. Rows
                        // added before the failing one stay in list.
                        JSONArray array = new JSONArray(respond);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jo = (JSONObject) array.get(i);
                            OrderListBean bean = new OrderListBean();
                            // Rows appended here carry itemid, group id, status, amount and
                            // addtime; the group id feeds the order number, delete and pay actions.
                            bean.setItemid(jo.getString("itemid"));
                            bean.setGroup_id(jo.getString("group_id"));
                            bean.setStatus(jo.getString("status"));
                            bean.setAmount(jo.getString("amount"));
                            bean.setAddtime(jo.getString("addtime"));
                            list.add(bean);
                        }
                        lv.onLoadMoreComplete();
                        // The adapter holds this same list object, so notifying it is enough for
                        // the appended rows to show.
                        adapter.notifyDataSetChanged();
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
                lv.onLoadMoreComplete();
            } else if ("delete".equals(threadName)) {
                if (!TextUtils.isEmpty(respond)) {
                    // The delete reply is read as a bare integer: 1 reloads the first page, 4
                    // shows a failure message, and other numbers are ignored.
                    switch (Integer.parseInt(respond)) {
                        case 1:
                            alertToast("撤销成功");
                            refreshList();
                            break;
                        case 4:
                            alertToast("撤销失败");
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            // On failure both indicators are stopped, whichever request failed. Only a failed
            // "more" request rolls page back, so the next scroll asks for the same page again.
            lv.onRefreshComplete();
            lv.onLoadMoreComplete();
            if ("more".equals(threadName)) {
                page -= 1;
            }
        }
    }


    @Override
    public void goBack(View v) {
        finish();
    }

    /**
     * Each tab handler does the same steps: set the tab backgrounds, make its own label white and
     * the others grey, store its filter code and reload from page 0. This tab uses the code "a".
     */
    public void displayAllOrder(View v) {
        changeSort(0);

        accomplish_all.setTextColor(Color.parseColor("#ffffff"));
        accomplish_yes.setTextColor(Color.parseColor("#ff777777"));
        accomplish_nofukuan.setTextColor(Color.parseColor("#ff777777"));
        accomplish_noshouhuo.setTextColor(Color.parseColor("#ff777777"));
        pay_status = "a";
        refreshList();
    }

    /**
     * Selects filter code "1" and background state 1.
     */
    public void displayTopayOrder(View v) {
        changeSort(1);

        accomplish_all.setTextColor(Color.parseColor("#ff777777"));
        accomplish_yes.setTextColor(Color.parseColor("#ff777777"));
        accomplish_nofukuan.setTextColor(Color.parseColor("#ffffff"));
        accomplish_noshouhuo.setTextColor(Color.parseColor("#ff777777"));
        pay_status = "1";
        refreshList();
    }

    /**
     * Selects filter code "3", the same as the starting value of pay_status, and background state
     * 2.
     */
    public void displayToreceOrder(View v) {
        changeSort(2);

        accomplish_all.setTextColor(Color.parseColor("#ff777777"));
        accomplish_yes.setTextColor(Color.parseColor("#ff777777"));
        accomplish_nofukuan.setTextColor(Color.parseColor("#ff777777"));
        accomplish_noshouhuo.setTextColor(Color.parseColor("#ffffff"));
        pay_status = "3";
        refreshList();
    }

    /**
     * Selects filter code "4" and background state 3.
     */
    public void displayPaidFOrder(View v) {
        changeSort(3);

        accomplish_all.setTextColor(Color.parseColor("#ff777777"));
        accomplish_yes.setTextColor(Color.parseColor("#ffffff"));
        accomplish_nofukuan.setTextColor(Color.parseColor("#ff777777"));
        accomplish_noshouhuo.setTextColor(Color.parseColor("#ff777777"));
        pay_status = "4";
        refreshList();
    }

    /**
     * The parameter hides the state field, which is left unchanged. All four backgrounds are
     * cleared first, so a value outside 0 to 3 leaves every tab with no background.
     */
    private void changeSort(int state) {
        accomplish_yes.setBackgroundDrawable(null);
        accomplish_noshouhuo.setBackgroundDrawable(null);
        accomplish_nofukuan.setBackgroundDrawable(null);
        accomplish_all.setBackgroundDrawable(null);
        // In each case the chosen tab gets the yes1, yes2 or bg19_3 drawable and the rest get
        // their no or bg19_4 drawables. The all tab and the accomplish_yes tab use their own
        // drawable pairs.
        switch (state) {
            case 0:
                accomplish_all.setBackgroundResource(res.getDrawableId("list_state_yes1"));
                accomplish_nofukuan.setBackgroundResource(res.getDrawableId("corners_bg19_4"));
                accomplish_noshouhuo.setBackgroundResource(res.getDrawableId("corners_bg19_4"));
                accomplish_yes.setBackgroundResource(res.getDrawableId("list_state_no2"));
                break;
            case 1:
                accomplish_all.setBackgroundResource(res.getDrawableId("list_state_no1"));
                accomplish_nofukuan.setBackgroundResource(res.getDrawableId("corners_bg19_3"));
                accomplish_noshouhuo.setBackgroundResource(res.getDrawableId("corners_bg19_4"));
                accomplish_yes.setBackgroundResource(res.getDrawableId("list_state_no2"));

                break;
            case 2:
                accomplish_all.setBackgroundResource(res.getDrawableId("list_state_no1"));
                accomplish_nofukuan.setBackgroundResource(res.getDrawableId("corners_bg19_4"));
                accomplish_noshouhuo.setBackgroundResource(res.getDrawableId("corners_bg19_3"));
                accomplish_yes.setBackgroundResource(res.getDrawableId("list_state_no2"));

                break;
            case 3:
                accomplish_all.setBackgroundResource(res.getDrawableId("list_state_no1"));
                accomplish_nofukuan.setBackgroundResource(res.getDrawableId("corners_bg19_4"));
                accomplish_noshouhuo.setBackgroundResource(res.getDrawableId("corners_bg19_4"));
                accomplish_yes.setBackgroundResource(res.getDrawableId("list_state_yes2"));

                break;
            default:
                break;
        }
    }


    /**
     * Sends the order's group id with the user id. The reply comes back under "delete", where a
     * result of 1 reloads the list.
     */
    private void delete(String orderid) {
        request = HttpFactory.deleteOrder(this, this, "order_delete",
                orderid, IApplication.getInstance().getStrValue("userid"), "delete");
        request.setDebug(true);
    }

    /**
     * The adapter keeps the list reference it was given. It stays in step with the activity's list
     * until a "list" reply swaps in both a new list and a new adapter.
     */
    public class OrderListAdapte extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private List<OrderListBean> list;
        private OrderListBean bean;
        private String status;

        public OrderListAdapte(Context context, List<OrderListBean> list) {
            this.context = context;
            this.list = list;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of throwing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the order bean. The activity reads beans straight
            // from its list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored. So any status not
            // covered below gets the layout's default visibility and nothing left over from an
            // earlier row.
            View view = inflater.inflate(R.layout.orderlistitem, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            TextView price = (TextView) view.findViewById(R.id.tv_price);
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            TextView delete = (TextView) view.findViewById(R.id.tv_delete);
            TextView pay = (TextView) view.findViewById(R.id.tv_pay);
            RelativeLayout weishouhuo_ll = (RelativeLayout) view.findViewById(R.id.weishouhuo_ll);
            RelativeLayout yiwancheng_ll = (RelativeLayout) view.findViewById(R.id.yiwancheng_ll);
            RelativeLayout weifunkuan_ll = (RelativeLayout) view.findViewById(R.id.weifunkuan_ll);
            RelativeLayout weiwancheng_ll = (RelativeLayout) view.findViewById(R.id.weiwancheng_ll);

            // The bean field is overwritten for each row drawn. That is why the click listeners
            // look up list.get(position) when tapped instead of reading this field.
            bean = list.get(position);
            // Statuses other than 1, 3, 4 and 7 leave all four action rows as the layout defines
            // them.
            if (bean.getStatus().equals("1")) {
                weifunkuan_ll.setVisibility(View.VISIBLE);
                weishouhuo_ll.setVisibility(View.GONE);
                yiwancheng_ll.setVisibility(View.GONE);
                weiwancheng_ll.setVisibility(View.GONE);
            } else if (bean.getStatus().equals("3")) {
                weifunkuan_ll.setVisibility(View.GONE);
                weishouhuo_ll.setVisibility(View.VISIBLE);
                yiwancheng_ll.setVisibility(View.GONE);
                weiwancheng_ll.setVisibility(View.GONE);
            } else if (bean.getStatus().equals("4")) {
                weifunkuan_ll.setVisibility(View.GONE);
                weishouhuo_ll.setVisibility(View.GONE);
                yiwancheng_ll.setVisibility(View.VISIBLE);
                weiwancheng_ll.setVisibility(View.GONE);
            } else if (bean.getStatus().equals("7")) {
                weifunkuan_ll.setVisibility(View.GONE);
                weishouhuo_ll.setVisibility(View.GONE);
                yiwancheng_ll.setVisibility(View.GONE);
                weiwancheng_ll.setVisibility(View.VISIBLE);
            }

            // The group id is shown as the order number, and the amount follows a yuan sign.
            name.setText("订单号: " + bean.getGroup_id());
            price.setText("合计: ￥" + bean.getAmount());

            // The raw addtime is handed to ToolUtils.formatTime with a minute-precision date
            // pattern.
            String times = ToolUtils.formatTime(bean.getAddtime(), "yyyy-MM-dd HH:mm");
            time.setText(times);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured when the row was built picks the order, and its group
                    // id goes to delete in the enclosing activity.
                    OrderListBean olb = list.get(position);
                    delete(olb.getGroup_id());
                }
            });
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderListBean olb = list.get(position);
                    // The row's context starts OrderDetail with the group id as order_id, which
                    // opens the same screen as tapping the row.
                    Intent intent = new Intent(context, OrderDetail.class);
                    intent.putExtra("order_id", olb.getGroup_id());
                    context.startActivity(intent);
                }
            });
            return view;
        }
    }
}
