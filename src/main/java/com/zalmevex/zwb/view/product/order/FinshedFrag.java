/*
 * Shows the finished orders (orderState=2) of the current logistics id in a paged pull-to-refresh
 * list. Loading is first started by onResume, not onCreateView, and then by refresh and load-more,
 * which move currentPage the same way as in ConFirmedFrag. handler turns each reply into a
 * replace, when the server reports page "1", or an append on the QuickAdapter. Each row binds
 * order fields by user type and opens OrderDetailActivity with that row's orderId when tapped.
 */
package com.zalmevex.zwb.view.product.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.bean.OrderIngChildBean;
import com.zalmevex.zwb.model.bean.OrderIngPraBean;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.view.BottomPopWindow;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 已完成订单
 */
@SuppressLint("ValidFragment")
public class FinshedFrag extends Fragment {

    private Context context;
    private View view;
    private PullToRefreshLayout ptrl;
    private ListView listView;
    private ImageView iv_noresource;

    private QuickAdapter<OrderIngChildBean> mAdapter;
    private List<OrderIngChildBean> listData = new ArrayList<>();
    /**
     * Holds the last parsed reply; only its list, lastPage and currentPage are read.
     */
    private OrderIngPraBean orderIngPraBean;
    private String emptyCarId;
    private BottomPopWindow popWindow;
    private boolean isFirstIn = true;
    /**
     * 1-based page sent to the server; raised by load-more before the request and reset to 1 by
     * refresh and onResume.
     */
    private int currentPage = 1;
    /**
     * Parsed from the reply with Boolean.parseBoolean, so only the text "true" in any letter case
     * sets it.
     */
    private boolean lastPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            view = inflater.inflate(R.layout.pro_load_fragmnt, null);
            context = this.getActivity().getApplicationContext();
            // Only the views and listeners are set up here; the first request is sent from
            // onResume.
            bindView();
            setOnclick();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void getHttpData() {
        // Page size is fixed at 5, so page 2 asks for page=2&pageSize=5, the logistics id from
        // Utils, and orderState=2.
        String url = context.getString(R.string.base_url) + "appOrder_orderList?page="
                + currentPage + "&pageSize=" + 5 + "&logistics.logisticsId=" + Utils.getInstance().getlogisticsId()
                + "&orderState=2";

        // Replies come back through handler: what 1 with the JSON text, what 0 as a failed load.
        xUtilsGet.getInstance().getJson(context, handler, url, false, 1);
    }

    private void setOnclick() {
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Clearing lastPage lets load-more fetch further pages again after a refresh.
                lastPage = false;
                currentPage = 1;
                getHttpData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // When the server said this was the last page, load-more just closes its spinner
                // without a request.
                if (lastPage) {
                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    // The counter rises before the request; handler case 0 lowers it again if the
                    // load fails.
                    currentPage++;
                    getHttpData();
                }
            }
        });

    }

    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    ShowBar.dismissProgress(getActivity());
                    if (listData.isEmpty()) {
                        iv_noresource.setVisibility(View.VISIBLE);
                    }
                    // Any failure above page 1 undoes the load-more increment, so a failed move
                    // from page 3 to 4 leaves currentPage at 3 and the next load-more asks for 4
                    // again.
                    if (currentPage > 1) currentPage--;
                    // Both spinners are finished because the handler does not know which one
                    // started the request.
                    ptrl.refreshFinish(PullToRefreshLayout.FAIL);
                    ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
                    break;
                case 1:
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    // When parsing gives null, the list is left unchanged and only the spinners
                    // and progress dialog are closed.
                    orderIngPraBean = JSON.parseObject((String) msg.obj,
                            OrderIngPraBean.class);
                    if (orderIngPraBean != null) {
                        listData = orderIngPraBean.getList();
                        lastPage = Boolean.parseBoolean(orderIngPraBean.getLastPage());
                        if (listData.isEmpty()) {
                            iv_noresource.setVisibility(View.VISIBLE);
                            // The server's currentPage text decides replace versus append; an
                            // empty page 1 empties the list, while an empty later page keeps the
                            // rows already shown and shows the no-resource image.
                            if (orderIngPraBean.getCurrentPage().equals("1")) {
                                mAdapter.replaceAll(listData);
                            }
                        } else {

                            iv_noresource.setVisibility(View.GONE);
                            if (orderIngPraBean.getCurrentPage().equals("1")) {
                                mAdapter.replaceAll(listData);
                            } else {
                                mAdapter.addAll(listData);
                            }

                        }
                    }
                    ShowBar.dismissProgress(getActivity());

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {

        super.onResume();
        // Each resume reloads from page 1 and also serves as the first load, since onCreateView
        // sends no request.
        currentPage = 1;
        getHttpData();
    }

    /**
     * @Description: 绑定UI
     */
    private void bindView() {
        // This progress dialog is closed by handler cases 0 and 1.
        ShowBar.showProgress("加载中,请稍后...", context, true);
        ptrl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        listView = (ListView) view.findViewById(R.id.content_view);
        iv_noresource = (ImageView) view.findViewById(R.id.iv_noresource);
        // Each row uses the order_item layout, and convert fills it from one OrderIngChildBean.
        mAdapter = new QuickAdapter<OrderIngChildBean>(context, R.layout.order_item, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, OrderIngChildBean item) {
                // User type "1" shows the wl name and level and "2" shows the sc name and level;
                // any other type leaves these two views untouched.
                if (Utils.getUserType().equals("1")) {
                    helper.setText(R.id.logistics, item.getWlname());
                    helper.setText(R.id.textView3, "[" + item.getWllv() + "]");
                }
                else if (Utils.getUserType().equals("2")) {
                    helper.setText(R.id.logistics, item.getScname());
                    helper.setText(R.id.textView3, "[" + item.getSclv() + "]");
                }
                    // The remaining fields are set for every row, whatever the user type.
                    helper.setText(R.id.data, "发布时间:" + Utils.getInstance().formatDateTime(item.getTime()));
                    helper.setText(R.id.tv_starttostop_goods,
                            item.getBeginArea() + "  -> " + item.getEndArea());

                    helper.setText(R.id.goods_name_s, item.getGoodsName());

                    helper.setText(R.id.goods_type_s, item.getGoodsType());
                    helper.setText(R.id.tv_need_cartype_s, item.getCarType());
                    // Every row in this list gets the same status text and gray colors, since all
                    // rows are finished orders.
                    helper.setText(R.id.carState, "已完成");
                    helper.setText(R.id.orderNum, "订单号:" + item.getOrderNum());
                    helper.getView(R.id.carState).setBackgroundColor(context.getResources().getColor(R.color.gray));
                    helper.setTextColor(R.id.carState, context.getResources().getColor(R.color.hui_se));
                    // The listener is set again each time a row is bound, so it always opens the
                    // item now shown in that row.
                    helper.getView(R.id.relativeLayout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                            // OrderDetailActivity reads this "orderId" extra in onCreate to fetch
                            // the order.
                            intent.putExtra("orderId", item.getOrderId());
                            startActivity(intent);
                        }
                    });

            }
        };
        listView.setAdapter(mAdapter);

    }

}
